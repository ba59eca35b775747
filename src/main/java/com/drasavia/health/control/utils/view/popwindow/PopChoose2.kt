/*
 * Shows a centred list popup whose items are fixed per menu type and reports the chosen item back
 * through OnPopChoose2Listener. showPop fills mDataList for the type, hands it to
 * PopChooseRvAdapter, dims the activity window and shows the popup. A click dismisses the popup
 * and calls the listener with the stored mType. The dismiss listener restores the window alpha and
 * empties both the list and the adapter, so each showPop starts from nothing.
 */
package com.drasavia.health.control.utils.view.popwindow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.PopChooseRvAdapter
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.PopChooseData

class PopChoose2(private val mContext: Context, private val mActivity: FragmentActivity?, private val mView: View, private val mListener: OnPopChoose2Listener) {
    private val mPopChooseRvAdapter = PopChooseRvAdapter()
    private val mDataList: MutableList<PopChooseData> = ArrayList()
    private val mPopupWindow: PopupWindow
    private val mRv: RecyclerView
    /**
     * Type of the menu currently shown; showPop sets it and the item click reads it.
     */
    private var mType = 0

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_pop_choose, null)
        mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The popup is focusable and outside-touchable, so a tap outside or the back key closes it
        // and runs the dismiss listener below.
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.animationStyle = android.R.style.Animation_Dialog
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(mContext.resources, null as Bitmap?))
        // With clipping disabled, the popup may extend past the screen edges.
        mPopupWindow.isClippingEnabled = false
        mPopupWindow.setOnDismissListener {
            PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(0.6f, 1f), mActivity?.window)
            // Without these clears, the next showPop would append its items after those of the
            // previous menu.
            mDataList.clear()
            mPopChooseRvAdapter.clearAll()
        }
        mRv = view.findViewById(R.id.recyclerview)
        mRv.layoutManager = LinearLayoutManager(mContext)
        mRv.adapter = mPopChooseRvAdapter
        mPopChooseRvAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener<PopChooseData> {
            override fun baseRvItemClick(position: Int, data: PopChooseData) {
                // Dismissing first clears mDataList, but mType and the clicked data object are
                // still passed on. For example, with type 2 the fourth item was added with id 3.
                mPopupWindow.dismiss()
                mListener.OnPopChoose2ItemClick(mType, position, data)
            }
        })
    }

    /**
     * 显示弹窗
     *
     * @param type 需要弹窗的类型
     * 0    长度单位
     * 1    风险评估菜单
     * 2    时间范围
     * 3    身高与目标体重菜单
     * 4    历史风险等级
     * 5    胆固醇类型
     * 6    胆固醇菜单
     */
    fun showPop(type: Int, datas: List<PopChooseData>? = null) {
        // A type outside 0 to 6 adds no items, so the popup opens with an empty list. Within each
        // menu, every PopChooseData gets its index as its first argument, counting from 0.
        mType = type
        when (mType) {
            0 ->{
                mDataList.add(PopChooseData(0, "厘米"))
                mDataList.add(PopChooseData(1, "尺"))
                mDataList.add(PopChooseData(2, "英寸"))
            }
            1 -> {
                mDataList.add(PopChooseData(0, "重新评估风险"))
                mDataList.add(PopChooseData(1, "历史风险等级"))
            }
            2 -> {
                mDataList.add(PopChooseData(0, "全部"))
                mDataList.add(PopChooseData(1, "今年"))
                mDataList.add(PopChooseData(2, "本月"))
                mDataList.add(PopChooseData(3, "过去三个月"))
            }
            3 -> {
                mDataList.add(PopChooseData(0, "身高记录"))
                mDataList.add(PopChooseData(1, "设置目标体重"))
                mDataList.add(PopChooseData(2, "历史记录"))
            }
            4 ->{
                mDataList.add(PopChooseData(0, "历史风险等级"))
            }
            5 ->{
                mDataList.add(PopChooseData(0, "总胆固醇"))
                mDataList.add(PopChooseData(1, "低密度蛋白胆固醇"))
                mDataList.add(PopChooseData(2, "高密度蛋白胆固醇"))
            }
            6 ->{
                mDataList.add(PopChooseData(0, "录入胆固醇数据"))
                mDataList.add(PopChooseData(1, "历史记录"))
            }
        }
        mPopChooseRvAdapter.addData(mDataList)
        // With a null mActivity the alpha change returns at once, so the popup shows without
        // dimming.
        PopWindowAlphaChnage.getInstance().animaChange(floatArrayOf(1f, 0.6f), mActivity?.window)
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0)
    }

    interface OnPopChoose2Listener {
        fun OnPopChoose2ItemClick(type: Int, position: Int, data: PopChooseData)
    }
}
