/*
 * View gets the request's type echoed back with an AfAiListBean; Data queries a user's warnings by
 * time window and page.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AfAiListBean

interface SelectAiAfWInfoPageContract{

    interface View: BaseView{

        fun psAPIselectAiAfWInfoPage(type:Int, data:AfAiListBean)

    }

    interface Data
    {
        fun APIselectAiAfWInfoPage(type:Int,userPid:Long,startTime:String,endTime:String,pageNum:Int,pageSize:Int)
    }

}
