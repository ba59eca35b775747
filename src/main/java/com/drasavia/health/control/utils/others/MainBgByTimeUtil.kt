/*
 * Picks one of eight background images from the current hour of the device clock. Both methods
 * read the clock on their own and split the day into the same eight hour buckets, so
 * getBgImgByTime returns the mImgBgTime entry at the index getIndexByTime gives for that hour.
 * Calls made on either side of an hour boundary can disagree.
 */
package com.drasavia.health.control.utils.others

import com.drasavia.health.control.R

import java.util.Calendar

class MainBgByTimeUtil {

    /**
     * The hour buckets address this list by position 0 to 7, so it must keep exactly eight entries
     * in this order.
     */
    val mImgBgTime: MutableList<Int> = arrayListOf<Int>().apply {
        add(R.mipmap.ic_main_time_1)
        add(R.mipmap.ic_main_time_2)
        add(R.mipmap.ic_main_time_3)
        add(R.mipmap.ic_main_time_4)
        add(R.mipmap.ic_main_time_5)
        add(R.mipmap.ic_main_time_6)
        add(R.mipmap.ic_main_time_7)
        add(R.mipmap.ic_main_time_8)
    }

    fun getBgImgByTime(): Int {
        // HOUR_OF_DAY yields 0 to 23 in the default time zone; for example 07:45 gives 7, which
        // selects index 1, ic_main_time_2.
        val h: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var imgRes = 0
        when (h) {
            in 1..6 -> {
                imgRes = mImgBgTime[0]
            }
            in 7..8 -> {
                imgRes = mImgBgTime[1]
            }
            in 9..10 -> {
                imgRes = mImgBgTime[2]
            }
            in 11..12 -> {
                imgRes = mImgBgTime[3]
            }
            in 13..16 -> {
                imgRes = mImgBgTime[4]
            }
            in 17..18 -> {
                imgRes = mImgBgTime[5]
            }
            in 19..22 -> {
                imgRes = mImgBgTime[6]
            }
            in 23..24 -> {
                imgRes = mImgBgTime[7]
            }
            // Hour 0 shares the last image with 23, so the night bucket wraps across midnight.
            0 -> {
                imgRes = mImgBgTime[7]
            }
        }
        return imgRes;
    }

    /**
     * For every hour the result is the position in mImgBgTime that getBgImgByTime picks. For
     * example, 14:00 falls in 13..16 and gives index 4, which is ic_main_time_5.
     */
    fun getIndexByTime() : Int {
        val h: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        var index = 0
        when (h) {
            in 1..6 -> {
                index = 0
            }
            in 7..8 -> {
                index = 1
            }
            in 9..10 -> {
                index = 2
            }
            in 11..12 -> {
                index = 3
            }
            in 13..16 -> {
                index = 4
            }
            in 17..18 -> {
                index = 5
            }
            in 19..22 -> {
                index = 6
            }
            in 23..24 -> {
                index = 7
            }
            else -> {
                index = 7
            }
        }
        return index
    }

}
