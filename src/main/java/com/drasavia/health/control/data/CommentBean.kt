/*
 * Data class for one comment, carrying nested replies and a mutable thumbs-up count and status.
 */
package com.drasavia.health.control.data

data class CommentBean(
    val comment: String,
    var commentThumbsUpNum: Int,
    var commentThumbsUpStatus: Int,
    val commentUserPid: Long,
    val commentatorRole: Int,
    val createTime: String,
    val createUserPid: Long,
    val informationPid: Long,
    val informationReplyVoList: List<InformationReplyVo>?,
    val messageType: Int,
    val name: String,
    val photoUrl: String,
    val pid: Long,
    val updateTime: String,
    val updateUserPid: Long
)
