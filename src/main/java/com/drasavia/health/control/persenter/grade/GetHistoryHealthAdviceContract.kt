/*
 * Declares a parameterless request and a view callback receiving a nullable list of
 * DocHealthAdvice alongside the BaseView members.
 */
package com.drasavia.health.control.persenter.grade

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.DocHealthAdvice

interface GetHistoryHealthAdviceContract {

    interface Data{
        fun APIgetHistoryHealthAdvice()
    }

    interface View: BaseView{
        fun psAPIgetHistoryHealthAdvice(dataList:List<DocHealthAdvice>?)
    }
}
