package com.drasavia.health.control.utils.eventbus

//用于健康方案
const val REFRESH_FOOD_LIST = 1//刷新饮食列表
/**
 * Plain top-level Ints 1 and 2, not the 7600-range codes of ETagHealthWay.
 */
const val REFRESH_SPORT_LIST = 2//刷新运动列表

/**
 * 健康方案中饮食或运动的使用状态变化，tag1 为上面的 REFRESH_FOOD_LIST 或 REFRESH_SPORT_LIST。
 */
class ETagHealthProgramme(var tag1: Int)
