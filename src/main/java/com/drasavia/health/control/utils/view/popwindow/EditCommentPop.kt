/*
 * Collects comment text in a bottom popup and passes it to an OnLikeChooseListener with a
 * caller-supplied type and an optional CommentBean. show stores the type and bean, opens the popup
 * and raises the keyboard. Tapping send reports the text and dismisses the popup. The dismiss
 * listener hides the keyboard, clears needCleatEt and runs animaChange from 0.6f back to 1f.
 * Because every dismissal resets needCleatEt, setNeedCleatEt(true) only takes effect if it is
 * called after the last close and before the next show.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drasavia.health.control.R
import com.drasavia.health.control.data.CommentBean
import com.drasavia.health.control.utils.help.setSingleClickListener

@SuppressLint("InflateParams")
class EditCommentPop(private val mContext: Context, private val mActivity: FragmentActivity?, private val mView: View, private val mOnLikeChooseListener: OnLikeChooseListener?) {
    private var mPopupWindow: PopupWindow
    private lateinit var et_input: EditText
    private lateinit var tv_send: TextView
    private var mType = 0
    /**
     * When this is true at show time, the input is emptied. Otherwise text typed before the last
     * close is still there.
     */
    private var needCleatEt = false
    private var mCommentBean: CommentBean? = null
    private val mHandler = Handler()

    interface OnLikeChooseListener {
        fun onEditInput(msg: String, type: Int, bean: CommentBean?)
    }

    fun getNeedCleatEt(): Boolean {
        return needCleatEt
    }

    fun setNeedCleatEt(needCleatEt: Boolean) {
        this.needCleatEt = needCleatEt
    }

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_edit_comment_pop, null)
        mPopupWindow = PopupWindow(view, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.animationStyle = R.style.style_popwindow2
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        // softInputMode holds a single value, so this assignment, ADJUST_RESIZE, is the one in
        // effect.
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow.setOnDismissListener {
            needCleatEt = false
            val inputManager = mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.hideSoftInputFromWindow(et_input.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }
        tv_send = view.findViewById(R.id.tv_send)
        et_input = view.findViewById(R.id.et_input)
        tv_send.setSingleClickListener {
            // The text is reported as typed, possibly empty, with mType and mCommentBean from the
            // latest show. The dismiss that follows runs the listener above.
            mOnLikeChooseListener?.onEditInput(et_input.text.toString(), mType, mCommentBean)
            mPopupWindow.dismiss()
        }
    }

    fun show(type: Int, hite: String, bean: CommentBean? = null) {
        mType = type
        mCommentBean = bean
        // An empty hint keeps the previous one, whether it came from the layout or an earlier
        // show.
        if (!TextUtils.isEmpty(hite)) {
            et_input.hint = hite
        }
        if (needCleatEt) {
            et_input.setText("")
        }
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity?.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
        // Focus is requested first so that the delayed showSoftInput, run 200 ms later through
        // mHandler, targets et_input after the popup has been shown.
        et_input.requestFocus()
        mHandler.postDelayed(Runnable {
            val imm = et_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_input, 0)
        }, 200)
    }
}
