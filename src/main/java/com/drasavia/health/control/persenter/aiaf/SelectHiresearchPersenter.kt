/*
 * Loads a user's HiresearchBean list for a time window from user/selectHiresearch via
 * RetorfitToolsMAFA and passes it to SelectHiresearchIF.View. The three arguments form a map that
 * mergeGetUrl joins with the path. The call goes through the RxHelper transformer and a
 * BaseObserver typed to a mutable list, which the view accepts as a read-only List. Error,
 * business-error and loading callbacks are tagged with the endpoint path.
 */
package com.drasavia.health.control.persenter.aiaf

import android.content.Context

import com.drasavia.health.control.data.HiresearchBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

class SelectHiresearchPersenter(private val context: Context,private val view:SelectHiresearchIF.View): SelectHiresearchIF.Data
{
    override fun APImafaSelectHiresearch(userPid: Long, startTime: String, endTime: String) {

        // mutableMapOf keeps insertion order, so entries iterate as userPid, endTime, startTime,
        // not in parameter order.
        val map = mutableMapOf<String,Any>()
        map.put("userPid",userPid)
        map.put("endTime",endTime)
        map.put("startTime",startTime)

        RetorfitToolsMAFA.getInstance(context).APImafaSelectHiresearch(mergeGetUrl("user/selectHiresearch",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object :BaseObserver<MutableList<HiresearchBean>>(context){
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("user/selectHiresearch",errorMsg)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("user/selectHiresearch",code,msg)
                }

                override fun onSuccess(data: BaseData<MutableList<HiresearchBean>>) {
                    view.psAPImafaSelectHiresearch(data.data)
                }

                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("user/selectHiresearch",isLoading)
                }

            })
    }

}
