/*
 * Runs a chat screen with a question-answering robot. The presenter fetches the opening message,
 * rv lists the messages, and RobotQuestionHelp draws answer options for question messages into fl.
 * A chosen answer, whether from the option panel or from a list row, reaches sendPost, which
 * appends the user's message and posts it through processUpData. The presenter replies through
 * psAPIrobotAnswer or the two error callbacks. mLastAnswer holds the answer in flight, and the
 * last row's post status (0 while resending, 1 delivered, 2 failed) decides whether a new answer
 * may be sent.
 */
package com.drasavia.health.control.activity.message

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.cvd.CVDResultActivity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.h5.ShowH5TucaoActivity
import com.drasavia.health.control.activity.information.CollectActivity
import com.drasavia.health.control.activity.mydata.MyDataActivity
import com.drasavia.health.control.activity.report.EntryHospitalReportActivity
import com.drasavia.health.control.activity.report.MyReportActivity
import com.drasavia.health.control.activity.setup.SettingActivity
import com.drasavia.health.control.activity.symptom.bf.StartBFActivity
import com.drasavia.health.control.activity.symptom.bmi.BMIActivity
import com.drasavia.health.control.activity.symptom.bp.StartBPActivity
import com.drasavia.health.control.activity.symptom.heart.HeartActivity
import com.drasavia.health.control.activity.symptom.old.BloodSugarSymptomActivity
import com.drasavia.health.control.activity.symptom.old.PsychologicalSymptomActivity
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity
import com.drasavia.health.control.activity.user.PersonalCenterActivity
import com.drasavia.health.control.adapter.msg.RobotRvAdapter
import com.drasavia.health.control.adapter.msg.RobotTipsRvAdapter
import com.drasavia.health.control.adapter.msg.vh.OnChoosedListener
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.data.QuestionAnswerRobot2
import com.drasavia.health.control.data.RobotAnswerBean
import com.drasavia.health.control.data.RobotBean
import com.drasavia.health.control.data.SendMsg
import com.drasavia.health.control.persenter.message.RobotAnswerContract
import com.drasavia.health.control.persenter.message.RobotAnswerPersenter
import com.drasavia.health.control.utils.TUCAO_LINK
import com.drasavia.health.control.utils.TUCAO_LINK_SHARE
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_robot_chat_list.*

import org.greenrobot.eventbus.EventBus

/**
 * Serves as the presenter's view and as the listener for list rows and for the option helper, so
 * every callback shares mLastAnswer, QACount and isFistPost on this one instance.
 */
class RobotChatListActivity : BaseActivity(), OnChoosedListener, RobotAnswerContract.View,
    OnSingleClickListener, RobotQuestionHelp.OnAnswerPostListener {
    companion object {
        /**
         * The page extra is what the opening presenter request sends; initialization falls back to
         * 1 when the extra is absent.
         */
        fun goIntent(context: Context, page: Int) {
            context.startActivity(Intent(context, RobotChatListActivity::class.java).putExtra("page", page))
        }
    }

    /**
     * The answer now being posted. sendPost sets it, vhPostAgin reuses it for a resend, and it is
     * cleared only when status 1 is applied to a non-empty list.
     */
    private var mLastAnswer: RobotAnswerBean? = null
    private lateinit var mRobotQuestionHelp: RobotQuestionHelp
    private var mPage = 1
    override fun setContentView() {
        setContentView(R.layout.activity_robot_chat_list)
    }

    private val mRobotRvAdapter = RobotRvAdapter(this, this)
    private val mRobotTipsRvAdapter = RobotTipsRvAdapter(this)
    private val mRobotAnswerPersenter = RobotAnswerPersenter(this, this)
    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun initialization() {
        mPage = intent.getIntExtra("page", 1)
        rv.adapter = mRobotRvAdapter
        rv.layoutManager = LinearLayoutManager(this)
        rv_tips.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_tips.adapter = mRobotTipsRvAdapter
        // The helper draws options into fl and reports back to this activity through onAnswerPost
        // and onToast.
        mRobotQuestionHelp = RobotQuestionHelp(this, fl, this)
    }

    override fun bindEvent() {
        MobclickAgent.onEvent(this, "umenga_14")
        iv_back.setOnClickListener(this)
        tv_back.text = getString(R.string.smart_customer_service)
        lfl.show()
        // Tapping the error view repeats the opening request with the same arguments that
        // doMoreInOnCreate uses.
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mRobotAnswerPersenter.APIrobotAnswer(mPage, -1, null, -1)
            }
        })
    }

    override fun doMoreInOnCreate() {
        // Unlike processUpData, this passes the page with -1 and null for type, answers and
        // questionnaire, so no answer is sent.
        mRobotAnswerPersenter.APIrobotAnswer(mPage, -1, null, -1)
    }
    override fun onClick(view: View?) {
        // Calls the OnSingleClickListener implementation specifically, not BaseActivity's.
        super<OnSingleClickListener>.onClick(view)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
        }
    }

    /**
     * Counts non-null robot replies, the opening message included. For example, the opening
     * message plus two answered rounds gives 3, which passes the check in finish.
     */
    private var QACount = 0
    override fun finish() {
        super.finish()
        // after more than two answered rounds, let other screens refresh
        if (QACount > 2) {
            EventBus.getDefault().post(ETagUserInfo(7201))
            EventBus.getDefault().post(ETagQuestion(7400))
        }
    }

    /**
     * 展开链接
     */
    override fun vhClickLink(link: String) {
        if (TextUtils.isEmpty(link)) {
            showToast(getString(R.string.invalid_address))
        } else {
            // The same link is passed for two of the arguments.
            ShowH5Activity.goIntent(this, "..", link, link, "", false)
        }
    }

    /**
     * 跳转页面
     */
    override fun vhClickPage(jumpPageId: Int) {
        // Maps the jump id carried by a row to a screen. Id 300 only shows a toast, and unknown
        // ids open nothing.
        when (jumpPageId) {
            200 -> {
                MyDataActivity.goIntent(this)
            }
            201 -> {
                EntryHospitalReportActivity.goIntent(this, 99)
            }
            250 -> {
                CVDResultActivity.goIntent(this)
            }
            100 -> {
                StartBFActivity.goIntent(this)
            }
            101 -> {
                BloodSugarSymptomActivity.goIntent(this)
            }
            102 -> {
                BMIActivity.goIntent(this)

            }
            103 -> {
                StartBPActivity.goIntent(this)

            }
            104 -> {
                HeartActivity.goIntent(this)

            }
            105 -> {
                SleepActivity.goIntent(this)

            }
            106 -> {
                PsychologicalSymptomActivity.goIntent(this)
            }
            300 -> {
                showToast("健康知识在首页第二页")
            }
            301 -> {
                MyReportActivity.goIntent(this)
            }
            302 -> {
                CollectActivity.goIntent(this)
            }
            303 -> {
                ShowH5TucaoActivity.goIntent(
                    this,
                    getString(R.string.tocao),
                    TUCAO_LINK,
                    TUCAO_LINK_SHARE,
                    getString(R.string.tucao_tips),
                    true
                )
            }
            304 -> {
                SettingActivity.goIntent(this)
            }
            305 -> {
                PersonalCenterActivity.goIntent(this)
            }
            else -> {

            }
        }
        // Runs for every id, unknown ones included, so leaving the chat this way also posts the
        // two EventBus tags once QACount exceeds 2.
        finish()
    }

    override fun vhAnswerPost(answer: RobotAnswerBean) {
        sendPost(answer)
    }


    /**
     * Builds one QuestionAnswerBean for each index of a question's answerContent, pairing it with
     * answerValue at the same index and one shared timestamp. Each question's beans are wrapped
     * into an AnswerBean2, and the list is posted with the type and questionnaire of mLastAnswer.
     * answerValue needs at least as many entries as answerContent, each convertible by toInt(),
     * and mLastAnswer must be set before the call.
     */
    private fun processUpData(dataList: List<QuestionAnswerRobot2>) {
        val nowTime = mXFormatTimeUtil.getNowTime(0, 0, 0, 0)
        val gson = GsonUtils.INSTANCE
        val answerLtst: MutableList<QuestionAnswerBean> = mutableListOf()
        val answers: MutableList<AnswerBean2> = mutableListOf()
        dataList.forEach {
            // Clearing the reused list leaves earlier answers intact, because each one received a
            // new JSONArray parsed from the list's JSON text.
            answerLtst.clear()
            for (i in 0 until it.answerContent.size) {
                answerLtst.add(
                    QuestionAnswerBean(
                        it.answerContent[i],
                        it.questionPid,
                        it.answerValue[i].toInt(), nowTime
                    )
                )
            }
            answers.add(
                AnswerBean2(
                    it.questionPid,
                    (JSONArray.parseArray(gson.toJson(answerLtst))),
                    -1, null, it.optionPid
                )
            )
        }
        mRobotAnswerPersenter.APIrobotAnswer(
            -1,
            mLastAnswer!!.msgType,
            answers,
            mLastAnswer!!.questionnairePid
        )
    }

    override fun vhPostAgin() {
        if (mLastAnswer == null) {
            showToast("重新发送失败")
            return
        }
        // The last row gets status 0 before the resend, so any answer picked while the resend runs
        // is refused without another retry.
        setLastPostMsgStatus(0)
        processUpData(mLastAnswer!!.questionAnswerList)

    }

    override fun vhToastInfo(msg: String, type: Int) {
        showToast(msg)
    }

    private fun sendPost(answer: RobotAnswerBean) {
        //        未发送消息
        val last = mRobotRvAdapter.getData().last()
        if (last.sendRole == 1 && last.postStatus != 1) {
            when (last.postStatus) {
                2 -> {
                    vhPostAgin()
                }
            }
            Jlog.e(TAG, "有未发送的消息")
            return
        }
        // Taken only now, so an answer still waiting to be resent is not replaced by a newer one.
        mLastAnswer = answer

        // Adds each of the first question's answer texts followed by a space, e.g. ["Yes","Often"]
        // becomes "Yes Often ".
        var content = ""
        answer.questionAnswerList[0].answerContent.forEach {
            content += "${it} "
        }
        // The chat bubble shows only the first question's answers, while processUpData posts every
        // question.
        val robotBean = listOf(
            RobotBean(
                1,
                null,
                SendMsg(content),
                1,
                mXFormatTimeUtil.getNowTime(0, 0, 0, 0),
                null,
                0
            )
        )

        // The row is shown before the request, so setLastPostMsgStatus can mark it once the
        // outcome is known.
        mRobotRvAdapter.addData(robotBean)
        rvScroll2Last()
        processUpData(
            answer.questionAnswerList
        )
    }

    /**
     * Changes only the last row, which after sendPost is the user's message; status 1 also ends
     * the pending answer. On an empty list nothing changes, mLastAnswer included.
     */
    private fun setLastPostMsgStatus(status: Int) {
        if (mRobotRvAdapter.getData().isEmpty()) {
            return
        }
        mRobotRvAdapter.refreshLastData(status)
        if (status == 1) {
            mLastAnswer = null
        }
    }

    private fun rvScroll2Last() {
        if ((mRobotRvAdapter.getData()?.size ?: 0) > 0) {
            rv.scrollToPosition((mRobotRvAdapter.getData()?.size ?: 0) - 1)
        }
        // Pull-to-refresh and load-more are turned off every time the list scrolls to its end.
        srfl.setEnableRefresh(false)
        srfl.setEnableLoadMore(false)
    }

    /**
     * Stays true until the first non-null reply. While it is true, empty replies and failures fill
     * the screen through lfl instead of marking a row.
     */
    private var isFistPost = true
    override fun psAPIrobotAnswer(data: RobotBean?) {
        if (data == null) {
            // A null reply after the first one is ignored and leaves the user's row status
            // unchanged.
            if (isFistPost) {
                lfl.showNoData("暂不可用")
            }
            return
        }
        QACount++
        lfl.clear()
        isFistPost = false
        // Marks the user's message delivered before the reply is added. On the first load the list
        // is empty, so this does nothing.
        setLastPostMsgStatus(1)
        val robotBean = listOf(
            data
        )
        mRobotRvAdapter.addData(robotBean)
        // Options from this reply replace any left from the previous one.
        questionData(data)
        rvScroll2Last()
    }


    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // The loading state appears in the title text, not in lfl.
        if (visiable) {
            tv_back.text = "正在输入..."
        } else {
            tv_back.text = getString(R.string.smart_customer_service)
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        if (isFistPost) {
            lfl.showError(msg)
        }
        // The failed status lets the next sendPost or vhPostAgin resend mLastAnswer. A failure on
        // the first load finds an empty list, so only lfl shows it.
        setLastPostMsgStatus(2)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Handled the same way as psShowErrorMsg.
        if (isFistPost) {
            lfl.showError(msg)
        }
        setLastPostMsgStatus(2)
    }

    private fun questionData(data: RobotBean) {
        // fl is emptied for every reply, so options stay on screen only after a question message
        // (sendRole 0, msgType 3).
        fl.removeAllViews()
        if (data.sendRole == 0) {
            if (data.sendContent != null) {
                if (data.sendContent.msgContent.msgType == 3) {
                    val questionMsg = data.sendContent.msgContent.questionMsg
                    mRobotQuestionHelp.showOption(questionMsg)
                }

            }
        }
    }

    override fun onToast(msg: String) {
        showToast(msg)
    }

    /**
     * Follows the same path as an answer chosen in a list row.
     */
    override fun onAnswerPost(data: RobotAnswerBean) {
        vhAnswerPost(data)
    }
}
