/*
 * Shows an input popup anchored to the bottom of the screen and hands the typed string to a
 * listener. The popup has one edit field and a send button. The constructor inflates the layout
 * and wires the dismiss and send handlers once, and show() can then be called again and again.
 * Each call to show() sets the field's input type, clears the field, dims the activity window and
 * raises the keyboard after a short delay. Pressing send reports the text and then dismisses the
 * popup, and dismissing hides the keyboard and restores the window's brightness.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.help.setSingleClickListener

class InputNumberPop(private val mContext: Context, private val mActivity: FragmentActivity?, private val mView: View){
    private var mOnLikeChooseListener: OnLikeChooseListener? = null

    private lateinit var et_input: EditText
    private var tv_send: TextView
    private var mPopupWindow: PopupWindow
    private val mHandler = Handler()

    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.view_input_number_pop, null)
        mPopupWindow = PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mPopupWindow.setAnimationStyle(R.style.style_popwindow2)
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))//不然没有自定义动画效果
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.softInputMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // This second assignment replaces the value set on the line above, so ADJUST_RESIZE is the
        // mode that takes effect.
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener {
            // mActivity must be non-null by the time the popup is dismissed, or the !! throws.
            val imm = mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(et_input.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            mActivity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            // Reverses the 1 to 0.6 dimming that show() applies.
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity!!.window)

        }

        tv_send = contentView.findViewById(R.id.tv_send)
        et_input = contentView.findViewById(R.id.et_input)

        tv_send.setSingleClickListener {
            // If no listener was set, the typed text is dropped and the popup still closes.
            mOnLikeChooseListener?.let { it.onEditInput(et_input.text.toString()) }
            mPopupWindow.dismiss()
        }



    }

    /**
     * type 1 allows digits only, type 2 also allows a decimal point, and 3 or any other value
     * allows plain text. The hint changes only when hite is non-empty, so otherwise the last hint
     * stays.
     */
    fun show(type:Int,hite:String=""){

        if (!TextUtils.isEmpty(hite)){
            et_input.hint = hite
        }

        when(type){
            1->{
                et_input.inputType = InputType.TYPE_CLASS_NUMBER
            }
            2->{
                et_input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            3->{
                et_input.inputType = InputType.TYPE_CLASS_TEXT
            }
            else->{
                et_input.inputType = InputType.TYPE_CLASS_TEXT
            }
        }

        // Clears the text left over from the previous showing.
        et_input.setText("")

        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity?.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0,0)
        et_input.requestFocus()

        // 延迟弹出软键盘，等待弹窗显示完成
        mHandler.postDelayed({
            // The keyboard service is taken from the field's own context, so this step works even
            // when mActivity is null.
            val imm = et_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(et_input, 0)
        }, 100)

    }


    /**
     * There is only one listener slot, and each call replaces the one before.
     */
    fun setListener(l: OnLikeChooseListener) {
        mOnLikeChooseListener = l
    }


    interface OnLikeChooseListener{
        fun onEditInput(msg:String)
    }

}
