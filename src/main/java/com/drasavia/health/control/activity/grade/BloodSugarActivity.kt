/*
 * Shows three blood-sugar cards (glycated hemoglobin, fasting and 2-hour postprandial glucose) in
 * a ViewPager on the shared grading screen. initialization fills the pager with placeholder cards.
 * Each psAPIgetLayout2 response then clears and rebuilds the same list with measured values and
 * targets before passing it back to the adapter. Tapping a card opens the entry pop for that
 * measure, while tapping its value opens MyDataActivity.
 */
package com.drasavia.health.control.activity.grade

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.MyDataActivity
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.DataHelp
import com.drasavia.health.control.utils.view.vp.transformer.ShadowTransformer
import com.drasavia.health.control.utils.view.vp.transformer.grade.BloodSugarBean
import com.drasavia.health.control.utils.view.vp.transformer.grade.BloodSugarCardPagerAdapter

@Deprecated("")
class BloodSugarActivity : CommonGradingActivity(), BloodSugarCardPagerAdapter.OnCardItemClickListenter {
    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, BloodSugarActivity::class.java))
        }
    }

    private lateinit var shadowTransformer: ShadowTransformer
    private lateinit var mCardPagerAdapter: BloodSugarCardPagerAdapter
    /**
     * Backing list for the three cards, always kept in index order 0, 1, 2; it is refilled in
     * place and passed to changeData after every rebuild.
     */
    val mutableListOf = mutableListOf<BloodSugarBean>()

    override fun initialization() {
        // Assigned before super.initialization() so that anything running inside that call reads
        // 2.
        mType = 2
        super.initialization()
        mCardPagerAdapter = BloodSugarCardPagerAdapter(this, this)
        shadowTransformer = ShadowTransformer(findViewById(R.id.vp), mCardPagerAdapter)
        shadowTransformer.enableScaling(false)
        shadowTransformer.enableMaxCardElevation(false)
        // Placeholder cards shown until the first data response arrives: the value is a question
        // mark and the subtitle says there is no data.
        mutableListOf.add(BloodSugarBean(0, "","糖化血红蛋白", " ？","%","没有数据"))
        mutableListOf.add(BloodSugarBean(1, "","空腹血糖", " ？","mmol/l","没有数据"))
        mutableListOf.add(BloodSugarBean(2, "","餐后2小时血糖", " ？","mmol/l","没有数据"))
        findViewById<ViewPager>(R.id.vp).adapter = mCardPagerAdapter
        findViewById<ViewPager>(R.id.vp).setPageTransformer(false, shadowTransformer)
        mCardPagerAdapter.changeData(mutableListOf)
    }

    override fun bindEvent() {
        super.bindEvent()
    }

    override fun doMoreInOnCreate() {
        super.doMoreInOnCreate()
    }

    override fun addIncludeView1(): View {
        return LayoutInflater.from(this).inflate(R.layout.include_grading_bloodsugar_1, null)
    }

    override fun addIncludeView2(): View {
        return LayoutInflater.from(this).inflate(R.layout.include_grading_bloodsugar_2, null)
    }

    override fun addOnLflErrorListenter() {
        // Retry path after a load error: the loading frame is reset before the shared data request
        // is sent again.
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()
        loadConmmonData()
    }

    override fun psAPIgetLayout2(map: Map<String, Any>) {
        super.psAPIgetLayout2(map)
        // targetInfo may be absent; in that case each target stays "无" (none), as it also does
        // when no entry has the matching targetType.
        val queTargetInfoArr = map["targetInfo"] as List<*>?
        var target0 = "无"
        var target1 = "无"
        var target2 = "无"
        queTargetInfoArr?.let {
            for (attr in queTargetInfoArr) {
                attr as Map<String, Any?>
                // The number arrives as a Double, so 3.0 becomes 3. Types other than 2, 3 and 4
                // are ignored, and a later duplicate overwrites an earlier one.
                var targetType = (attr["targetType"] as Double).toInt()
                when (targetType) {
                    2 -> { // 糖化血红蛋白
                        target0 = "${attr["target"]}"
                    }
                    3 -> { // 空腹血糖
                        target1 = "${attr["target"]}"
                    }
                    4 -> { // 餐后2小时血糖
                        target2 = "${attr["target"]}"
                    }
                }
            }

        } // targetType 为 null 时类型转换会抛出异常
        // The list is rebuilt from scratch so a repeated response does not append extra cards.
        // Example: question2 = 6.1 with a type-3 target of 4.4-7.0 gives the fasting card the
        // value 6.1 and the subtitle 目标：4.4-7.0; a missing question1 gives ? and 目标：无.
        mutableListOf.clear()
        if (map.containsKey("question1") && DataHelp.isNotNullOrNull(map["question1"])) {
            mutableListOf.add(BloodSugarBean(0, "","糖化血红蛋白", map["question1"].toString(),"%","目标：${target0}"))
        } else {
            mutableListOf.add(BloodSugarBean(0, "","糖化血红蛋白", "?","%","目标：${target0}"))
        }
        if (map.containsKey("question2") && DataHelp.isNotNullOrNull(map["question2"])) {
            mutableListOf.add(BloodSugarBean(1, "","空腹血糖", map["question2"].toString(),"mmol/l","目标：${target1}"))
        } else {
            mutableListOf.add(BloodSugarBean(1, "","空腹血糖","?","mmol/l","目标：${target1}"))
        }
        if (map.containsKey("question3") && DataHelp.isNotNullOrNull(map["question3"])) {
            mutableListOf.add(BloodSugarBean(2, "","餐后2小时血糖", map["question3"].toString(),"mmol/l","目标：${target2}"))
        } else {
            mutableListOf.add(BloodSugarBean(2, "","餐后2小时血糖","?","mmol/l","目标：${target2}"))
        }
        mCardPagerAdapter.changeData(mutableListOf)
    }

    override fun cardClickValue(position: Int, data: BloodSugarBean) {
        // Every card's value opens the same screen; position and data are not used.
        MyDataActivity.goIntent(this)
    }

    override fun cardClick(position: Int, data: BloodSugarBean) {
        // The card index picks the entry pop: 0, 1 and 2 open 17, 18 and 19; any other position
        // does nothing.
        when (position) {
            0 -> showEntryPop(17)
            1 -> showEntryPop(18)
            2 -> showEntryPop(19)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        super.psShowLoading(apiType, visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        super.psShowErrorMsg(apiType, msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        super.psBusinessError(apiType, code, msg)
    }
}
