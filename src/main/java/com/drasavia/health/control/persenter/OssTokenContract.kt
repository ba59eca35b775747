/*
 * Pairs the STS token request with the view callback that receives the returned AliOssTokenBean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.AliOssTokenBean

interface OssTokenContract {
    interface Data {
        fun APIgetSTSToken()
    }

    interface View : BaseView {
        fun psAPIgetSTSToken(ossToken: AliOssTokenBean)
    }
}
