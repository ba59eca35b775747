/*
 * Contract for a view that receives a TransformTextBean together with the pid it was requested
 * for.
 */
package com.drasavia.health.control.persenter.home

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.TransformTextBean

interface GetTransformTextContentIF {
    interface View : BaseView{
        fun psAPIgetTransformTextContent(pid: Long, data: TransformTextBean?)
    }
    interface Data {
        fun APIgetTransformTextContent( pid:Long)
    }
}
