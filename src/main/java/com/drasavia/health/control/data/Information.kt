package com.drasavia.health.control.data

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * 资讯
 */
data class Information (
    val attribute: String,  // 动态
    val banner: Int,  //是否是Banner	是	0   -> 不是
    var commentCount: Int, // 评论数  *
    val content: String, // 内容  *
    val count: Int, // 点赞数量
    val cover: String,  //封面  *
    val createTime: String, //创建时间
    val createUserPid: Long,//创建用户主键
    val deviceTypeDoctor: Int,  //医生端可显示
    val deviceTypeHealth: Int,  //养老端可显示
    val deviceTypePatient: Int, //患者端可显示
    val heartKnowledge: String, //跳转关联窦性心律	是	h12l
    val informationCategoryList: List<InformationCategory>?,
    val link: String,   //跳转链接
    val modelType: Int, //是否视频
    val informationType: Int,
    val pid: Long,  //心得主键*
    val publisher: String,  //发表者*
    val pushStatus: Int,//发布状态
    val shareStatus: Int,//是否可分享
    val smallTip: Int,//是否显示小红点
    val source: String,//来源 医学大院/XXX
    var status: Int,//资讯状态  1 已点赞
    val summary: String,  //  摘要    *
    val tag: String,
    val theme: String,  //卡路里  *
    val timeFlag: String,    //发布时间  *
    val title: String,//标题   *
    val top: Int,
    val updateTime: String,
    val updateUserPid: Long
): SimpleBannerInfo() {
    /**
     * XBanner reads this value as the image shown for this item's banner slide.
     */
    override fun getXBannerUrl(): Any {
        // Cover may hold several comma-separated images, and only the first is used, e.g.
        // "a.jpg,b.jpg" gives "a.jpg". split always returns at least one element, so index 0
        // cannot throw.
        return cover.split(",")[0]
    }
}
