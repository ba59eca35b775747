/*
 * Declares the request and callback pair for health advice over a period. HealthRecommendPersenter
 * implements Data with the user id, date string and time flag. View receives the HealthWayBean, or
 * null, and gets its error and loading callbacks from BaseView.
 */
package com.drasavia.health.control.persenter.healthway

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HealthWayBean

interface HealthRecommendContract {
    /**
     *数据请求模型
     */
    interface Data {
        /**
         *健康建议 日/周/月/年
         */
        fun APIhealthRecommend(userPid:Long, date: String, timeFlag: Int)
    }
    /**
     *UI回调
     */
    interface View: BaseView {
        /**
         *健康建议 日/周/月/年
         */
        fun psAPIhealthRecommend(data: HealthWayBean?)
    }
}
