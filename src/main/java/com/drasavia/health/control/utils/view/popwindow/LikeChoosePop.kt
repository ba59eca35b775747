/*
 * Shows a centred popup with three option rows for rating a food or a sport, and reports the
 * choice together with ids passed in at show time. show() stores the caller's ids and highlights
 * the preset option. Tapping a row highlights it, records its value and closes the popup after 100
 * ms. The dismiss listener reports to the listener only if a row was tapped during that showing,
 * so closing by an outside touch reports nothing. It then restores the window's brightness.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 * 食物或运动的喜好选择弹窗
 */
class LikeChoosePop(
    private val mContext: Context, private val mActivity: FragmentActivity?, private val mView: View,
    private val mOnLikeChooseListener: OnLikeChooseListener
){
    private var mPopupWindow: PopupWindow
    private var tv: TextView
    private var ll1: LinearLayout
    private var ll2: LinearLayout
    private var ll3: LinearLayout
    private val mHandle = Handler()

    //点击了哪一个，-1 表示未选择
    private var mType = -1
    /**
     * This field and the next two are not used here; the listener gets them back unchanged.
     */
    private var mAssociatedPid = -1L
    private var mRvPosition = -1
    private var mFoodOrSportPid = -1L


    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.view_like_choose_pop, null)
        mPopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = android.R.style.Animation_Dialog

        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        // With clipping off, the window may extend past the screen edges.
        mPopupWindow.isClippingEnabled = false

        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener {
            // show() resets mType to -1, so a choice from an earlier showing is never reported
            // again.
            if (mType != -1) {
                mOnLikeChooseListener.onLikeChoose(mType, mAssociatedPid, mRvPosition,mFoodOrSportPid)
            }
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity?.window)
        }
        tv = contentView.findViewById(R.id.tv)
        ll1 = contentView.findViewById(R.id.ll1)
        ll2 = contentView.findViewById(R.id.ll2)
        ll3 = contentView.findViewById(R.id.ll3)

        // The rows map to values in reverse order: ll1 gives 2, ll2 gives 1 and ll3 gives 0. This
        // matches the highlight checks in chooseType and show.
        ll1.setSingleClickListener {
            chooseType(2)
        }
        ll2.setSingleClickListener {
            chooseType(1)
        }
        ll3.setSingleClickListener {
            chooseType(0)
        }

        mType=-1
        mAssociatedPid=-1
        mRvPosition=-1
        mFoodOrSportPid =-1
    }

    /**
     * The chosen row gets c2_r8 and the other two get c3_r8. The 100 ms delay lets the new
     * highlight be drawn before the window closes. A second tap within that time overwrites mType.
     */
    private fun chooseType(type: Int){
        ll1.setBackgroundResource(if (type == 2) R.drawable.c2_r8 else R.drawable.c3_r8)
        ll2.setBackgroundResource(if (type == 1) R.drawable.c2_r8 else R.drawable.c3_r8)
        ll3.setBackgroundResource(if (type == 0) R.drawable.c2_r8 else R.drawable.c3_r8)


        mType = type
        mHandle.postDelayed({
            mPopupWindow.dismiss()
        },100)


    }

    /**
     * type only sets which row starts highlighted and does not set mType. For example, show(true,
     * 1) highlights ll2, but closing without a tap reports nothing. foodOrSport true picks the
     * food title.
     */
    fun show(foodOrSport: Boolean, type: Int = 2, associatedPid: Long = 0, rvPosition: Int = 0, foodOrSportPid: Long =  0){
        mType=-1
        mAssociatedPid=associatedPid
        mRvPosition=rvPosition
        mFoodOrSportPid = foodOrSportPid

        tv.text = if (foodOrSport){"对该食物的喜好"}else{"对该运动的喜好"}
        ll1.setBackgroundResource(if (type == 2) R.drawable.c2_r8 else R.drawable.c3_r8)
        ll2.setBackgroundResource(if (type == 1) R.drawable.c2_r8 else R.drawable.c3_r8)
        ll3.setBackgroundResource(if (type == 0) R.drawable.c2_r8 else R.drawable.c3_r8)

        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity?.window)
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0,0)

    }

    /**
     * chooseType is 2, 1 or 0, never -1, because -1 cases are filtered out before the call.
     */
    interface OnLikeChooseListener{
        fun onLikeChoose(chooseType: Int, associatedPid: Long, rvPosition: Int,foodOrSportPid: Long)
    }

}
