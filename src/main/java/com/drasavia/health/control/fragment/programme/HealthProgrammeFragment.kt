/*
 * Hosts the health plan pager under a back button and a tab strip. The pager adapter is built on
 * the activity's fragment manager, and the tab layout is then linked to the pager. A
 * CreateTargetPersenter requests a target only when the saved state carries type 8. Every
 * presenter callback is empty, so its results, loading state and errors change nothing on screen.
 */
package com.drasavia.health.control.fragment.programme

import android.os.Bundle
import android.view.View

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.persenter.healthway.CreateTargetContract
import com.drasavia.health.control.persenter.healthway.CreateTargetPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener

import kotlinx.android.synthetic.main.fragment_health_programme.*

import unnamed.SpUtil

/**
 * 健康方案
 */
class HealthProgrammeFragment : BaseFragment(), OnSingleClickListener, CreateTargetContract.View {

    private var mType: Int = 0
    private lateinit var mCreateTargetPersenter: CreateTargetPersenter
    override fun initialization(savedInstanceState: Bundle?) {
        tv_back.setText(R.string.health_programme)

        mCreateTargetPersenter = CreateTargetPersenter(mContext, this)

        // The type is read from savedInstanceState rather than the arguments, so on a first
        // creation the bundle is null, mType stays 0 and no request is sent.
        savedInstanceState?.let {
            mType = it.getInt("type")
            if (mType == 8) {//健康目标
                mCreateTargetPersenter.APIcreateTarget(0, SpUtil.getUserInfo(mContext).pid)
            }
        }
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
    }

    override fun onCreateView() {

        vp.adapter = HealthProgrammePagerAdapter(requireActivity().supportFragmentManager, 1)
        tablayout.setViewPager(vp, false, false)
    }


    override fun setLayout(): Int {
        return R.layout.fragment_health_programme
    }

    override fun onLazyLoad() {
    }


    override fun onSingleClick(v: View) {
        when (v) {
            // The safe call finishes the activity only while the fragment is attached; otherwise
            // the click is ignored.
            iv_back -> activity?.finish()

        }

    }

    override fun psAPIcreateTarget(msg: String?) {
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
    }


}
