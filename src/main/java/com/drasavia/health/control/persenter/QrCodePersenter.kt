/*
 * Implements the four QrCodeContract requests: scanning a code, binding by code, changing a
 * binding by pid, and removing a binding by patientPid. Only the scan merges its parameters with
 * the path through mergeGetUrl; the other three hand the map itself to RetorfitTools. Every
 * request adds the fixed deviceFlag. Each observer sends success to the matching view method, and
 * sends failures or loading state to the shared BaseView methods, tagged with that request's
 * endpoint path.
 */
package com.drasavia.health.control.persenter

import android.content.Context

import com.drasavia.health.control.data.QrcodeDetailsBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class QrCodePersenter(private val context: Context, private val view: QrCodeContract.View) : QrCodeContract.Data {
    /**
     * The view method accepts a null bean, so whatever data.data holds on success is passed
     * through without a check here.
     */
    override fun APIscanQrCode(userPid: Long, qrcode: String) {
        val map = mutableMapOf<String, Any>().apply {
            this["userPid"] = userPid
            this["qrcode"] = qrcode
            this["deviceFlag"] = "e"
        }
        val http = mergeGetUrl("mafa/scanQrCode", map)
        RetorfitTools.getInstance(context)
            .APIscanQrCode(http)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<QrcodeDetailsBean>(context) {
                override fun onSuccess(data: BaseData<QrcodeDetailsBean>) {
                    view.psAPIscanQrCode(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/scanQrCode", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/scanQrCode", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/scanQrCode", isLoading)
                }
            })
    }

    /**
     * Uses the same userPid and qrcode keys as the scan but sends the map directly. Nothing in
     * this class requires a scan to have run first.
     */
    override fun APIbindOperation(userPid: Long, qrcode: String) {
        val map = mutableMapOf<String, Any>().apply {
            this["userPid"] = userPid
            this["qrcode"] = qrcode
            this["deviceFlag"] = "e"
        }
        RetorfitTools.getInstance(context).APIbindOperation(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                // The server's string is forwarded as is and is the only success data the view
                // gets.
                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIbindOperation(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/bindOperation", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/bindOperation", errorMsg)
                }

                // Loading state for all four requests reaches the same psShowLoading and is told
                // apart only by the tag.
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/bindOperation", isLoading)
                }

            })
    }

    /**
     * Changing a binding identifies the target by pid instead of a qrcode, so no scan value is
     * involved.
     */
    override fun APIbindOperationChange(userPid: Long, pid: Long) {
        val map = mutableMapOf<String, Any>().apply {
            this["userPid"] = userPid
            this["pid"] = pid
            this["deviceFlag"] = "e"
        }
        RetorfitTools.getInstance(context).APIbindOperationChange(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIbindOperationChange(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/bindOperationChange", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/bindOperationChange", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/bindOperationChange", isLoading)
                }

            })
    }

    /**
     * Removal sends only patientPid and deviceFlag. Unlike the other three requests, it carries no
     * userPid.
     */
    override fun APIremoveBindDoctor(patientPid: Long) {
        val map = mutableMapOf<String, Any>().apply {
            this["patientPid"] = patientPid
            this["deviceFlag"] = "e"
        }
        RetorfitTools.getInstance(context).APIremoveBindDoctor(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    view.psAPIremoveBindDoctor(data.data)
                }

                // The four observers differ only in their view method and endpoint tag. A new
                // request must keep both matched so that errors are reported under the right path.
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("mafa/removeBindDoctor", code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("mafa/removeBindDoctor", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("mafa/removeBindDoctor", isLoading)
                }

            })
    }
}
