/*
 * Shows a popup at the bottom of the screen with a grade title and explanatory text from a BFBean.
 * The constructor inflates the layout once and sets up the window. showPop fills both text views,
 * starts the window alpha change from 1 to 0.6 and shows the popup. When the popup closes, the
 * dismiss listener runs the reverse change from 0.6 to 1. Tapping the inflated root closes the
 * popup through dimmiss, while ll takes its own taps.
 */
package com.drasavia.health.control.utils.view.popwindow.grade

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.BFBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.PopWindowAlphaChnage

class BFGradePop(private val mActivity: Activity, private val mContext: Context, private val mView: View) {
    private val mPopupWindow:PopupWindow
    private val tv_title:TextView
    private val ll:LinearLayout
    private val tv_content : TextView

    init {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_bf_grade, null)
        mPopupWindow = PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = true
        // Outside touches are not meant to close the popup, so it closes from the root tap
        // listener or an explicit dimmiss call.
        mPopupWindow.isOutsideTouchable = false
        //设置popupwindow加载和消失的动画
        mPopupWindow.animationStyle = R.style.style_popwindow
        mPopupWindow.setBackgroundDrawable(BitmapDrawable( mContext.resources))
        //popupwindow 消失时将透明度恢复
        mPopupWindow.setOnDismissListener {
            //当前窗口透明，背景逐渐还原
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }
        tv_title = inflate.findViewById(R.id.tv_title)
        ll=inflate.findViewById(R.id.ll)
        tv_content = inflate.findViewById(R.id.tv_content)
        inflate.setSingleClickListener {
            dimmiss()
        }
        //拦截内容区域的点击，避免关闭弹窗
        ll.setSingleClickListener {  }
    }

    fun showPop(bp: BFBean?){
        // A null bean returns before any alpha change, so the window neither dims nor shows the
        // popup.
        if(bp==null) return
        tv_title.text=bp.diseaseGrade
        tv_content.text=bp.unscrambleContent
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM,0,0)
    }
    fun dimmiss(){
        // The isShowing guard means dismiss is only called on a visible popup.
        if(mPopupWindow.isShowing){
            mPopupWindow.dismiss()
        }
    }
}
