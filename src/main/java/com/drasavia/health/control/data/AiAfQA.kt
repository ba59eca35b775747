/*
 * Holds one question and its answer with a thumbs-up count and the ids of its creator and last
 * updater; extending SelectBean lets it go wherever a SelectBean is expected.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

data class AiAfQA(
    val answer: String,
    val createTime: String,
    val createUserPid: Long,
    val pid: Long,
    val question: String,
    val thumbsUpNum: Int,
    val updateTime: String,
    val updateUserPid: Long
) : SelectBean()
