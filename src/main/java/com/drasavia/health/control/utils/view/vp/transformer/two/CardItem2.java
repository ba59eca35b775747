/*
 * Carries one sports card's data: CardPagerAdapterSports loads imgPath with Glide, shows title,
 * joins time and calories in one line, and hands the whole item to its click listener.
 */
package com.drasavia.health.control.utils.view.vp.transformer.two;

public class CardItem2 {
      public long id;
      public String imgPath;
      public String title;
      public String time;
      public String calories;
      public String link;

      public CardItem2(long id, String imgPath, String title, String time, String calories,String link) {
            this.id = id;
            this.imgPath = imgPath;
            this.title = title;
            this.time = time;
            this.calories = calories;
            this.link = link;
      }
}
