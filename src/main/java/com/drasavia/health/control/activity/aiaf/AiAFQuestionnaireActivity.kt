/*
 * Runs a questionnaire one question at a time and saves each answer as soon as it is given. On
 * start it saves an answer to question 142 built from the takeMedicine extra. Each save callback
 * (psSavaAnswersOthers) picks the next pid from mQuestions through goNestQuestion and fetches it.
 * Each fetched QuestionVo is either mounted in fl by switchQuestion or skipped by
 * showThisQuestion, which moves mCurrentQPid forward. mCurrentQPid is the shared cursor: once it
 * passes the end of the list, the result screen opens and this one closes.
 */
package com.drasavia.health.control.activity.aiaf

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.aiaf.question.AiQuestionFather
import com.drasavia.health.control.activity.aiaf.question.FillView
import com.drasavia.health.control.activity.aiaf.question.MultiChooseView
import com.drasavia.health.control.activity.aiaf.question.SingleChooseView
import com.drasavia.health.control.activity.aiaf.question.TimeView
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.Answer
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

class AiAFQuestionnaireActivity : BaseActivity() , OnSingleClickListener ,GetQuestionVoByUserPidIF.View,
    SaveOtherAnswersContract.View{

    private lateinit var mSingleChooseView: SingleChooseView
    private lateinit var mMultiChooseView: MultiChooseView
    private lateinit var mFillView: FillView
    private lateinit var mTimeView: TimeView

    // The view currently mounted in fl, which tv_ok reads its answer from; it is null until the
    // first question is shown.
    private var mAiQuestionFather: AiQuestionFather?= null

    // Cursor into mQuestions; 0 means nothing has been shown yet, and the skip logic writes other
    // pids here to jump ahead.
    private var mCurrentQPid = 0L
    private val mGetQuestionVoByUserPidPersenter : GetQuestionVoByUserPidPersenter
                = GetQuestionVoByUserPidPersenter(this , this)
    private var mTakeMedicine = false
    private val mSaveOtherAnswersPersenter : SaveOtherAnswersPersenter = SaveOtherAnswersPersenter(this , this)
    private val mXFormatTimeUtil : XFormatTimeUtil = XFormatTimeUtil()

    // Order in which question pids are asked; initialization and changeDrug replace it.
    private var mQuestions = arrayListOf<Long>(138L ,
        140L ,139L ,135L ,136L ,141L)

    // Bracketed list of the answers to 138, handed to the TimeView for question 139.
    private var mDrugContent : String = ""
    private var mAiAfWarnPid : Long = 0L
    // While true, a 138 that already has an answer is skipped; changeDrug clears it so 138 is
    // shown again.
    private var mNeedJudgment138 : Boolean = true
    override fun doMoreInOnCreate() {

    }

    override fun onClick(view: View?) {
        super.onClick(view)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_aiaf_questionnaire)
    }

    override fun initialization() {
        mSingleChooseView = SingleChooseView(this)
        mMultiChooseView = MultiChooseView(this)
        mFillView= FillView(this)
        mTimeView =  TimeView(this)

        mAiAfWarnPid = intent.getLongExtra("aiAfWarnPid" , 0L)
        mTakeMedicine = intent.getBooleanExtra("takeMedicine" , false)
        // Without medicine only three questions are asked, and 138, 140 and 139 never come up.
        mQuestions =  if(mTakeMedicine) arrayListOf(138L ,140L ,139L ,135L ,136L ,141L)
                        else arrayListOf(135L , 136L  ,141L)
        // Starts the chain, because the callback of this save requests the first question.
        upLoadTakeMedicineAnswer()
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        tv_ok.setOnClickListener(this)

        // Question 136 hides the OK button, so picking a choice saves at once.
        mSingleChooseView.setListener(object : SingleChooseView.OnSingleChooseListener{
            override fun singleClick() {
                uoLoadAnswer(mSingleChooseView.getAnswerData())
            }
        })

        mTimeView.setListener(object : TimeView.OnTimeChooseListener{
            override fun timeData(data: AnswerBean) {
                uoLoadAnswer(data)
            }

            // Restarts at 138 with the full list and the skip turned off; mCurrentQPid becomes 138
            // only once the fetched question is shown.
            override fun changeDrug() {
                mNeedJudgment138 = false
                mQuestions = arrayListOf(138L , 140L ,139L ,135L ,136L ,141L)
                getQuestion(138L)
            }

        })
    }

    override fun onSingleClick(v: View) {
        if(v == iv_back){
            finish()
        }else if(v == tv_ok){
           // Null while no question is mounted, and then nothing is saved.
           val answerData =  mAiQuestionFather?.getAnswerData()
            answerData?.let {
                uoLoadAnswer(it)
            }
        }
    }

     private fun getQuestion(pid : Long){
        // goNestQuestion returns -1 after it has finished the questionnaire, so no request is made
        // then.
        if(pid != -1L) mGetQuestionVoByUserPidPersenter.APIgetQuestionVoByUserPid(pid , mUserInfo.pid)
    }

    private fun switchQuestion(data: QuestionVo) {
        // One MultiChooseView instance serves 138, 135 and 141, so fl is emptied first; a pid
        // outside these six leaves fl empty and mAiQuestionFather unchanged.
        fl.removeAllViews()
        mCurrentQPid =  data.pid
        if (data.pid == 138L) {
            mAiQuestionFather = mMultiChooseView
            fl.addView(mMultiChooseView)
            mMultiChooseView.setData(1, data)
            tv_ok.visibility = View.VISIBLE
        } else if (data.pid == 140L) {
            mAiQuestionFather = mFillView
            fl.addView(mFillView)
            mFillView.setData(data)
            tv_ok.visibility = View.VISIBLE
        } else if (data.pid == 139L) {
            mAiQuestionFather = mTimeView
            fl.addView(mTimeView)
            mTimeView.setData(data, mDrugContent)
            tv_ok.visibility = View.VISIBLE
        } else if (data.pid == 135L) {
            mAiQuestionFather = mMultiChooseView
            fl.addView(mMultiChooseView)
            mMultiChooseView.setData(0, data)
            tv_ok.visibility = View.VISIBLE
        } else if (data.pid == 136L) {
            mAiQuestionFather = mSingleChooseView
            fl.addView(mSingleChooseView)
            mSingleChooseView.setData(data)
            // Hidden because the single-choice listener saves on click.
            tv_ok.visibility = View.GONE
        } else if (data.pid == 141L) {
            mAiQuestionFather = mMultiChooseView
            fl.addView(mMultiChooseView)
            mMultiChooseView.setData(0, data)
            tv_ok.visibility = View.VISIBLE
        }
    }

    // Pairs answerContent[i] with answerValue[i], so answerValue needs at least as many entries.
    // All rows carry one timestamp and are serialized with Gson. They are parsed back into a
    // fastjson JSONArray and saved as one AnswerBean2 tied to mAiAfWarnPid. An empty answerContent
    // still saves an empty array and still advances the flow.
    private fun uoLoadAnswer(answerBean: AnswerBean) {
        val nowTime = mXFormatTimeUtil.getNowTime6(0 , 0 ,0 , 0 , 0)
        val questionAnswerBeans = ArrayList<QuestionAnswerBean>()
        val answerBeans = ArrayList<AnswerBean2>()

        for(i in answerBean.answerContent.indices){ //遍历答案
            questionAnswerBeans.add(QuestionAnswerBean(
                answerBean.answerContent[i],
                answerBean.questionPid,
                answerBean.answerValue[i], nowTime))
        }

        answerBeans.add(AnswerBean2(answerBean.questionPid,
            JSONArray.parseArray(GsonUtils.INSTANCE.toJson(questionAnswerBeans)) ,
            26L, mAiAfWarnPid))
        mSaveOtherAnswersPersenter.savaAnswersOthers(answerBeans,26L ,
            mUserInfo.pid , mAiAfWarnPid)
    }

    private fun upLoadTakeMedicineAnswer(){
        var questionAnswerBeans : MutableList<QuestionAnswerBean>? = null
        if(mTakeMedicine){
            val nowTime = mXFormatTimeUtil.getNowTime6(0, 0, 0, 0, 0)

            // Medicine taken is saved as "有" with value 1, otherwise as "没有" with value 0.
            questionAnswerBeans = mutableListOf(
                 QuestionAnswerBean("有", 142L, 1, nowTime)
                 )

        }else{
            val nowTime = mXFormatTimeUtil.getNowTime6(0, 0, 0, 0, 0)

            questionAnswerBeans = mutableListOf(
                QuestionAnswerBean("没有", 142L, 0, nowTime))
        }

        val question142AnswerBeans = mutableListOf(AnswerBean2(142L,
            JSONArray.parseArray(GsonUtils.INSTANCE.toJson(questionAnswerBeans)) , 26L ,
            mAiAfWarnPid))
        mSaveOtherAnswersPersenter.savaAnswersOthers(question142AnswerBeans ,26L ,
            mUserInfo.pid , mAiAfWarnPid)
    }

    // Returns false to skip a question, after setting mCurrentQPid so that goNestQuestion
    // continues past it.
    private fun showThisQuestion(data: QuestionVo) : Boolean{
        if(data.pid == 138L){
            mDrugContent = ""
            val answer = data.answer
            answer?.let {
                for(item in answer.answerContentJson){
                    // Answers A and B give "【A】 【B】 ".
                    mDrugContent = "$mDrugContent【${item.answerContent}】 "
                }
            }

            if(!TextUtils.isEmpty(mDrugContent)) {
                if (mNeedJudgment138) {
                    // Marking 140 as current makes the next pid 139, since indexOf(140) is 1 and
                    // index 2 holds 139. This skips both 138 and 140 and keeps the earlier drug
                    // text for the TimeView.
                    mCurrentQPid = 140L
                    //不显示
                    return false
                }
                return true
            }
        }
        if(data.pid == 136L){ //该页是否能够显示
            val answer : Answer?= data.answer
            answer?.let {
                for(item in answer.answerContentJson){
                    // If 136 was already answered this month it is skipped, and the cursor on 136
                    // leads to 141.
                    if(mXFormatTimeUtil.isSameMonthNow(item.createTime)) {
                        mCurrentQPid = 136L
                        return false
                    }
                }
            }
        }

        return true
    }

    // Returns the next pid, or -1 after opening the result screen; a cursor not in the list gives
    // indexOf -1 and so restarts at the first pid.
    private fun goNestQuestion() : Long{
        if(mCurrentQPid == 0L){
            return mQuestions[0]
        }
        // With [135, 136, 141], cursor 136 gives index 2, which is 141; cursor 141 gives 3, past
        // the end, so the questionnaire finishes.
        val currentIndex = mQuestions.indexOf(mCurrentQPid) + 1
        if(currentIndex <= mQuestions.size - 1){
            return mQuestions[currentIndex]
        }else{
            questionFinish()
        }

        return  -1L
    }

    private fun questionFinish(){
        AiAFResultActivity.goIntent(this)
        finish()
    }

    override fun psAPIgetQuestionVoByUserPid(data: QuestionVo?) {
        // The flow stops here, and nothing more is requested until another save succeeds.
        if (data == null) {
            showToast("获取问题失败，请重试")
            return
        }
        data?.let {
            if(showThisQuestion(data)) { //是否 显示该问题
                switchQuestion(data)
            }else{
                //获取下一个问题
                getQuestion(goNestQuestion())
            }
        }
    }

    // If the saved 136 answer contains "没有任何症状", the cursor jumps to 141, which is last in both
    // lists, so goNestQuestion finishes without asking 141. Only the first AnswerBean2 is read.
    private fun isShow141Q(answerList : List<AnswerBean2>?){
        if(mCurrentQPid != 136L) return
        answerList?.let {
            if(answerList.isNotEmpty()) {
                val answerBean2 = answerList[0]
                val jsonArray = answerBean2.answerContentJson as JSONArray
                for(i in jsonArray){
                    if((i as JSONObject).getString("answerContent") == "没有任何症状"){
                        mCurrentQPid = 141L
                        return
                    }
                }
            }
        }
    }

    // Rebuilds mDrugContent from the 138 answer just saved, in the same format as
    // showThisQuestion, so the 139 view shows the new choice.
    private fun get138Answer(answerList : List<AnswerBean2>?){
        if(mCurrentQPid != 138L) return
        mDrugContent = ""
        answerList?.let {
            if(!answerList.isNullOrEmpty()) {
                val answerBean2 = answerList[0]
                val jsonArray = answerBean2.answerContentJson as JSONArray
                for(i in jsonArray){
                    mDrugContent = "$mDrugContent【${(i as JSONObject).getString("answerContent")}】 "
                }
            }
        }
    }

    // Both helpers may change mCurrentQPid or mDrugContent before the next pid is chosen, so they
    // must run first. After the 142 save at start the cursor is 0, so both return early and the
    // first question is fetched.
    override fun psSavaAnswersOthers(
        data: SaveAnswersResultBean?, answerList: MutableList<AnswerBean2>?) {

        isShow141Q(answerList) //是否显示141
        get138Answer(answerList) // 138的值

        getQuestion(goNestQuestion())
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    // Errors are only logged and toasted, and the flow does not advance until a later save or
    // fetch succeeds.
    override fun psShowErrorMsg(apiType: String, msg: String) {
        Jlog.e(TAG , "apiType:$apiType   msg:$msg")
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        Jlog.e(TAG , "apiType:$apiType   msg:$msg")
        showToast(msg)
    }

    companion object {
        /**
         * Both extras are read back in initialization, where missing values default to 0 and
         * false.
         */
        public fun goIntent(context: Context, aiAfWarnPid : Long , takeMedicine: Boolean) {
            val mIntent = Intent(context, AiAFQuestionnaireActivity::class.java)
            mIntent.putExtra("takeMedicine", takeMedicine)
            mIntent.putExtra("aiAfWarnPid", aiAfWarnPid)
            context.startActivity(mIntent)

        }
    }


}
