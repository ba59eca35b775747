/*
 * A slimmer question record with pid, title, type, explanation text, and nullable option list and
 * range unit.
 */
package com.drasavia.health.control.data

data class Questionf(
        val pid: Long,
        val questionOptions :  List<QuestionOptionf>?,
        //问题标题
        val questionTitle :String,
        val xplanation :String, //解释说明
        val questionType : Int,
        val rangeUnit: RangeUnitf?,

        )
