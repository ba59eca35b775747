/*
 * Plain data holder: the constructor copies its six arguments into public, mutable fields.
 * BloodSugarCardPagerAdapter.bind reads the text and image fields into a card each time a page is
 * bound.
 */
package com.drasavia.health.control.utils.view.vp.transformer.grade;

/**
 * 血糖卡片的内容：标题、数值及单位、目标文字，imgPath 为卡片配图地址（可为空）
 */
public class BloodSugarBean {
      public int index;
      public String imgPath;
      public String title;
      public String value;
      public String unit;
      public String target;

      public BloodSugarBean(int index, String imgPath, String title, String value, String unit, String target) {
            this.index = index;
            this.imgPath = imgPath;
            this.title = title;
            this.value = value;
            this.unit = unit;
            this.target = target;
      }
}
