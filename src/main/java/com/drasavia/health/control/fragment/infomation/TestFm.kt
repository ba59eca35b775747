/*
 * Fragment that reads a long stored under "idType" in the Bundle that getInstance builds, and logs
 * it when events are bound. Its view, layout and lazy-load hooks do nothing beyond naming the
 * layout.
 */
package com.drasavia.health.control.fragment.infomation

import android.os.Bundle
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.utils.Jlog

class TestFm : BaseFragment() {

    private var mIdType: Long = 0

    companion object {
        fun getInstance(idType: Long): TestFm {
            val testFm = TestFm()
            val bundle = Bundle().apply {
                // The key must match the one read in initialization. A null bundle leaves mIdType
                // at 0.
                putLong("idType", idType)
            }
            testFm.arguments = bundle
            return testFm
        }
    }

    override fun initialization(bundle: Bundle?) {
        bundle?.let {
            mIdType = it.getLong("idType")
        }
    }

    override fun onCreateView() {
    }

    override fun bindEvent() {
        Jlog.e(TAG, "mIdType:$mIdType")
    }

    override fun setLayout(): Int {
        return R.layout.fragment_test
    }

    override fun onLazyLoad() {
    }
}
