/*
 * Shows a full-screen popup with the privacy policy tips and two choices. Agreeing records through
 * SpUtil that first use is over and closes the popup. Declining closes it and asks AppManager to
 * exit the app. showPop dims the host window from alpha 1 to 0.6 before showing it. The dismiss
 * listener set in init animates the alpha back from 0.6 to 1, so each way of closing restores the
 * window.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.utils.help.AppClickableSpan
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.utils.AppManager

import unnamed.SpUtil

class AgreementPop(private val mActivity: Activity, private val mView: View) {
    private lateinit var mPopupWindow: PopupWindow
    private lateinit var tv_info: TextView
    private lateinit var tv_agreement: TextView
    private lateinit var tv_disagree: TextView

    init {
        val inflate = LayoutInflater.from(mActivity).inflate(R.layout.pop_agreement, null)

        // Covers the whole screen and is neither focusable nor outside-touchable, so tapping
        // outside cannot close it; it closes only through dismiss().
        mPopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopupWindow.isFocusable = false
        mPopupWindow.isOutsideTouchable = false
        mPopupWindow.animationStyle = R.style.style_popwindow
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mActivity.resources))
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f), mActivity.window)
        }
        tv_info = inflate.findViewById(R.id.tv_info)
        tv_agreement = inflate.findViewById(R.id.tv_agreement)
        tv_disagree = inflate.findViewById(R.id.tv_disagree)


        AppClickableSpan.agreeAgreement(R.string.privacy_policy_tips, mActivity, tv_info)

        // No-op click handler on the root view
        inflate.setSingleClickListener {  }

        tv_agreement.setSingleClickListener {
            SpUtil.setIsFirstUse(mActivity, false)
            dismiss()
        }

        // Dismisses first, so the dismiss listener starts restoring the window alpha before the
        // exit request.
        tv_disagree.setSingleClickListener {
            dismiss()
            AppManager.getInstance().exit(true)
        }
    }

    fun showPop() {
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
    }

    fun dismiss() {
        // The isShowing guard makes a call on an already closed popup do nothing.
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }
}
