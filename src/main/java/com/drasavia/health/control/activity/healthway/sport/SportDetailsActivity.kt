/*
 * Shows one sport item, chosen by the pid in the launching Intent, together with disease-linked
 * recommendations and the current user's like rating for it. doMoreInOnCreate hides the optional
 * sections, shows the loading layout and sends two presenter requests: the detail query and the
 * recommendation query. Their callbacks fill in the sections and reveal them. Tapping the rating
 * icon or text opens LikeChoosePop, and the chosen rating is sent as an add-or-update evaluation
 * whose callback stores the returned evaluation pid and posts EventBus events. A screen y taken
 * from tv_name after the details load drives the toolbar title as the page scrolls.
 */
package com.drasavia.health.control.activity.healthway.sport

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.healthway.IllnessContactRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.DiseaseAssociationBean
import com.drasavia.health.control.data.SportDetailsBean
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluateContract
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluatePersenter
import com.drasavia.health.control.persenter.healthway.GetDiseaseFoodSportByPidAndUserPidContract
import com.drasavia.health.control.persenter.healthway.GetDiseaseFoodSportByPidAndUserPidPersenter
import com.drasavia.health.control.persenter.healthway.sport.GetSportDetailByPidContract
import com.drasavia.health.control.persenter.healthway.sport.GetSportDetailByPidPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagHealthWay
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.TextHelp
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop
import com.drasavia.health.control.utils.view.popwindow.LikeChoosePop

import com.google.android.flexbox.FlexboxLayout

import org.greenrobot.eventbus.EventBus

import unnamed.SpUtil

class SportDetailsActivity: BaseActivity(), OnSingleClickListener,
    GetSportDetailByPidContract.View, AddOrUpdateEvaluateContract.View, GetDiseaseFoodSportByPidAndUserPidContract.View{
    companion object{
        /**
         * Puts the sport pid under the key "pid", which initialization reads back with -1 as the
         * default when it is absent.
         */
        fun goIntent(context: Context, pid:Long) {
            var intent = Intent(context, SportDetailsActivity::class.java)
            intent.putExtra("pid", pid)
            context.startActivity(intent)
        }
    }

    /**
     * Sport pid from the Intent, or -1 if missing; it goes to the detail query, the recommendation
     * query (with type 2) and every evaluation request.
     */
    private var mPid:Long = 0
    /**
     * Pid of the user's evaluation record for this sport; it stays 0 until the details or an
     * evaluation result supply one, and it is the first argument of every add-or-update request.
     */
    private var mEvaluatePid:Long = 0
    /**
     * Screen y of tv_name, measured when the details arrive; while it is 0 the scroll listener
     * changes nothing.
     */
    private var mTitleShowY:Int = 0
    private lateinit var mLikeChoosePop: LikeChoosePop
    /**
     * Rating currently shown (0, 1 or 2), passed to the pop when it opens; it starts at 2 until
     * the details or an evaluation result replace it.
     */
    private var mSportEvaluate:Int = 2
    /**
     * Set only in the non-null branch of the detail callback, before mTitleShowY is measured, so
     * the scroll listener reads it only once it exists.
     */
    private lateinit var mData: SportDetailsBean

    private val mGetSportDetailByPidPersenter =
        GetSportDetailByPidPersenter(this, this)
    private val mAddOrUpdateEvaluatePersenter =
        AddOrUpdateEvaluatePersenter(this, this)
    private val mGetDiseaseFoodSportByPidAndUserPidPersenter =
        GetDiseaseFoodSportByPidAndUserPidPersenter(this, this)

    /**
     * 当前用户pid
     */
    private val mUserPid : Long = SpUtil.getUserInfo(this).pid

    /**
     * 加载的布局
     *
     */
    override fun setContentView() {
        setContentView(R.layout.activity_sport_details)
    }

    /**
     * 初始化界面和数据
     *
     */
    override fun initialization() {
        mPid = intent.getLongExtra("pid", -1)
    }

    /**
     * 绑定事件
     *
     */
    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_status).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_status).setOnClickListener(this)

        //异常点击处理
        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Retry sends both requests again, because a failure of either one shows this same
                // error layout through psShowErrorMsg.
                mGetSportDetailByPidPersenter.APIgetSportDetailByPid(mPid)
                mGetDiseaseFoodSportByPidAndUserPidPersenter.APIgetDiseaseFoodSportByPidAndUserPid(mUserPid, 2, mPid)
            }
        })

        // The pop is anchored at iv_back; its choice is sent with the stored evaluation pid and
        // the pop's sport pid, the listener's associatedPid and rvPosition are unused, and the
        // result returns in psAPIaddOrUpdateEvaluate.
        mLikeChoosePop = LikeChoosePop(this, this, findViewById<ImageView>(R.id.iv_back), object : LikeChoosePop.OnLikeChooseListener {
            override fun onLikeChoose(chooseType: Int, associatedPid: Long, rvPosition: Int, foodOrSportPid: Long) {
                mAddOrUpdateEvaluatePersenter.APIaddOrUpdateEvaluate(mEvaluatePid, foodOrSportPid, chooseType, 2, mUserPid)
            }
        })
        findViewById<androidx.core.widget.NestedScrollView>(R.id.nesv).setOnScrollChangeListener(object : androidx.core.widget.NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: androidx.core.widget.NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Past the measured y the toolbar shows the sport name, otherwise it is blank,
                // e.g. mTitleShowY 400: scrollY 450 gives the name, 300 gives ""; the inequality
                // checks skip setting the same text on every scroll event.
                if (mTitleShowY != 0) {
                    if (scrollY > mTitleShowY) {
                        if(findViewById<TextView>(R.id.tv_back).text != mData.sportName){
                            findViewById<TextView>(R.id.tv_back).text = mData.sportName
                        }
                    }else{
                        if(findViewById<TextView>(R.id.tv_back).text != ""){
                            findViewById<TextView>(R.id.tv_back).text = ""
                        }
                    }
                }
            }

        })
    }

    /**
     * 更多的操作
     *
     */
    override fun doMoreInOnCreate() {
        // The optional sections are hidden before the requests go out, so each one appears only
        // when its callback finds content for it.
        findViewById<LoadingFrameLayout>(R.id.lfl).show()
        uiGone()
        mGetSportDetailByPidPersenter.APIgetSportDetailByPid(mPid)
        //查询疾病关联推荐
        mGetDiseaseFoodSportByPidAndUserPidPersenter.APIgetDiseaseFoodSportByPidAndUserPid(mUserPid, 2, mPid)
    }


    /**
     * 所有的点击操作
     *
     */
    override fun onSingleClick(v: View) {
        // Identifies the clicked view by comparing it with the views looked up again by id.
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }else if(v == findViewById<ImageView>(R.id.iv_status) || v == findViewById<TextView>(R.id.tv_status)){
            // Opens the pop with the current rating so it can show that choice, and with this
            // sport's pid.
            mLikeChoosePop.show(false, mSportEvaluate, foodOrSportPid = mPid)
        }
    }

    /**
     * Sets the layout shown before any data arrives: the bar colour, hidden tags, list and text
     * blocks, and the suggestion heading with its progress bar visible until the recommendation
     * callback answers.
     */
    private fun uiGone(){
        findViewById<View>(R.id.ll_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.cn3))
        findViewById<FlexboxLayout>(R.id.fbl).visibility = View.GONE
        findViewById<TextView>(R.id.tv_suggest).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pb_suggest).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_suggest).visibility = View.GONE
        findViewById<View>(R.id.view_suggest).visibility = View.GONE
        findViewById<TextView>(R.id.tv_advantage1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_advantage).visibility = View.GONE
        findViewById<View>(R.id.view_advantage).visibility = View.GONE
        findViewById<TextView>(R.id.tv_comment1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_comment).visibility = View.GONE
        findViewById<View>(R.id.view_comment).visibility = View.GONE
        findViewById<TextView>(R.id.tv_precautions1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_precautions).visibility = View.GONE
    }

    /**
     * An empty list returns at once, leaving the flexbox hidden as uiGone left it.
     */
    private fun setTagData(dataList:List<String>){
        if(dataList.isEmpty()){
            return
        }
        findViewById<FlexboxLayout>(R.id.fbl).visibility = View.VISIBLE

        var paddingLeft = PixelChange.dp2px(this@SportDetailsActivity, 10f)
        var paddingTop = PixelChange.dp2px(this@SportDetailsActivity, 2f)
        var tagTxtMargin = PixelChange.dp2px(this@SportDetailsActivity, 2f)

        // Clearing first means a second call replaces the chips instead of appending to them.
        findViewById<FlexboxLayout>(R.id.fbl).removeAllViews()
        // One MarginLayoutParams instance is shared by every chip; each pass sets the same 2dp
        // margins on it, with 10dp horizontal and 2dp vertical padding converted to px.
        val p = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        for (item in dataList) {
            val textView = TextView(this@SportDetailsActivity)
            textView.layoutParams = p.apply {
                topMargin = tagTxtMargin
                bottomMargin = tagTxtMargin
                leftMargin = tagTxtMargin
                rightMargin = tagTxtMargin
            }
            textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop)
            textView.text = item
            textView.textSize = 15f
            textView.isSingleLine = true
            textView.setTextColor(ContextCompat.getColor(this@SportDetailsActivity, R.color.c5))
            textView.setBackgroundResource(R.drawable.cn_r50_w1)
            findViewById<FlexboxLayout>(R.id.fbl).addView(textView)
        }
    }

    /**
     * Reveals the heading, list and divider, hides the progress bar, and builds a new layout
     * manager and adapter on each call, so the list holds only this dataList.
     */
    private fun setIllnessAdviceData(dataList: List<DiseaseAssociationBean>){
        findViewById<TextView>(R.id.tv_suggest).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_suggest).visibility = View.VISIBLE
        findViewById<View>(R.id.view_suggest).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pb_suggest).visibility = View.GONE//隐藏进度条
        findViewById<RecyclerView>(R.id.rv_suggest).layoutManager = LinearLayoutManager(this)
        val mychangedetailsstrategycontent = findViewById<RecyclerView>(R.id.rv_suggest)
        val vipCenterAdapter = IllnessContactRvAdapter(this@SportDetailsActivity)
        vipCenterAdapter.clearAll()
        vipCenterAdapter.addData(dataList)
        mychangedetailsstrategycontent.adapter = vipCenterAdapter
    }

    /**
     * Stores the rating and maps it to label and icon: 0 gives "不喜欢" with ic_attitude_3, 1 gives
     * "一般般" with ic_attitude_2, 2 gives "喜欢" with ic_attitude_1; any other value is stored but
     * leaves the views as they were.
     */
    private fun setLikeStatus(foodEvaluate:Int){
        mSportEvaluate = foodEvaluate
        when (foodEvaluate) {
            0 -> {
                findViewById<TextView>(R.id.tv_status).text = "不喜欢"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_attitude_3)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_status).text = "一般般"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_attitude_2)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_status).text = "喜欢"
                findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_attitude_1)
            }
        }
    }

    /**
     * Empty text returns early, leaving the block hidden from uiGone; otherwise the title, body
     * and divider appear with the text passed through TextHelp.split2newline.
     */
    private fun setAdvantage(s:String){
        if(TextUtils.isEmpty(s)){
            return
        }
        findViewById<TextView>(R.id.tv_advantage1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_advantage).visibility = View.VISIBLE
        findViewById<View>(R.id.view_advantage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_advantage).text = TextHelp.split2newline(s)
    }

    /**
     * Same pattern as setAdvantage, for the comment block.
     */
    private fun setComment(s:String){
        if(TextUtils.isEmpty(s)){
            return
        }
        findViewById<TextView>(R.id.tv_comment1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
        findViewById<View>(R.id.view_comment).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_comment).text = TextHelp.split2newline(s)
    }

    /**
     * Same pattern, but this block has no divider view to show.
     */
    private fun setPrecautions(s:String){
        if(TextUtils.isEmpty(s)){
            return
        }
        findViewById<TextView>(R.id.tv_precautions1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_precautions).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_precautions).text = TextHelp.split2newline(s)
    }


    override fun psAPIgetSportDetailByPid(data: SportDetailsBean?) {
        // With null data only the no-data state is shown, and every section keeps its uiGone
        // state.
        if(data == null){
            findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
        }else{
            mData = data
            // picture may hold several entries separated by "|" and only the first is loaded, e.g.
            // "a.jpg|b.jpg" gives "a.jpg"; an empty picture gives an empty path.
            var img = if (TextUtils.isEmpty(data.picture)) "" else {
                data.picture.split("|")[0]
            }
            GlideApp.with(this)
                .load(img)
                .placeholder(R.mipmap.ic_defalut_2)
                .transform(GlideRoundTransformCenterCrop(PixelChange.dp2px(this, 15f)))
                .error(R.mipmap.ic_defalut_2)
                .into(findViewById<ImageView>(R.id.iv_img))
            findViewById<TextView>(R.id.tv_name).text =  data.sportName
            // Without an evaluation the rating stays at its default of 2 and mEvaluatePid stays 0.
            var foodSportEvaluate = data.foodSportEvaluate
            foodSportEvaluate?.let {
                setLikeStatus(it.foodEvaluate)
                mEvaluatePid = it.pid
            }
            var foodLabelList = data.foodLabelList
            // Labels with empty names are dropped; if all of them are empty, setTagData gets an
            // empty list and keeps the tags hidden.
            if(foodLabelList != null && foodLabelList.isNotEmpty()){
                var tags = mutableListOf<String>()
                foodLabelList.forEach {
                    if (!TextUtils.isEmpty(it.labelName)){
                        tags.add(it.labelName)
                    }
                }
                setTagData(tags)
            }
            // Intensity 1, 2 and 3 show 低, 中 and 高; any other value leaves the layout's own text.
            when (data.sportIntensity) {
                1 -> {
                    findViewById<TextView>(R.id.tv_strength).text = "低"
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_strength).text = "中"
                }
                3 -> {
                    findViewById<TextView>(R.id.tv_strength).text = "高"
                }
            }
            // Zero or negative calories or time leave the layout's default text in place.
            if(data.burnCalories > 0){
                findViewById<TextView>(R.id.tv_calories).text =  data.burnCalories.toString()
            }
            if(data.sportTime > 0){
                findViewById<TextView>(R.id.tv_duration).text =  data.sportTime.toString()
            }

            // The tip line is hidden when empty and shown otherwise, so it reflects this response
            // alone.
            if (TextUtils.isEmpty(data.tip)){
                findViewById<TextView>(R.id.tv_remind).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.tv_remind).text =  data.tip
                findViewById<TextView>(R.id.tv_remind).visibility = View.VISIBLE
            }
            setAdvantage(data.efficacy)
            setComment(data.narrate)
            setPrecautions(data.attention)
            // A suggestion error shown before the details arrived stays, so its retry can be tapped.
            findViewById<LoadingFrameLayout>(R.id.lfl).clear(false)

            // The name's y is taken after the content is set, and it enables the title toggle in
            // the scroll listener whenever it is not 0.
            val locs = intArrayOf(0,0)
            findViewById<TextView>(R.id.tv_name).getLocationOnScreen(locs)
            mTitleShowY = locs[1]
        }
    }

    /** 查询疾病关联推荐列表
     */
    override fun psAPIgetDiseaseFoodSportByPidAndUserPid(dataList: List<DiseaseAssociationBean>?) {
        // With no recommendations the progress bar and heading are hidden; the list and divider
        // remain hidden from uiGone.
        if(dataList == null || dataList.isEmpty()){
            findViewById<ProgressBar>(R.id.pb_suggest).visibility = View.GONE//隐藏进度条
            findViewById<TextView>(R.id.tv_suggest).visibility = View.GONE
        }else{
            setIllnessAdviceData(dataList)
        }
    }

    /**
     * An empty returned pid resets the evaluation pid to 0, otherwise it is parsed as a Long; the
     * rating is then shown and, for 0 to 2, a matching toast appears.
     */
    override fun psAPIaddOrUpdateEvaluate(pid: String?, foodEvaluate: Int, rvPosotion: Int) {
        mEvaluatePid = if(TextUtils.isEmpty(pid)){0}else{pid!!.toLong()}
        setLikeStatus(foodEvaluate)
        when (foodEvaluate) {
            0 -> {
                showToast(getString(R.string.like_result_sport_toast0))
            }
            1 -> {
                showToast(getString(R.string.like_result_sport_toast1))
            }
            2 -> {
                showToast(getString(R.string.like_result_sport_toast2))
            }
        }
        //通知运动喜好已变更
        EventBus.getDefault().post(ETagHealthWay(7602, mPid, mEvaluatePid, foodEvaluate))
        // Two events follow the change: 7602 carries the sport pid, evaluation pid and rating, and
        // 7600 carries only its code.
        EventBus.getDefault().post(ETagHealthWay(7600))
    }

    /**
     * The two page-load requests use the loading layout and progress bar instead, so the dialog
     * appears only for other requests such as the evaluation.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if(apiType != "sportsDict/getSportDetailByPid" &&
            apiType != "diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid"){
            showLoadingDialog(visiable)
        }
    }

    /**
     * Failures of the two page-load requests show the loading layout's error, whose retry resends
     * both; any other failure only shows a toast.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        if(apiType == "sportsDict/getSportDetailByPid" ||
            apiType == "diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid"){
            findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
        }else{
            showToast(msg)
        }
    }

    /**
     * Business errors are handled like other failures, and the code is ignored.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        psShowErrorMsg(apiType, msg)
    }

}
