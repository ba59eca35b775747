/*
 * Shows a two- or three-page swipe introduction in a ViewPager2 before a health plan starts. The
 * third page and the start button exist only when the isNeedOpen extra is true. Page content comes
 * from a parcelable array passed through goIntent. When none was passed, it comes from a preamble
 * request whose loading and errors appear in the LoadingFrameLayout, which offers a retry. The
 * start button sends a create-target request, and its success callback closes this screen, posts
 * an event and opens HealthWayActivity. Presenter callbacks are routed by apiType: the preamble
 * request reports through the layout, and any other request through a loading dialog and toasts.
 */
package com.drasavia.health.control.activity.healthway

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.PreambleContentDetailVo
import com.drasavia.health.control.data.PreambleTargetVo
import com.drasavia.health.control.fragment.healthway.HealthwayIntroduce1Fragment
import com.drasavia.health.control.fragment.healthway.HealthwayIntroduce2Fragment
import com.drasavia.health.control.fragment.healthway.HealthwayIntroduce3Fragment
import com.drasavia.health.control.persenter.healthway.CreateTargetContract
import com.drasavia.health.control.persenter.healthway.CreateTargetPersenter
import com.drasavia.health.control.persenter.healthway.HealthPreambleContract
import com.drasavia.health.control.persenter.healthway.HealthPreamblePersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.setSingleClickListener
import kotlinx.android.synthetic.main.activity_healthway_introduce.*
import org.greenrobot.eventbus.EventBus
import unnamed.SpUtil

// 健康之旅前介绍activity
class HealthWayIntroduceActivity : BaseActivity(), CreateTargetContract.View,
    HealthPreambleContract.View {

    /**
     * Its success ends in psAPIcreateTarget; loading and errors arrive through the shared ps*
     * callbacks below.
     */
    private val mCreateTargetPersenter = CreateTargetPersenter(this, this) // 创建目标

    /**
     * Each page fragment is created once here and returned by the adapter, so setData reaches the
     * same instances the pager was given.
     */
    private val mFragment1 = HealthwayIntroduce1Fragment.getInstance()
    private val mFragment2 = HealthwayIntroduce2Fragment.getInstance()
    private val mFragment3 = HealthwayIntroduce3Fragment.getInstance()

    /**
     * Defaults to true and is replaced from the intent; it fixes the page count at 3 or 2 and
     * decides whether the start button can ever appear.
     */
    private var mIsNeedOpen = true // 是否需要创建目标

    private val mHealthPreamblePersenter = HealthPreamblePersenter(this,this)
    private var mDataList = mutableListOf<PreambleContentDetailVo>()
    private var mPlanType = 5 // 方案类型，默认5

    override fun setContentView() {
        setContentView(R.layout.activity_healthway_introduce)
    }

    override fun initialization() {
        // 是否需要开启目标：是则显示第三页和开启按钮，否则只显示前两页
        mIsNeedOpen = intent.getBooleanExtra("isNeedOpen", true)
        mPlanType = intent.getIntExtra("planType", 5)

        // 传入的介绍数据
        intent.getParcelableArrayExtra("dataList")?.forEach {
            mDataList.add(it as PreambleContentDetailVo)
        }

        // Without a target to create, the start button stays hidden, because the page callback
        // never shows it in that mode.
        if (!mIsNeedOpen){
            tv_go.visibility = View.GONE
        }

        // There are at most three pages, so a limit of 3 keeps every page created alongside the
        // current one instead of rebuilding it on swipe.
        vp2.offscreenPageLimit = 3
        vp2.adapter = HealthWayIntroduceVp2Adapter(this)
    }

    override fun bindEvent() {
        iv_back.setSingleClickListener {
            finish()
        }

        giv_next.setSingleClickListener {
            // The last page needs no bounds check because the page callback hides this button
            // there.
            vp2.currentItem = vp2.currentItem + 1
        }

        tv_go.setSingleClickListener {
            mCreateTargetPersenter.APIcreateTarget(0,SpUtil.getUserInfo(this).pid)
        }

        vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With three pages, position 2 swaps the next button for the start button, and
                // positions 0 and 1 show next. With two pages, position 1 only hides next.
                if (mIsNeedOpen) {
                    // 最后一页显示开启按钮，其余页显示下一页
                    if (position == 2) {
                        giv_next.visibility = View.GONE
                        tv_go.visibility = View.VISIBLE
                    } else {
                        giv_next.visibility = View.VISIBLE
                        tv_go.visibility = View.GONE
                    }
                }else{
                    if (position == 1) {
                        giv_next.visibility = View.GONE
                    } else {
                        giv_next.visibility = View.VISIBLE
                    }
                }
            }
        })

        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener{
            override fun onLoadingLayoutRefresh() {
                // Retry repeats the same preamble request for the stored user's pid.
                mHealthPreamblePersenter.APIhealthPreamble(SpUtil.getUserInfo(this@HealthWayIntroduceActivity).pid)
            }
        })
    }

    override fun doMoreInOnCreate() {
       // An empty list means no intro data was passed in, so the content is fetched and the
       // loading layout shown; otherwise the passed data is shown at once.
       if(mDataList.isEmpty()){
           mHealthPreamblePersenter.APIhealthPreamble(SpUtil.getUserInfo(this).pid)
           lfl.show()
       }else{
           setFragmentData()
       }
    }

    /**
     * Reads indices 0 and 1 without a check, so the list must hold at least two entries. isNet is
     * false for intent data and true after the network callback.
     */
    private fun setFragmentData(isNet:Boolean = false){
        mFragment1.setData(mDataList[0],isNet)
        mFragment2.setData(mDataList[1],isNet)

        // The third fragment is only in the pager in create mode, and the size check skips it when
        // just two entries exist.
        if (mIsNeedOpen){
            if (mDataList.size >= 3){
                mFragment3.setData(mDataList[2],isNet)
            }
        }
    }

    // 去创建目标返回
    override fun psAPIcreateTarget(msg: String?) {
        // After finish is called, this activity still serves as the context for the launch that
        // follows.
        finish()
        EventBus.getDefault().post(ETagUserInfo(7208))
        HealthWayActivity.goIntent(this, -1)
    }

    override fun psAPIhealthPreamble(data: PreambleTargetVo?) {
        // Holding fewer than two entries also counts as no data, since setFragmentData would read
        // index 1.
        if (data == null || mDataList.size < 2){
            lfl.showNoData(getString(R.string.no_data))
        }else{
            lfl.clear()
            setFragmentData(true)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // The preamble request shows its progress in the layout, so the dialog is only for other
        // requests such as creating the target.
        if (apiType != "heartRhythm/healthPreamble"){
            showLoadingDialog(visiable,"正在为您开启...")
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Preamble errors go to the layout, whose retry reissues the request; other failures only
        // toast.
        if (apiType == "heartRhythm/healthPreamble"){
            lfl.showError(msg)
        }else{
            showToast(msg)
        }
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        if (apiType == "heartRhythm/healthPreamble"){
            lfl.showError(msg)
        }else{
            showToast(msg)
        }
    }

    inner class HealthWayIntroduceVp2Adapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            // Must agree with the positions handled in onPageSelected and createFragment.
            return if (mIsNeedOpen) 3 else 2
        }

        override fun createFragment(position: Int): Fragment {
            if (mIsNeedOpen) {
                // Any position other than 1 or 2 falls back to the first page.
                return when (position) {
                    1 -> mFragment2
                    2 -> mFragment3
                    else -> mFragment1
                }
            } else {
                return when (position) {
                    1 -> mFragment2
                    else -> mFragment1
                }
            }
        }
    }

    companion object {
        fun goIntent(
            context: Context,
            isNeedOpen: Boolean = true,
            dataList: Array<PreambleContentDetailVo>? = null,
            planType: Int = 5
        ) {
            // The extra keys must match the ones read in initialization, and a null dataList makes
            // the activity load its content itself.
            val intent = Intent(context, HealthWayIntroduceActivity::class.java)
            intent.putExtra("isNeedOpen", isNeedOpen)
            intent.putExtra("dataList", dataList)
            intent.putExtra("planType", planType)
            context.startActivity(intent)
        }
    }
}
