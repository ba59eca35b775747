/*
 * Looks up the disease associations of one food or sport item for a user and gives them to the
 * view. mergeGetUrl joins the query map with the endpoint path, and the request goes through
 * RetorfitTools under RxHelper.observableIO2Main. The BaseObserver filters successful replies
 * before forwarding them, while failures and loading state pass through tagged with the path.
 */
package com.drasavia.health.control.persenter.healthway

import android.content.Context
import com.drasavia.health.control.data.DiseaseAssociationBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetDiseaseFoodSportByPidAndUserPidPersenter(context: Context, view: GetDiseaseFoodSportByPidAndUserPidContract.View) : GetDiseaseFoodSportByPidAndUserPidContract.Data {
    private val context: Context = context
    private val view: GetDiseaseFoodSportByPidAndUserPidContract.View = view

    override fun APIgetDiseaseFoodSportByPidAndUserPid(userPid: Long, type: Int, associatedPid: Long) {

        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["userPid"] = userPid//用户pid
        paramsMap["type"] = type//评价类型::type 饮食或运动评价
        paramsMap["associatedPid"] = associatedPid// 饮食营养pid或者运动pid
        paramsMap["deviceFlag"] = "e"//设备标识

        RetorfitTools.getInstance(context).APIgetDiseaseFoodSportByPidAndUserPid(
                mergeGetUrl("diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid", paramsMap)
        ).compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<MutableList<DiseaseAssociationBean>>(context) {
                    // A null payload becomes an empty list, so the view never gets null, and then
                    // entries whose diseaseDict is null are dropped. For example, a reply of three
                    // entries where one has no diseaseDict reaches the view as two entries, in
                    // their original order.
                    override fun onSuccess(data: BaseData<MutableList<DiseaseAssociationBean>>) {
                        // 只保留有疾病字典的条目
                        view.psAPIgetDiseaseFoodSportByPidAndUserPid(
                                (data.data as List<DiseaseAssociationBean>?).orEmpty().filter { it.diseaseDict != null }
                        )
                    }

                    override fun onBusinessFailure(code: String, msg: String) {
                        view.psBusinessError("diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid", code, msg)
                    }

                    // Only errorMsg reaches the view, and the Throwable is dropped here.
                    override fun onFailure(e: Throwable, errorMsg: String) {
                        view.psShowErrorMsg("diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid",errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid",isLoading)
                    }

                })

    }

}
