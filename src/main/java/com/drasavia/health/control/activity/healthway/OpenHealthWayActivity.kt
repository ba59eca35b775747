/*
 * Screen marked deprecated that shows a grading view with six fixed weight labels. On every resume
 * it also swaps a time-based background image. The image resource comes from MainBgByTimeUtil and
 * is loaded with Glide. The back icon and the status-bar font colour then follow whichever image
 * was chosen.
 */
package com.drasavia.health.control.activity.healthway

import android.content.Context
import android.content.Intent

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.others.MainBgByTimeUtil
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.xjw.GradingInstructionView

import kotlinx.android.synthetic.main.activity_open_healthway.*

/**
 *   描述：开通健康历程界面
 */
@Deprecated("暂时不用")
class OpenHealthWayActivity : BaseActivity(){

    private val mMainBgByTimeUtil = MainBgByTimeUtil()//时间转换背景图片工具
    // Starts at -1 so the first resume always loads an image; afterwards it holds the last loaded
    // resource id.
    private var mBgTimeId = -1

    override fun setContentView() {
        setContentView(R.layout.activity_open_healthway)
    }

    override fun initialization() {
        (grading_v as GradingInstructionView).setData(arrayOf("偏瘦", "正常", "超重", "肥胖", "重度肥胖", "极度肥胖"),4)

    }
    override fun onResume() {
        super.onResume()

        // Re-run on each resume because the time-based image may have changed while the screen was
        // in the background.
        setBgByTime()
    }
    private fun setBgByTime(){
        val app = mMainBgByTimeUtil.getBgImgByTime()
        // The same image as last time skips both the Glide reload and the status-bar re-init.
        if (app == mBgTimeId) {
            return
        }
        mBgTimeId = app
        GlideApp.with(this)
            .load(app)
            .useAnimationPool(true)
            .into(iv_bg_time)
        // Images at indices 0, 5, 6 and 7 of mImgBgTime get a white back arrow and light
        // status-bar text; all other images get a black arrow and dark text.
        if (app == mMainBgByTimeUtil.mImgBgTime[0]
            || app == mMainBgByTimeUtil.mImgBgTime[5]
            || app == mMainBgByTimeUtil.mImgBgTime[6]
            || app == mMainBgByTimeUtil.mImgBgTime[7]
        ) {
            iv_back.setImageResource(R.drawable.svg_back_white_left)

            // init() is called again so the changed font setting takes effect on the status bar.
            mImmersionBar
                .statusBarDarkFont(false)
                .init()
        } else {
            iv_back.setImageResource(R.drawable.svg_back_black_left)

            mImmersionBar
                .statusBarDarkFont(true)
                .init()
        }
    }

    override fun bindEvent() {

    }

    override fun doMoreInOnCreate() {
    }

    companion object {
        /**
         * The pid is put in the intent, but nothing in this activity reads it.
         */
        fun goIntent(context: Context, pid: Long = 0L) {
            val intent = Intent(context, OpenHealthWayActivity::class.java)
            intent.putExtra("pid", pid)
            context.startActivity(intent)
        }
    }
}
