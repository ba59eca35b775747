/*
 * Shows a popup at the bottom of the screen with text from a BloodPressureBean. The constructor
 * inflates the layout once, sets up the window and looks up four views. showPop writes only
 * unscrambleContent into tv_content; this class looks up tv_title and tv_source but never writes
 * them. Showing starts the window alpha change from 1 to 0.6, and the dismiss listener reverses it
 * from 0.6 to 1. Tapping the root closes the popup, while ll takes its own taps.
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
import com.drasavia.health.control.data.BloodPressureBean
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.view.popwindow.PopWindowAlphaChnage

class BPGradePop (private val mActivity: Activity, private val mContext: Context, private val mView: View) {

    private val mPopupWindow: PopupWindow
    private val tv_title: TextView
    private val ll : LinearLayout
    private val tv_content : TextView
    private val tv_source : TextView

    init {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_bp_grade, null)
        // With full width, wrapped height and Gravity.BOTTOM in showPop, the panel spans the
        // screen width at the bottom edge.
        mPopupWindow = PopupWindow(
            inflate,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = false
        //设置popupwindow加载和消失的动画
        mPopupWindow.animationStyle = R.style.style_popwindow
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources))
        //popupwindow 消失时将透明度恢复
        mPopupWindow.setOnDismissListener {
            //当前窗口透明，背景逐渐还原
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity.window)
        }

        tv_title = inflate.findViewById(R.id.tv_title)
        ll=inflate.findViewById(R.id.ll)
        tv_content = inflate.findViewById(R.id.tv_content)
        tv_source=inflate.findViewById(R.id.tv_source)

        inflate.setSingleClickListener {
            dimmiss()
        }

        //拦截内容区域的点击，避免关闭弹窗
        ll.setSingleClickListener {

        }
    }

    fun showPop(bp: BloodPressureBean?){
        // A null bean returns before any alpha change, so nothing dims and nothing shows.
        if(bp==null) return
        tv_content.text=bp.unscrambleContent
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity.window)
        // mView supplies the window token for showAtLocation, and offsets of 0,0 keep the panel
        // against the bottom edge.
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM,0,0)
    }
    fun dimmiss(){
        // The guard means dismiss is only called while the popup is visible.
        if(mPopupWindow.isShowing){
            mPopupWindow.dismiss()
        }
    }

}
