/*
 * Bundles a message's type code with its picture, question and text parts.
 */
package com.drasavia.health.control.data

data class MsgContent(
    val msgType: Int,
    val pictureMsg: PictureMsg,
    val questionMsg: QuestionMsg,
    val textMsg: TextMsg
)
