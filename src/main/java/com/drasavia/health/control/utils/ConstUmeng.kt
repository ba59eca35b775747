package com.drasavia.health.control.utils

/**
 * Notes：友盟各类事件的id
 *
 */
//打开检测主页
const val UMENGA_1 = "umenga_1 "
//开始健康检测
const val UMENGA_2 = "umenga_2 "
//结束健康检测
const val UMENGA_3 = "umenga_3 "
//点击完成检测
const val UMENGA_4 = "umenga_4 "
//进入健康历史
const val UMENGA_5 = "umenga_5 "
//进入关于我们页
const val UMENGA_6 = "umenga_6 "
//跳转版本更新页面
const val UMENGA_24 = "umenga_24"
//用户登出
const val UMENGA_7 = "umenga_7 "
/**
 * Like ids 1 to 9 above, this value ends with a space. The id is the string exactly as written, so
 * trimming it would produce a different id.
 */
const val UMENGA_8 = "umenga_8 "
//强制登出
const val UMENGA_9 = "umenga_9 "
//房颤检测 打开检测主页
const val UMENGA_10 = "umenga_10"
//房颤检测 开始检测
const val UMENGA_11 = "umenga_11"
//房颤检测 检测成功
const val UMENGA_12 = "umenga_12"
//房颤检测 检测失败
const val UMENGA_13 = "umenga_13"
//房颤检测 点击完成检测
const val UMENGA_14 = "umenga_14"
//血压校准 进入页面
const val UMENGA_15 = "umenga_15"
//血压校准 点击完成
const val UMENGA_16 = "umenga_16"
//用户注册及更新
const val UMENGA_17 = "umenga_17"
//后台定时检测
const val UMENGA_18 = "umenga_18"
//第一次同意7条用户协议
const val UMENGA_20 = "umenga_20"
//点击7条信息条例
const val UMENGA_21 = "umenga_21"
//点击注册
const val UMENGA_19 = "umenga_19"
//第一次启动APP
const val UMENGA_22 = "umenga_22"
//授权登录
const val UMENGA_25 = "umenga_25"
//微信登录注册成功
const val UMENGA_26 = "umenga_26"
//微信登录注册失败
const val UMENGA_27 = "umenga_27"
//华为登录授权
const val UMENGA_28 = "umenga_28"
//华为登录注册成功
const val UMENGA_29 = "umenga_29"
//华为登录注册失败
const val UMENGA_30 = "umenga_30"
//手机号 登录注册
const val UMENGA_31 = "umenga_31"
