/*
 * Shows a BMI entry's interpretation text in a popup anchored to the bottom of a given view. The
 * constructor inflates the layout and wires the dismiss and click handlers once. After that,
 * showPop fills the text views and opens the popup, and dimmiss closes it. showPop calls
 * animaChange on the activity window from 1f to 0.6f, and the dismiss listener runs the reverse
 * range.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.BMI
import com.drasavia.health.control.utils.help.setSingleClickListener

@SuppressLint("InflateParams")
class BMIGradePop(private val mActivity: Activity, private val mContext: Context, private val mView: View) {
    private var tv_title: TextView
    private var ll: LinearLayout
    private var ll_todo: LinearLayout
    private var tv_todo_value: TextView
    private var tv_content: TextView
    private var tv_source: TextView
    private val mPopupWindow: PopupWindow

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_bmi_grade, null)
        mPopupWindow = PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = false
        mPopupWindow.animationStyle = R.style.style_popwindow
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources))
        // This listener runs on every dismissal, whatever closed the popup, so the 0.6f to 1f call
        // always follows a shown popup.
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }
        tv_title = view.findViewById(R.id.tv_title)
        ll = view.findViewById(R.id.ll)
        ll_todo = view.findViewById(R.id.ll_todo)
        tv_todo_value = view.findViewById(R.id.tv_todo_value)
        tv_content = view.findViewById(R.id.tv_content)
        tv_source = view.findViewById(R.id.tv_source)
        // A tap anywhere on the root view closes the popup. The empty listener on ll below
        // consumes taps on the content, so they don't close it.
        view.setSingleClickListener {
            dimmiss()
        }
        //屏蔽内部点击
        ll.setSingleClickListener {
        }
    }

    fun showPop(bmi: BMI?) {
        // A null BMI returns before animaChange, so the window is left untouched and no dismiss is
        // pending.
        if (bmi == null) {
            return
        }
        // The instance is reused, so each show either hides the title view (GONE, taking no space)
        // or overwrites its old text.
        if (TextUtils.isEmpty(bmi.unscrambleTitle)) {
            tv_todo_value.visibility = View.GONE
        } else {
            tv_todo_value.visibility = View.VISIBLE
            tv_todo_value.text = bmi.unscrambleTitle
        }
        tv_content.text = bmi.unscrambleContent
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
    }

    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }
}
