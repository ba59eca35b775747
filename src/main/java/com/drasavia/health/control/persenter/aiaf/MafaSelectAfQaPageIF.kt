/*
 * Pairs a View that receives a page of AiAfQABean, possibly null, with a Data side requesting it
 * by page number and size.
 */
package com.drasavia.health.control.persenter.aiaf

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AiAfQABean

interface MafaSelectAfQaPageIF{

    interface View: BaseView{

        fun psAPImafaSelectAfQaPage(data: AiAfQABean?)
    }

    interface Data
    {
        fun APImafaSelectAfQaPage(pageNum:Int,pageSize:Int)
    }

}
