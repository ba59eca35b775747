/*
 * Shows a centred, full-width promotional popup over mView and dims the activity window while it
 * is open, unless the user has opted out. The opt-out is a boolean stored under "mafa_lingde_pop".
 * Tapping tv_no_more_reminders saves true, and showPop reads the flag and returns early on later
 * calls. Dimming and restoring go through PopWindowAlphaChnage: 1 to 0.6 when shown, and 0.6 back
 * to 1 in the dismiss listener, so every close path brightens the window again.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.MAFA_LINGDE_BUY
import com.drasavia.health.control.utils.help.setSingleClickListener
import unnamed.SpUtil

class MafaLingdePop(private val mActivity: Activity, private val mContext: Context, private val mView: View) {

    private val tv_no_more_reminders: TextView
    private val mPopupWindow: PopupWindow
    private val iv_close: ImageView

    private val iv_go: ImageView

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_mafa_lingde, null)
        mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The popup is neither focusable nor outside-touchable, so taps outside leave it open and
        // only the three views below close it from the user's side.
        mPopupWindow.isFocusable = false
        mPopupWindow.isOutsideTouchable = false
        mPopupWindow.animationStyle = R.style.style_popwindow
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources))

        mPopupWindow.setOnDismissListener { PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity.window) }

        tv_no_more_reminders = view.findViewById(R.id.tv_no_more_reminders)
        iv_close = view.findViewById(R.id.iv_close)
        iv_go = view.findViewById(R.id.iv_go)
        // Only this button saves the opt-out; iv_close hides the popup for the current showing
        // only, so it appears again on the next showPop.
        tv_no_more_reminders.setSingleClickListener {
            SpUtil.saveValue(mContext, "mafa_lingde_pop", true)
            dismiss()
        }
        iv_close.setSingleClickListener {
            dismiss()
        }
        iv_go.setSingleClickListener {
            ShowH5Activity.goIntent(mContext, "", MAFA_LINGDE_BUY, "", "", true)
            dismiss()
        }
    }

    fun showPop() {
        // initDefault runs before prefs is read. The flag defaults to false, so the popup keeps
        // showing until the opt-out has been saved.
        SpUtil.initDefault(mContext)
        val boolean = SpUtil.prefs.getBoolean("mafa_lingde_pop", false)

        if (boolean) {
            Jlog.i(javaClass.simpleName,"已经弹出过了")
            return
        }
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
    }

    fun dismiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }
}
