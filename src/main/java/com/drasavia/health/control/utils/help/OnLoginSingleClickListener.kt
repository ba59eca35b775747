/*
 * A click listener that passes a click on only when the view allows it and a user is logged in;
 * otherwise it opens the login screen.
 */
package com.drasavia.health.control.utils.help

import android.view.View
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.utils.goLoginActivity
import com.drasavia.health.control.utils.utils.isLogin

interface OnLoginSingleClickListener : View.OnClickListener {

    /**
     * Clicks run only when the view's clickEnable() returns true. Exceptions from the login check,
     * from navigation or from onSingleClick are logged and never propagate.
     */
    override fun onClick(v: View?) {
        try {
            if (v != null && v.clickEnable()) {
                if (isLogin()) onSingleClick(v)
                else v.context.goLoginActivity()
            }
        } catch (e: Exception) {
            Jlog.e("OnLoginSingleClickListener", "点击事件处理异常", e)
        }
    }

    /**
     * 单击事件触发方法
     */
    fun onSingleClick(v: View)
}
