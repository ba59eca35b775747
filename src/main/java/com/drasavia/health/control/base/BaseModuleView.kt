/*
 * Base FrameLayout for module views that can be registered as lifecycle observers, giving
 * subclasses a helper that shows text through the application's shared toast.
 */
package com.drasavia.health.control.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import com.drasavia.health.control.utils.others.base.CommonApplication

open class BaseModuleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    LifecycleObserver {
    fun showToast(message: String) {
        val singleToast = CommonApplication.getSingleToast()
        // If the application holds no shared toast, nothing is shown.
        singleToast?.setText(message)
        singleToast?.show()
    }
}
