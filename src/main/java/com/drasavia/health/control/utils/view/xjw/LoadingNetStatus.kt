/*
 * Shows an overlay for loading, error and no-data states by toggling the parts of one inflated
 * layout inside this FrameLayout. show displays a progress bar and loading text. showError and
 * showNodata display an icon and a message, and only the error state shows a tappable retry area.
 * isShowErrorOrNull marks those two message states, so a non-forced clear leaves them visible
 * while still hiding a plain loading state.
 */
package com.drasavia.health.control.utils.view.xjw

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.utils.help.setSingleClickListener

/**
 *说明: 加载网络状态
 *
 */
class LoadingNetStatus @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent, then added in init at wrap-content size.
     */
    private  val view =  LayoutInflater.from(context).inflate(R.layout.include_net_status,null)
    private val iv_net_tips = view.findViewById<ImageView>(R.id.iv_net_tips)
    private val pb_net = view.findViewById<ProgressBar>(R.id.pb_net)
    private val tv_net_tips = view.findViewById<TextView>(R.id.tv_net_tips)
    private val ll_net_click = view.findViewById<LinearLayout>(R.id.ll_net_click)
    private val netLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var listener: OnLoadingNetStatusListener? = null
    private var isShowErrorOrNull = false

    interface OnLoadingNetStatusListener {
        fun loadingNetStatusClick()
    }

    fun setLoadingNetStatusListener(l: OnLoadingNetStatusListener) {
        this.listener = l
    }

    init {
        addView(view, netLayoutParams)
        // The overlay starts hidden until one of the show methods is called.
        clear()
    }

    fun show() {
        iv_net_tips.visibility = View.GONE
        pb_net.visibility = View.VISIBLE
        tv_net_tips.visibility = View.VISIBLE
        ll_net_click.visibility = View.GONE
        tv_net_tips.text = context.resources.getString(R.string.loading)
        visibility = View.VISIBLE
        isShowErrorOrNull = false
    }

    fun showError(msg: String) {
        iv_net_tips.visibility = View.VISIBLE
        pb_net.visibility = View.GONE
        tv_net_tips.visibility = View.VISIBLE
        ll_net_click.visibility = View.VISIBLE
        tv_net_tips.text = msg
        // A retry tap switches back to the loading state before notifying the listener. Each call
        // to showError sets this handler again.
        ll_net_click.setSingleClickListener{
            show()
            listener?.loadingNetStatusClick()
        }
        visibility = View.VISIBLE
        isShowErrorOrNull = true
    }

    fun showNodata(msg: String) {
        iv_net_tips.visibility = View.VISIBLE
        pb_net.visibility = View.GONE
        tv_net_tips.visibility = View.VISIBLE
        ll_net_click.visibility = View.GONE
        tv_net_tips.text = msg
        visibility = View.VISIBLE
        isShowErrorOrNull = true
    }

    /**
     * With forciblyClear true the overlay is hidden in any state; with false, only a visible
     * loading state is hidden. For example, after showError, showLoadingVisibility(false) leaves
     * the error message on screen.
     */
    fun clear(forciblyClear: Boolean = true) {
        if (forciblyClear) {
            visibility = View.GONE
            isShowErrorOrNull = false
            return
        }
        if (visibility != View.GONE && !isShowErrorOrNull) {
            visibility = View.GONE
            isShowErrorOrNull = false
        }
    }

    /**
     * 加载控制  true 开启加载 false 关闭加载
     */
    fun showLoadingVisibility(status: Boolean) {
        if (status) {
            show()
        } else {
            clear(false)
        }
    }
}
