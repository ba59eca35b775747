/*
 * Holds one content record with title, summary, cover, link and publishing counters; every
 * property is read-only except status.
 */
package com.drasavia.health.control.data

/**
 * Generated equals and hashCode include status, so changing it in place alters equality and hash.
 */
data class Record2(
    val categoryName:String,//分类名字
    val commentCount:Int,//评论数量
    val content:String,//内容
    val count:Int,
    var status:Int,
    val cover:String,//封面
    val createTime:String,//创建时间
    val createUserPid:Long,
    val deviceTypeDoctor:Int,
    val deviceTypePatient:Int,
    val heartKnowledge:String,
    val link:String,//链接
    val messageCategoryPid:Long,
    val modelType:Int,
    val pid:Long,
    val publisher:String,
    val pushStatus:Int,
    val shareStatus:Int,
    val source:String,
    val summary:String,
    val tag:String,
    val theme:String,
    val title:String,
    val top:Int,
    val updateTime:String,
    val updateUserPid:Long,
    val version:Int
)
