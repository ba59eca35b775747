/*
 * Contract for the paged AI warning query: View takes a PageAIAFLastedInfoBean that may be null,
 * and Data asks for a user's warnings between two times.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.PageAIAFLastedInfoBean

/**
 * 房颤AI警告
 */
interface MafaSelectAiAfWInfoPageIF{

    interface View: BaseView{

        fun psAPImafaSelectAiAfWInfoPage(data: PageAIAFLastedInfoBean?)

    }

    interface Data
    {
        fun APImafaSelectAiAfWInfoPage(pageNum:Int,pageSize:Int,userPid:Long,startTime:String,endTime:String)
    }

}
