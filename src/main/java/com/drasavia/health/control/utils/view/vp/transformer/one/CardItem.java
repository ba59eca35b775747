/*
 * Plain data for one card: id picks how CardPagerAdapter formats number, imgPath is used as a
 * drawable resource id, and unit and tip are shown as text.
 */
package com.drasavia.health.control.utils.view.vp.transformer.one;

public class CardItem {
      public int id;
      public double number;
      public String unit;
      public int imgPath;
      public String tip;

      public CardItem(int id, double number, String unit, int imgPath, String tip) {
            this.id = id;
            this.number = number;
            this.unit = unit;
            this.imgPath = imgPath;
            this.tip = tip;
      }
}
