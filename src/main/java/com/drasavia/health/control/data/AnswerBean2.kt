/*
 * Mutable answer variant whose content may be of any type, with nullable aiAfWarnPid, optionPid
 * and needSupplement.
 */
package com.drasavia.health.control.data

data class AnswerBean2 (
    var questionPid: Long,
    var answerContentJson:Any,
    var questionnairePid:Long,
    var aiAfWarnPid:Long?,
    var optionPid:String?="",
    var needSupplement:Int?=0
)
