/*
 * Shows a two-option sex choice on the first entry screen. Each tap restyles both rows through
 * setSexSelectUI and sends 1 for man or 0 for woman to FirstEntryViewModel. That view model is
 * fetched from the host activity, so every fragment of that activity shares the same instance and
 * value.
 */
package com.drasavia.health.control.fragment.firstentry

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.login.FirstEntryViewModel
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.utils.help.setSingleClickListener
import kotlinx.android.synthetic.main.fragment_firstentry0.*

class FirstEntry0Fragment : BaseFragment() {

    private var mSex = 1

    companion object {
        fun getInstance(): FirstEntry0Fragment {
            val fragment = FirstEntry0Fragment()
            return fragment
        }
    }

    // Lazy, so the activity lookup happens on the first tap, after the fragment is attached;
    // requireActivity throws if it is not attached.
    private val viewModel: FirstEntryViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(FirstEntryViewModel::class.java)
    }

    override fun onLazyLoad() {
    }

    override fun setLayout(): Int {
        return R.layout.fragment_firstentry0
    }

    override fun initialization(savedInstanceState: Bundle?) {
    }

    override fun onCreateView() {
    }

    override fun bindEvent() {
        ll_man.setSingleClickListener {
            setSexSelectUI(true)
            viewModel.setSex(1)
        }
        ll_woman.setSingleClickListener {
            setSexSelectUI(false)
            viewModel.setSex(0)
        }

    }

    // Both rows are set on every call, so exactly one shows the c0 background with c2 text while
    // the other shows the c2 background with c6 text.
    private fun setSexSelectUI(isManSelect: Boolean) {
        ll_man.setBackgroundResource(
            if (isManSelect) R.drawable.water_c0_r10 else R.drawable.water_c2_r10
        )
        ll_woman.setBackgroundResource(
            if (isManSelect) R.drawable.water_c2_r10 else R.drawable.water_c0_r10
        )
        tv_man_text.setTextColor(
            if (isManSelect) ContextCompat.getColor(mContext, R.color.c2)
            else ContextCompat.getColor(mContext, R.color.c6)
        )
        tv_woman_text.setTextColor(
            if (isManSelect) ContextCompat.getColor(mContext, R.color.c6)
            else ContextCompat.getColor(mContext, R.color.c2)
        )

        mSex =  if (isManSelect) 1 else 0
    }

}
