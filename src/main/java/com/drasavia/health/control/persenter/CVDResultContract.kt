/*
 * Defines two ways to get a cardiovascular risk result: one takes no input, the other takes ten
 * integer risk factors, and each is answered through its own View callback.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.CVDResultbean

// 心血管风险参数接口
interface CVDResultContract {

    interface View : BaseView {
        /**
         * Takes a nullable bean, while psCvdCalculateByFactor below takes a non-null one, so
         * implementers must handle null only here.
         */
        fun psGetcvdCalculate(cvdResultbean: CVDResultbean?)

        /**
         * Result of cvdCalculateByFactor.
         */
        fun psCvdCalculateByFactor(cvdResultbean: CVDResultbean)

    }

    interface Data {

        fun getCvdCalculate()  // 心血管风险参数

        fun cvdCalculateByFactor(affluence: Int,
                                 atrialFibrillation: Int,
                                 cholesterol: Int,
                                 chronicNephropathy: Int,
                                 diabetic: Int,
                                 relativeHaveCvd: Int,
                                 rheumatoidArthritis: Int,
                                 sbp: Int,
                                 smoking: Int,
                                 weight: Int)  // 自测心血管风险


    }

}
