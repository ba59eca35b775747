/*
 * Builds a sport screen from three independent requests: a personalised plan with up to four
 * clickable plan images, a panel showing either a risk remark or the user's sport targets, and a
 * list of information records. initialization creates the presenters with this fragment as their
 * view, so every result and error comes back through the ps* callbacks. getAll starts all three
 * requests and is re-run by the error layout's retry. An ETagQuestion event with tag1 7400 and
 * tag2 23 or 24 reloads only the plan and the target panel. initialization must run before getAll
 * or a click, because the lateinit presenters, popup and user info are read there.
 */
package com.drasavia.health.control.fragment.symptom.sport

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.sport.SportDetailsActivity
import com.drasavia.health.control.activity.healthway.sport.SportWarehouseActivity
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.adapter.symptom.SportInfomationRv
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.InformationBean
import com.drasavia.health.control.data.Sport1Bean
import com.drasavia.health.control.data.SportTargetBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.find.SelectInformationPageContract
import com.drasavia.health.control.persenter.find.SelectInformationPagePersenter
import com.drasavia.health.control.persenter.symptom.GetPrsonalizedPushContarct
import com.drasavia.health.control.persenter.symptom.GetPrsonalizedPushPersenter
import com.drasavia.health.control.persenter.symptom.GetSportsTargetContract
import com.drasavia.health.control.persenter.symptom.GetSportsTargetPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.grade.QuestionOnePop

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SpUtil

class Sport1Fm : BaseFragment(), GetPrsonalizedPushContarct.View,
    GetSportsTargetContract.View, OnSingleClickListener, SelectInformationPageContract.View {

    private lateinit var mGetPrsonalizedPushPersenter: GetPrsonalizedPushPersenter
    private lateinit var mGetSportsTargetPersenter: GetSportsTargetPersenter
    private lateinit var mQuestionOnePop: QuestionOnePop
    /**
     * Read once in initialization and not reloaded afterwards, so its pid is reused by every later
     * target and information request, including event-driven reloads.
     */
    private lateinit var mUserInfo: UserInfoBean

    override fun setLayout(): Int {
        return R.layout.fm_sport1
    }

    /**
     * Holds the information records; each non-empty result replaces the whole list instead of
     * appending to it.
     */
    private lateinit var mSportInfomationRv: SportInfomationRv

    private lateinit var mSelectInformationPagePersenter: SelectInformationPagePersenter

    /**
     * Passing this to each presenter is what routes their results into the ps* methods below.
     */
    override fun initialization(bundle: Bundle?) {
        mSelectInformationPagePersenter = SelectInformationPagePersenter(mContext, this)
        mGetPrsonalizedPushPersenter = GetPrsonalizedPushPersenter(mContext, this)
        mGetSportsTargetPersenter = GetSportsTargetPersenter(mContext, this)

        mUserInfo = SpUtil.getUserInfo(mContext)

        mSportInfomationRv = SportInfomationRv(mContext)

        requireView().findViewById<RecyclerView>(R.id.rv_infomation).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv_infomation).adapter = mSportInfomationRv
    }

    override fun bindEvent() {
        // Must stay paired with the unregister in onDestroy; EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)

        requireView().findViewById<LinearLayout>(R.id.ll_1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_3).setOnClickListener(this)

        requireView().findViewById<RelativeLayout>(R.id.rl_assess).setOnClickListener(this)

        // A retry from the error state re-runs all three requests, not only the one that failed.
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl)
            .setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
                override fun onLoadingLayoutRefresh() {
                    getAll()
                }
            })

        // One popup, anchored at ll_1, serves all three question rows; only onError acts here, and
        // reloading the screen after an answer is handled by eventBusReceive2.
        mQuestionOnePop = QuestionOnePop(
            requireActivity(),
            mContext,
            requireView().findViewById<LinearLayout>(R.id.ll_1),
            object : QuestionOnePop.QuestionPopListener {
                override fun postAnswerOk() {

                }

                override fun OnOkChoosed(answerBean: AnswerBean) {

                }

                override fun onError(msg: String) {
                    showToast(msg)
                }

            })
    }

    /**
     * Both panels start hidden, and psAPIgetSportsTarget later shows exactly one of them; if the
     * target result is null, both stay hidden.
     */
    override fun onCreateView() {
        getAll()

        requireView().findViewById<LinearLayout>(R.id.ll_danger).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_target).visibility = View.GONE
    }

    /**
     * The loading state is removed only by clear() in psAPIgetPrsonalizedPush or replaced by
     * showError, so a null plan result leaves it showing.
     */
    override fun onLazyLoad() {
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).show()
    }

    override fun onClick(v: View?) {
        // Qualified super is required to pick the default onClick from OnSingleClickListener
        // rather than another inherited member.
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        // Matches the clicked view by equality against fresh lookups; the three rows open
        // questions 131, 132 and 111 of questionnaire 24, and rl_assess opens questionnaire 23,
        // which are the two tag2 values eventBusReceive2 reloads on.
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.ll_1) -> {
                mQuestionOnePop.showPop(questionPid = 131, questionnairePid = 24)
            }

            requireView().findViewById<LinearLayout>(R.id.ll_2) -> {
                mQuestionOnePop.showPop(questionPid = 132, questionnairePid = 24)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_3) -> {
                mQuestionOnePop.showPop(questionPid = 111, questionnairePid = 24)
            }

            requireView().findViewById<RelativeLayout>(R.id.rl_assess) -> {
                QuestionListProgressActivity.goIntent(mContext, 23)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only mUserInfo.pid varies between calls; the other arguments are fixed values.
     */
    private fun getAll() {
        mSelectInformationPagePersenter.APIselectInformationPage(
            1,
            3,
            -1,
            "",
            -1,
            mUserInfo.pid,
            8
        )
        // The same argument 2 is used again in the event reload, so both places must change
        // together.
        mGetPrsonalizedPushPersenter.APIgetPrsonalizedPush(2)
        mGetSportsTargetPersenter.APIgetSportsTarget(mUserInfo.pid)
    }

    override fun psAPIgetPrsonalizedPush(data: Sport1Bean?) {
        if (data == null) return
        // The loading layout is cleared only when a non-null plan arrives.
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        requireView().findViewById<TextView>(R.id.tv_title).text = data.title
        requireView().findViewById<TextView>(R.id.tv_info).text = data.tip
        requireView().findViewById<TextView>(R.id.tv_content).text = data.content


        // Only the first four entries are bound, to iv_manner_1..4, and any further ones are
        // ignored. With two entries only images 1 and 2 are set, and 3 and 4 keep whatever image
        // and click listener they had before.
        if (data.sportsPlanVoList != null && data.sportsPlanVoList.isNotEmpty()) {

            for ((index, vo) in data.sportsPlanVoList.withIndex()) {

                when (index) {
                    0 -> {
                        Glide.with(mContext).load(vo.picturePath)
                            .into(requireView().findViewById<ImageView>(R.id.iv_manner_1))

                        requireView().findViewById<ImageView>(R.id.iv_manner_1)
                            .setSingleClickListener {
                                // vo is captured per iteration, so each image opens the details of
                                // its own plan entry.
                                SportDetailsActivity.goIntent(mContext, vo.pid)
                            }
                    }
                    1 -> {
                        Glide.with(mContext).load(vo.picturePath)
                            .into(requireView().findViewById<ImageView>(R.id.iv_manner_2))
                        requireView().findViewById<ImageView>(R.id.iv_manner_2)
                            .setSingleClickListener {
                                SportDetailsActivity.goIntent(mContext, vo.pid)
                            }
                    }
                    2 -> {
                        Glide.with(mContext).load(vo.picturePath)
                            .into(requireView().findViewById<ImageView>(R.id.iv_manner_3))
                        requireView().findViewById<ImageView>(R.id.iv_manner_3)
                            .setSingleClickListener {
                                SportDetailsActivity.goIntent(mContext, vo.pid)
                            }
                    }
                    3 -> {
                        Glide.with(mContext).load(vo.picturePath)
                            .into(requireView().findViewById<ImageView>(R.id.iv_manner_4))

                        requireView().findViewById<ImageView>(R.id.iv_manner_4)
                            .setSingleClickListener {
                                SportDetailsActivity.goIntent(mContext, vo.pid)
                            }
                    }
                }
            }
        }


        // Bound on every non-null result, even when the plan list is empty or null.
        requireView().findViewById<ImageView>(R.id.iv_manner_5).setSingleClickListener {
            SportWarehouseActivity.goIntent(mContext)
        }
    }

    /**
     * A non-empty remark takes precedence and shows the danger panel instead of the targets.
     */
    override fun psAPIgetSportsTarget(data: SportTargetBean?) {
        if (data == null) return

        if (!TextUtils.isEmpty(data.remark)) {
            requireView().findViewById<LinearLayout>(R.id.ll_target).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_danger).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_danger).text = data.remark
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_danger).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.ll_target).visibility = View.VISIBLE

            // For example, sportDays 3 and sportTime 30 display as "3天" and "30分钟".
            requireView().findViewById<TextView>(R.id.tv_title_1).text = "${data.sportDays}天"
            requireView().findViewById<TextView>(R.id.tv_title_2).text = "${data.sportTime}分钟"
            // Intensity 0, 1 and 2 map to low, medium and high; any other value leaves tv_title_3
            // with its previous text.
            when (data.sportIntensity) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.tv_title_3).text = "低"
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.tv_title_3).text = "中"

                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.tv_title_3).text = "高"
                }
            }

        }


    }

    override fun psAPIselectInformationPage(data: InformationBean?) {
        // A null or empty result keeps the previously shown list rather than clearing it.
        if (data != null && data.records != null && data.records.isNotEmpty()) {
            mSportInfomationRv.clearAll()
            mSportInfomationRv.addData(data.records)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Only hiding is handled; a request to show the loading dialog does nothing.
        if (!visiable) {
            showLoadingDialog(false)
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // The apiType must match this path exactly; errors from the other two requests only
        // dismiss the dialog and leave their sections unchanged.
        when (apiType) {
            "sports/getPrsonalizedPush" -> {
                requireView().findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
            }
        }
        showLoadingDialog(false)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Business errors use the same handling as transport errors, so a push business error also
        // shows the error layout.
        psShowErrorMsg(apiType, msg)
        showLoadingDialog(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun eventBusReceive2(event: ETagQuestion) {
        when (event.tag1) {
            7400 -> {
                // tag2 must be a Long here; any other type makes the cast throw
                // ClassCastException. The information list is not reloaded on these events.
                when (event.tag2 as Long) {
                    23L,24L -> {
                        mGetPrsonalizedPushPersenter.APIgetPrsonalizedPush(2)
                        mGetSportsTargetPersenter.APIgetSportsTarget(mUserInfo.pid)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments each time; all state is loaded later from
         * SpUtil and the requests.
         */
        fun getInstance(): Sport1Fm {
            return Sport1Fm()
        }
    }

}
