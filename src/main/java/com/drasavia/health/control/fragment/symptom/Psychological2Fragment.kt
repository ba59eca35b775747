/*
 * Supplies fragment_psychological2 as its layout through setLayout; every lifecycle hook here is
 * empty, so the fragment shows that layout without loading data or binding events.
 */
package com.drasavia.health.control.fragment.symptom

import android.os.Bundle

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment

class Psychological2Fragment : BaseFragment() {

    override fun onLazyLoad() {
    }

    companion object {
        /**
         * 获取当前Fragment的实例
         */
        fun getInstance(pid: Long): Psychological2Fragment {
            // Same factory pattern as the other symptom fragments: pid travels in the arguments
            // Bundle.
            val fragment = Psychological2Fragment()
            val bundle = Bundle()
            bundle.putLong("pid", pid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView() {
    }

    override fun initialization(bundle: Bundle?) {
    }

    override fun bindEvent() {
    }

    override fun setLayout(): Int {
        return R.layout.fragment_psychological2
    }

}
