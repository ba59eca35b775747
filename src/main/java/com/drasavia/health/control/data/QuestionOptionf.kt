/*
 * A reduced option whose picture is an Int rather than a path string.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

data class QuestionOptionf (
    val optionTitle: String,
    val optionValue: Int,
    val picturePath: Int
):SelectBean()
