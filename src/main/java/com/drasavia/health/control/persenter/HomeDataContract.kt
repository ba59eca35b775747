/*
 * Pairs the home-data request with the view callback that receives the decoded HomeDataBean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HomeDataBean

interface HomeDataContract {
    interface Data {
        fun getHomeData()
    }

    interface View : BaseView {
        fun psGetHomeData(homeDataBean: HomeDataBean)
    }
}
