/*
 * Fetches questions for a user by a list of question ids and publishes each stage of the request
 * as an ApiResult in LiveData. APIlistByQuestionPidStr builds a GET url, runs the call through the
 * RxHelper transformer and lets the observer callbacks write loading, success or error into
 * mQuestionList, which questionList exposes read-only.
 */
package com.drasavia.health.control.activity.questionnaire

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.drasavia.health.control.base.BaseViewModel
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

@Deprecated("")
class  QuestionViewModel: BaseViewModel() {

    private val mQuestionList = MutableLiveData<ApiResult<List<QuestionVo>>>()
    /**
     * The identity map only hides the mutable type; every value set on mQuestionList reaches
     * observers of questionList unchanged.
     */
    val questionList: LiveData<ApiResult<List<QuestionVo>>> = Transformations.map(mQuestionList) { it }

    fun APIlistByQuestionPidStr(context: Context, userPid: Long, questionPidStr: List<Int>){
        val map = mutableMapOf< String, Any>("userPid" to userPid,"questionPidStr" to questionPidStr)
        val requestUrl = mergeGetUrl("question/listByQuestionPidStr",map)
        RetorfitTools.getInstance(context)
            .APIlistByQuestionPidStr(requestUrl)
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object: BaseObserver<List<QuestionVo>>(context){
                override fun onSuccess(data: BaseData<List<QuestionVo>>) {
                    mQuestionList.value = ApiResult.success(data.data)
                }
                override fun onBusinessFailure(code: String, msg: String) {
                    mQuestionList.value = ApiResult.error(msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    mQuestionList.value = ApiResult.error(errorMsg)
                }
                // Only the start of a request emits loading; the end is shown by the success or
                // error value that replaces it.
                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mQuestionList.value = ApiResult.loading()
                    }
                }

            })
    }
}
