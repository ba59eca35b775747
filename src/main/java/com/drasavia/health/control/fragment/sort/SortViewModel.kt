/*
 * Keeps a copy of the module list shown on the sort screen and sends two kinds of changes to the
 * server: showing or hiding one module, and saving a new module order. isSortBeanOrderChanged
 * compares a proposed order against the stored copy, so setSortBeanList must be called first with
 * the list as loaded. Each API method builds a request map, runs the call through
 * RxHelper.observableIO2Main and posts loading, success or error states into its own private
 * MutableLiveData. The UI observes the public LiveData. Each public LiveData is an identity
 * Transformations.map of its private source.
 */
package com.drasavia.health.control.fragment.sort

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.drasavia.health.control.base.BaseViewModel
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.DisplayOrHide
import com.drasavia.health.control.data.SortBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper

class SortViewModel : BaseViewModel() {
    /**
     * Receives the result of APIupdateDisplayOrHide. On success it also carries the list position
     * that the caller passed in.
     */
    private val mDisplayOrHide = MutableLiveData<ApiResult<DisplayOrHide>>()
    val displayOrHide: LiveData<ApiResult<DisplayOrHide>> = Transformations.map(mDisplayOrHide) { it }

    private val mUpdateOrder = MutableLiveData<ApiResult<String>>()
    val updateOrder: LiveData<ApiResult<String>> = Transformations.map(mUpdateOrder) { it }

    /**
     * Holds the baseline order. It is replaced as a whole by setSortBeanList and is only read by
     * isSortBeanOrderChanged.
     */
    private val mSortBeanList: MutableList<SortBean> = mutableListOf()

    fun setSortBeanList(sortBeanList: List<SortBean>) {
        mSortBeanList.clear()
        mSortBeanList.addAll(sortBeanList)
    }

    /**
     * Compares by index against each stored pld. For example, stored [3, 5] against new [5, 3]
     * returns true at index 0. A size mismatch returns true, and two empty lists return false.
     */
    fun isSortBeanOrderChanged(sortBeanList: List<Long>): Boolean {
        if (mSortBeanList.size != sortBeanList.size) {
            return true
        }

        for ((index, sortBean) in mSortBeanList.withIndex()) {
            if (sortBean.pld != sortBeanList[index]) {
                return true
            }
        }

        return false
    }

    /**
     * position is not sent to the server. It is only echoed back in DisplayOrHide so the observer
     * knows which row to update.
     */
    fun APIupdateDisplayOrHide(context: Context, displayOrHide: Int, pid: Long, userPid: Long, position: Int) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "displayOrHide" to displayOrHide,
            "pid" to pid,
            "userPid" to userPid,
        )
        RetorfitTools.getInstance(context).APIupdateDisplayOrHide(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // Builds the success value from the request's own arguments, not from the
                    // response body.
                    mDisplayOrHide.value = ApiResult.success(DisplayOrHide(displayOrHide, position))
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mDisplayOrHide.value = ApiResult.error(msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mDisplayOrHide.value = ApiResult.error(errorMsg)
                }

                // Only the start of loading is posted. When loading ends, the success or error
                // value replaces the loading state.
                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mDisplayOrHide.value = ApiResult.loading()
                    }
                }
            })
    }

    fun APIupdateModuleOrder(context: Context, pidList: List<Long>, userPid: Long) {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "pidList" to pidList,
            "userPid" to userPid,
        )
        RetorfitTools.getInstance(context).APIupdateModuleOrder(map)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<String>(context) {
                override fun onSuccess(data: BaseData<String>) {
                    // Passes the server's data field through unchanged.
                    mUpdateOrder.value = ApiResult.success(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mUpdateOrder.value = ApiResult.error(msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mUpdateOrder.value = ApiResult.error(errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mUpdateOrder.value = ApiResult.loading()
                    }
                }
            })
    }
}
