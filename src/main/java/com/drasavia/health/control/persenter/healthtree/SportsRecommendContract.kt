/*
 * Declares the request for a user's sport recommendations and the view callback that receives them
 * as a non-null list.
 */
package com.drasavia.health.control.persenter.healthtree

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.SportsRecommendBean

interface SportsRecommendContract {

    interface View : BaseView {

        fun psAPIsportsRecommend(sportsRecommendList: List<SportsRecommendBean>)

    }

    interface Data {

        fun APIsportsRecommend(userPid: Long)

    }

}
