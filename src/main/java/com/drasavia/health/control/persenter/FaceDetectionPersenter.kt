/*
 * Submits a face image for detection and reports the outcome to a FaceDetectionContract.View.
 * faceDetection places the image string in a map and sends it through
 * RetorfitTools.APIfaceDetection. It forwards each BaseObserver callback to the view, with the url
 * string tagging errors and loading.
 */
package com.drasavia.health.control.persenter

import android.content.Context
import com.drasavia.health.control.data.FaceDetectionBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class FaceDetectionPersenter internal constructor(
    private val context: Context,
    private val view: FaceDetectionContract.View
) :
    FaceDetectionContract.Data {

    /**
     * 人脸检测
     */
    override fun faceDetection(faceImage: String) {
        // Not part of the request, which receives only apiParams; it identifies this call in
        // psBusinessError, psShowErrorMsg and psShowLoading.
        val url = "faceDetect/faceDetection"
        val apiParams = mutableMapOf<String, Any>()
        apiParams["deviceFlag"] = "e"
        // The image string goes into the map as given; its format is up to the caller, and it is
        // not checked for emptiness here.
        apiParams["faceImage"] = faceImage
        RetorfitTools.getInstance(context)
            .APIfaceDetection(apiParams)
            .compose(RxHelper.observableIO2Main<BaseData<FaceDetectionBean>>(context))
            .subscribe(object : BaseObserver<FaceDetectionBean>(context) {

                override fun onSuccess(data: BaseData<FaceDetectionBean>) {
                    view.psFaceDetection(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(url, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(url, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(url, isLoading)

                }
            })

    }

}
