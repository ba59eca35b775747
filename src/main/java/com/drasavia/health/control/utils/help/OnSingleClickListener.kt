/*
 * A click listener that forwards a click to onSingleClick only when the view's clickEnable()
 * allows it.
 */
package com.drasavia.health.control.utils.help

import android.view.View
import com.drasavia.health.control.utils.Jlog

interface OnSingleClickListener : View.OnClickListener {

    /**
     * Any exception thrown by onSingleClick is caught and logged, so a click handler cannot crash
     * the caller.
     */
    override fun onClick(v: View?) {
        try {
            if (v != null && v.clickEnable()) {
                onSingleClick(v)
            }
        } catch (e: Exception) {
            Jlog.e("OnSingleClickListener", "点击事件处理异常", e)
        }
    }

    /**
     * 单击事件触发方法
     */
    fun onSingleClick(v: View)
}
