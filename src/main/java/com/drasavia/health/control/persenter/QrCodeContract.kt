/*
 * Declares four QR and binding requests, each with one view callback. Only the scan result is
 * nullable, so psAPIscanQrCode must cope with a missing QrcodeDetailsBean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.QrcodeDetailsBean

interface QrCodeContract {
    interface Data {
        fun APIscanQrCode(userPid: Long, qrcode: String)
        fun APIbindOperation(userPid: Long, qrcode: String)
        fun APIbindOperationChange(userPid: Long, pid: Long)
        fun APIremoveBindDoctor(patientPid: Long)
    }

    interface View : BaseView {
        fun psAPIscanQrCode(qrcodeDetailsBean: QrcodeDetailsBean?)
        fun psAPIbindOperation(msg: String)
        fun psAPIbindOperationChange(msg: String)
        fun psAPIremoveBindDoctor(msg: String)
    }
}
