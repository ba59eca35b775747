/*
 * Loads disease data for one user and forwards the UserDiseaseBean, a business failure, an error
 * or the loading state to the view. Only userPid goes into the parameter map, and the path and map
 * pass through mergeGetUrl to RetorfitTools. The call is composed with RxHelper.observableIO2Main,
 * and a BaseObserver maps each outcome onto one view method.
 */
package com.drasavia.health.control.persenter.symptom

import android.content.Context

import com.drasavia.health.control.data.UserDiseaseBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class UserGetDataByUserPidPersenter(private val context: Context, private val view: UserGetDataByUserPidIF.View) : UserGetDataByUserPidIF.Data {

    override fun APIuserGetDataByUserPid(userPid: Long) {
        val http = mutableMapOf("userPid" to userPid)
        RetorfitTools.getInstance(context).APIuserGetDataByUserPid(mergeGetUrl("userIntegratedDisease/getDataByUserPid", http)).compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<UserDiseaseBean>(context) {

            override fun onSuccess(data: BaseData<UserDiseaseBean>) {
                view.psAPIuserGetDataByUserPid(data.data)
            }

            override fun onBusinessFailure(code: String, msg: String) {
                // Each callback repeats the endpoint path so the view can attribute the code and
                // message to this request.
                view.psBusinessError("userIntegratedDisease/getDataByUserPid", code, msg)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                view.psShowErrorMsg("userIntegratedDisease/getDataByUserPid", errorMsg)
            }

            override fun onProgress(isLoading: Boolean) {
                view.psShowLoading("userIntegratedDisease/getDataByUserPid", isLoading)
            }
        })

    }

}
