/*
 * Requests messages for a disease type and delivers the list to the view, or reports errors and
 * loading state through the BaseView callbacks tagged with apiName. The request runs through
 * RetorfitTools and RxHelper.observableIO2Main, like the other presenters in this package.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context
import com.drasavia.health.control.data.MsgByDiseaseBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

/**
 * Deprecated in favour of SelectInformationPagePersenter, which the annotation names as the
 * replacement.
 */
@Deprecated("换成[SelectInformationPagePersenter]")
class GetMsgByDiseaseTypeRandomPersenter(private val context: Context, private val view: GetMsgByDiseaseTypeRandomContract.View) : GetMsgByDiseaseTypeRandomContract.Data {
    override fun APIgetMsgByDiseaseTypeRandom(diseaseType: Int) {
        val apiName = "mafa/getMsgByDiseaseTypeRandom"
        // The map pairs diseaseType with the fixed deviceFlag value "e".
        val map = mutableMapOf("diseaseType" to diseaseType, "deviceFlag" to "e")
        RetorfitTools.getInstance(context)
            .APIgetMsgByDiseaseTypeRandom( mergeGetUrl(apiName, map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<MsgByDiseaseBean>>(context) {

                override fun onSuccess(data: BaseData<MutableList<MsgByDiseaseBean>>) {
                    // The cast turns the nullable mutable list into the non-null List the view
                    // requires. If data.data is null, the cast throws here and the view method is
                    // never called.
                    view.psAPIgetMsgByDiseaseTypeRandom(data.data as List<MsgByDiseaseBean>)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError(apiName, code, msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg(apiName, errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading(apiName, isLoading)
                }
            })
    }
}
