/*
 * Loads health programme data from the server and reports each request's state through LiveData.
 * Each of the three API methods puts its query parameters in a map and passes the map to
 * mergeGetUrl with the method path to get a GET URL. It then sends the request through
 * RetorfitTools, applies the RxHelper IO-to-main transform, and writes an ApiResult loading,
 * success or error value into its own private MutableLiveData. Screens observe only the public
 * mapped LiveData, so they cannot set these values themselves. The three channels are separate:
 * the programme list, one programme's detail, and the result of turning a programme on or off.
 */
package com.drasavia.health.control.fragment.programme

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.drasavia.health.control.base.BaseViewModel
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.HealthProgramme
import com.drasavia.health.control.data.HealthProgrammeDetail
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class HealthProgrammeViewModel : BaseViewModel() {

    // 数据内容
    private val mHealthProgrammeList = MutableLiveData<ApiResult<List<HealthProgramme>>>()
    /**
     * The identity map exposes the private source as a read-only LiveData, and the mapping runs
     * only while something observes it.
     */
    val healthProgrammeList = Transformations.map(mHealthProgrammeList) {
        it
    }

    // 数据内容
    private val mHealthProgrammeDetail = MutableLiveData<ApiResult<HealthProgrammeDetail>>()
    val healthProgrammeDetail = Transformations.map(mHealthProgrammeDetail) {
        it
    }

    // 当前用户使用方案
    private val mUserProgramme = MutableLiveData<ApiResult<Int>>()
    val userProgramme = Transformations.map(mUserProgramme) {
        it
    }

    // 获取健康方案列表
    fun APIgetPlanListByParam(context: Context,planType: Int,useFlag: Int,userPid: Long) {
        // The keys are the query parameter names, and the values go to mergeGetUrl unchanged.
        val map = mutableMapOf(
            "planType" to planType,
            "useFlag" to useFlag,
            "userPid" to userPid
        )
        var apiMethod = "healthPlan/getPlanListByParam"
        var getUrl = mergeGetUrl(apiMethod, map)
        RetorfitTools.getInstance(context)
            .APIgetPlanListByParam(getUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<MutableList<HealthProgramme>>(context) {
                override fun onSuccess(baseData: BaseData<MutableList<HealthProgramme>>) {
                    // Whatever baseData.data holds, including an empty list, is wrapped as a
                    // success result.
                    mHealthProgrammeList.value = ApiResult.success(baseData.data)
                }

                // The business code is dropped, so observers get only the server message.
                override fun onBusinessFailure(code: String, msg: String) {
                    mHealthProgrammeList.value = ApiResult.error(msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mHealthProgrammeList.value = ApiResult.error(errorMsg)
                }

                // Only the start of loading is reported. The success or error value that follows
                // replaces the loading state.
                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mHealthProgrammeList.value = ApiResult.loading()
                    }
                }

            })
    }


    // 获取健康方案详情
    fun APIgetHealthPlanDetail(context: Context,planPid: Long,userPid: Long) {

        // planPid selects the plan, and userPid is sent in the same query.
        val map = mutableMapOf(
            "planPid" to planPid,
            "userPid" to userPid
        )
        var apiMethod = "healthPlan/getHealthPlanDetail"
        var getUrl = mergeGetUrl(apiMethod, map)
        RetorfitTools.getInstance(context)
            .APIgetHealthPlanDetail(getUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<HealthProgrammeDetail>(context) {
                override fun onSuccess(baseData: BaseData<HealthProgrammeDetail>) {
                    // The value is assigned directly, and LiveData allows this only on the main
                    // thread.
                    mHealthProgrammeDetail.value = ApiResult.success(baseData.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mHealthProgrammeDetail.value = ApiResult.error(msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mHealthProgrammeDetail.value = ApiResult.error(errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mHealthProgrammeDetail.value = ApiResult.loading()
                    }
                }

            })
    }

    // 启用或禁用某个健康方案
    fun APIuseHealthPlanOrNot(context: Context,planUserPid: Long,flag: Int) {

        val map = mutableMapOf(
            "planUserPid" to planUserPid,
            "flag" to flag
        )
        // Success, loading and failure of this call all go to userProgramme.
        var apiMethod = "healthPlan/useHealthPlanOrNot"
        var getUrl = mergeGetUrl(apiMethod, map)
        RetorfitTools.getInstance(context)
            .APIuseHealthPlanOrNot(getUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(baseData: BaseData<String>) {
                    // The server's String body is ignored, and observers get the flag that was
                    // sent. For example, flag 1 produces success(1), which tells them which state
                    // was requested.
                    mUserProgramme.value = ApiResult.success(flag)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mUserProgramme.value = ApiResult.error(msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mUserProgramme.value = ApiResult.error(errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mUserProgramme.value = ApiResult.loading()
                    }
                }

            })
    }

}
