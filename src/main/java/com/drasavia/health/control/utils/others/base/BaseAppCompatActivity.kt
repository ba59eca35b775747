package com.drasavia.health.control.utils.others.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.drasavia.health.control.utils.utils.AppManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Activity base: onCreate runs setActivityTheme, setContentView(), initialization(), bindEvent()
 * and doMoreInOnCreate() in that order. Each activity is kept in AppManager while it lives, so a
 * logout can close them all, and requests composed with RxHelper end with it.
 */
abstract class BaseAppCompatActivity : RxAppCompatActivity() {

    lateinit var mSupportFragmentManager: FragmentManager
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragments are only restored from the saved state when the activity asks for it.
        super.onCreate(if (onRestoreState()) savedInstanceState else null)
        AppManager.getInstance().addActivity(this)
        mSupportFragmentManager = supportFragmentManager
        setActivityTheme(true)
        setContentView()
        initialization()
        bindEvent()
        doMoreInOnCreate()
    }

    override fun onDestroy() {
        dismissProgressDialog()
        AppManager.getInstance().removeActivity(this)
        super.onDestroy()
    }

    /** Status bar and theme set-up; runs before setContentView(). */
    open fun setActivityTheme(isDarkFont: Boolean) {}

    /** Whether super.onCreate gets the saved state back. */
    open fun onRestoreState(): Boolean = true

    abstract fun setContentView()

    abstract fun initialization()

    abstract fun bindEvent()

    abstract fun doMoreInOnCreate()

    fun showToast(message: String?) {
        val toast = CommonApplication.getSingleToast()
        if (toast != null) {
            toast.setText(message ?: "")
            toast.show()
        }
    }

    fun showProgressDialog(message: String, cancelable: Boolean) {
        val dialog = mProgressDialog ?: ProgressDialog(this).also { mProgressDialog = it }
        dialog.setMessage(message)
        dialog.setCancelable(cancelable)
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissProgressDialog() {
        mProgressDialog?.let { if (it.isShowing) it.dismiss() }
    }

    fun gainFocus(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.setSelection(editText.text.length)
    }

    fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the soft keyboard for view: at once when the screen is already up, or after the first
     * layout when it is called while the screen is being built.
     */
    fun showKeyboard(view: View, immediately: Boolean) {
        val show = Runnable {
            view.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
        if (immediately) show.run() else view.postDelayed(show, 200)
    }
}
