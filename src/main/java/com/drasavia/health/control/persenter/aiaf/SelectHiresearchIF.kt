/*
 * Data asks user/selectHiresearch for a user's records between two times; View receives the
 * HiresearchBean list, possibly null.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.HiresearchBean

/**
 * 设备查询列表
 */
interface SelectHiresearchIF{

    interface View: BaseView{

        fun psAPImafaSelectHiresearch(dataList: List<HiresearchBean>?)
    }

    interface Data
    {

        fun APImafaSelectHiresearch(userPid:Long,startTime:String,endTime:String)
    }

}
