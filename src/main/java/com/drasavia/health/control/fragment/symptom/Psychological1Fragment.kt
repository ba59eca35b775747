/*
 * Shows a happiness score and an anxiety score, each as a five-star rating with a remark, and
 * links to the questionnaires that produce them. onCreateView first hides both result panels and
 * shows first-test prompts, then asks the presenter for the scores of mUserInfo.pid; the presenter
 * must already exist from initialization, or the lateinit access throws. The response fills
 * whichever panels it has data for. An ETagQuestion with tag1 7400 fetches the scores again, so a
 * finished questionnaire shows up.
 */
package com.drasavia.health.control.fragment.symptom

import android.os.Bundle
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.questionnaire.QuestionListProgressActivity
import com.drasavia.health.control.data.PsychologyInfoBean
import com.drasavia.health.control.persenter.grade.GetByUserPidPsychologyInfoContract
import com.drasavia.health.control.persenter.grade.GetByUserPidPsychologyInfoPersenter
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.help.OnSingleClickListener

import kotlinx.android.synthetic.main.fragment_psychological1.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 心理健康指数
 */
class Psychological1Fragment : CommonFragment(), GetByUserPidPsychologyInfoContract.View, OnSingleClickListener {

    private lateinit var mGetByUserPidPsychologyInfoPersenter: GetByUserPidPsychologyInfoPersenter

    /**
     * Nothing is loaded here; the fetch starts in onCreateView instead.
     */
    override fun onLazyLoad() {
    }

    companion object {
        /**
         * 获取当前Fragment的实例
         */
        fun getInstance(pid: Long): Psychological1Fragment {
            val fragment = Psychological1Fragment()
            val bundle = Bundle()
            bundle.putLong("pid", pid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView() {
        uiData(false)
        mGetByUserPidPsychologyInfoPersenter.APIgetByUserPidPsychologyInfo(mUserInfo.pid)
    }

    override fun initialization(bundle: Bundle?) {
        super.initialization(bundle)
        mGetByUserPidPsychologyInfoPersenter = GetByUserPidPsychologyInfoPersenter(mContext, this)
    }

    override fun bindEvent() {
        rl_happy.setOnClickListener(this)
        ratingbar_happy.setOnClickListener(this)
        rl_anxiety.setOnClickListener(this)
        ratingbar_anxiety.setOnClickListener(this)
        tv_happy_go.setOnClickListener(this)
        tv_anxiety_go.setOnClickListener(this)
    }

    override fun setLayout(): Int {
        return R.layout.fragment_psychological1
    }

    /**
     * Each click target is matched by identity against the view references, so only these four
     * views open a questionnaire.
     */
    override fun onSingleClick(v: View) {
        if (v == tv_happy_go || v == rl_happy) {
            //10幸福指数 11 焦虑指数
            QuestionListProgressActivity.goIntent(mContext, 10)
        } else if (v == tv_anxiety_go || v == rl_anxiety) {
            //10幸福指数 11 焦虑指数
            QuestionListProgressActivity.goIntent(mContext, 11)
        }
    }

    /**
     * Null or empty data resets both panels to their hidden, untested state. Otherwise each bean
     * updates the panel for its type: 0 is happiness and 1 is anxiety, other types are skipped,
     * and a repeated type is overwritten by the later bean. A type missing from the list leaves
     * its panel as it was before.
     */
    override fun psAPIgetByUserPidPsychologyInfo(dataList: List<PsychologyInfoBean>?) {
        if (dataList.isNullOrEmpty()) {
            uiData(false)
            return
        }
        for (bean in dataList) {
            when (bean.type) {
                0 -> {
                    //幸福指数 5颗星
                    ratingbar_happy.setMax(5)
                    // With max 5, a magnitude of 3 fills three of the five stars, and the label
                    // reads 幸福指数 3 颗星.
                    ratingbar_happy.setProgress(bean.magnitude)
                    tv_happy_msg.text = bean.remark
                    tv_happy_num.text = "幸福指数 ${bean.magnitude} 颗星"
                    rl_happy.visibility = View.VISIBLE
                    tv_happy_go.text = "再测一测"
                }
                1 -> {
                    //焦虑指数 5颗星
                    ratingbar_anxiety.setMax(5)
                    ratingbar_anxiety.setProgress(bean.magnitude)
                    tv_anxiety_msg.text = bean.remark
                    tv_anxiety_num.text = "焦虑指数 ${bean.magnitude} 颗星"
                    rl_anxiety.visibility = View.VISIBLE
                    tv_anxiety_go.text = "再测一测"
                }
            }
        }
    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {

    }

    /**
     * false hides both panels and offers a first test; true shows both panels and switches the
     * buttons to retest text.
     */
    private fun uiData(isShow: Boolean) {
        if (isShow) {
            rl_happy.visibility = View.VISIBLE
            rl_anxiety.visibility = View.VISIBLE
            tv_happy_go.text = "再测一测"
            tv_anxiety_go.text = "再测一测"
        } else {
            rl_happy.visibility = View.GONE
            rl_anxiety.visibility = View.GONE
            tv_happy_go.text = "测一测幸福指数"
            tv_anxiety_go.text = "测一测焦虑指数"
        }
    }

    /**
     * Delivered on the main thread; only tag1 7400 triggers a refetch, for the same mUserInfo.pid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagQuestion) {
        when (event.tag1) {
            7400 -> {
                mGetByUserPidPsychologyInfoPersenter.APIgetByUserPidPsychologyInfo(mUserInfo.pid)
            }
        }
    }

}
