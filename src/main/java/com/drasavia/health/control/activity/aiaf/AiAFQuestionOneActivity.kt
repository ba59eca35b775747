/*
 * Shows a single questionnaire question and submits the user's answer. initialization reads the
 * two ids from the launching intent and asks the question presenter for the question. The result
 * callback either closes the screen on null or passes the question to switchQuestion, which puts
 * one of four reusable answer views into fl and records it in mAiQuestionFather. Answers reach
 * uoLoadAnswer from tv_ok through that recorded view, or straight from the single-choice and time
 * listeners. The save presenter's success callback then toasts and finishes, and both presenters
 * report loading and errors through the shared ps callbacks.
 */
package com.drasavia.health.control.activity.aiaf

import android.content.Context
import android.content.Intent
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.aiaf.question.AiQuestionFather
import com.drasavia.health.control.activity.aiaf.question.FillView
import com.drasavia.health.control.activity.aiaf.question.MultiChooseView
import com.drasavia.health.control.activity.aiaf.question.SingleChooseView
import com.drasavia.health.control.activity.aiaf.question.TimeView
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.data.SaveAnswersResultBean
import com.drasavia.health.control.persenter.SaveOtherAnswersContract
import com.drasavia.health.control.persenter.SaveOtherAnswersPersenter
import com.drasavia.health.control.persenter.question.GetQuestionVoByUserPidIF
import com.drasavia.health.control.persenter.question.GetQuestionVoByUserPidPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import kotlinx.android.synthetic.main.activity_aiaf_questionnaire.*
import java.util.ArrayList

class AiAFQuestionOneActivity : BaseActivity(), OnSingleClickListener , GetQuestionVoByUserPidIF.View , SaveOtherAnswersContract.View{

    private val mGetQuestionVoByUserPidPersenter = GetQuestionVoByUserPidPersenter(this, this)
    private val mSaveOtherAnswersPersenter = SaveOtherAnswersPersenter(this, this)
    /**
     * These lateinit views are created in initialization, and bindEvent reads them, so touching
     * them before initialization runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mMultiChooseView: MultiChooseView
    private lateinit var mSingleChooseView: SingleChooseView
    private lateinit var mFillView: FillView
    private lateinit var mTimeView: TimeView
    private var mQuestionPid: Long = 0
    private var mAiAfWarnPid: Long = 0
    /**
     * The view currently shown in fl. It stays null until a question arrives, so tv_ok does
     * nothing before then.
     */
    private var mAiQuestionFather: AiQuestionFather? = null
    private val mXFormatTimeUtil = XFormatTimeUtil()

    companion object {
        // Puts both ids into the intent under the same keys that initialization reads back with
        // getLongExtra.
        fun goIntent(context: Context, aiAfWarnPid: Long, questionPid: Long) {
            val intent = Intent(context, AiAFQuestionOneActivity::class.java)
            intent.putExtra("aiAfWarnPid", aiAfWarnPid)
            intent.putExtra("questionPid", questionPid)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_aiaf_questionnaire)
    }

    override fun initialization() {
        mSingleChooseView = SingleChooseView(this)
        mMultiChooseView = MultiChooseView(this)
        mFillView = FillView(this)
        mTimeView = TimeView(this)
        // A missing extra defaults to 0, and getQuestion only skips -1, so a 0 id still sends a
        // request.
        mAiAfWarnPid = intent.getLongExtra("aiAfWarnPid", 0)
        mQuestionPid = intent.getLongExtra("questionPid", 0)
        getQuestion(mQuestionPid)
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        // A single-choice pick is submitted at once, which is why switchQuestion hides tv_ok for
        // that view.
        mSingleChooseView.setListener(object : SingleChooseView.OnSingleChooseListener {
            override fun singleClick() {
                uoLoadAnswer(mSingleChooseView.getAnswerData())
            }
        })

        // A chosen time is submitted directly, and changeDrug has no effect here.
        mTimeView.setListener(object : TimeView.OnTimeChooseListener {
            override fun timeData(data: AnswerBean) {
                uoLoadAnswer(data)
            }

            override fun changeDrug() {
            }

        })
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            tv_ok -> {
                // Nothing is sent while no view is shown or when the view returns null answer
                // data.
                mAiQuestionFather?.getAnswerData()?.let { uoLoadAnswer(it) }
            }
        }
    }


    override fun doMoreInOnCreate() {
    }

    private fun getQuestion(questionPid: Long) {
        // -1 means no request is made, so fl stays empty.
        if (questionPid == -1L) {
            return
        }
        mGetQuestionVoByUserPidPersenter.APIgetQuestionVoByUserPid(questionPid, mUserInfo.pid)
    }

    private fun switchQuestion(data: QuestionVo) {
        // The four views are reused, and adding one that is still attached to fl would throw
        // IllegalStateException, so fl is cleared first.
        fl.removeAllViews()
        val questionName = data.pid
        // An unlisted pid leaves fl empty while mAiQuestionFather and tv_ok keep their previous
        // state.
        when (questionName) {
            138L -> { //多选
                mAiQuestionFather = mMultiChooseView
                fl.addView(mMultiChooseView)
                // 138 passes 1 to setData where 135 and 141 pass 0, and otherwise the three
                // multi-choice branches match.
                mMultiChooseView.setData(1, data)
                tv_ok.visibility = View.VISIBLE
            }
            140L -> { //简答
                mAiQuestionFather = mFillView
                fl.addView(mFillView)
                mFillView.setData(data)
                tv_ok.visibility = View.VISIBLE
            }
            139L -> { //选择时间
                mAiQuestionFather = mTimeView
                fl.addView(mTimeView)
                mTimeView.setData(data, "")
                tv_ok.visibility = View.VISIBLE
            }
            135L -> { //多选
                mAiQuestionFather = mMultiChooseView
                fl.addView(mMultiChooseView)
                mMultiChooseView.setData(0, data)
                tv_ok.visibility = View.VISIBLE
            }
            136L -> { //单选
                mAiQuestionFather = mSingleChooseView
                fl.addView(mSingleChooseView)
                mSingleChooseView.setData(data)
                tv_ok.visibility = View.GONE
            }
            141L -> { //多选多
                mAiQuestionFather = mMultiChooseView
                fl.addView(mMultiChooseView)
                mMultiChooseView.setData(0, data)
                tv_ok.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Pairs answerContent[i] with answerValue[i] by index, so answerValue must be at least as long
     * as answerContent. For example, two contents yield two QuestionAnswerBeans sharing one
     * nowTime. An empty answerContent still submits an empty list.
     */
    private fun uoLoadAnswer(answerBean: AnswerBean) {
        val nowTime = mXFormatTimeUtil.getNowTime6(0, 0, 0, 0, 0)
        val gson = GsonUtils.INSTANCE
        val answerBeanList: MutableList<QuestionAnswerBean> = ArrayList()
        for (i in answerBean.answerContent.indices) {
            answerBeanList.add(
                    QuestionAnswerBean(
                            answerBean.answerContent[i],
                            answerBean.questionPid,
                            answerBean.answerValue[i].toInt(),
                            nowTime
                    )
            )
        }
        val list: MutableList<AnswerBean2> = ArrayList()
        // The beans are turned into a JSON string by Gson and then parsed into a fastjson
        // JSONArray, and the result is wrapped in one AnswerBean2. The same 26 and warn pid are
        // passed again to the save call.
        list.add(AnswerBean2(
                answerBean.questionPid,
                JSONArray.parseArray(gson.toJson(answerBeanList)),
                26, mAiAfWarnPid
        ))
        mSaveOtherAnswersPersenter.savaAnswersOthers(list, 26, mUserInfo.pid, mAiAfWarnPid)

    }

    /**
     * A null question closes the screen rather than showing an empty frame.
     */
    override fun psAPIgetQuestionVoByUserPid(data: QuestionVo?) {
        if (data == null) {
            finish()
            return
        }
        switchQuestion(data)
    }

    /**
     * data and answerList are ignored, so any success callback toasts and closes.
     */
    override fun psSavaAnswersOthers(data: SaveAnswersResultBean?, answerList: MutableList<AnswerBean2>?) {
        showToast("提交成功")
        finish()
    }

    /**
     * apiType is ignored, so requests from both presenters drive the same loading dialog.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * Logs the failing API type and shows the message. The screen stays open so the user can
     * retry.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        Jlog.e(TAG, "apiType:$apiType   msg:$msg")
        showToast(msg)
    }

    /**
     * Business errors are handled exactly like transport errors: logged and toasted.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        Jlog.e(TAG, "apiType:$apiType   msg:$msg")
        showToast(msg)
    }
}
