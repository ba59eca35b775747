/*
 * Reply code strings that BaseObserver compares against BaseData.code.
 */
package com.drasavia.health.control.utils.net

const val NET_CODE_0 = "0"
const val NET_CODE_200 = "200"//正常
const val NET_CODE_1 = "1"//正常
/**
 * 健康控业务错误代码
 */
const val NET_CODE_20000 = "20000"
