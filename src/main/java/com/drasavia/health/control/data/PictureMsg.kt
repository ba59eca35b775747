/*
 * Immutable value pairing imgPath and pid with an optionList that may be null.
 */
package com.drasavia.health.control.data

data class PictureMsg(
    val imgPath: String,
    val optionList: List<OptionX>?,
    val pid: Long
)
