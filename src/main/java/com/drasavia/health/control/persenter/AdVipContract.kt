/*
 * Pairs a view callback that receives a possibly null AdVipBean with a data call that requests it.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AdVipBean

interface AdVipContract {

    interface View : BaseView {
        fun psGetVipAd(adVipBean: AdVipBean?)

    }

    interface Data {

        fun getVipAd()


    }
}
