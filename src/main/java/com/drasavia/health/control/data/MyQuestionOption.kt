/*
 * One answer option with display text, a Long value and an image path, extending SelectBean.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

data class MyQuestionOption(
    val optionTitle: String, //选项文字
    val optionValue: Long, //选项的值
    val picturePath: String, //问题的图片路径
) : SelectBean()
