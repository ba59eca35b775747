/*
 * Runs a camera QR scanner through a zxing CaptureHelper and hands any decoded text to
 * ScanerResultActivity. The helper is built in initialization, then configured and given this
 * activity as its OnCaptureCallback in bindEvent, and started in doMoreInOnCreate. After that it
 * receives the activity's resume, pause, destroy and touch events. Because captureHelper is
 * lateinit, initialization must run before any other hook touches it. Every scan result closes
 * this screen, whether it opens the result page or only shows a failure toast.
 */
package com.drasavia.health.control.activity.camera

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.king.zxing.CaptureHelper
import com.king.zxing.OnCaptureCallback
import com.king.zxing.ViewfinderView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.perceive.ShockUtil

/**
 * 扫一扫
 */
class ScanerActivity : BaseActivity(), OnCaptureCallback, OnSingleClickListener {
    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, ScanerActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Owns the camera preview and decoding. It is set once in initialization and never replaced.
     */
    private lateinit var captureHelper: CaptureHelper

    override fun setContentView() {
        // The status bar is switched to light text before the layout is inflated.
        mImmersionBar.statusBarDarkFont(false).init()
        setContentView(R.layout.activity_scanner)
    }

    override fun initialization() {
        captureHelper = CaptureHelper(
            this,
            findViewById<SurfaceView>(R.id.surfaceView),
            findViewById<ViewfinderView>(R.id.viewfinderView)
        )

        //初始化标题
        findViewById<ImageView>(R.id.iv_back).setBackgroundColor(resources.getColor(R.color.cn))
        // Restyles the shared title bar for this screen: it sets a white back arrow and a
        // recoloured title, and hides both function icons.
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_back_left_white)
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.qr_code)
        findViewById<TextView>(R.id.tv_back).setTextColor(resources.getColor(R.color.c2))
        findViewById<ImageView>(R.id.iv_fun1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_fun2).visibility = View.GONE
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        captureHelper.setOnCaptureCallback(this)
        // Vibrates on a hit, limits scanning to the viewfinder frame instead of the full preview,
        // and also accepts codes that are printed vertically.
        captureHelper.vibrate(true).fullScreenScan(false).supportVerticalCode(true)
    }

    override fun doMoreInOnCreate() {
        captureHelper.onCreate()
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The helper gets resume, pause and destroy right after the base class handles each one,
        // so its camera work follows the activity's lifetime.
        captureHelper.onResume()
    }

    override fun onPause() {
        super.onPause()
        captureHelper.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureHelper.onDestroy()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // Non-null touch events are shared with the helper. The return value still comes from
            // super, so the helper's handling never changes what the activity reports.
            captureHelper.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    override fun onResultCallback(result: String?): Boolean {
        // A null or empty decode counts as a failure: the toast is shown and the screen closes
        // with no retry.
        if (result != null && !TextUtils.isEmpty(result)) {
            // Passes 100 to ShockUtil, then opens the result page with the raw decoded text.
            ShockUtil.Vibrate(this, 100)
            ScanerResultActivity.goIntent(this, result)
            finish()
        } else {
            showToast(getString(R.string.qr_code_recognition_failed))
            finish()
        }
        // Returns true from both branches to tell the helper that the result was handled here.
        return true
    }
}
