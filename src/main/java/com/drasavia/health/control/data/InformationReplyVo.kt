/*
 * Holds one reply in an information comment thread: the reply text and author, the user and reply
 * it answers with that target's name and photo, timestamps, and like data.
 */
package com.drasavia.health.control.data

/**
 * Only replyThumbsUpNum and replyThumbsUpStatus are var, so a like can be recorded on the same
 * instance; both still take part in the generated equals and hashCode, so mutating a reply used as
 * a hash key breaks lookups.
 */
data class InformationReplyVo(
    val commentReply: String,                    // 回复内容
    val createTime: String,                      // 创建时间
    val createUserPid: Long,                     // 创建人PID
    val informationCommentPid: Long,             // 资讯评论PID
    val name: String,                            // 回复用户名
    val photoUrl: String,                        // 回复用户头像
    val pid: Long,                              // ID
    val replyCommentPid: Long,                   // 回复某条回复的PID
    val replyRole: Int,                         // 角色
    val replyTargetUserPid: Long,               // 回复目标用户
    var replyThumbsUpNum: Int,                  // 点赞数
    var replyThumbsUpStatus: Int,               // 点赞状态
    val replyType: Int,                         // 类型
    val replyUserPid: Long,                     // 回复者PID
    val targetName: String,                     // 目标用户名
    val targetPhotoUrl: String,                 // 目标用户头像
    val updateTime: String,                     // 更新时间
    val updateUserPid: Long                     // 更新人PID
)
