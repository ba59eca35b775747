/*
 * Supplies background images for grade displays as a table indexed first by category and then by
 * grade 0 to 3.
 */
package com.drasavia.health.control.utils.help

import com.drasavia.health.control.R

object GradeHelp {
    /**
     * Each call builds a new array of seven rows with four ids each. The rows run in the order
     * their resource names list: blood lipid, bp, blood sugar, bmi, heart, sleep, psychological.
     * getGradeImgArray()[1][3] is therefore ic_gradebg_bg_bp_3. A grade outside 0..3 or a row past
     * 6 throws.
     */
    fun getGradeImgArray() = arrayOf(intArrayOf(R.mipmap.ic_gradebg_bg_blood_lipid_0,
        R.mipmap.ic_gradebg_bg_blood_lipid_1,
        R.mipmap.ic_gradebg_bg_blood_lipid_2,
        R.mipmap.ic_gradebg_bg_blood_lipid_3),
        intArrayOf(R.mipmap.ic_gradebg_bg_bp_0,
            R.mipmap.ic_gradebg_bg_bp_1,
            R.mipmap.ic_gradebg_bg_bp_2,
            R.mipmap.ic_gradebg_bg_bp_3),
        intArrayOf(R.mipmap.ic_gradebg_blood_sugar_0,
            R.mipmap.ic_gradebg_blood_sugar_1,
            R.mipmap.ic_gradebg_blood_sugar_2,
            R.mipmap.ic_gradebg_blood_sugar_3),
        intArrayOf(R.mipmap.ic_gradebg_bmi_0,
            R.mipmap.ic_gradebg_bmi_1,
            R.mipmap.ic_gradebg_bmi_2,
            R.mipmap.ic_gradebg_bmi_3),
        intArrayOf(R.mipmap.ic_gradebg_heart_0,
            R.mipmap.ic_gradebg_heart_1,
            R.mipmap.ic_gradebg_heart_2,
            R.mipmap.ic_gradebg_heart_3),
        intArrayOf(R.mipmap.ic_gradebg_sleep_0,
            R.mipmap.ic_gradebg_sleep_1,
            R.mipmap.ic_gradebg_sleep_2,
            R.mipmap.ic_gradebg_sleep_3),
        intArrayOf(R.mipmap.ic_gradebg_psychological_0,
            R.mipmap.ic_gradebg_psychological_1,
            R.mipmap.ic_gradebg_psychological_2,
            R.mipmap.ic_gradebg_psychological_3))


}
