/*
 * Pairs a view that receives the change-upload-button reply message with the call that triggers
 * it.
 */
package com.drasavia.health.control.persenter.symptom

import com.drasavia.health.control.base.BaseView

interface ChangeUploadButtonContract {
    interface View: BaseView {
        fun psAPIchangeUploadButton(msg: String?)
    }

    interface Data {
        fun APIchangeUploadButton(userPid: Long, diseaseType: Int)
    }
}
