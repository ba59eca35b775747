/*
 * Collects the web addresses the app opens or shares as top-level strings: agreement pages,
 * explanation articles that differ mainly by their id parameter, store and download listings,
 * feedback pages and report pages. Most are const val, which the compiler inlines into each
 * caller, so changing one means rebuilding every user. The few declared as plain val or var are
 * read at runtime, and the var ones can be reassigned.
 */
package com.drasavia.health.control.utils

/**
 * Notes：APP内Webview页面打开的链接地址集合。如有新页面，需统⼀收录到这⾥。
 *
 */

const val APP_MAFA_HEALTH_DOWNLOAD =
    "https://appstore.huawei.com/app/C000000000"

const val PRIVACY_AGREEMENT = "https://www.vendor.example/h5/privacyHealthControl.html"//隐私协议
/**
 * The ${0} template is folded at compile time, so the stored value ends in lang=0 rather than a
 * placeholder.
 */
const val USER_AGREEMENT = "https://www.vendor.example/h5/healthAgreement.html?lang=${0}"//用户协议
/**
 * Ends in "userPid=": the caller appends the signed-in user's pid.
 */
const val AI_AF_EXPLANATION = "https://www.vendor.example/h5/Informations/index.html?id=2&messageType=3&modelType=4&userPid="//AI房颤分析解读
/**
 * The numeric suffix does not follow the id order: _11 carries id 251 while _12 to _14 carry 248
 * to 250, so find a page by its trailing note.
 */
const val EXPLANATION_H5_1 =
    "http://www.vendor.example//h5/Informations/index.html?id=231&messageType=3"//实时心率解读
const val EXPLANATION_H5_2 =
    "http://www.vendor.example//h5/Informations/index.html?id=233&messageType=3"//HRV解读解读
const val EXPLANATION_H5_3 =
    "http://www.vendor.example//h5/Informations/index.html?id=234&messageType=3"//16项解读
const val EXPLANATION_H5_4 =
    "http://www.vendor.example//h5/Informations/index.html?id=235&messageType=3"//能量解读
const val EXPLANATION_H5_5 =
    "http://www.vendor.example//h5/Informations/index.html?id=236&messageType=3"//血压解读
const val EXPLANATION_H5_6 =
    "http://www.vendor.example//h5/Informations/index.html?id=237&messageType=3"//AI房颤分析解读
const val EXPLANATION_H5_7 =
    "http://www.vendor.example//h5/Informations/index.html?id=238&messageType=3"//呼吸解读
const val EXPLANATION_H5_8 =
    "http://www.vendor.example//h5/Informations/index.html?id=239&messageType=3"//房颤解读
const val EXPLANATION_H5_9 =
    "http://www.vendor.example//h5/Informations/index.html?id=240&messageType=3"//血氧解读
const val EXPLANATION_H5_10 =
    "http://www.vendor.example//h5/Informations/index.html?id=241&messageType=3"//熬夜对健康的影响
const val EXPLANATION_H5_11 =
    "http://www.vendor.example//h5/Informations/index.html?id=251&messageType=3"//心率变异性
const val EXPLANATION_H5_12 =
    "http://www.vendor.example//h5/Informations/index.html?id=248&messageType=3"//心跳休息状态
const val EXPLANATION_H5_13 =
    "http://www.vendor.example//h5/Informations/index.html?id=249&messageType=3"//日常工作状态
const val EXPLANATION_H5_14 =
    "http://www.vendor.example//h5/Informations/index.html?id=250&messageType=3"//峰值加速度
const val EXPLANATION_H5_15 =
    "http://www.vendor.example//h5/Informations/index.html?id=253&messageType=3"//握压解读
/**
 * Unlike _1 to _15, this one uses https, the template4 page and an extra modelType=4 parameter.
 */
const val EXPLANATION_H5_16 =
    "https://www.vendor.example/h5/Informations/template4.html?id=207&messageType=3&modelType=4"//数字生物标志物详解


/**
 * Declared var, so it can be swapped at runtime and every read sees the current value.
 */
var IMG_SHARE_H5_BETA = "http://www.vendor.example/h5/kongShare/index.html"//分享图片链接
const val APP_LOGO_OSS = "https://assets.vendor.example/apk/hralth_control_logo.png"
const val APP_DOWNLOAD = "https://www.vendor.example/appdownload/health.html"//官网
const val APP_DOWNLOAD_TENCENT = "https://a.app.qq.com/o/simple.jsp?pkgname=com.drasavia.health.control"//健康检测腾讯商店
const val APP_DOWNLOAD_HUAWEI = "https://appstore.huawei.com/app/C000000001"//健康检测华为商店
/**
 * Same value as TUCAO_LINK below; both are plain val, not const, so neither is inlined.
 */
val TUCAO_LINK_SHARE = "https://support.qq.com/product/000000"//分享吐槽链接
val TUCAO_LINK = "https://support.qq.com/product/000000"//吐槽链接
const val APP_QUOTE = "https://www.vendor.example/h5/Informations/index.html?id=305&messageType=3"//健康生物标志物应用举例
const val HUAWEI_WRISTBAND = "https://consumer.huawei.com/cn/wearables/?ic_medium=hwdc&ic_source=corp_header_consumer"//华为商城购买手环
var MAFA_LINGDE_BUY= "https://www.vendor.example/mafaapp/mafalive/evaluation"//用手机看粉碎压力临床有效性实验－－国际压力日的科学解压法
const val USER_RIGHTS_AND_INTERESTS = "http://www.vendor.example/h5/servicePackage"//用户权益介绍页
/**
 * The release and debug report pages differ only in scheme and host; choosing one is up to the
 * caller.
 */
const val MONTHREPORT_RELEASE = "https://www.vendor.example/h5/reports/index.html"//健康周报
const val MONTHREPORT_DEBUG = "http://beta.vendor.example/h5/reports/index.html"//健康周报
