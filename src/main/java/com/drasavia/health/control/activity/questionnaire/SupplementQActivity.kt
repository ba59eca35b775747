/*
 * Shows supplementary questions and saves each answer as soon as it is given, removing answered
 * rows until none are left and then closing. With type 0 the questions come from an explicit id
 * array, otherwise from the supplement questions of a questionnaire pid. The adapter's upload
 * listener records the row position and sends one answer through SaveOtherAnswersPersenter. Its
 * success callback removes that row, so mCurrentPosition is the state linking a save result back
 * to a row.
 */
package com.drasavia.health.control.activity.questionnaire

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONArray
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.question.SupplementQRvAdapter
import com.drasavia.health.control.adapter.question.supplement.CommonVh
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.data.SaveAnswersResultBean
import com.drasavia.health.control.persenter.SaveOtherAnswersContract
import com.drasavia.health.control.persenter.SaveOtherAnswersPersenter
import com.drasavia.health.control.persenter.question.GetQuestionnaireSupplementCVDIF
import com.drasavia.health.control.persenter.question.GetQuestionnaireSupplementCVDPersenter
import com.drasavia.health.control.persenter.question.ListByQuestionPidListIF
import com.drasavia.health.control.persenter.question.ListByQuestionPidListPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.popwindow.InputNumberPop

import kotlinx.android.synthetic.main.activity_supplement_q.*

class SupplementQActivity : BaseActivity(), OnSingleClickListener, ListByQuestionPidListIF.View, SaveOtherAnswersContract.View, GetQuestionnaireSupplementCVDIF.View {
    private var mQuestionArray: LongArray? = null
    private var mType: Int = 0
    private var mQuestionnairePid = 1L
    private val mXFormatTimeUtil = XFormatTimeUtil()
    private val mSupplementQRvAdapter = SupplementQRvAdapter(this)
    private val mListByQuestionPidListPersenter = ListByQuestionPidListPersenter(this, this)
    private val mSaveOtherAnswersPersenter = SaveOtherAnswersPersenter(this, this)
    private val mGetQuestionnaireSupplementCVDPersenter = GetQuestionnaireSupplementCVDPersenter(this, this)
    private lateinit var mInputNumberPop: InputNumberPop
    // Position of the most recently uploaded row; psSavaAnswersOthers removes the row at this
    // position when the save succeeds.
    private var mCurrentPosition = 0

    companion object {
        /**
         * Extras carry a primitive LongArray, so the boxed array is converted here and read back
         * with getLongArrayExtra; a null questionArray stays null.
         */
        fun goIntent(context: Context, type: Int = 0, questionnairePid: Long = 1L, questionArray: Array<Long>? = null) {
            Intent(context, SupplementQActivity::class.java).apply {
                // 各种需要传的数据
                putExtra("type", type)
                putExtra("questionArray", questionArray?.toLongArray())
                putExtra("questionnairePid", questionnairePid)
                context.startActivity(this)
            }
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_supplement_q)
    }

    override fun initialization() {
        iv_back.setOnClickListener(this)
        tv_back.text = "完善信息"
        mQuestionArray = intent.getLongArrayExtra("questionArray")
        mType = intent.getIntExtra("type", 0)
        mQuestionnairePid = intent.getLongExtra("questionnairePid", 1L)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mSupplementQRvAdapter
        // bindEvent hands this lateinit popup to the adapter, so it relies on initialization
        // having run first or the access throws.
        mInputNumberPop = InputNumberPop(this, this, rv)
        // Type 0 queries by the id array, which is null if the caller passed none; any other type
        // queries by mQuestionnairePid instead.
        if (mType == 0) {
            mListByQuestionPidListPersenter.APIlistByQuestionPidList(mUserInfo.pid, mQuestionArray)
        } else {
            mGetQuestionnaireSupplementCVDPersenter.APIgetQuestionnaireSupplementQuestions(mUserInfo.pid, mQuestionnairePid)
        }
    }

    override fun bindEvent() {
        mSupplementQRvAdapter.setListener(mInputNumberPop, object : CommonVh.UpLoadListener {
            override fun upAnswer(position: Int, bean: QuestionVo, answer: AnswerBean) {
                mCurrentPosition = position
                uoLoadAnswer(answer, bean.questionnairePid)
            }

        })

    }

    // Builds one QuestionAnswerBean per entry of answerContent, pairing answerContent[i] with
    // answerValue[i] by index, so answerValue must be at least as long; two contents give two
    // beans. The list is serialised with Gson and parsed back by fastjson so AnswerBean2 receives
    // a JSONArray, then a single-item list is saved.
    private fun uoLoadAnswer(answerBean: AnswerBean, questionnairePid: Long) {
        // Taken once so every bean of this answer carries the same time.
        val nowTime6 = mXFormatTimeUtil.getNowTime6(0, 0, 0, 0, 0)
        val string = GsonUtils.INSTANCE.toJson(ArrayList<QuestionAnswerBean>().apply {
            for (i in 0..<answerBean.answerContent.size) {
                add(QuestionAnswerBean(answerBean.answerContent[i], answerBean.questionPid, answerBean.answerValue[i], nowTime6))
            }
        })

        val arrayList: ArrayList<AnswerBean2> = ArrayList<AnswerBean2>().apply {
            add(AnswerBean2(
                answerBean.questionPid,
                JSONArray.parseArray(string),
                questionnairePid,
                -1,
                needSupplement = answerBean.needSupplement
            ))
        }

        mSaveOtherAnswersPersenter.savaAnswersOthers(arrayList, questionnairePid, mUserInfo.pid, -1, 1)
    }


    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        }
    }

    // A null or empty result leaves the list unchanged, so the screen simply stays empty.
    override fun psAPIlistByQuestionPidList(dataList: List<QuestionVo>?) {
        if (!dataList.isNullOrEmpty()) {
            mSupplementQRvAdapter.addData(dataList)
        }
    }

    override fun psAPIgetQuestionnaireSupplementQuestions(dataList: List<QuestionVo>?) {
        if (!dataList.isNullOrEmpty()) {
            mSupplementQRvAdapter.addData(dataList)
        }
    }

    // The row removed is whichever position was uploaded last, and the screen closes once the
    // adapter holds no rows, meaning every question was answered.
    override fun psSavaAnswersOthers(data: SaveAnswersResultBean?, answerList: MutableList<AnswerBean2>?) {
        //删除完成的选项
        mSupplementQRvAdapter.clearOneData(mCurrentPosition)
        if (mSupplementQRvAdapter.mDataList.size == 0) finish()
    }

    override fun doMoreInOnCreate() {
    }

    // The same dialog and toast handling serves every apiType, so loading and errors from all
    // three presenters look alike.
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(status = visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }
}
