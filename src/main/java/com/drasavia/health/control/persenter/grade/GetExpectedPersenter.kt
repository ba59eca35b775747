/*
 * Sends one request per APIgetExpected call and passes its outcome to the constructor's view
 * through a BaseObserver. Unlike the sibling presenters, it hands the parameter map itself to
 * RetorfitTools without mergeGetUrl, so no path string is built here.
 */
package com.drasavia.health.control.persenter.grade

import android.content.Context
import com.drasavia.health.control.data.GradeExpect
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class GetExpectedPersenter(
    private val context: Context,
    private val view:GetExpectedContract.View
): GetExpectedContract.Data{
    override fun APIgetExpected(diseaseGrade: Int, startTime: String, userPid: Long) {
        // Four entries in insertion order, and startTime goes through as the caller's string with
        // no formatting in this method.
        val map = mutableMapOf<String, Any>("deviceFlag" to "e","diseaseGrade" to diseaseGrade,"startTime" to startTime,"userPid" to userPid)
        RetorfitTools.getInstance(context).APIgetExpected(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<GradeExpect>(context){
                override fun onSuccess(data: BaseData<GradeExpect>) {
                    view.psAPIgetExpected(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    // The tag is only a literal here, since no path is built in this method, so
                    // keep it equal across the three callbacks.
                    view.psBusinessError("targetInfo/getExpected",code,msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("targetInfo/getExpected",errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("targetInfo/getExpected",isLoading)
                }
            })
    }
}
