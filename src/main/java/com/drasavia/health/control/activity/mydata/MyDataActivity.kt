/*
 * Shows the user's measurement cards as a reorderable list and saves the new order after each
 * drag. When the activity is created, the condition-data presenter loads data for the user's pid.
 * psAPIgetConditionData then builds the adapter and an ItemTouchHelper callback, and both share
 * the mCD order list. When a drag is released, that same list is sent to the card-order presenter.
 * Loading and error callbacks are routed by API path. An ETagMeasure event with tag 7301 triggers
 * a reload, so the EventBus registration in initialization must be paired with the unregister in
 * onDestroy.
 */
package com.drasavia.health.control.activity.mydata

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.report.ReportInterpretationActivity
import com.drasavia.health.control.adapter.mydata.MyDataRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.MeasureBean
import com.drasavia.health.control.persenter.mydata.GetConditionContract
import com.drasavia.health.control.persenter.mydata.GetConditionPersenter
import com.drasavia.health.control.persenter.mydata.SaveOrUpdateContract
import com.drasavia.health.control.persenter.mydata.SaveOrUpdatePersenter
import com.drasavia.health.control.persenter.mydata.UpdateCardOrderContract
import com.drasavia.health.control.persenter.mydata.UpdateCardOrderPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.perceive.ShockUtil
import com.drasavia.health.control.utils.view.rv.MyMeasureItemTouchHelperCallBack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的数据
 */
class MyDataActivity : BaseActivity(), OnSingleClickListener, GetConditionContract.View,
    MyDataRvAdapter.OnRvItemLongClickListener, SaveOrUpdateContract.View,
    UpdateCardOrderContract.View {
    /**
     * Each presenter gets the activity as both context and view, and reports back through the ps*
     * callbacks below.
     */
    private val mGetConditionPersenter = GetConditionPersenter(this, this)
    private val mSaveOrUpdatePersenter = SaveOrUpdatePersenter(this, this)
    private val mUpdateCardOrderPersenter = UpdateCardOrderPersenter(this, this)
    /**
     * This is assigned only in psAPIgetConditionData, so LongClick depends on a successful load
     * having happened first.
     */
    private lateinit var mItemTouchHelper: ItemTouchHelper
    /**
     * Card order, shared by reference with the adapter and the drag callback. It starts as 1..5,
     * and psAPIgetConditionData overwrites its slots with the order from the server.
     */
    private var mCD: MutableList<Int> = mutableListOf(1, 2, 3, 4, 5)

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, MyDataActivity::class.java))
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_my_data)
    }

    override fun initialization() {
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.my_data)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_report_history)
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // In the error state, tapping retry repeats the same condition-data request as
        // doMoreInOnCreate.
        findViewById<LoadingFrameLayout>(R.id.lfl)
            .setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
                override fun onLoadingLayoutRefresh() {
                    mGetConditionPersenter.APIgetConditionData(mUserInfo.pid)
                }
            })
    }

    override fun doMoreInOnCreate() {
        mGetConditionPersenter.APIgetConditionData(mUserInfo.pid)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        // The clicked view is matched by comparing it against the views found by id.
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<ImageView>(R.id.iv_fun1) -> {
                ReportInterpretationActivity.goIntent(this, 5)
            }
        }
    }

    override fun LongClick(holder: RecyclerView.ViewHolder) {
        // The drag is started by hand from the adapter's long-click callback rather than by the
        // helper's own long-press detection.
        mItemTouchHelper.startDrag(holder)
        ShockUtil.Vibrate(this, 100)
    }

    /**
     * 获取各模块bean数据
     */
    override fun psAPIgetConditionData(data: MeasureBean?) {
        // Both a null bean and an empty conditionDataVos list show the no-data state instead of a
        // list.
        if (data == null || data.conditionDataVos.isNullOrEmpty()) {
            findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_data))
        } else {
            findViewById<RecyclerView>(R.id.rv).removeAllViews()
            var i = 0
            data.cardOrders?.let {
                // Server order is copied only when it fits the five slots of mCD. For example,
                // [3,1,2] gives [3,1,2,4,5]. With six or more entries, mCD keeps its previous
                // contents.
                if (it.size <= 5) {
                    for (order in it) {
                        mCD[i] = order.toInt()
                        i++
                    }
                }
            }
            val myMeasureRvAdapter = MyDataRvAdapter(
                this,
                data.conditionDataVos,
                mCD,
                this
            )
            findViewById<RecyclerView>(R.id.rv).adapter = myMeasureRvAdapter

            val myItemCallBack =
                MyMeasureItemTouchHelperCallBack(
                    this,
                    mCD,
                    myMeasureRvAdapter
                )
            // The listener fires on every touch status change, but only the released, not-dragging
            // state uploads mCD.
            myItemCallBack.setTouchStatusListener(object :
                MyMeasureItemTouchHelperCallBack.OnTouchStatusListener {
                override fun touchStatus(isDragging: Boolean, isReleased: Boolean) {
                    if (!isDragging && isReleased) {
                        mUpdateCardOrderPersenter.APIupdateCardOrder(mCD)
                    }
                }
            })
            // The old helper is detached before a new one is created, so a reload does not leave
            // two helpers attached to the same RecyclerView.
            if (::mItemTouchHelper.isInitialized) mItemTouchHelper.attachToRecyclerView(null)
            mItemTouchHelper = ItemTouchHelper(myItemCallBack)
            mItemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv))
            myMeasureRvAdapter.setData(data.conditionDataVos)
        }
    }

    override fun psAPIsaveOrUpdate(msg: String) {

    }


    override fun psAPIupdateCardOrder(msg: String) {

    }

    /**
     * Loading for the card-order upload is deliberately silent, so saving after a drag shows no
     * dialog.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        when (apiType) {
            "baseInfo/getConditionData" -> {
                findViewById<LoadingFrameLayout>(R.id.lfl).showLoadingVisibility(visiable)
            }
            "cardOrder/updateCardOrder" -> {
            }
            else -> {
                showLoadingDialog(visiable)
            }
        }
    }

    /**
     * Errors from the condition fetch go into the in-page layout, which offers retry; all other
     * errors are shown as a toast.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        if (apiType == "baseInfo/getConditionData") {
            findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
        } else {
            showToast(msg)
        }
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        if (apiType == "baseInfo/getConditionData") {
            findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
        } else {
            showToast(msg)
        }
    }

    /**
     * This runs on the main thread. Tag 7301 is posted, for example, after a successful form
     * upload in CommonEntryDataActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagMeasure) {
        if (event.tag1 == 7301) {
            mGetConditionPersenter.APIgetConditionData(mUserInfo.pid)
        }
    }
}
