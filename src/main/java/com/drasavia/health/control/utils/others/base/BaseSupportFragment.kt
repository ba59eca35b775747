package com.drasavia.health.control.utils.others.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Fragment base: inflates setLayout(), then runs initialization(arguments), onCreateView() and
 * bindEvent() once the view exists, and onLazyLoad() once, the first time the fragment is shown.
 */
abstract class BaseSupportFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var mFragmentView: View
    private var mLoaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mFragmentView = inflater.inflate(setLayout(), container, false)
        return mFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoaded = false
        initialization(arguments)
        onCreateView()
        bindEvent()
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) lazyLoad()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) lazyLoad()
    }

    /** Shown means resumed, not hidden, and (in an old-style pager) the current page. */
    @Suppress("DEPRECATION")
    private fun lazyLoad() {
        if (!mLoaded && view != null && !isHidden && userVisibleHint) {
            mLoaded = true
            onLazyLoad()
        }
    }

    abstract fun setLayout(): Int

    abstract fun initialization(bundle: Bundle?)

    abstract fun onCreateView()

    abstract fun bindEvent()

    /** Loads the fragment's data the first time it is shown; a fragment with nothing to load keeps this. */
    open fun onLazyLoad() {}

    fun showToast(message: String?) {
        val toast = CommonApplication.getSingleToast()
        if (toast != null) {
            toast.setText(message ?: "")
            toast.show()
        }
    }

    fun hideKeyboard(view: View) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
