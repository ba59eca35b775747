/*
 * Shows the details page for one food item opened by its pid, filling it from two requests fired
 * together in doMoreInOnCreate: the food details and a list of disease associations shown under
 * the suggestion heading. uiGone first hides every optional section, and each result callback
 * reveals only the sections it received data for. The like-status popup sends the user's chosen
 * level through the evaluate presenter, whose callback updates the status view and posts EventBus
 * events. mData and mTitleShowY are shared state between the details callback and the scroll
 * listener that toggles the title text.
 */
package com.drasavia.health.control.activity.healthway.food

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.FoodNutrientRvAdapter
import com.drasavia.health.control.adapter.healthway.IllnessContactRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.DiseaseAssociationBean
import com.drasavia.health.control.data.FoodDetailsBean
import com.drasavia.health.control.data.NutritionalComposition
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluateContract
import com.drasavia.health.control.persenter.healthway.AddOrUpdateEvaluatePersenter
import com.drasavia.health.control.persenter.healthway.GetDiseaseFoodSportByPidAndUserPidContract
import com.drasavia.health.control.persenter.healthway.GetDiseaseFoodSportByPidAndUserPidPersenter
import com.drasavia.health.control.persenter.healthway.food.FetFoodDetailsByPidContract
import com.drasavia.health.control.persenter.healthway.food.FetFoodDetailsByPidPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagHealthWay
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.TextHelp
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop
import com.drasavia.health.control.utils.view.popwindow.LikeChoosePop

import kotlinx.android.synthetic.main.activity_fooddetails.*

import org.greenrobot.eventbus.EventBus

import unnamed.SpUtil

/**
 * 饮食详情
 *
 */
class FoodDetailsActivity : BaseActivity(), OnSingleClickListener,
    FetFoodDetailsByPidContract.View, GetDiseaseFoodSportByPidAndUserPidContract.View, AddOrUpdateEvaluateContract.View {

    /**
     * 跳转方法
     */
    companion object {
        /**
         * Passes the pid as a Long extra under "pid", which initialization reads back with
         * getLongExtra.
         */
        fun goIntent(context: Context, pid: Long) {
            var intent = Intent(context, FoodDetailsActivity::class.java)
            intent.putExtra("pid", pid)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in psAPIgetFoodDetailsByPid after a non-null result, so it must not be read
     * before mTitleShowY is non-zero.
     */
    private lateinit var mData: FoodDetailsBean

    //UI
    private lateinit var mLikeChoosePop: LikeChoosePop                                      //喜欢弹窗

    //Data
    private var mPid: Long = 0                                                              //路由传递的参数
    /**
     * Stays 0 until details arrive, and 0 switches the scroll-title behaviour off.
     */
    private var mTitleShowY = 0;                                                            // 滚动的动态显示的标题的Y
    /**
     * Stays 0 until the server returns an evaluation pid, and it is sent as-is with each like
     * update.
     */
    private var mEvaluatePid: Long = 0                                                      // 评价PID
    /**
     * Starts at 2, so the popup opens on that level when the server returned no evaluation.
     */
    private var mFoodEvaluate = 2;                                                          // 喜好状态

    //Persenter
    private val mFetFoodDetailsByPidPersenter: FetFoodDetailsByPidPersenter =
        FetFoodDetailsByPidPersenter(this, this)                                             //根据Pid获取饮食详情

    /**
     * Its callback fills the suggestion list, and its errors go to the loading frame like the
     * details request.
     */
    private val mGetDiseaseFoodSportByPidAndUserPidPersenter: GetDiseaseFoodSportByPidAndUserPidPersenter =
        GetDiseaseFoodSportByPidAndUserPidPersenter(this, this)                             //病友建议

    /**
     * Used only from the like popup callback.
     */
    private val mAddOrUpdateEvaluatePersenter: AddOrUpdateEvaluatePersenter =
        AddOrUpdateEvaluatePersenter(this, this)                                             //修改评价喜好

    /**
     * Read once, when the activity object is constructed, and reused by both requests that need
     * the user pid.
     */
    private val mUserPid: Long = SpUtil.getUserInfo(this).pid                               //用户pid


    override fun setContentView() {
        setContentView(R.layout.activity_fooddetails)
    }

    override fun initialization() {
        // Falls back to -1 when the extra is missing, and that value is then sent to both
        // requests.
        mPid = intent.getLongExtra("pid", -1)
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_status.setOnClickListener(this)
        tv_status.setOnClickListener(this)
        // Retry re-sends both page requests, because an error from either one shows in this frame.
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mFetFoodDetailsByPidPersenter.APIgetFoodDetailsByPid(mPid)
                mGetDiseaseFoodSportByPidAndUserPidPersenter.APIgetDiseaseFoodSportByPidAndUserPid(mUserPid, 1, mPid)
            }
        })

        mLikeChoosePop =
            LikeChoosePop(this, this, iv_back, object : LikeChoosePop.OnLikeChooseListener {
                // The literal 1 here is the same constant passed to the suggestion request.
                override fun onLikeChoose(
                    chooseType: Int,
                    associatedPid: Long,
                    rvPosition: Int,
                    foodOrSportPid: Long
                ) {
                    // Passes the current mEvaluatePid so the server can tell an update from a new
                    // evaluation, and 0 is sent when none exists yet.
                    mAddOrUpdateEvaluatePersenter.APIaddOrUpdateEvaluate(
                        mEvaluatePid, foodOrSportPid, chooseType, 1, mUserPid
                    )
                }
            })

        nesv.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Guards the mData read below, since mTitleShowY is only set after mData is
                // assigned.
                if (mTitleShowY != 0) {
                    // The title bar shows the food name once the name row has scrolled past its
                    // recorded screen Y. For example, with mTitleShowY 400, scrollY 401 shows the
                    // name and scrollY 400 clears it.
                    if (scrollY > mTitleShowY) {
                        // Comparing first skips setText calls on every scroll tick when the text
                        // is already right.
                        if (tv_back.text != mData.foodName) {
                            tv_back.setText(mData.foodName)
                        }
                    } else {
                        if (tv_back.text != "") {
                            tv_back.setText("")
                        }
                    }
                }
            }
        })


    }

    override fun doMoreInOnCreate() {
        // The loading frame stays until psAPIgetFoodDetailsByPid clears it or an error or no-data
        // state replaces it.
        lfl.show()
        uiGone()
        mFetFoodDetailsByPidPersenter.APIgetFoodDetailsByPid(mPid)
        mGetDiseaseFoodSportByPidAndUserPidPersenter.APIgetDiseaseFoodSportByPidAndUserPid(
            mUserPid, 1, mPid
        )
    }

    /**
     * 点击事件
     */
    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> {
                finish()
            }
            iv_status, tv_status -> {
                // Opens the popup on the current level, and the popup callback reports the chosen
                // level back through onLikeChoose.
                mLikeChoosePop.show(true, mFoodEvaluate, foodOrSportPid = mPid)
            }
        }
    }


    /**
     * 关于UI的一些初始化不显示
     */
    private fun uiGone() {
        // Resets every optional section to hidden, so a section appears only if a later setter
        // finds data for it. The suggestion heading and its progress bar start visible while the
        // suggestion list waits.
        ll_bar.setBackgroundColor(ContextCompat.getColor(this, R.color.cn3))
        fbl.visibility = View.GONE

        tv_suggest.visibility = View.VISIBLE
        pb_suggest.visibility = View.VISIBLE
        rv_suggest.visibility = View.GONE

        tv_cooking_1.visibility = View.GONE
        tv_cooking.visibility = View.GONE
        view_cooking.visibility = View.GONE

        tv_efficacy1.visibility = View.GONE
        tv_efficacy.visibility = View.GONE
        view_efficacy.visibility = View.GONE

        tv_nutrition1.visibility = View.GONE
        tv_nutrition_unit.visibility = View.GONE
        ll_nutrition.visibility = View.GONE
        rc_nutrition.visibility = View.GONE

        tv_prohibition1.visibility = View.GONE
        tv_prohibition.visibility = View.GONE
        view_prohibition.visibility = View.GONE
    }

    /**
     * 设置标签
     */
    private fun setTagData(dataList: List<String>?) {
        // Null or empty input leaves the tag area hidden as uiGone set it.
        if (dataList.isNullOrEmpty()) {
            return
        }
        fbl.visibility = View.VISIBLE

        val ctx = this@FoodDetailsActivity
        val hor = PixelChange.dp2px(ctx, 10F)
        val ver = PixelChange.dp2px(ctx, 2F)
        val top = PixelChange.dp2px(ctx, 2F)

        // Clears earlier chips so a repeated call does not append duplicates.
        fbl.removeAllViews()

        // One params object is shared by every chip, with a 2dp margin on all four sides, while
        // padding is 10dp horizontally and 2dp vertically.
        var params = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT
        );
        for (i in dataList.indices) {
            var tv = TextView(ctx)
            params.topMargin = top
            params.bottomMargin = top
            params.leftMargin = top
            params.rightMargin = top
            tv.layoutParams = params
            tv.setPadding(hor, ver, hor, ver)
            tv.text = dataList[i]
            tv.setTextSize(15F)
            tv.isSingleLine = true
            tv.setTextColor(ContextCompat.getColor(ctx, R.color.c5))
            tv.setBackgroundResource(R.drawable.cn_r50_w1)
            fbl.addView(tv)
        }
    }


    /**
     * 设置喜好状态
     */
    private fun setLikeStatus(foodEvaluate: Int) {
        // The value is stored even when it is outside 0..2, but such values leave the text and
        // icon unchanged.
        mFoodEvaluate = foodEvaluate
        when (foodEvaluate) {
            0 -> {
                tv_status.setText("不喜欢")
                iv_status.setImageResource(R.mipmap.ic_attitude_3)
            }
            1 -> {
                tv_status.setText("一般般")
                iv_status.setImageResource(R.mipmap.ic_attitude_2)
            }
            2 -> {
                tv_status.setText("喜欢")
                iv_status.setImageResource(R.mipmap.ic_attitude_1)
            }
            else -> {}
        }
    }

    /**
     * 关于烹饪方法
     */
    private fun setCooking(cookingMethod: String) {
        // An empty method keeps the cooking block hidden. Otherwise TextHelp.split2newline
        // reformats the text before display.
        if (TextUtils.isEmpty(cookingMethod)) {
            return
        }
        tv_cooking_1.visibility = View.VISIBLE
        tv_cooking.visibility = View.VISIBLE
        view_cooking.visibility = View.VISIBLE
        tv_cooking.setText(TextHelp.split2newline(cookingMethod))
    }

    /**
     * 关于功效
     */
    private fun setEfficacy(efficacy: String) {
        // Same show-only-if-present rule as setCooking, applied to the efficacy block.
        if (TextUtils.isEmpty(efficacy)) {
            return
        }
        tv_efficacy1.visibility = View.VISIBLE
        tv_efficacy.visibility = View.VISIBLE
        view_efficacy.visibility = View.VISIBLE
        tv_efficacy.setText(TextHelp.split2newline(efficacy))
    }

    /**
     * 关于禁忌
     */
    private fun setProhibition(taboo: String) {
        // Same show-only-if-present rule, applied to the taboo block.
        if (TextUtils.isEmpty(taboo)) {
            return
        }

        tv_prohibition1.visibility = View.VISIBLE
        tv_prohibition.visibility = View.VISIBLE
        view_prohibition.visibility = View.VISIBLE
        tv_prohibition.setText(TextHelp.split2newline(taboo))
    }


    /**
     * 设置营养成分
     */
    private fun setNutrition(dataList: List<NutritionalComposition>?) {
        // Null or empty input keeps the whole nutrition area hidden, while tv_nutrition_unit is
        // handled separately by the caller.
        if (dataList.isNullOrEmpty()) {
            return
        }
        tv_nutrition1.visibility = View.VISIBLE
        ll_nutrition.visibility = View.VISIBLE
        var list = ArrayList<NutritionalComposition>()
        for (item in dataList) {
            // Entries named 蛋白质, 脂肪 and 能量 go to fixed fields as value followed by remark, so
            // value "12" and remark "g" show "12g". All other entries are collected for the list.
            when (item.name) {
                "蛋白质" -> tv_protein.setText("${item.value}${item.remark}")
                "脂肪" -> tv_fat.setText("${item.value}${item.remark}")
                "能量" -> tv_energy.setText("${item.value}${item.remark}")
                else -> {
                    list.add(item)
                }
            }
        }

        // The list stays hidden when only the three fixed nutrients were present.
        if (!list.isEmpty()) {
            rc_nutrition.visibility = View.VISIBLE
            rc_nutrition.setLayoutManager(LinearLayoutManager(this))
            // A fresh adapter is built on each call, so the rows come only from this list.
            var adapter = FoodNutrientRvAdapter()
            adapter.clearAll()
            adapter.addData(list)
            rc_nutrition.setAdapter(adapter)
        }
    }

    /**
     * 病友建议
     */
    private fun setIllnessAdviceData(dataList: List<DiseaseAssociationBean>) {
        // Swaps the progress bar for the list. Callers only pass a non-empty list.
        tv_suggest.visibility = View.VISIBLE
        rv_suggest.visibility = View.VISIBLE
        pb_suggest.visibility = View.GONE
        rv_suggest.setLayoutManager(LinearLayoutManager(this))
        var adapter = IllnessContactRvAdapter(this)
        adapter.clearAll()
        adapter.addData(dataList)
        rv_suggest.setAdapter(adapter)
    }

    /********************************************************************************************************************************/
    /*                                                       PersenterBack                                                          */
    /********************************************************************************************************************************/

    /**
     * --饮食详情--返回
     */
    override fun psAPIgetFoodDetailsByPid(data: FoodDetailsBean?) {
        // A null result shows the no-data state and returns early, leaving mData unassigned and
        // mTitleShowY at 0, so the scroll listener never touches mData.
        if (data == null) {
            lfl.showNoData(getString(R.string.no_data))
            return
        }

        mData = data

        //图片
        var img = if (TextUtils.isEmpty(data.picture)) "" else data.picture.split("|")[0]
        // Loads the first "|"-separated entry, so "a.jpg|b.jpg" loads "a.jpg". An empty picture
        // field passes an empty string instead.
        GlideApp.with(this)
            .load(img)
            .placeholder(R.mipmap.ic_defalut_2)
            .transform(GlideRoundTransformCenterCrop(PixelChange.dp2px(this, 15F)))
            .error(R.mipmap.ic_defalut_2)
            .into(iv_img)

        //名字
        tv_name.setText(data.foodName)

        //喜好等级
        val evaluate = data.foodSportEvaluate
        // Without an evaluation, the default level 2 and evaluation pid 0 stay in place.
        if (evaluate != null) {
            setLikeStatus(evaluate.foodEvaluate)
            mEvaluatePid = evaluate.pid
        }

        //标签
        var labelList = data.foodLabelList
        // Blank label names are dropped. If all of them are blank, setTagData gets an empty list
        // and the tag area stays hidden.
        if (labelList != null) {
            if (!labelList.isEmpty()) {
                var list = ArrayList<String>()
                for (item in labelList) {
                    if (!TextUtils.isEmpty(item.labelName)) {
                        list.add(item.labelName)
                    }
                }
                setTagData(list)
            }
        }

        //烹饪
        setCooking(data.cookingMethod)
        //功效
        setEfficacy(data.efficacy)
        //禁忌
        setProhibition(data.taboo)
        //食物营养成分
        setNutrition(data.nutritionalCompositionList)
        //营养单位
        if (!TextUtils.isEmpty(data.unit)) {
            // The unit becomes a prefix line, so unit "100g" shows "每100g:".
            tv_nutrition_unit.visibility = View.VISIBLE
            tv_nutrition_unit.setText("每${data.unit}:")
        }

        // A suggestion error shown before the details arrived stays, so its retry can be tapped.
        lfl.clear(false)

        // Records the name row's current screen Y as the scroll threshold. If that Y is 0, the
        // title toggling stays off.
        var location: IntArray = intArrayOf(0, 0)
        tv_name.getLocationOnScreen(location)
        mTitleShowY = location[1]
    }

    /**
     * --病友建议--返回
     */
    override fun psAPIgetDiseaseFoodSportByPidAndUserPid(dataList: List<DiseaseAssociationBean>?) {
        // With no suggestions, the heading and progress bar are hidden and the list was never
        // shown, so the whole block disappears.
        if (dataList == null || dataList.isEmpty()) {
            tv_suggest.visibility = View.GONE
            pb_suggest.visibility = View.GONE
            return
        } else {
            setIllnessAdviceData(dataList)
        }
    }

    /**
     * --修改喜好程度返回--
     */
    override fun psAPIaddOrUpdateEvaluate(
        pid: String?, foodEvaluate: Int, rvPosotion: Int
    ) {
        // A null or empty pid from the server resets the stored evaluation pid to 0.
        mEvaluatePid = if (TextUtils.isEmpty(pid)) 0 else pid!!.toLong()
        setLikeStatus(foodEvaluate)
        // A toast is shown only for levels 0, 1 and 2.
        when (foodEvaluate) {
            0 -> showToast(getString(R.string.like_result_toast0))
            1 -> showToast(getString(R.string.like_result_toast1))
            2 -> showToast(getString(R.string.like_result_toast2))
        }
        // Posts event 7601 with the food pid, evaluation pid and new level, then event 7600 with
        // no extra data.
        EventBus.getDefault()
            .post(ETagHealthWay(7601, mPid, mEvaluatePid, foodEvaluate))
        EventBus.getDefault().post(ETagHealthWay(7600))
    }

    /**
     * -------返回showLoading
     * 其他为弹出的loading框
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // The two page requests show no dialog because the loading frame already covers them.
        // Other requests, such as the evaluate update, toggle the loading dialog.
        when (apiType) {
            "foodDict/getFoodDetailsByPid"//饮食详情
                -> {
            }
            "diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid"//病友建议
                -> {
            }
            else -> {
                showLoadingDialog(visiable)
            }
        }
    }

    /**
     * -------返回showErrorMsg
     * 其他为弹出的Toast
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Errors from the two page loads go to the loading frame, whose retry reloads both.
        when (apiType) {
            "foodDict/getFoodDetailsByPid",//饮食详情
            "diseaseFoodSport/getDiseaseFoodSportByPidAndUserPid"//病友建议
                -> {
                // This replaces the page with the error state and its retry.
                lfl.showError(msg)
            }
            else -> {
                // Errors from other requests, such as the evaluate update, appear only as a toast
                // and leave the page in place.
                showToast(msg)
            }
        }
    }

    /**
     * -------失败字段返回
     * 请查看apiType
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // The business code is ignored, so these errors are routed by apiType exactly like other
        // error messages.
        psShowErrorMsg(apiType, msg)
    }


}
