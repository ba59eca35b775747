/*
 * Shows a centred yes/no popup filled from a WarningCopyWritingVo and reports the answer to a
 * registered AiTakeMedicineListenter: 1 for yes, 0 for no. showPop dims the host window to alpha
 * 0.6, and the dismiss listener animates it back to 1 however the popup closes. The answer buttons
 * call the listener before dimmiss, while tv_close only closes.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.data.WarningCopyWritingVo

class AiTakeMedicinePop(private val mActivity: Activity, private val mContext: Context, private val mView: View) {

    /**
     * Stays null until setListenter is called, so until then the answer buttons only close the
     * popup.
     */
    private var mAiTakeMedicineListenter: AiTakeMedicineListenter? = null
    private lateinit var mPopupWindow: PopupWindow

    private lateinit var tv_title: TextView
    private lateinit var tv_question: TextView
    private lateinit var tv_no: TextView
    private lateinit var tv_yes: TextView
    private lateinit var tv_close: TextView


    init {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_ai_take_medicine, null)

        // Spans the full width but is only as tall as its content. Because it is focusable and
        // outside-touchable with a background set, a tap outside also closes it and fires the
        // dismiss listener.
        mPopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = android.R.style.Animation_Dialog
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f), mActivity.window)
        }

        tv_title = inflate.findViewById(R.id.tv_title)
        tv_question = inflate.findViewById(R.id.tv_question)
        tv_no = inflate.findViewById(R.id.tv_no)
        tv_yes = inflate.findViewById(R.id.tv_yes)
        tv_close = inflate.findViewById(R.id.tv_close)

        tv_yes.setOnClickListener {
            mAiTakeMedicineListenter?.onClick(1)
            dimmiss()
        }

        tv_no.setOnClickListener {
            mAiTakeMedicineListenter?.onClick(0)
            dimmiss()
        }

        tv_close.setOnClickListener {
            dimmiss()
        }
    }

    fun showPop(data: WarningCopyWritingVo?) {
        // A null argument returns before any dimming, so nothing is shown and the window is left
        // unchanged.
        if (data == null) return

        // Semicolons become line breaks, so "A;B" shows as two lines. The text goes into tv_title,
        // not tv_question.
        val content = data.content.replace(";", "\n")
        tv_title.text = content

        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
    }


    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }



    interface AiTakeMedicineListenter {
        fun onClick(options: Int)
    }

    fun setListenter(s: AiTakeMedicineListenter) {
        mAiTakeMedicineListenter = s
    }
}
