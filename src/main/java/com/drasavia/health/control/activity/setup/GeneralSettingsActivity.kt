/*
 * Settings screen whose two switches mirror one integer stored through SpUtil, read as bit flags.
 * The value 2 drives swith_shock and the value 1 drives swith_sound. initialization draws both
 * switches from the stored value. Each row tap flips its own bit with xor, saves the result and
 * redraws both switches, which keeps the stored value and the switches in step. The font-size row
 * opens SettingFontSizeActivity.
 */
package com.drasavia.health.control.activity.setup

import android.content.Context
import android.content.Intent
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener
import kotlinx.android.synthetic.main.lactivity_general_settings.*

import unnamed.SpUtil

class GeneralSettingsActivity : BaseActivity(), OnSingleClickListener {

    override fun setContentView() {
        setContentView(R.layout.lactivity_general_settings)
        // The title is set right after inflating because the synthetic view references only
        // resolve once the content view exists.
        tv_back.text = getString(R.string.general_settings)
    }

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, GeneralSettingsActivity::class.java))
        }
    }

    override fun initialization() {
        setShockAndSoundStatus(SpUtil.getBeepOrVibrateSetting(this))
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        tv_font_size.setOnClickListener(this)
        rl_1.setOnClickListener(this)
        rl_2.setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {

    }

    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            tv_font_size -> SettingFontSizeActivity.goIntent(this)
            rl_1->{
                // toggle the shock bit
                var status = SpUtil.getBeepOrVibrateSetting(this) xor  2
                // The value is saved before redrawing, so the switches always show what was
                // stored.
                SpUtil.setBeepOrVibrateSetting(this,status)
                setShockAndSoundStatus(status)

            }
            rl_2->{
                // toggle the sound bit
                var status = SpUtil.getBeepOrVibrateSetting(this) xor  1
                SpUtil.setBeepOrVibrateSetting(this,status)
                setShockAndSoundStatus(status)

            }
        }
    }
    /**
     * Each switch tests only its own bit, so other bits are ignored. A status of 2 checks
     * swith_shock and unchecks swith_sound.
     */
    private fun setShockAndSoundStatus(status: Int){
        swith_shock.isChecked = (status and 2) == 2
        swith_sound.isChecked = (status and 1) == 1

    }
}
