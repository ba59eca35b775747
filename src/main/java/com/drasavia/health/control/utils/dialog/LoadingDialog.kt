/*
 * Wraps a platform Dialog that shows a progress bar and a text label; the views are bound in
 * onCreate, which show triggers on first display.
 */
package com.drasavia.health.control.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.drasavia.health.control.R

//显示加载弹出
class LoadingDialog(context: Context) : Dialog(context, R.style.style_dialog_doading) {
    private lateinit var mProgressBar: ProgressBar
    private lateinit var tvShow: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setContentView(R.layout.view_dialog_loading)
        tvShow = findViewById(R.id.loading_text)
        mProgressBar = findViewById(R.id.progressbar)
        mProgressBar.visibility = View.VISIBLE
    }

    fun setMessage(text: String) {
        // show runs first so that onCreate has bound the lateinit views before they are touched.
        show()
        mProgressBar.visibility = View.VISIBLE
        tvShow.text = text
    }

    fun setMessage(text: String, candismiss: Boolean) {
        show()
        // Overrides the cancelable flag set in onCreate, so a caller can block back-press
        // dismissal.
        setCancelable(candismiss)
        mProgressBar.visibility = View.VISIBLE
        tvShow.text = text
    }

    fun clearAll() {
        cancel()
    }
}
