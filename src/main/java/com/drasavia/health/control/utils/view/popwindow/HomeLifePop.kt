/*
 * Shows a bottom sheet that explains one lifestyle item, chosen by a numeric pid from 31 to 35. It
 * fills a title, an optional hazard row, the content text and, for some items, a source note. The
 * constructor inflates the layout and wires the views once. Each showPop call first clears the
 * previous values, then fills in the new ones, then darkens the activity window through
 * PopWindowAlphaChnage; the dismiss listener reverses that alpha change. Tapping the outer layout
 * closes the sheet.
 */
package com.drasavia.health.control.utils.view.popwindow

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
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.TransformTextBean
import com.drasavia.health.control.utils.help.setSingleClickListener

class HomeLifePop(private val mActivity: Activity, private val mContext: Context, private val mView: View) {

    /**
     * The view fields are non-null vars set directly in the init block, so they are available as
     * soon as the constructor returns.
     */
    private var mPopupWindow: PopupWindow

    private var tv_title : TextView
    private var ll : LinearLayout
    private var ll_todo : LinearLayout
    private var tv_todo_value : TextView
    private var tv_content : TextView
    private var tv_source : TextView

    init {
        val inflate: View =
            LayoutInflater.from(mContext).inflate(R.layout.pop_life_explanation, null)

        // The sheet spans the full width and is only as tall as its content; showPop anchors it to
        // the bottom of mView.
        mPopupWindow = PopupWindow(
            inflate,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = false
        mPopupWindow.animationStyle = R.style.style_popwindow
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources))
        // Reverses the 1.0 → 0.6 alpha pair used in showPop, whether the sheet closes through
        // dimmiss or the system.
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1.0f), mActivity.window)
        }
        tv_title = inflate.findViewById(R.id.tv_title)
        ll = inflate.findViewById<LinearLayout>(R.id.ll)
        ll_todo = inflate.findViewById<LinearLayout>(R.id.ll_todo)
        tv_todo_value = inflate.findViewById(R.id.tv_todo_value)
        tv_content = inflate.findViewById(R.id.tv_content)
        tv_source = inflate.findViewById(R.id.tv_source)
        // A tap on the root view outside the inner ll area closes the sheet.
        inflate.setSingleClickListener {
            dimmiss()
        }
        // 消费内容区域的点击，避免触发外层关闭
        ll.setSingleClickListener {

        }
    }

    /**
     * A null data argument returns at once, so nothing is shown and the fields keep their old
     * text.
     */
    fun showPop(pid: Long, danger: String, data: TransformTextBean?) {
        if (data == null) return

        // Everything is cleared first and the source is hidden, so text left over from an earlier
        // pid cannot show through.
        tv_title.text = ""
        tv_todo_value.text = ""
        tv_content.text = ""
        tv_source.visibility = View.GONE
        tv_source.text = ""
        //隐患
        if (TextUtils.isEmpty(danger)) {
            ll_todo.visibility = View.GONE
        } else {
            tv_todo_value.text = danger
            ll_todo.visibility = View.VISIBLE
        }

        //show & source
        if (pid == 31L) {
            tv_title.text = "饮食"
            tv_source.text = "依据来源高AHEI-2010(Alternative Healthy Eating Index)健康饮食标准方案"
            tv_source.visibility = View.VISIBLE
        } else if (pid == 32L) {
            tv_title.text = "吸烟"
            tv_source.text = ""
        } else if (pid == 33L) {
            tv_title.text = "运动"
            tv_source.text = ""
        } else if (pid == 34L) {
            tv_title.text = "饮酒"
            tv_source.text = ""
        } else if (pid == 35L) {
            tv_title.text = "肥胖"
            tv_source.text = "BMI=体重(单位kg) 除以身高的平方(单位:m) BMI又称为身体体脂数，在一定程度上可以反映让你的胖瘦情况，适宜BMI是保持健康和好身材的前提"
            tv_source.visibility = View.VISIBLE
        }
        tv_content.text = data.content
        // The window is darkened before the sheet is shown, and the dismiss listener later
        // restores it with the reversed pair.
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1.0f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(
            mView,
            Gravity.BOTTOM, 0, 0
        )
    }

    fun dimmiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

}
