/*
 * Runs a questionnaire as a one-question-at-a-time wizard: the questionnaire presenter loads it,
 * showOption renders the current question by type, and each answer feeds goNextQuestion, which
 * stores it and moves forward. Questions carry a visibility flag (0 means hidden) that option
 * choices and numeric range rules flip on and off; hidden questions are skipped in both
 * directions, and going back undoes the flips that the abandoned answer made. After the last
 * question, submitAnswers sends everything through the save presenter. Its callback either
 * finishes at once or shows a result panel with a 10-second countdown, and onMyFinish then posts
 * events and opens any follow-up screen.
 */
package com.drasavia.health.control.activity.questionnaire

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get

import com.alibaba.fastjson.JSONArray
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.cvd.CVDResultActivity
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.activity.healthway.LowRiskResultActivity
import com.drasavia.health.control.activity.symptom.bf.BloodFatActivity
import com.drasavia.health.control.activity.symptom.heart.HeartActivity
import com.drasavia.health.control.activity.symptom.heart.HeartSummaryActivity
import com.drasavia.health.control.activity.symptom.sleep.SleepActivity
import com.drasavia.health.control.activity.symptom.sport.SportActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AnswerBean
import com.drasavia.health.control.data.AnswerBean2
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.data.QuestionOption
import com.drasavia.health.control.data.QuestionRelation
import com.drasavia.health.control.data.QuestionVo
import com.drasavia.health.control.data.QuestionnaireBean
import com.drasavia.health.control.data.SaveAnswersResultBean
import com.drasavia.health.control.persenter.QuestionnaireContract
import com.drasavia.health.control.persenter.QuestionnairePersenter
import com.drasavia.health.control.persenter.SaveOtherAnswersContract
import com.drasavia.health.control.persenter.SaveOtherAnswersPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.StreamingViewGroup
import com.drasavia.health.control.utils.view.ruler.RuleView

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_question_list_progress.*

import org.greenrobot.eventbus.EventBus

import unnamed.SpUtil

class QuestionListProgressActivity : BaseActivity(), OnSingleClickListener, QuestionnaireContract.View, SaveOtherAnswersContract.View {

    /**
     * Loads the questionnaire; its results come back through psGetQuestionnaire, psShowLoading and
     * the error callbacks below.
     */
    private val questionnairePersenter = QuestionnairePersenter(this, this)
    /**
     * Saves the collected answers; its result comes back through psSavaAnswersOthers.
     */
    private val mSaveOtherAnswersPersenter = SaveOtherAnswersPersenter(this, this)
    /**
     * Assigned in initQuestion only after the question list is known to be non-empty, so code that
     * runs later can read it without a check.
     */
    private lateinit var questionnaire: QuestionnaireBean
    private lateinit var questionList: List<QuestionVo>
    /**
     * Index into questionList of the question on screen. It also drives the progress bar and is
     * the key used in rangeRelationToggled.
     */
    private var currentQuestion = 0
    /**
     * Class name of the screen to open after finishing; onMyFinish matches it against a fixed set
     * of activities.
     */
    private var mNewAc = ""
    /**
     * Questionnaire pid from the intent, or -1 when none was passed.
     */
    private var mQuestionnaire = -1L
    //AI房颤预警Pid
    private var mAiAfWarnPid = -1L
    //下一个问卷
    private var mNextQuestionnairePid = -1L
    /**
     * When true, onMyFinish posts one extra user-info event and passes the flag on to a chained
     * questionnaire.
     */
    private var mNeedGetUserInfo = false
    /**
     * Built by dateSelect for date questions. The confirm button there reads it only on click,
     * after the builder has assigned it.
     */
    private lateinit var tpv: TimePickerView
    private val mXFormatTimeUtil = XFormatTimeUtil()
    /**
     * Kept so onDestroy can cancel a countdown that is still running, since its onFinish would
     * otherwise call onMyFinish on a destroyed screen.
     */
    private var mTimeDown: TimeDown? = null
    /**
     * Maps a numeric question's index to the questions its range rules toggled when it was
     * confirmed, so goBackQuestion can flip exactly those back.
     */
    private val rangeRelationToggled = mutableMapOf<Int, List<QuestionVo>>()

    companion object {
        // Starts this screen. Every extra is always written, using the defaults when the caller
        // omits them, so initialization finds each key present.
        fun goIntent(
            context: Context,
            questionnaire: Long,
            newAc: String = "",
            nextQuestionnairePid: Long = -1L,
            aiAfWarnPid: Long = -1L,
            needGetUserInfo: Boolean = false
        ) {
            val intent = Intent(context, QuestionListProgressActivity::class.java)
            intent.putExtra("Questionnaire", questionnaire)
            intent.putExtra("aiAfWarnPid", aiAfWarnPid)
            intent.putExtra("newAc", newAc)
            intent.putExtra("nextQuestionnairePid", nextQuestionnairePid)
            intent.putExtra("needGetUserInfo", needGetUserInfo)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_question_list_progress)
    }

    override fun initialization() {
        // Reads back the extras written by goIntent, using the same -1/empty/false defaults.
        mQuestionnaire = intent.getLongExtra("Questionnaire", -1L)
        mAiAfWarnPid = intent.getLongExtra("aiAfWarnPid", -1L)
        mNewAc = intent.getStringExtra("newAc")
        mNextQuestionnairePid = intent.getLongExtra("nextQuestionnairePid", -1L)
        mNeedGetUserInfo = intent.getBooleanExtra("needGetUserInfo", false)

        // The result overlay stays hidden until psSavaAnswersOthers decides to show it.
        ll_result.visibility = View.GONE
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        // After a load error, tapping the error layout retries the same questionnaire request.
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                questionnairePersenter.getQuestionnaire(mQuestionnaire)
            }
        })
    }

    override fun doMoreInOnCreate() {
        questionnairePersenter.getQuestionnaire(mQuestionnaire)
    }

    /**
     * Consumes the hardware back key and asks for confirmation instead of leaving straight away;
     * other keys take the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackTip()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        mTimeDown?.cancel()
        super.onDestroy()
    }

    /**
     * The top-bar back arrow goes through the same confirmation dialog as the hardware back key.
     */
    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            if (!goBackTip()) {
                finish()
            }
        }
    }

    override fun psGetQuestionnaire(questionnaire: QuestionnaireBean) {
        tv_back.text = questionnaire.title
        initQuestion(questionnaire)
    }

    /**
     * Final exit path, reached from the save callback, the countdown's onFinish, or the close
     * button on the result panel. It posts the change events and opens the follow-up screen named
     * by mNewAc; an unknown or empty name opens nothing. When the next pid is 17, it starts this
     * screen again for that questionnaire with HeartSummaryActivity as its follow-up.
     */
    private fun onMyFinish() {
        EventBus.getDefault().post(ETagQuestion(7400, mQuestionnaire))
        EventBus.getDefault().post(ETagQuestion(7401, false))
        EventBus.getDefault().post(ETagUserInfo(7201))
        if (mNeedGetUserInfo) {
            EventBus.getDefault().post(ETagUserInfo(7202))
        }
        if (mNewAc.isNotEmpty()) {
            when (mNewAc) {
                CVDResultActivity::class.java.name -> {
                    CVDResultActivity.goIntent(this)
                }
                LowRiskResultActivity::class.java.name -> {
                    LowRiskResultActivity.goIntent(this, SpUtil.getUserInfo(this).pid)
                }
                SportActivity::class.java.name -> {
                    SportActivity.goIntent(this)
                }
                HeartSummaryActivity::class.java.name -> {
                    HeartSummaryActivity.goIntent(this)
                }
                HeartActivity::class.java.name -> {
                    HeartActivity.goIntent(this)
                }
                SleepActivity::class.java.name -> {
                    SleepActivity.goIntent(this)
                }
                BloodFatActivity::class.java.name -> {
                    BloodFatActivity.goIntent(this)
                }
            }
        }
        if (mNextQuestionnairePid > 0 && mNextQuestionnairePid == 17L) {
            goIntent(this, mNextQuestionnairePid, HeartSummaryActivity::class.java.name, needGetUserInfo = mNeedGetUserInfo)
        }
        showToast(getString(R.string.submitted_data))
        finish()
    }

    /**
     * Finishes directly when there is no result or its title is empty, and also for questionnaire
     * 19. Otherwise it fills and shows the result overlay and starts the countdown to onMyFinish.
     */
    override fun psSavaAnswersOthers(data: SaveAnswersResultBean?, answersList: MutableList<AnswerBean2>?) {
        if (data == null || TextUtils.isEmpty(data.title)) {
            onMyFinish()
        } else {
            if (mQuestionnaire == 19L) {
                onMyFinish()
            } else {
                //拦截结果页的点击
                ll_result.setSingleClickListener {

                }
                ll_result.visibility = View.VISIBLE
                // The quote row is hidden when the list is null or empty. Otherwise it is cleared
                // and rebuilt with one padded icon per source, and tapping an icon toasts that
                // source's content.
                if (data.questionnaireSourceList == null || data.questionnaireSourceList!!.isEmpty()) {
                    ll_quote.findViewById<LinearLayout>(R.id.ll_quote_child).visibility = View.GONE
                } else {
                    val context = this
                    val padding = PixelChange.dp2px(context, 8F)
                    ll_quote.findViewById<LinearLayout>(R.id.ll_quote_child).visibility = View.VISIBLE
                    ll_quote.findViewById<LinearLayout>(R.id.ll_quote_child).removeAllViews()
                    for (source in data.questionnaireSourceList!!) {
                        val iv = ImageView(context)
                        iv.setPadding(padding, 0, padding, 0)
                        iv.scaleType = ImageView.ScaleType.CENTER
                        GlideApp.with(this).load(source.picture).placeholder(R.mipmap.ic_defalut_quote).error(R.mipmap.ic_defalut_quote).into(iv)
                        iv.setSingleClickListener {
                            showToast(source.content)
                        }
                        ll_quote.findViewById<LinearLayout>(R.id.ll_quote_child).addView(iv)
                    }
                }
                iv_img.setImageResource(R.mipmap.ic_question_result)
                tv_result1.text = data.title
                tv_result2.text = data.content
                val timeDown = TimeDown()
                mTimeDown = timeDown
                timeDown.start()
                // Closing by hand cancels the timer first so that onMyFinish does not run a second
                // time when the countdown ends.
                tv_result_close.setSingleClickListener {
                    timeDown.cancel()
                    onMyFinish()
                }
            }
        }
    }

    /**
     * The questionnaire load shows its progress inside the LoadingFrameLayout; any other request,
     * such as saving, uses a modal loading dialog.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (apiType == "questionnaire/getQuestionnaire") {
            lfl.showLoadingVisibility(visiable)
        } else {
            showLoadingDialog(visiable, "运算中...")
        }
    }

    /**
     * Load failures go into the frame layout, where the retry listener from bindEvent applies;
     * failures from other requests only show a toast.
     */
    override fun psShowErrorMsg(apiType: String, errorMsg: String) {
        when (apiType) {
            "questionnaire/getQuestionnaire" -> {
                lfl.showError(errorMsg)
            }
            else -> {
                showToast(errorMsg)
            }
        }
    }

    /**
     * Business errors are routed the same way as transport errors in psShowErrorMsg.
     */
    override fun psBusinessError(apiType: String, code: String, errorMsg: String) {
        when (apiType) {
            "questionnaire/getQuestionnaire" -> {
                lfl.showError(errorMsg)
            }
            else -> {
                showToast(errorMsg)
            }
        }
    }

    /**
     * 返回提醒
     */
    private fun goBackTip(): Boolean {
        // Confirming finishes the screen without saving; cancelling only closes the dialog. The
        // method always reports that it handled the back action.
        showAlertDialog(this@QuestionListProgressActivity.getString(R.string.tips), this@QuestionListProgressActivity.getString(R.string.questionnaire_back_tips), this@QuestionListProgressActivity.getString(
            R.string.determine), this@QuestionListProgressActivity.getString(R.string.cancel), { _, _ ->
            finish()
        }, { _, _ ->

        }, true)
        return true
    }

    //初始化
    private fun initQuestion(questionnaire: QuestionnaireBean) {
        // An empty or missing question list cannot be shown, so the screen closes with a toast.
        if (questionnaire.questionVos.isNullOrEmpty()) {
            showToast(getString(R.string.questionnaire_is_null))
            finish()
            return
        }
        this@QuestionListProgressActivity.questionnaire = questionnaire
        questionList = questionnaire.questionVos
        // The progress bar counts questions, so progress equal to currentQuestion reads as the
        // number already passed. For example, with 10 questions, reaching index 3 shows 3/10.
        pb_question.max = questionList.size
        // The first question is shown without a visibility check.
        val questionVo = questionList[0]
        tv_question.text = questionVo.questionTitle
        showOption(questionVo)
    }

    /**
     * Steps back one index and skips hidden questions recursively. At index 0 it clamps and
     * returns without redrawing. On reaching a visible question it drops the last stored answer,
     * reverts that question's range toggles and option-relation toggles, clears its selections,
     * and redraws it.
     */
    private fun goBackQuestion() {
        currentQuestion--
        if (currentQuestion < 0) {
            currentQuestion = 0
            return
        } else {
            pb_question.progress = currentQuestion
        }
        val questionVo = questionList[currentQuestion]
        //隐藏的问题 跳过不显示
        if (questionVo.visibility == 0) {
            goBackQuestion()
            return
        }
        // Answers are appended in the order visible questions were confirmed, and hidden ones are
        // never stored, so the last entry belongs to the question being returned to.
        questionAnswerList.remove(questionAnswerList.last())
        // Flipping visibility again restores the state from before the numeric answer was
        // confirmed. Removing the entry also keeps a stale toggle from being undone twice.
        rangeRelationToggled.remove(currentQuestion)?.forEach { q -> q.visibility = if (q.visibility == 0) 1 else 0 }
        for (option in questionVo.questionOptions) {
            // Relation types "1" and "3" hide or show other questions. relationsQuestionPid is a
            // ";"-separated list of pids, each compared with every question's pid.
            if (option.relationType == "1" || option.relationType == "3") {
                if (!TextUtils.isEmpty(option.relationsQuestionPid) && option.isSelected) {
                    val split = option.relationsQuestionPid.split(";")
                    for (relationNum in split) {
                        for (q in questionList) {
                            if (relationNum.toLong() == q.pid) {
                                q.visibility = if (q.visibility == 0) 1 else 0
                            }
                        }
                    }
                }
            }
            if (option.isSelected) {
                option.isSelected = false
            }
        }
        showOption(questionVo)
    }

    /**
     * Answers collected so far, holding at most one per question pid; submitAnswers reads it after
     * the last question.
     */
    private val questionAnswerList = mutableListOf<AnswerBean>()

    /**
     * 下一题
     */
    private fun goNextQuestion(bean: AnswerBean, needUpdate: Boolean = true) {
        // Stores the answer and advances. An earlier answer for the same pid is replaced; when
        // needUpdate is false it is only removed. Past the last index it submits; a hidden next
        // question is skipped recursively with needUpdate false, which also drops any answer it
        // held before it became hidden.
        hideKeyboard(fl_options)
        for (a in questionAnswerList.iterator()) {
            if (a.questionPid == bean.questionPid) {
                // The break is required, because removing from the list and then continuing the
                // iteration would throw ConcurrentModificationException.
                questionAnswerList.remove(a)
                break
            }
        }
        if (needUpdate) {
            questionAnswerList.add(bean)
        }
        currentQuestion++
        pb_question.progress = currentQuestion
        if (currentQuestion >= questionList.size) {
            submitAnswers()
        } else {
            val questionVo = questionList[currentQuestion]
            if (questionVo.visibility == 0) {
                goNextQuestion(AnswerBean(questionVo.pid, listOf(""), listOf(-1), questionVo.needSupplement), false)
            } else {
                showOption(questionVo)
            }
        }
    }

    /**
     * 提交所有答案
     */
    private fun submitAnswers() {
        // One timestamp is shared by every answer row in this submission.
        val nowTime = mXFormatTimeUtil.getNowTime(0, 0, 0, 0)
        val gson = GsonUtils.INSTANCE
        val aList = mutableListOf<QuestionAnswerBean>()
        val list = mutableListOf<AnswerBean2>()
        // Each stored answer becomes one AnswerBean2. Its content and value lists are paired by
        // index into QuestionAnswerBean rows; every AnswerBean built in this class has lists of
        // equal length.
        questionAnswerList.forEach {

            // aList is reused for each answer. Reuse is safe only because it is serialized into a
            // new fastjson JSONArray before the next clear.
            aList.clear()
            for (index in it.answerContent.indices) {
                aList.add(QuestionAnswerBean(it.answerContent[index], it.questionPid, it.answerValue[index], nowTime))
            }
            // The Gson string is parsed back into a fastjson JSONArray, so the payload is a copy
            // of the rows, not the reused list. The fourth argument is -1 when an AI warning pid
            // was passed and null otherwise.
            val as2 = AnswerBean2(it.questionPid, JSONArray.parseArray(gson.toJson(aList)), questionnaire.pid,
                if (mAiAfWarnPid > 0) -1L
                else null, needSupplement = it.needSupplement)
            list.add(as2)
        }
        // The save call is made through the presenter's SaveOtherAnswersContract.Data interface.
        val data = mSaveOtherAnswersPersenter as SaveOtherAnswersContract.Data
        data.savaAnswersOthers(list, questionnaire.pid, SpUtil.getUserInfo(this).pid, mAiAfWarnPid)
    }


    /**
     * 展示答案
     */
    private fun showOption(questionVo: QuestionVo) {
        // Clears the previous question's input views before building the ones for this question.
        fl_options.removeAllViews()
        if (TextUtils.isEmpty(questionVo.picturePath)) {
            iv_question_pic.visibility = View.GONE
        } else {
            GlideApp.with(this).load(questionVo.picturePath).into(iv_question_pic)
            iv_question_pic.visibility = View.VISIBLE
        }
        tv_question.text = questionVo.questionTitle
        if (TextUtils.isEmpty(questionVo.questionSubTitle)) {
            tv_question_info.visibility = View.GONE
        } else {
            tv_question_info.visibility = View.VISIBLE
            tv_question_info.text = questionVo.questionSubTitle
        }
        //问题解释
        val answerExplanation = questionVo.questionExplanation
        // The explanation link is shown only when it has a title; otherwise its click handler is
        // removed, so a stale link from an earlier question cannot fire.
        if (answerExplanation != null && !TextUtils.isEmpty(answerExplanation.questionTitle)) {
            tv_question_explanation.visibility = View.VISIBLE
            tv_question_explanation.text = answerExplanation.questionTitle
            tv_question_explanation.setSingleClickListener {
                ShowH5Activity.goIntent(this, answerExplanation.questionTitle, answerExplanation.link, answerExplanation.link, "", true)
            }
        } else {
            tv_question_explanation.visibility = View.GONE
            tv_question_explanation.setOnClickListener(null)
        }
        // Question types 1–6 select the input widget. Any other type leaves the options area
        // empty, with no way to advance.
        when (questionVo.questionType) {
            1 -> {//单选框
                addChooseView(questionVo, true)
            }
            2 -> {//多选框
                addChooseView(questionVo, false)
            }
            3 -> {//填空题 填写框
                fillInText(questionVo)
            }
            4 -> {//填空题 日期
                dateSelect(questionVo)
            }
            5 -> {//填空题 不带小数点
                numberSelect(questionVo, false)
            }
            6 -> {//填空题 带小数点
                numberSelect(questionVo, true)
            }
        }
    }

    /**
     * Counts 10 seconds in 1-second ticks for the result panel, then calls onMyFinish.
     */
    inner class TimeDown : CountDownTimer(10000, 1000) {
        override fun onFinish() {
            onMyFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Adding 1 rounds the remaining time up. For example, 9998 ms left shows 10 and 420 ms
            // left shows 1, so the label never reads 0 before closing.
            tv_result_time_down.text = "${millisUntilFinished / 1000 + 1}秒后关闭"
        }

    }

    /**
     * 单选框 多选框
     * @param single true,单选,false 多选
     */
    private fun addChooseView(questionVo: QuestionVo, single: Boolean) {
        val optionList = questionVo.questionOptions
        val context = this
        // Inflated with a null parent; it is added to fl_options at the end of the method.
        val view = LayoutInflater.from(context).inflate(R.layout.view_question_list_select, null)
        val fl = view.findViewById<FrameLayout>(R.id.fl_select)
        val sure = view.findViewById<TextView>(R.id.tv_ok)
        val skip = view.findViewById<TextView>(R.id.tv_leapfrog)
        val back = view.findViewById<TextView>(R.id.tv_back_question)
        if (single) {
            sure.visibility = View.GONE
        } else {
            sure.visibility = View.VISIBLE
        }
        goBackQuestionUI(back)
        //跳过题目按钮
        if (TextUtils.isEmpty(questionVo.defaultValue)) {
            skip.visibility = View.GONE
        } else {
            skip.visibility = View.VISIBLE
            skip.setSingleClickListener {
                // The skip button answers with the question's default value. For single choice
                // that default is also parsed as the integer value; for multiple choice the value
                // is -1.
                goNextQuestion(AnswerBean(questionVo.pid, listOf(questionVo.defaultValue), listOf(if (single) questionVo.defaultValue.toInt() else -1), questionVo.needSupplement))
            }
        }
        val paddingHor = PixelChange.dp2px(context, 25F)
        val pathddingVer = PixelChange.dp2px(context, 17F)
        val marginDp5 = PixelChange.dp2px(context, 5F)
        val container: ViewGroup
        val llp: ViewGroup.MarginLayoutParams
        // More than five options are laid out as wrapping chips with a 5dp margin on every side;
        // five or fewer become full-width rows with vertical margins only. All buttons share one
        // params object.
        if (optionList.size > 5) {
            container = StreamingViewGroup(context)
            llp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            llp.setMargins(marginDp5, marginDp5, marginDp5, marginDp5)
        } else {
            container = LinearLayout(context)
            container.orientation = LinearLayout.VERTICAL
            container.gravity = Gravity.RIGHT
            container.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            llp = ViewGroup.MarginLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            llp.setMargins(0, marginDp5, 0, marginDp5)
        }
        //多选题 互斥选项
        val specIndex = optionList.indexOfFirst { questionOption ->
            questionOption.relationType == "2" || questionOption.relationType == "3"
        }

        for (option in optionList) {
            val to = TextView(context)
            to.layoutParams = llp
            to.setPadding(paddingHor, pathddingVer, paddingHor, pathddingVer)
            to.text = option.optionTitle
            to.textSize = 16f
            if (single) {
                to.setBackgroundResource(R.drawable.water_c2_r6)
            } else {
                to.setBackgroundResource(R.drawable.c2_r6)
            }
            to.setTextColor(resources.getColor(R.color.c6))
            to.maxLines = 5
            to.ellipsize = TextUtils.TruncateAt.END
            to.elevation = 1f
            to.setSingleClickListener {
                //隐藏题目处理
                if (option.relationType == "1" || option.relationType == "3") {
                    if (!TextUtils.isEmpty(option.relationsQuestionPid)) {
                        val split = option.relationsQuestionPid.split(";")
                        for (relationNum in split) {
                            for (q in questionList) {
                                if (relationNum.toLong() == q.pid) {
                                    q.visibility = if (q.visibility == 0) 1 else 0
                                }
                            }
                        }
                    }
                }
                if (single) {
                    // Clears the other selections, undoing their relation toggles, before marking
                    // this one. The stored value is the option's optionValue.
                    clearOptioinChoose(container, optionList)
                    option.isSelected = true
                    goNextQuestion(AnswerBean(questionVo.pid, listOf(option.optionTitle), listOf(option.optionValue), 0))
                } else {
                    // Deselecting only resets the visuals here; isSelected is flipped at the end
                    // of the listener.
                    if (option.isSelected) {
                        it.setBackgroundResource(R.drawable.c2_r6)
                        it.setTextColor(ContextCompat.getColor(this, R.color.c6))
                    } else {
                        // Selecting any option deselects the exclusive one, and selecting the
                        // exclusive option deselects everything else. For example, with A and B
                        // selected, tapping the exclusive option clears A and B; tapping A after
                        // that clears the exclusive option.
                        if (specIndex != -1) {
                            clearOptioin23(container, optionList, specIndex)
                        }
                        if (option.relationType == "2" || option.relationType == "3") {
                            clearOptioinChoose(container, optionList)
                        }
                        it.setBackgroundResource(R.drawable.c0_r6)
                        it.setTextColor(ContextCompat.getColor(this, R.color.c2))
                    }
                    option.isSelected = !option.isSelected
                }
            }
            container.addView(to)
        }
        if (single) {
            sure.setOnClickListener(null)
        } else {
            sure.setSingleClickListener {
                // Titles and values are gathered in option order. Submitting with nothing selected
                // shows a toast and stays on the question.
                val allList = mutableListOf<String>()
                val allList2 = mutableListOf<Int>()
                for (ab in optionList) {
                    if (ab.isSelected) {
                        allList.add(ab.optionTitle)
                        allList2.add(ab.optionValue)
                    }
                }
                if (allList.isEmpty()) {
                    showToast(getString(R.string.ple_select_option))
                } else {
                    goNextQuestion(AnswerBean(questionVo.pid, allList, allList2, 0))
                }
            }
        }
        fl.addView(container)
        fl_options.addView(view)
    }


    /**
     * Clears every selection in the list, undoing relation toggles only for options that were
     * selected, and resets every child view to the unselected style.
     */
    private fun clearOptioinChoose(container: ViewGroup, optionList: MutableList<QuestionOption>) {
        //清除选项状态
        for (option in optionList) {
            if (option.isSelected) {
                toggleRelations(option)
            }
            option.isSelected = false
        }
        //清除答案UI
        val count = container.childCount
        for (index in 0 until count) {
            val to = container[index]
            to as TextView
            to.setBackgroundResource(R.drawable.c2_r6)
            to.setTextColor(ContextCompat.getColor(this, R.color.c6))
        }
    }

    /**
     * Flips the visibility of each question whose pid appears in the option's ";"-separated
     * relation list. Calling it twice restores the original state.
     */
    private fun toggleRelations(option: QuestionOption) {
        if (option.relationType == "1" || option.relationType == "3") {
            if (!TextUtils.isEmpty(option.relationsQuestionPid)) {
                for (relationNum in option.relationsQuestionPid.split(";")) {
                    for (q in questionList) {
                        if (relationNum.toLong() == q.pid) {
                            q.visibility = if (q.visibility == 0) 1 else 0
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the option at index, undoing its relations if it was selected. It relies on that
     * option's button sitting at the same child index in container.
     */
    private fun clearOptioin23(container: ViewGroup, optionList: MutableList<QuestionOption>, index: Int) {
        //清除选项状态
        if (optionList[index].isSelected) {
            toggleRelations(optionList[index])
        }
        optionList[index].isSelected = false
        //清除答案UI
        val to = container[index]
        to as TextView
        to.setBackgroundResource(R.drawable.c2_r6)
        to.setTextColor(ContextCompat.getColor(this, R.color.c6))
    }

    /**
     * 日期选择
     */
    private fun dateSelect(questionVo: QuestionVo) {
        // Builds a year-month-day wheel picker inside fl_options. Confirming formats the date as
        // yyyy-MM-dd and stores it with value -1.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        // The selectable range runs from 1900-01-01 to the date given by XTimeUtil.getNowTime2,
        // and the wheel starts at 1970-01-01.
        val date = XTimeUtil.String2Calendar(XTimeUtil.getNowTime2())
        val start = XTimeUtil.String2Calendar("1900-01-01")
        val end = XTimeUtil.String2Calendar("1970-01-01")
        val context = this
        tpv = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                val selectTime = df.format(date)
                goNextQuestion(AnswerBean(questionVo.pid, listOf(selectTime), listOf(-1), 0))
            }
        })
            .setLayoutRes(R.layout.view_question_list_date, object : CustomListener {
                override fun customLayout(v: View) {
                    val sureBtn = v.findViewById<View>(R.id.tv_ok)
                    val skipBtn = v.findViewById<View>(R.id.tv_leapfrog)
                    val backBtn = v.findViewById<View>(R.id.tv_back_question) as TextView
                    goBackQuestionUI(backBtn)
                    // returnData makes the picker call onTimeSelect above with the chosen date,
                    // which in turn advances.
                    sureBtn.setSingleClickListener { tpv.returnData() }
                    //跳过题目按钮
                    if (TextUtils.isEmpty(questionVo.defaultValue)) {
                        skipBtn.visibility = View.GONE
                    } else {
                        skipBtn.visibility = View.VISIBLE
                        skipBtn.setSingleClickListener {
                            goNextQuestion(AnswerBean(questionVo.pid, listOf(questionVo.defaultValue), listOf(-1), questionVo.needSupplement))
                        }
                    }
                }
            }).run {
                // Only the year, month and day wheels are enabled; the empty labels leave no unit
                // text beside the numbers.
                setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("", "", "", "", "", "")
                    .setContentTextSize(20)
                    .setTitleColor(R.color.c7)
                    .setOutSideColor(ContextCompat.getColor(context, R.color.cn))
                    //滚轮背景颜色
                    .setBgColor(ContextCompat.getColor(context, R.color.cn))
                    .setTitleSize(15)
                    .setSubCalSize(15)
                    .setSubmitColor(ContextCompat.getColor(context, R.color.c1))
                    .setCancelColor(ContextCompat.getColor(context, R.color.c1))
                    .isCenterLabel(false)
                    .setDate(end)
                    .setRangDate(start, date)
                    .setDecorView(fl_options)
                    .setOutSideCancelable(false)
                    .build()
            }
        // Back-key and outside-tap cancel are both off, so the picker leaves only through its own
        // buttons.
        tpv.setKeyBackCancelable(false)
        tpv.show(false)
    }


    /**
     * Builds a ruler input for integer or two-decimal numbers. Confirming applies any matching
     * range rules and stores the value as text with value -1.
     */
    private fun numberSelect(questionVo: QuestionVo, decimal: Boolean) {
        val view = LayoutInflater.from(this).inflate(R.layout.view_question_list_number_choose, null)
        val tv = view.findViewById<TextView>(R.id.tv_number_value)
        val unitTv = view.findViewById<TextView>(R.id.tv_unit)
        val rulerView = view.findViewById<RuleView>(R.id.ruleView)
        val sure = view.findViewById<TextView>(R.id.tv_ok)
        val skip = view.findViewById<TextView>(R.id.tv_leapfrog)
        val back = view.findViewById<TextView>(R.id.tv_back_question)
        goBackQuestionUI(back)
        //跳过题目按钮
        if (TextUtils.isEmpty(questionVo.defaultValue)) {
            skip.visibility = View.GONE
        } else {
            skip.visibility = View.VISIBLE
            skip.setSingleClickListener {
                goNextQuestion(AnswerBean(questionVo.pid, listOf(questionVo.defaultValue), listOf(-1), questionVo.needSupplement))
            }
        }

        sure.setSingleClickListener {
            val currentValue = rulerView.currentValue
            // Every rule whose inclusive [min, max] range contains the value flips its related
            // question. For example, 25 matches a rule from 18 to 30. The flipped questions are
            // recorded for this index so that going back can undo them.
            val questionRelationList: MutableList<QuestionRelation>? = questionVo.questionRelationList
            val toggled = mutableListOf<QuestionVo>()
            if (questionRelationList != null) {
                for (r in questionRelationList) {
                    if (r.min <= currentValue && r.max >= currentValue) {
                        for (q in questionList) {
                            if (r.relatedQuestionPid == q.pid) {
                                q.visibility = if (q.visibility == 0) 1 else 0
                                toggled.add(q)
                            }
                        }
                    }
                }
            }
            rangeRelationToggled[currentQuestion] = toggled
            goNextQuestion(AnswerBean(questionVo.pid, listOf(currentValue.toString()), listOf(-1), 0))
        }
        rulerView.setOnValueChangedListener { value -> tv.text = "$value" }
        // Without range data the ruler runs from 0 to 555, starts at 170 and uses step 1, with no
        // unit shown.
        if (questionVo.rangeUnit == null) {
            unitTv.text = ""
            rulerView.setValue(0.0f, 555f, 170F, 1f, 10)
        } else {
            unitTv.text = questionVo.rangeUnit.unit
            val min = questionVo.rangeUnit.min
            val max = questionVo.rangeUnit.max
            var med = questionVo.rangeUnit.med
            // A starting value outside the range falls back to the midpoint. For example, min 40,
            // max 200 and med 0 start the ruler at 120.
            if (med < min || med > max) {
                med = (min + max) / 2
            }
            if (decimal) {
                rulerView.setValue(min.toFloat(), max.toFloat(), med.toFloat(), 0.01f, 10)
            } else {
                rulerView.setValue(min.toFloat(), max.toFloat(), med.toFloat(), 1f, 10)
            }
        }
        fl_options.addView(view)
    }

    /**
     * Builds a text box whose input type and length limit depend on textQuestionType. A blank
     * entry shows a toast instead of advancing.
     */
    private fun fillInText(questionVo: QuestionVo) {
        val view = LayoutInflater.from(this).inflate(R.layout.view_question_list_edit, null)
        val et = view.findViewById<EditText>(R.id.et_input_text)
        val sure = view.findViewById<TextView>(R.id.tv_ok)
        val skip = view.findViewById<TextView>(R.id.tv_leapfrog)
        val back = view.findViewById<TextView>(R.id.tv_back_question)
        goBackQuestionUI(back)
        //跳过题目按钮
        if (TextUtils.isEmpty(questionVo.defaultValue)) {
            skip.visibility = View.GONE
        } else {
            skip.visibility = View.VISIBLE
            skip.setSingleClickListener {
                goNextQuestion(AnswerBean(questionVo.pid, listOf(questionVo.defaultValue), listOf(-1), questionVo.needSupplement))
            }
        }
        sure.setSingleClickListener {
            if (TextUtils.isEmpty(et.text.toString())) {
                showToast(getString(R.string.ple_fill_in_data))
            } else {
                goNextQuestion(AnswerBean(questionVo.pid, listOf(et.text.toString()), listOf(-1), 0))
            }
        }
        // An empty type allows decimal numbers up to 5 characters. "double" and "int" allow 10
        // characters, and any other type allows free text up to 200.
        if (TextUtils.isEmpty(questionVo.textQuestionType)) {
            et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
        } else {
            when (questionVo.textQuestionType) {
                "double" -> {
                    et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                }
                "int" -> {
                    et.inputType = InputType.TYPE_CLASS_NUMBER
                    et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                }
                else -> {
                    et.inputType = InputType.TYPE_CLASS_TEXT
                    et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
                }
            }
        }
        fl_options.addView(view)
    }

    /**
     * Hides the back button on the first question. On click it undoes the current question's
     * selected-option relations and clears those selections before stepping back, so the abandoned
     * answer leaves no hidden or shown questions behind.
     */
    internal fun goBackQuestionUI(backBtn: TextView) {
        if (currentQuestion == 0) {
            backBtn.visibility = View.GONE
        } else {
            backBtn.visibility = View.VISIBLE
        }
        backBtn.setSingleClickListener {
            for (option in questionList[currentQuestion].questionOptions) {
                if (option.isSelected) {
                    toggleRelations(option)
                    option.isSelected = false
                }
            }
            goBackQuestion()
        }
    }
}
