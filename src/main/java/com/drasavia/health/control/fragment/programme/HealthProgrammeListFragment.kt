package com.drasavia.health.control.fragment.programme

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseAdapter
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.HealthProgramme
import com.drasavia.health.control.data.Status
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagHealthProgramme
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SpUtil

/**
 * One page of HealthProgrammePagerAdapter: the plans of one planType (1 food, 2 sport). A row opens
 * the food or sport programme detail with its planPid and useFlag, and the list reloads when that
 * detail posts ETagHealthProgramme with the same type.
 * The list page uses the plain list layout fm_official_msg (rv, srfl, lfl).
 */
class HealthProgrammeListFragment : BaseFragment() {

    private var mPlanType = 1

    private lateinit var mHealthProgrammeAdapter: HealthProgrammeAdapter

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(HealthProgrammeViewModel::class.java)
    }

    companion object {
        fun getInstance(planType: Int): HealthProgrammeListFragment {
            val fragment = HealthProgrammeListFragment()
            val bundle = Bundle()
            bundle.putInt("planType", planType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayout(): Int {
        return R.layout.fm_official_msg
    }

    override fun initialization(bundle: Bundle?) {
        // Unregistered in onDestroy. The view, and so this call, can be created again while the
        // fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        bundle?.let {
            mPlanType = it.getInt("planType", 1)
        }
        mHealthProgrammeAdapter = HealthProgrammeAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mHealthProgrammeAdapter
    }

    override fun onCreateView() {
        viewModel.healthProgrammeList.observe(viewLifecycleOwner, Observer { result -> onHealthProgrammeListChanged(result) })
    }

    override fun bindEvent() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener {
            loadList()
        }
        requireView().findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener {
            loadList()
        }
        mHealthProgrammeAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val healthProgramme = mHealthProgrammeAdapter.mDataList[position]
                val bundle = Bundle()
                bundle.putLong("planPid", healthProgramme.planPid)
                bundle.putInt("useFlag", healthProgramme.useFlag)
                // planType 1 is the food programme, any other the sport programme.
                ContainerActivity.goIntent(
                    mContext,
                    if (healthProgramme.planType == 1) FoodProgrammeFragment::class.java else SportProgrammeFragment::class.java,
                    bundle
                )
            }
        })
    }

    override fun onLazyLoad() {
        loadList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * useFlag -1 asks for the plans whether in use or not; the row shows the in-use state itself.
     */
    private fun loadList() {
        viewModel.APIgetPlanListByParam(mContext, mPlanType, -1, SpUtil.getUserInfo(mContext).pid)
    }

    private fun onHealthProgrammeListChanged(result: ApiResult<List<HealthProgramme>>?) {
        if (result == null) return
        val lfl = requireView().findViewById<LoadingFrameLayout>(R.id.lfl)
        when (result.status) {
            Status.LOADING -> {
                // The spinner covers only an empty list; a pull-to-refresh keeps the rows shown.
                if (mHealthProgrammeAdapter.mDataList.isEmpty()) lfl.show()
            }
            Status.SUCCESS -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
                val dataList = result.data
                if (dataList.isNullOrEmpty()) {
                    mHealthProgrammeAdapter.clearAll()
                    lfl.showNoData(getString(R.string.no_data))
                } else {
                    lfl.clear()
                    mHealthProgrammeAdapter.setData(dataList)
                }
            }
            Status.ERROR -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh()
                lfl.showError(result.message)
            }
        }
    }

    /**
     * The food detail posts 1 and the sport detail 2 after a plan is used or cancelled, the same
     * values as this page's planType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagHealthProgramme) {
        if (event.tag1 == mPlanType) {
            loadList()
        }
    }
}
