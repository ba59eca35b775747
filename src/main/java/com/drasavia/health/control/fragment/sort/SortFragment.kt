/*
 * Lets the user split cards into a shown list and a hidden list, drag the shown ones into a new
 * order, and save that order. onCreateView splits the parcelable list passed under "data" into two
 * adapters by each bean's displayOrHide flag. Tapping a row asks the view model to flip that
 * card's flag, and the row moves between lists only when the displayOrHide LiveData reports
 * success. Pressing back sends every id in on-screen order through updateOrder, and the activity
 * is closed when that request succeeds or fails. onCreateView uses the adapters and viewModel
 * created in initialization, so initialization has to run first.
 */
package com.drasavia.health.control.fragment.sort

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.ApiResult
import com.drasavia.health.control.data.DisplayOrHide
import com.drasavia.health.control.data.SortBean
import com.drasavia.health.control.data.Status
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.perceive.ShockUtil
import com.drasavia.health.control.utils.view.rv.MyMeasureItemTouchHelperCallBack

import kotlinx.android.synthetic.main.fragment_sort.*

import org.greenrobot.eventbus.EventBus

class SortFragment : BaseFragment(), OnSingleClickListener {
    private lateinit var unSelectedAdapter: SortBeanAdapter
    private lateinit var selectedAdapter: SortBeanAdapter
    private lateinit var viewModel: SortViewModel
    override fun setLayout(): Int {
        return R.layout.fragment_sort
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
    }

    override fun initialization(bundle: Bundle?) {
        ll_toolbar.setBackgroundColor(requireContext().resources.getColor(R.color.c2))
        tv_back.setText(R.string.manage_card)
        //添加分隔线
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // If the drawable can't be loaded, neither list gets a divider.
        val drawable = requireContext().getDrawable(R.drawable.line_cebeef6_1)
        if (drawable != null) {
            itemDecoration.setDrawable(drawable)
            rv_select_list.addItemDecoration(itemDecoration)
            rv_unselected_list.addItemDecoration(itemDecoration)
        }
        // 选中了
        selectedAdapter = SortBeanAdapter(requireContext(), true)
        selectedAdapter.setOnChildViewClickListener(::onChildViewClickOfSelected)
        rv_select_list.adapter = selectedAdapter
        unSelectedAdapter = SortBeanAdapter(requireContext(), false)
        unSelectedAdapter.setOnChildViewClickListener(::onChildViewClickOfUnSelected)
        rv_unselected_list.adapter = unSelectedAdapter
        // The callback gets only the selected adapter and its list, and the helper is attached
        // only to rv_select_list, so only shown cards can be reordered by dragging.
        val callback = MyMeasureItemTouchHelperCallBack(requireContext(), selectedAdapter.mDataList, selectedAdapter)
        val helper = ItemTouchHelper(callback)
        callback.setTouchStatusListener {
                isSelected, isActive ->

        }
        helper.attachToRecyclerView(rv_select_list)
        // A drag starts when the adapter reports a start-move event on a holder, and a 100 ms
        // vibration confirms it.
        selectedAdapter.setOnItemStartMoveListener {
            helper.startDrag(it!!)
            ShockUtil.Vibrate(
                requireContext(), 100L
            )
        }
        viewModel = ViewModelProviders.of(this).get(SortViewModel::class.java)
        viewModel.displayOrHide.observe(this, ::onDisplayOrHideChanged)
        viewModel.updateOrder.observe(this, ::onUpdateOrderChanged)
    }

    /**
     * A null result is ignored. SUCCESS posts an ETagUserInfo event before finishing. ERROR shows
     * the message and also finishes, so the screen closes either way once the save returns.
     */
    private fun onUpdateOrderChanged(result: ApiResult<String>?) {
        if (result == null) return
        when(result.status) {
            Status.SUCCESS -> {
                dismissLoadingDialog()
                EventBus.getDefault().post(
                    ETagUserInfo(
                        7209
                    )
                )
                activity?.finish()
            }
            Status.ERROR -> {
                dismissLoadingDialog()
                showToast(result.message)
                activity?.finish()
            }
            Status.LOADING -> {
                showLoadingDialog()
            }
        }
    }

    /**
     * The result carries the position that was sent with the request, which is used to find the
     * row to move.
     */
    private fun onDisplayOrHideChanged(result: ApiResult<DisplayOrHide>?) {
        if (result == null) return
        when(result.status) {
            Status.SUCCESS -> {
                dismissLoadingDialog()
                val displayOrHide = result.data
                // A success result with null data moves nothing.
                displayOrHide?.run {
                    val pos = this.position
                    val isDisplay = this.displayOrHide == 1
                    // Example: the hidden list holds 3 cards and the result has position 2 with
                    // flag 1. The card at index 2 is removed from the hidden adapter and added to
                    // the shown one. The size checks skip the move if the list has shrunk below
                    // that position.
                    if (isDisplay) {
                        // 从未选中到选中
                        if (unSelectedAdapter.mDataList.size > pos) {
                            val sortBean = unSelectedAdapter.mDataList[pos]
                            unSelectedAdapter.clearOneData(pos)
                            selectedAdapter.addOneData(sortBean)
                        }
                    } else {
                        if (selectedAdapter.mDataList.size > pos) {
                            // 从选中到未选中
                            val sortBean = selectedAdapter.mDataList[pos]
                            selectedAdapter.clearOneData(pos)
                            unSelectedAdapter.addOneData(sortBean)
                        }
                    }
                }
            }
            Status.ERROR -> {
                dismissLoadingDialog()
                showToast(result.message)
            }
            Status.LOADING -> {
                showLoadingDialog()
            }
        }
    }

    private fun onChildViewClickOfUnSelected(view: View, position: Int) {
        val sortBean = unSelectedAdapter.mDataList[position]
        val pld = sortBean.pld
        // Flag 1 asks for the card to be shown. The row index is sent so the response can say
        // which row to move.
        viewModel.APIupdateDisplayOrHide(mContext, 1, pld, viewModel.getUserInfo(mContext).pid, position)
    }

    private fun onChildViewClickOfSelected(view: View, position: Int) {
        val sortBean = selectedAdapter.mDataList[position]
        // 移到未选中列表，请求回来进行移动
        val pld = sortBean.pld
        // Flag 0 asks for the card to be hidden.
        viewModel.APIupdateDisplayOrHide(mContext, 0, pld, viewModel.getUserInfo(mContext).pid, position)
    }

    override fun onCreateView() {
        // If there are no arguments or no "data" list, both adapters are left as they were.
        arguments?.run {
            val list = getParcelableArrayList<SortBean>("data")
            list?.run {
                viewModel.setSortBeanList(list)
                val selectedList = arrayListOf<SortBean>()
                val unselectedList = arrayListOf<SortBean>()
                this.forEach {
                    // Only a flag of exactly 1 counts as shown. Every other value puts the card in
                    // the hidden list.
                    if (it.displayOrHide == 1) {
                        selectedList.add(it)
                    } else {
                        unselectedList.add(it)
                    }
                }
                selectedAdapter.setData(selectedList)
                unSelectedAdapter.setData(unselectedList)
            }
        }
    }

    override fun onLazyLoad() {
    }

    override fun onSingleClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * The ids are built with the shown cards first, in their dragged order, followed by the hidden
     * cards. The method always returns true. The screen closes later, when updateOrder reports a
     * result.
     */
    override fun onBackPressed(): Boolean {
        val idList = arrayListOf<Long>()
        selectedAdapter.run {
            this.mDataList.forEach {
                idList.add(it.pld)
            }
        }
        unSelectedAdapter.run {
            this.mDataList.forEach {
                idList.add(it.pld)
            }
        }
        viewModel.APIupdateModuleOrder(mContext, idList, viewModel.getUserInfo(mContext).pid)
        return true
    }


}
