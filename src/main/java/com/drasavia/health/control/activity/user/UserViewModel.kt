/*
 * Runs two user base-info requests and publishes each request's state through its own LiveData
 * pair. Each private MutableLiveData receives loading, success or error, and a mapped read-only
 * LiveData is what screens observe. Loading is published only when onProgress reports true; the
 * end of progress is shown by the success or error value that follows. LiveData.value may only be
 * set on the main thread.
 */
package com.drasavia.health.control.activity.user

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.drasavia.health.control.base.BaseViewModel
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.UserBaseInfo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class UserViewModel: BaseViewModel() {

    //更新腰围的liveData
    private val mUpdateBaseInfo = MutableLiveData<ApiResult<Double>>()
    /**
     * An identity map gives observers a read-only view; Transformations.map forwards values only
     * while the result has active observers.
     */
    val updateBaseInfo: LiveData<ApiResult<Double>> = Transformations.map(mUpdateBaseInfo){
        it
    }

    /**
     * 更新腰围的接口的viewmodel
     * @param baseInfoPid 个人基础信息的pid
     * @param waistline 腰围
     */
    fun APIupdateBaseInfo(context: Context,baseInfoPid : Long,waistline : Double){
        // The pid identifies the stored base-info record, and only the waistline field is sent for
        // update.
        val map = mutableMapOf<String,Any>(
            "pid" to baseInfoPid,
            "waistline" to waistline
        )
        RetorfitTools.getInstance(context).APIupdateBaseInfo(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<Double?>(context){
                override fun onSuccess(data: BaseData<Double?>) {
                    // Publishes the waistline that was sent, not the Double returned by the
                    // server.
                    mUpdateBaseInfo.value = ApiResult.success(waistline)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mUpdateBaseInfo.value = ApiResult.error(msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mUpdateBaseInfo.value = ApiResult.error(errorMsg)
                }

                // A false progress flag is ignored because the following success or error replaces
                // the loading state.
                override fun onProgress(isLoading: Boolean) {
                    if (isLoading){
                        mUpdateBaseInfo.value = ApiResult.loading()
                    }
                }

            })
    }


    private val mGetBaseInfo = MutableLiveData<ApiResult<UserBaseInfo?>>()
    val getBaseInfo : LiveData<ApiResult<UserBaseInfo?>> = Transformations.map(mGetBaseInfo){
        it
    }
    /**
     * 获取个人基础信息
     */
    fun APIgetBaseInfoVoByUserPid(context: Context, userPid: Long) {
        val map = mutableMapOf<String,Any>("userPid" to userPid)
        // userPid is merged into the GET url by mergeGetUrl instead of being sent as a body.
        RetorfitTools.getInstance(context).APIgetBaseInfoVoByUserPid(mergeGetUrl("baseInfo/getBaseInfoVoByUserPid",map))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<UserBaseInfo?>(context){
                override fun onSuccess(data: BaseData<UserBaseInfo?>) {
                    // data.data may be null, which gives a success result with a null payload that
                    // observers must handle.
                    mGetBaseInfo.value = ApiResult.success(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mGetBaseInfo.value = ApiResult.error(msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mGetBaseInfo.value = ApiResult.error(errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading){
                        mGetBaseInfo.value = ApiResult.loading()
                    }
                }

            })
    }



}
