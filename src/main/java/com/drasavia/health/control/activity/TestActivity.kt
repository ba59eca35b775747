/*
 * Shows a screen that, once created, asks a presenter for an AF warning trend and draws a non-null
 * answer in a RiskTrendView. The activity passes itself to the presenter as both context and view,
 * so the answer comes back through psAPIgetAiAfWarnTrend, while the loading and error callbacks do
 * nothing. A separate private routine sets shared player options, plays a stream in the layout's
 * player view and sets the window brightness from the system setting.
 */
package com.drasavia.health.control.activity

import android.content.Context
import android.content.Intent
import android.provider.Settings

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AiAfWarnBean
import com.drasavia.health.control.persenter.aiaf.GetAiAfWarnTrendIF
import com.drasavia.health.control.persenter.aiaf.GetAiAfWarnTrendPersenter
import com.drasavia.health.control.utils.view.xjw.RiskTrendView
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView

/**
 * 只是方法测试
 */
class TestActivity : BaseActivity(), GetAiAfWarnTrendIF.View {

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, TestActivity::class.java))
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_test)
    }

    /**
     * The presenter holds this activity twice, as context and as callback target, so every reply
     * lands in one of the ps methods below.
     */
    private val mGetAiAfWarnTrendPersenter = GetAiAfWarnTrendPersenter(this, this)
    override fun initialization() {

    }

    override fun bindEvent() {

    }

    override fun doMoreInOnCreate() {
        // The request carries the pid taken from mUserInfo.
        mGetAiAfWarnTrendPersenter.APIgetAiAfWarnTrend(mUserInfo.pid)
    }

    // 获取播放器实例
    private fun playVideo() {
        // The options are written to the object returned by getInstance, so any player that reads
        // that same instance sees them too.
        val playerConfig = SuperPlayerGlobalConfig.getInstance()
        // 关闭悬浮窗播放
        playerConfig.enableFloatWindow     = false
        // 设置悬浮窗的初始位置和宽高
        val rect                           = SuperPlayerGlobalConfig.TXRect()
        rect.x                             = 0
        rect.y                             = 0
        rect.width                         = 810
        rect.height                        = 540
        // The rectangle is 810 by 540, a 3:2 shape, since 810 / 540 = 1.5.
        playerConfig.floatViewRect         = rect

        playerConfig.maxCacheItem          = 1
        // 设置播放引擎，是否开启硬件解码能力
        playerConfig.enableHWAcceleration  = false
        // 设置渲染模式
        playerConfig.renderMode            = 1

        // 模型，内部封装的数据结构
        val model       = SuperPlayerModel()
        model.title     = ""
        model.url       = "http://5815.liveplay.myqcloud.com/live/5815_89aad37e06ff11e892905cb9018cf0d4_900.flv"

        // superVodPlayerView 是加载在 xml 中的 View
        findViewById<SuperPlayerView>(R.id.superVodPlayerView).playWithModel(model)

        // System brightness is on a 0 to 255 scale, and getInt returns the default 255 when the
        // setting is absent.
        val brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)

        // 设置window属性
        var lp = window.attributes
        // Float division maps the value into the window's 0.0 to 1.0 range, so 128 gives about
        // 0.50 and 255 gives 1.0. Integer division would turn everything below 255 into 0.
        lp.screenBrightness = brightness / 255.0f

        // The window applies the new brightness only when the attributes are assigned back, not
        // when lp is changed.
        window.attributes = lp
        window.attributes = lp
    }



    override fun psAPIgetAiAfWarnTrend(data: AiAfWarnBean?) {
        if (data != null){
            // A null answer leaves the trend view as it was.
            findViewById<RiskTrendView>(R.id.xjw_rtv).setRiskData(data)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }

    override fun psShowErrorMsg(apiType: String, msg: String) {

    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {

    }
}
