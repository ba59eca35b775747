/*
 * Declares sending a face image for detection and the view callback that receives the possibly
 * null FaceDetectionBean.
 */
package com.drasavia.health.control.persenter

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.FaceDetectionBean

interface FaceDetectionContract {

    interface View : BaseView {
        fun psFaceDetection(faceDetectionBean: FaceDetectionBean?)

    }

    interface Data {

        fun faceDetection(faceImage:String)

    }
}
