/*
 * Shows three health summary cards (heart age, CVD-free figure and ten-year risk) over a body
 * image and opens result screens when they are tapped. setData first runs viewGone to slide every
 * card out, then slides in the card for each organ entry of type 1 to 3 and counts its number up
 * from zero through valueAnimatorChange. Both initialization and setData read the fragment's view
 * with a non-null assertion, so they need the layout to exist already.
 */
package com.drasavia.health.control.fragment.oldmain

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.daimajia.androidanimations.library.YoYo
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.MainHealthWayActivity
import com.drasavia.health.control.activity.cvd.CVDResultActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.HomeDataBean
import com.drasavia.health.control.data.OrganInfoVo
import com.drasavia.health.control.utils.animator.YoYoTranslationlXHometoBodyToLeft
import com.drasavia.health.control.utils.animator.YoYoTranslationlXHometoBodyToRight
import com.drasavia.health.control.utils.help.MathHelp
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.fragment_human_body.view.*

class HumanBodyFragment : BaseFragment(), OnSingleClickListener {
    // Holds the last HomeDataBean passed to setData.
    private var bean: HomeDataBean? = null

    override fun onCreateView() {
    }

    // The number text views and the body image are the tap targets, and all four go to
    // onSingleClick.
    override fun bindEvent() {
        view!!.tv_heart_age.setOnClickListener(this)
        view!!.tv_ten_years_risk.setOnClickListener(this)
        view!!.tv_no_cvd.setOnClickListener(this)
        view!!.iv_human_body1.setOnClickListener(this)
    }

    override fun setLayout(): Int {
        return R.layout.fragment_human_body
    }

    // Slides the cards out at start, so they stay hidden until setData brings them back.
    override fun initialization(bundle: Bundle?) {
        viewGone()
    }

    // Heart age opens MainHealthWayActivity, and the other three targets open CVDResultActivity.
    override fun onSingleClick(v: View) {
        when (v) {
            view!!.tv_heart_age -> {
                MainHealthWayActivity.goIntent(mContext)
            }
            view!!.tv_ten_years_risk -> {
                CVDResultActivity.goIntent(mContext)
            }
            view!!.tv_no_cvd -> {
                CVDResultActivity.goIntent(mContext)
            }
            view!!.iv_human_body1 -> {
                CVDResultActivity.goIntent(mContext)
            }
        }
    }

    // Slide-in animation that runs once for 800 ms after a delay of i milliseconds.
    private fun yyAnima(v: View, i: Long) {
        YoYo.with(YoYoTranslationlXHometoBodyToRight())
            .duration(800)
            .repeat(0)
            .delay(i)
            .playOn(v)
    }

    // Slide-out animation that runs once for 500 ms. It is shorter than the slide-in.
    private fun yyAnima2(v: View, i: Long) {
        YoYo.with(YoYoTranslationlXHometoBodyToLeft())
            .duration(500)
            .repeat(0)
            .delay(i)
            .playOn(v)
    }

    fun setData(homeDataBean: HomeDataBean) {
        // Starts the slide-out on every card before the slide-ins below are queued on the same
        // views.
        viewGone()

        bean=homeDataBean

        val organInfoVoList = homeDataBean.organInfoVoList
        if (organInfoVoList != null) {
            // the sorted copy is not used; the original list order is iterated
            organInfoVoList.sortedWith(Comparator<OrganInfoVo> { o1, o2 ->
                o2.organType - o1.organType
            })
            // Types 1, 2 and 3 (heart age, CVD-free years, 10-year risk, as CVDResultActivity reads
            // them) start 0, 200 and 400 ms apart, so cards and numbers stagger; any other organType
            // is ignored.
            organInfoVoList.forEach { voBean ->
                when (voBean.organType) {
                    1 -> {
                        yyAnima(view!!.cl_heart_age, 0)
                        valueAnimatorChange(1,0,2000,0f, voBean.parameter.toFloat())
                    }
                    2 -> {
                        yyAnima(view!!.cl_no_cvd,200)
                        valueAnimatorChange(2,200,2000,0f, voBean.parameter.toFloat())
                    }
                    3 -> {
                        yyAnima(view!!.cl_ten_years_risk,400)
                        valueAnimatorChange(3,400,2000,0f, voBean.parameter.toFloat())
                    }
                }
            }
        }
    }

    // Animates a number into the text view selected by id
    private fun valueAnimatorChange(id:Int,delay: Long,duration: Long,vararg values: Float){
        // For the calls below, values is (0f, parameter), so the animation runs from zero to the
        // entry's value. For example, a type 2 parameter of 7.5 reaches 7.5 at 2200 ms.
        val  valueAnimator =  ValueAnimator.ofFloat(*values).setDuration(duration)
        valueAnimator?.interpolator = DecelerateInterpolator()
        valueAnimator?.startDelay =delay
        valueAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            // After the view is destroyed, the animator cancels itself, so later frames never
            // reach a missing layout.
            val root = view ?: run { it.cancel(); return@AnimatorUpdateListener }
            when(id){
                1->{
                    // Heart age drops the fraction, so 52.9 shows as "52".
                    root.tv_heart_age.text= (it.animatedValue as Float).toInt().toString()
                }
                2->{
                    root.tv_no_cvd.text= MathHelp.retainDecimals((it.animatedValue as Float).toDouble()).toString()
                }
                3->{
                    root.tv_ten_years_risk.setText(MathHelp.retainDecimals((it.animatedValue as Float).toDouble()).toString())
                }
            }
        })
        valueAnimator.start()
    }

    // Used both on first show and before each data refresh.
    private fun viewGone() {
        yyAnima2(view!!.cl_heart_age, 0)
        yyAnima2(view!!.cl_ten_years_risk, 0)
        yyAnima2(view!!.cl_no_cvd, 0)
    }


    companion object {
        /**
         * Each access builds a new fragment. No instance is shared.
         */
        val instance: HumanBodyFragment
            get() = HumanBodyFragment()
    }
}
