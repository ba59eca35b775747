/*
 * Pairs a View that receives a possibly null PopupTipVo with a Data side that fetches it by user
 * id.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.PopupTipVo

interface GetPopupTipByUserPidContract {
    interface View: BaseView{
        fun psAPIgetPopupTipByUserPid(msg: PopupTipVo?)
    }

    interface Data{
        fun APIgetPopupTipByUserPid(userPid: Long)
    }
}
