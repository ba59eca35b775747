/*
 * Shows a user's risk factors for one disease type, and is started through goIntent with that type
 * passed as an int extra. After setup, doMoreInOnCreate asks the presenter for the factors. The
 * result callback sorts them by factorStatus into three lists and writes each list's size into a
 * tab. It then selects the danger tab when that list has entries and the unknown tab otherwise,
 * and floats up to ten danger titles as bubbles in two columns. Tab clicks swap which list the
 * shared adapter shows, tapping a row opens a popup for that factor, an ETagQuestion event with
 * the matching tag reruns the same request, and any request error shows a toast and closes the
 * screen.
 */
package com.drasavia.health.control.activity.symptom

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.healthway.HealthWayActivity
import com.drasavia.health.control.adapter.symptom.RiskProfileRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.GradeInfluencFactorBean
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypeContract
import com.drasavia.health.control.persenter.grade.GetFactorByDiseaseTypePersenter
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.popwindow.grade.InfluenceFactorPop

import kotlin.random.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RiskProfileActivity : BaseActivity(), OnSingleClickListener,
    GetFactorByDiseaseTypeContract.View {
    /**
     * Disease type read from the "type" extra, falling back to 0 when absent, and sent with every
     * factor request, both on create and on refresh.
     */
    private var mType = 0

    private lateinit var mRiskProfileRvAdapter: RiskProfileRvAdapter
    private lateinit var mGetFactorByDiseaseTypePersenter: GetFactorByDiseaseTypePersenter
    private lateinit var pop: InfluenceFactorPop

    /**
     * Only psAPIgetFactorByDiseaseType fills these three buckets, and tabSelect reads them. Status
     * 0 goes here, 1 to the normal list and 2 to the danger list; a factor with any other status
     * lands in none of them.
     */
    private val mListStatusUnknow = mutableListOf<GradeInfluencFactorBean>()
    private val mListStatusDanger = mutableListOf<GradeInfluencFactorBean>()
    private val mListStatusNormal = mutableListOf<GradeInfluencFactorBean>()


    companion object {

        // Stores the type under the same "type" key that initialization reads back; the int is not
        // checked here.
        fun goIntent(context: Context, type: Int) {
            val it = Intent(context, RiskProfileActivity::class.java)
            it.putExtra("type", type)
            context.startActivity(it)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun setContentView() {
        setContentView(R.layout.ac_risk_profile)
    }

    override fun initialization() {
        // Registered here and unregistered in onDestroy, so eventBusReceive2 can fire for the
        // whole life of the screen.
        EventBus.getDefault().register(this)
        mType = intent.getIntExtra("type", 0)

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.svg_back_white_left)
        findViewById<TextView>(R.id.tv_back).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c2
            )
        )
        findViewById<TextView>(R.id.tv_back).text = "风险画像"

        // The adapter, presenter and popup are lateinit, and bindEvent and doMoreInOnCreate use
        // them, so both must run after this method.
        mRiskProfileRvAdapter = RiskProfileRvAdapter(this@RiskProfileActivity)

        mGetFactorByDiseaseTypePersenter =
            GetFactorByDiseaseTypePersenter(this@RiskProfileActivity, this@RiskProfileActivity)
        pop = InfluenceFactorPop(
            this@RiskProfileActivity,
            this@RiskProfileActivity,
            findViewById<RecyclerView>(R.id.rv)
        )

        findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(this@RiskProfileActivity)
        findViewById<RecyclerView>(R.id.rv).adapter = mRiskProfileRvAdapter
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this@RiskProfileActivity)
        findViewById<LinearLayout>(R.id.ll_choose_1).setOnClickListener(this@RiskProfileActivity)
        findViewById<LinearLayout>(R.id.ll_choose_2).setOnClickListener(this@RiskProfileActivity)
        findViewById<LinearLayout>(R.id.ll_choose_3).setOnClickListener(this@RiskProfileActivity)
        // A row tap hands that row's bean to the popup; which bucket the bean came from depends on
        // the tab selected at the time.
        mRiskProfileRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<GradeInfluencFactorBean>{
            override fun baseRvItemClick(position: Int, data: GradeInfluencFactorBean) {
                pop.showPop(data)
            }
        })
    }

    override fun doMoreInOnCreate() {
        // The answer arrives in psAPIgetFactorByDiseaseType on success, or in psShowErrorMsg or
        // psBusinessError on failure.
        mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(mUserInfo.pid, mType)
    }


    override fun onSingleClick(v: View) {
        // Compares the clicked view against fresh lookups by id; a view other than these four is
        // ignored.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            findViewById<LinearLayout>(R.id.ll_choose_1) -> {
                tabSelect(1)
            }

            findViewById<LinearLayout>(R.id.ll_choose_2) -> {
                tabSelect(2)
            }

            findViewById<LinearLayout>(R.id.ll_choose_3) -> {
                tabSelect(3)
            }
        }
    }

    /**
     * Resets all three tabs to the unselected look, then empties the adapter and highlights only
     * the chosen tab before loading its list. Position 1 shows the unknown list, 2 the danger list
     * and 3 the normal list, matching the counts written in psAPIgetFactorByDiseaseType. A
     * position outside 1..3 leaves every tab unselected and the list empty.
     */
    private fun tabSelect(position: Int) {
        // The outer tabs use drawables rounded on their outer side while the middle tab uses a
        // plain color, both here for the unselected state and in the branches below for the
        // selected one.
        findViewById<LinearLayout>(R.id.ll_choose_1).setBackgroundResource(R.drawable.c2_bl_tl_r10)
        findViewById<LinearLayout>(R.id.ll_choose_2).setBackgroundResource(R.color.c2)
        findViewById<LinearLayout>(R.id.ll_choose_3).setBackgroundResource(R.drawable.c2_br_tr_r10)

        findViewById<TextView>(R.id.tv_title_1).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c5
            )
        )
        findViewById<TextView>(R.id.tv_title_2).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c5
            )
        )
        findViewById<TextView>(R.id.tv_title_3).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c5
            )
        )

        findViewById<TextView>(R.id.tv_statistics_1).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c6
            )
        )
        findViewById<TextView>(R.id.tv_statistics_2).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c6
            )
        )
        findViewById<TextView>(R.id.tv_statistics_3).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c6
            )
        )

        findViewById<TextView>(R.id.tv_unit_1).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c6
            )
        )
        findViewById<TextView>(R.id.tv_unit_2).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c6
            )
        )
        findViewById<TextView>(R.id.tv_unit_3).setTextColor(
            ContextCompat.getColor(
                this@RiskProfileActivity,
                R.color.c6
            )
        )

        // Cleared before adding, so switching tabs replaces the rows instead of appending to them.
        mRiskProfileRvAdapter.clearAll()
        when (position) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_choose_1).setBackgroundResource(R.drawable.c0_bl_tl_r10)
                findViewById<TextView>(R.id.tv_title_1).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )
                findViewById<TextView>(R.id.tv_statistics_1).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )
                findViewById<TextView>(R.id.tv_unit_1).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )

                mRiskProfileRvAdapter.addData(mListStatusUnknow)
            }

            2 -> {
                findViewById<LinearLayout>(R.id.ll_choose_2).setBackgroundResource(R.color.c0)
                findViewById<TextView>(R.id.tv_title_2).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )
                findViewById<TextView>(R.id.tv_statistics_2).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )
                findViewById<TextView>(R.id.tv_unit_2).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )

                mRiskProfileRvAdapter.addData(mListStatusDanger)
            }

            3 -> {
                findViewById<LinearLayout>(R.id.ll_choose_3).setBackgroundResource(R.drawable.c0_br_tr_r10)
                findViewById<TextView>(R.id.tv_title_3).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )
                findViewById<TextView>(R.id.tv_statistics_3).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )
                findViewById<TextView>(R.id.tv_unit_3).setTextColor(
                    ContextCompat.getColor(
                        this@RiskProfileActivity,
                        R.color.c2
                    )
                )

                mRiskProfileRvAdapter.addData(mListStatusNormal)
            }
        }
    }

    /**
     * Lays out danger factor titles as bubble labels in the two side columns. Both columns are
     * emptied first, so repeated refreshes don't stack labels, and an empty list leaves both
     * columns empty.
     */
    private fun addSuspensionTv(list: MutableList<String>) {
        findViewById<LinearLayout>(R.id.ll_symptom_left).removeAllViews()
        findViewById<LinearLayout>(R.id.ll_symptom_right).removeAllViews()
        if (list.isEmpty()) {
            return
        }
        val priList: MutableList<String>
        // More than ten titles keeps only the first ten; ten or fewer are all kept.
        if (list.size > 10) {
            priList = list.subList(0, 10).toMutableList()
        } else {
            priList = mutableListOf()
            priList.addAll(list)
        }
        var index = 0
        // The height is read when this runs, so the vertical spacing depends on the left column
        // already having been laid out.
        val haight = findViewById<LinearLayout>(R.id.ll_symptom_left).height
        // the first half goes into the left column, the rest into the right one
        val topRouae = priList.size / 2
        // Left labels are spaced by height / (half + 1), right ones by height / (half + 2). For
        // example, 7 titles give half 3: labels 1–3 go left with height/4 spacing and labels 4–7
        // go right with height/5 spacing, so an odd count puts the extra label on the right.
        val usetRouae = topRouae + 1

        val leftPadding =
            PixelChange.dp2px(this@RiskProfileActivity, 15f).toInt()
        val topamdBottomPadding =
            PixelChange.dp2px(this@RiskProfileActivity, 2f).toInt()
        priList.forEach {
            // After this increment index is 1-based, so the check below sends labels 1..topRouae
            // to the left column.
            index++
            // 症状名称
            val symptomTv = TextView(this@RiskProfileActivity)
            symptomTv.setTextColor(
                ContextCompat.getColor(
                    this@RiskProfileActivity,
                    R.color.c_yellow1
                )
            )
            symptomTv.setPadding(
                leftPadding,
                topamdBottomPadding,
                leftPadding,
                topamdBottomPadding
            )
            symptomTv.paint.flags = Paint.FAKE_BOLD_TEXT_FLAG
            symptomTv.paint.setAntiAlias(true)
            symptomTv.setBackgroundResource(R.drawable.c2_r200)
            // The length filter is set before the text, so a title longer than five characters is
            // cut to five when it is assigned below. Single-line mode keeps each bubble one row
            // high.
            symptomTv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
            symptomTv.isSingleLine = true
            symptomTv.text = it
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A left label's top margin is the spacing minus a random 15–19 dp, because nextInt
            // excludes its upper bound. Its right margin is also random, so the bubble positions
            // change on every call.
            if (index <= topRouae) {
                lp.setMargins(
                    0,
                    haight / usetRouae - PixelChange.dp2px(
                        this@RiskProfileActivity,
                        Random.nextInt(15, 20).toFloat()
                    ).toInt(),
                    PixelChange.dp2px(
                        this@RiskProfileActivity,
                        Random.nextInt(
                            leftPadding / 3,
                            (leftPadding * 1.5).toInt()
                        ).toFloat()
                    )
                        .toInt(), 0
                )
                findViewById<LinearLayout>(R.id.ll_symptom_left).addView(
                    symptomTv, lp
                )
            } else {
                // Mirrors the left case, with a random left margin instead of a right one and the
                // smaller height / (usetRouae + 1) spacing for the top margin.
                lp.setMargins(
                    PixelChange.dp2px(
                        this@RiskProfileActivity,
                        Random.nextInt(
                            leftPadding / 3, (leftPadding * 1.5).toInt()
                        ).toFloat()
                    ).toInt(),
                    haight / (usetRouae + 1) - PixelChange.dp2px(
                        this@RiskProfileActivity,
                        Random.nextInt(15, 20).toFloat()
                    )
                        .toInt(), 0, 0
                )
                findViewById<LinearLayout>(R.id.ll_symptom_right).addView(
                    symptomTv, lp
                )
            }
        }
    }

    /**
     * A null or empty result returns before anything is cleared, so the buckets, counts, selected
     * tab and bubbles from the last non-empty result stay on screen.
     */
    override fun psAPIgetFactorByDiseaseType(dataList: MutableList<GradeInfluencFactorBean>?) {
        if (dataList == null || dataList.isEmpty()) {
            return
        }
        mListStatusUnknow.clear()
        mListStatusNormal.clear()
        mListStatusDanger.clear()


        // Collects only the titles of status-2 factors, in result order; addSuspensionTv then
        // shows at most the first ten.
        val popTitleList = mutableListOf<String>()
        dataList.forEach {
            when (it.factorStatus) {
                0 -> {
                    mListStatusUnknow.add(it)
                }

                1 -> {
                    mListStatusNormal.add(it)
                }

                2 -> {
                    mListStatusDanger.add(it)
                    popTitleList.add(it.factorTitle)
                }
            }
        }

        // The counts follow the tab order: tab 1 unknown, tab 2 danger, tab 3 normal.
        findViewById<TextView>(R.id.tv_statistics_1).text = mListStatusUnknow.size.toString()
        findViewById<TextView>(R.id.tv_statistics_2).text = mListStatusDanger.size.toString()
        findViewById<TextView>(R.id.tv_statistics_3).text = mListStatusNormal.size.toString()
        // For example, 3 unknown, 2 danger and 5 normal factors select tab 2 showing the two
        // danger rows. With no danger rows tab 1 is selected, even when the unknown list is empty
        // too.
        if (mListStatusDanger.isEmpty()) {
            tabSelect(1)
        } else {
            tabSelect(2)
        }

        addSuspensionTv(popTitleList)
        // The two tip checks run in order, so when both unknown and danger factors exist the
        // danger text and the visible button win. When neither exists, the tip views are not
        // touched.
        if( mListStatusUnknow.size >0){
            findViewById<TextView>(R.id.tv_tips_go).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tips).text = "当前还有未发现的危险因素，请立即补充风险因素信息"
        }
        if( mListStatusDanger.size >0){
            findViewById<TextView>(R.id.tv_tips_go).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips).text = "当前风险因素较多，建议健康生活"
            // The listener is set again on each result that has danger factors, replacing the
            // previous one; it opens HealthWayActivity with -1.
            findViewById<TextView>(R.id.tv_tips_go).setSingleClickListener{
                HealthWayActivity.goIntent(this@RiskProfileActivity,-1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * apiType is ignored, so the dialog follows only the visible flag.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    /**
     * Both failure paths show the message and close the screen, and this includes failures of a
     * refresh started from eventBusReceive2.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        finish()
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagQuestion) {
        // Only events with this tag trigger a refresh. They send the same request as
        // doMoreInOnCreate with the current pid and mType, and the result rebuilds the whole
        // screen through psAPIgetFactorByDiseaseType.
        if (event.tag1 == 7400) {
            mGetFactorByDiseaseTypePersenter.APIgetFactorByDiseaseType(mUserInfo.pid, mType)
        }
    } // 刷新页面
}
