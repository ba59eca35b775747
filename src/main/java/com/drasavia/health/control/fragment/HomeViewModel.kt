/*
 * Loads the data for a home screen over HTTP and publishes each result as an ApiResult in its own
 * LiveData. Most request methods follow one pattern. They fill a parameter map, merge it into a
 * relative GET path with mergeGetUrl, apply RxHelper.observableIO2Main, and then write loading,
 * success or error into the matching private MutableLiveData. getRiskFactorLatest is different: it
 * zips two requests into one HomeRiskBean. The maps and list near the top are fixed lookup tables
 * that share the card keys 1 to 8. Each request method writes only to its own LiveData, so the
 * methods can be called in any order.
 */
package com.drasavia.health.control.fragment

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFunction
import com.drasavia.health.control.base.BaseViewModel
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.CVDResultbean
import com.drasavia.health.control.data.HealthGuidanceBean
import com.drasavia.health.control.data.HealthManage
import com.drasavia.health.control.data.HealthWayBean
import com.drasavia.health.control.data.HeightWeightSport
import com.drasavia.health.control.data.HomeRiskBean
import com.drasavia.health.control.data.MessageRedDotBean
import com.drasavia.health.control.data.PreambleTargetVo
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.mergeGetUrl
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RetorfitToolsMAFA
import com.drasavia.health.control.utils.net.RxHelper

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Each MutableLiveData is private and set only by the request method that owns it. Its paired
 * public property is typed as LiveData, and that is the type observers subscribe to.
 */
class HomeViewModel : BaseViewModel() {

    companion object {
        const val TAG = "HomeViewModel"
    }

    private var mHealthWayBean = MutableLiveData<ApiResult<HealthWayBean>>()
    /**
     * The identity lambda passes every value through unchanged. Transformations.map forwards
     * values only while the mapped LiveData has an active observer.
     */
    var healthWayBean: LiveData<ApiResult<HealthWayBean>> = Transformations.map(mHealthWayBean) { it }

    private var mHealthGuidanceBean = MutableLiveData<ApiResult<HealthGuidanceBean>>()
    var healthGuidanceBean: LiveData<ApiResult<HealthGuidanceBean>> = Transformations.map(mHealthGuidanceBean) { it }

    private var mHomeCvdBean = MutableLiveData<ApiResult<CVDResultbean>>()
    var homeCvdBean: LiveData<ApiResult<CVDResultbean>> = Transformations.map(mHomeCvdBean) { it }

    private var mMessageRedDotBean = MutableLiveData<ApiResult<MessageRedDotBean>>()
    var messageRedDotBean: LiveData<ApiResult<MessageRedDotBean>> = Transformations.map(mMessageRedDotBean) { it }

    private var mHomeRiskBean = MutableLiveData<ApiResult<HomeRiskBean>>()
    var homeRiskBean: LiveData<ApiResult<HomeRiskBean>> = Transformations.map(mHomeRiskBean) { it }

    private var mHeanthPreamble = MutableLiveData<ApiResult<PreambleTargetVo>>()
    var heanthPreamble: LiveData<ApiResult<PreambleTargetVo>> = Transformations.map(mHeanthPreamble) { it }


    /**
     * This holds the list of supplement questions, which only APIlistByQuestionPidList writes.
     */
    private var mGetSupplementQuestions = MutableLiveData<ApiResult<List<QuestionVo>>>()
    var getSupplementQuestions: LiveData<ApiResult<List<QuestionVo>>> = Transformations.map(mGetSupplementQuestions) { it }

    /**
     * The keys 1 to 8 are card type numbers. The same numbers key mGradeTitleList and appear as
     * the second argument of each HealthManage entry.
     */
    val mImgCardList = mapOf(
        1 to R.mipmap.img_card_blood_fat,
        2 to R.mipmap.img_card_blood_sugar,
        3 to R.mipmap.img_card_blood_pressure,
        4 to R.mipmap.img_card_weight,
        5 to R.mipmap.img_card_heart,
        6 to R.mipmap.img_card_sleep,
        7 to R.mipmap.img_card_psychology,
        8 to R.mipmap.img_card_motion
    )

    /**
     * These are the card titles, keyed by the same 1 to 8 card numbers as mImgCardList.
     */
    val mGradeTitleList = mapOf(
        1 to "血脂科学管理",
        2 to "关注血糖预防控制糖尿病",
        3 to "血压变化精准掌握",
        4 to "标准体型从这里开始",
        5 to "科学管理心脏健康",
        6 to "科学管理睡眠",
        7 to "关注心理健康",
        8 to "生命在于运动运动贵在坚持"
    )


    /**
     * Kotlin runs property initializers from top to bottom, so both maps are already filled when
     * this list is built. All eight keys exist in both maps, so the fallbacks "" and -1 never
     * apply here. They would only apply if a key were removed. For example, mGradeTitleList[4]
     * gives the fourth title and mImgCardList[4] gives R.mipmap.img_card_weight.
     */
    val mHealthManageList = listOf(
        HealthManage("血脂", 1, mGradeTitleList[1] ?: "", null, mImgCardList[1] ?: -1),
        HealthManage("血糖", 2, mGradeTitleList[2] ?: "", null, mImgCardList[2] ?: -1),
        HealthManage("血压", 3, mGradeTitleList[3] ?: "", null, mImgCardList[3] ?: -1),
        HealthManage("体重", 4, mGradeTitleList[4] ?: "", null, mImgCardList[4] ?: -1),
        HealthManage("心律", 5, mGradeTitleList[5] ?: "", null, mImgCardList[5] ?: -1),
        HealthManage("睡眠", 6, mGradeTitleList[6] ?: "", null, mImgCardList[6] ?: -1),
        HealthManage("心理", 7, mGradeTitleList[7] ?: "", null, mImgCardList[7] ?: -1),
        HealthManage("运动", 8, mGradeTitleList[8] ?: "", null, mImgCardList[8] ?: -1)
    )

    /**
     * The outer key is an Int and the inner key is a String, and each inner value is a drawable
     * id. Keys 1, 3, 4 and 5 map to empty maps, and key 6 has only "1". A lookup such as
     * guideBgMap[3]?.get("1") or guideBgMap[7] therefore gives null, so callers must handle the
     * missing case. The maps are built as mutable but exposed through the read-only Map type.
     */
    val guideBgMap: Map<Int, Map<String, Int>> = mutableMapOf(
        1 to mutableMapOf<String, Int>(
        ),
        2 to mutableMapOf(
            "1" to R.drawable.cdc477c_r10,
            "2" to R.drawable.c3780da_r10,
            "3" to R.drawable.cf27240_r10,
            "4" to R.drawable.c39b599_r10,
            "5" to R.drawable.ce14848_r10,
            "6" to R.drawable.c533def_r10,
            "7" to R.drawable.c3780da_r10
        ),
        3 to mutableMapOf<String, Int>(
        ),
        4 to mutableMapOf<String, Int>(
        ),
        5 to mutableMapOf<String, Int>(
        ),
        6 to mutableMapOf(
            "1" to R.drawable.c3780da_r10
        )
    )


    /**
     * The four parameters become query values. The date string is passed through exactly as given,
     * and deviceFlag is always "e".
     */
    fun APIhealthRecommend(context: Context, userPid: Long, date: String, timeFlag: Int) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["userPid"] = userPid
        map["date"] = date
        map["timeFlag"] = timeFlag
        map["deviceFlag"] = "e"

        // The handlers set LiveData.value, which LiveData allows only on the main thread. These
        // callbacks therefore rely on the composed transformer to deliver results there.
        RetorfitTools.getInstance(context).APIhealthRecommend(mergeGetUrl("heartRhythm/healthRecommend", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<HealthWayBean>(context) {

                override fun onSuccess(data: BaseData<HealthWayBean>) {
                    mHealthWayBean.value = ApiResult.success(data.data)
                }

                // The business error code is dropped. Only the endpoint path and the server
                // message reach the ApiResult.
                override fun onBusinessFailure(code: String, msg: String) {
                    mHealthWayBean.value = ApiResult.error("heartRhythm/healthRecommend", msg)
                }

                // The Throwable itself is not kept. The ApiResult holds the path and the errorMsg
                // text that BaseObserver produced.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    mHealthWayBean.value = ApiResult.error("heartRhythm/healthRecommend", errorMsg)
                }

                // A false value is ignored, so the success or error value that ends the request is
                // not overwritten afterwards.
                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mHealthWayBean.value = ApiResult.loading()
                    }
                }
            })
    }

    /**
     * This request sends only deviceFlag and takes no user id.
     */
    fun APIhealthGuidance(context: Context) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["deviceFlag"] = "e"
        RetorfitTools.getInstance(context).APIhealthGuidance(mergeGetUrl("home/healthGuidance", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<HealthGuidanceBean>(context) {

                override fun onSuccess(data: BaseData<HealthGuidanceBean>) {
                    mHealthGuidanceBean.value = ApiResult.success(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mHealthGuidanceBean.value = ApiResult.error("home/healthGuidance", msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mHealthGuidanceBean.value = ApiResult.error("home/healthGuidance", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mHealthGuidanceBean.value = ApiResult.loading()
                    }
                }
            })
    }

    /**
     * This request sends the id under the key patientPid, not userPid.
     */
    fun APgetLatestCvdCalData(context: Context, patientPid: Long) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["patientPid"] = patientPid
        map["deviceFlag"] = "e"

        RetorfitTools.getInstance(context).APgetLatestCvdCalData(mergeGetUrl("home/getLatestCvdCalData", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<CVDResultbean>(context) {

                override fun onSuccess(data: BaseData<CVDResultbean>) {
                    mHomeCvdBean.value = ApiResult.success(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mHomeCvdBean.value = ApiResult.error("home/getLatestCvdCalData", msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mHomeCvdBean.value = ApiResult.error("home/getLatestCvdCalData", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mHomeCvdBean.value = ApiResult.loading()
                    }
                }
            })
    }

    /**
     * Unlike the other requests, this one goes through RetorfitToolsMAFA. Its result still follows
     * the same loading, success and error pattern.
     */
    fun APIgetMessageCenterRedDot(context: Context, userPid: Long) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["deviceFlag"] = "e"
        map["userPid"] = userPid

        RetorfitToolsMAFA.getInstance(context).APIgetMessageCenterRedDot(mergeGetUrl("informationComment/getThumbsUpOrReplyNotReadNum", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<MessageRedDotBean>(context) {

                override fun onSuccess(data: BaseData<MessageRedDotBean>) {
                    mMessageRedDotBean.value = ApiResult.success(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mMessageRedDotBean.value = ApiResult.error("informationComment/getThumbsUpOrReplyNotReadNum", msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mMessageRedDotBean.value = ApiResult.error("informationComment/getThumbsUpOrReplyNotReadNum", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mMessageRedDotBean.value = ApiResult.loading()
                    }
                }
            })
    }


    /**
     * This returns an Observable without subscribing to it, so nothing is sent until
     * getRiskFactorLatest subscribes through zip. This request sends no deviceFlag.
     */
    private fun getDataByUserPid(context: Context, userPid: Long): Observable<HeightWeightSport>{
        val map: MutableMap<String, Any> = mutableMapOf()
        map["userPid"] = userPid
        return RetorfitTools.getInstance(context).APIgetDataByUserPid(mergeGetUrl("riskFactor/getDataByUserPid", map)).map(BaseFunction())
    }


    /**
     * This request takes no user id and sends only deviceFlag. Like getDataByUserPid, it runs only
     * when subscribed.
     */
    private fun getRiskFactorLatestForHome(context: Context): Observable<HomeRiskBean>{
        val map: MutableMap<String, Any> = mutableMapOf()
        map["deviceFlag"] = "e"
        return RetorfitTools.getInstance(context).APIgetRiskFactorLatest(mergeGetUrl("riskFactor/getRiskFactorLatestForHome", map)).map(BaseFunction())
    }

    /**
     * zip waits for one item from each source before it calls apply. An error from either source
     * ends the whole chain in the error handler, so mHomeRiskBean gets one combined result or one
     * error. The error uses it.message, which can be null, and it uses the one-argument
     * ApiResult.error, so no endpoint path is recorded.
     */
    fun getRiskFactorLatest(context: Context, userPid: Long){
        Observable.zip(getDataByUserPid(context, userPid), getRiskFactorLatestForHome(context), object : BiFunction<HeightWeightSport, HomeRiskBean, HomeRiskBean>{
            // The combined result is the HomeRiskBean from the second request. Its two lists are
            // replaced by the lists from HeightWeightSport. For example, if t1 holds three height
            // and weight entries, t2 is returned carrying those same three entries.
            override fun apply(t1: HeightWeightSport, t2: HomeRiskBean): HomeRiskBean {
                t2.heightWeightList = t1.heightWeightList
                t2.sportsPlanVoList = t1.sportsPlanVoList
                return t2
            }
        })
            .compose(RxHelper.observableIO2Main(context))
            .doOnSubscribe { mHomeRiskBean.value = ApiResult.loading() }
            .subscribe({
                // This is reached only when both requests succeeded and apply returned the merged
                // bean.
                mHomeRiskBean.value = ApiResult.success(it)
            },{
                mHomeRiskBean.value = ApiResult.error(it.message)
            })
    }

    /**
     * This has the same shape as APIhealthRecommend but sends only userPid and deviceFlag, and it
     * fills heanthPreamble.
     */
    fun APIhealthPreamble(context: Context, userPid: Long) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["userPid"] = userPid
        map["deviceFlag"] = "e"

        RetorfitTools.getInstance(context).APIhealthPreamble(mergeGetUrl("heartRhythm/healthPreamble", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<PreambleTargetVo>(context) {

                override fun onSuccess(data: BaseData<PreambleTargetVo>) {
                    mHeanthPreamble.value = ApiResult.success(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mHeanthPreamble.value = ApiResult.error("heartRhythm/healthPreamble", msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mHeanthPreamble.value = ApiResult.error("heartRhythm/healthPreamble", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mHeanthPreamble.value = ApiResult.loading()
                    }
                }
            })
    }

    //获取用户的补充题目
    fun APIlistByQuestionPidList(context: Context, userPid: Long) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["userPid"] = userPid

        // The endpoint path does not match the method name. The ApiResult error values carry the
        // path "question/getSupplementQuestions", and no deviceFlag is sent.
        RetorfitTools.getInstance(context).APIlistByQuestionPidList(mergeGetUrl("question/getSupplementQuestions", map))
            .compose(RxHelper.observableIO2Main(context)).subscribe(object : BaseObserver<List<QuestionVo>>(context) {

                override fun onSuccess(data: BaseData<List<QuestionVo>>) {
                    // The whole list from the response is published as it is. No filtering or
                    // sorting happens here.
                    mGetSupplementQuestions.value = ApiResult.success(data.data)
                }

                override fun onBusinessFailure(code: String, msg: String) {
                    mGetSupplementQuestions.value = ApiResult.error("question/getSupplementQuestions", msg)
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    mGetSupplementQuestions.value = ApiResult.error("question/getSupplementQuestions", errorMsg)
                }

                override fun onProgress(isLoading: Boolean) {
                    if (isLoading) {
                        mGetSupplementQuestions.value = ApiResult.loading()
                    }
                }
            })
    }

}
