/*
 * Lets the user pick a font scale from 1.0 to 1.5 on a six-step slider and previews it live on
 * sample text and on the title. The saved scale is read once at start and kept as the reference,
 * while slider moves update only fontSizeScale and the preview. Leaving by the back key or the
 * back icon goes through changgeFontSizeTip. When the scale has changed, it offers a restart and
 * saves the new scale only if the user confirms.
 */
package com.drasavia.health.control.activity.setup

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.MainHealthWayActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_setting_fontsize.*
import unnamed.SpUtil

class SettingFontSizeActivity : BaseActivity(), OnSingleClickListener, SeekBar.OnSeekBarChangeListener {
    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, SettingFontSizeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * oldFontSizeScale holds the saved scale at entry and fontSizeScale the slider's choice; any
     * difference between them triggers the restart prompt on leaving.
     */
    private var oldFontSizeScale = 1.0f
    private var fontSizeScale = 1.0f

    /**
     * Ignores isDarkFont and always passes true, and clears mNeedChangeFontSize so it is already
     * false when the base method runs.
     */
    override fun setActivityTheme(isDarkFont: Boolean) {
        mNeedChangeFontSize = false
        super.setActivityTheme(true)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_setting_fontsize)
    }

    override fun initialization() {
        il_back.findViewById<TextView>(R.id.tv_back).text = getString(R.string.font_size)
        // Positions 0 to 5 map to scales 1.0 to 1.5 in steps of 0.1.
        seekbar.max = 5
        oldFontSizeScale = SpUtil.getFontSizeScale(this)
        fontSizeScale = oldFontSizeScale

        // Only an exact match with one of the six scales moves the thumb; any other saved value
        // leaves the progress as the layout set it.
        if (fontSizeScale == 1.0f) {
            seekbar.progress = 0
        } else if (fontSizeScale == 1.1f) {
            seekbar.progress = 1
        } else if (fontSizeScale == 1.2f) {
            seekbar.progress = 2
        } else if (fontSizeScale == 1.3f) {
            seekbar.progress = 3
        } else if (fontSizeScale == 1.4f) {
            seekbar.progress = 4
        } else if (fontSizeScale == 1.5f) {
            seekbar.progress = 5
        }

        // The preview starts at the saved scale, e.g. 1.2 gives 16 * 1.2 = 19.2 sp text and an 18
        // * 1.2 = 21.6 sp title.
        tv_change.textSize = 16 * oldFontSizeScale

        il_back.findViewById<TextView>(R.id.tv_back).textSize = 18 * oldFontSizeScale
    }

    override fun bindEvent() {
        il_back.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        seekbar.setOnSeekBarChangeListener(this)
    }


    /**
     * While a change is pending, the back key is consumed so the prompt appears instead of
     * leaving; with no change, default back handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (changgeFontSizeTip()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSingleClick(v: View) {
        if (v == findViewById<ImageView>(R.id.iv_back)) {
            if(changgeFontSizeTip()){
                return
            }else{
                finish()
            }
        } 
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Fires both for user drags and for the progress set in initialization, e.g. progress 3 gives
     * scale 1.3, a 20.8 sp preview and a 23.4 sp title.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (progress) {
            0 -> fontSizeScale = 1.0f
            1 -> fontSizeScale = 1.1f
            2 -> fontSizeScale = 1.2f
            3 -> fontSizeScale = 1.3f
            4 -> fontSizeScale = 1.4f
            5 -> fontSizeScale = 1.5f
        }

        tv_change.textSize = 16 * fontSizeScale

        il_back.findViewById<TextView>(R.id.tv_back).textSize = 18 * fontSizeScale
    }

    /**
     * Returns false with no UI when the scale is unchanged; otherwise it shows the restart dialog
     * and returns true so callers skip their own exit.
     */
    private fun changgeFontSizeTip(): Boolean {
        if (oldFontSizeScale == fontSizeScale) {
            return false
        } else {
            var msg = getString(R.string.new_font_size_need_restart_app)
            showAlertDialog("", msg, getString(R.string.restart), getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, which ->
                    SpUtil.saveFontSizeScale(this, fontSizeScale)
                    // The new scale is saved only on this restart path; the cancel button finishes
                    // without saving, so the old scale stays in effect.
                    MainHealthWayActivity.goIntent(this, 1)
                },
                DialogInterface.OnClickListener { dialog, which -> finish() },
                false)
            return true
        }
    }

    override fun doMoreInOnCreate() {}

}
