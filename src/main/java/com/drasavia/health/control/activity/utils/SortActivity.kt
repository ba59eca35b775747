/*
 * Lets the user reorder a list of SortBean categories by dragging them in a four-column grid, then
 * uploads the new order. goIntent passes a type flag and the list, and doMoreInOnCreate wires an
 * ItemTouchHelper to the adapter and loads the data. Tapping tv_ok compares the adapter's list
 * with mArrList; if any position differs, it sends the pld values through the presenter. The
 * presenter's callbacks then post an EventBus event chosen by type and close the screen. Type 1
 * runs its own loading dialog, while other types use the presenter's.
 */
package com.drasavia.health.control.activity.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.SortRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.SortBean
import com.drasavia.health.control.persenter.find.OrderInformationCategoryContract
import com.drasavia.health.control.persenter.find.OrderInformationCategoryPersenter
import com.drasavia.health.control.utils.eventbus.ETag76Find
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.perceive.ShockUtil
import com.drasavia.health.control.utils.view.rv.MyMeasureItemTouchHelperCallBack
import kotlinx.android.synthetic.main.activity_sort.*
import org.greenrobot.eventbus.EventBus
import unnamed.SpUtil

class SortActivity : BaseActivity(), OnSingleClickListener, OrderInformationCategoryContract.View{

    companion object{
        /**
         * type selects how the loading dialog is handled and which event is posted after a
         * successful upload; only 0 and 1 post one.
         */
        fun goIntent(context: Context,
                     type: Int, datas: ArrayList<SortBean>) {
            val intent = Intent(context, SortActivity::class.java)
            intent.putExtra("type", type)
            intent.putParcelableArrayListExtra("datas", datas)
            context.startActivity(intent)
        }
    }

    private val mSortRvAdapter = SortRvAdapter()
    private var mType = 0
    private var mArrList: List<SortBean> = ArrayList()
    /**
     * Read once when the activity object is built, not on each upload.
     */
    private val mPid = SpUtil.getUserInfo(this).pid
    private val mOrderInformationCategoryPersenter: OrderInformationCategoryPersenter = OrderInformationCategoryPersenter(this, this)



    override fun setContentView() {
        setContentView(R.layout.activity_sort)
    }

    override fun initialization() {
        mType = intent.getIntExtra("type", 0)
        mArrList = intent.getParcelableArrayListExtra<SortBean>("datas") ?: ArrayList()
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {

        rv.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
        rv.adapter = mSortRvAdapter

        // The callback receives both mArrList and the adapter it works on during moves.
        val myTouchHelperCallBack = MyMeasureItemTouchHelperCallBack(this, mArrList, mSortRvAdapter)
        val myItemTouchHelper = ItemTouchHelper(myTouchHelperCallBack)
        myTouchHelperCallBack.setTouchStatusListener(object : MyMeasureItemTouchHelperCallBack.OnTouchStatusListener{
            override fun touchStatus(isLeftOrRight: Boolean, isEnd: Boolean) {

            }

        })

        myItemTouchHelper.attachToRecyclerView(rv)
        // The adapter asks for a drag to start; the activity starts it on the helper and vibrates
        // for 100 ms as feedback.
        mSortRvAdapter.setRvItemStartMoveListener(object : SortRvAdapter.OnRvItemStartMoveListener{
            override fun move(holder: RecyclerView.ViewHolder) {
                myItemTouchHelper.startDrag(holder)
                ShockUtil.Vibrate(this@SortActivity, 100)
            }
        })
        mSortRvAdapter.addData(mArrList)
    }

    override fun onSingleClick(v: View) {
        if (v == iv_back) {
            finish()
        } else if (v == tv_ok) {
            upOrder()
        }
    }

    /**
     * Walks the adapter list by index against mArrList, so mArrList needs at least as many
     * entries. A difference at any index marks a change; with none, the screen just closes without
     * a request.
     */
    private fun upOrder() {
        val list: MutableList<Long> = ArrayList()

        var isGChange = false
        for (i in mSortRvAdapter.mDataList.indices) {
            if (mSortRvAdapter.mDataList[i] != mArrList[i]) {
                isGChange = true
            }
            // The ids come from mArrList in its current order, one per adapter row, e.g. rows A
            // and B give the list [A.pld, B.pld].
            list.add(mArrList[i].pld)
        }

        if (isGChange) {
            // For type 1 the dialog is shown here and hidden in the result callbacks, because
            // psShowLoading ignores this type.
            if (mType == 1) {
                showLoadingDialog(true)
            }

            mOrderInformationCategoryPersenter.APIorderInformationCategory(list, mPid)
        } else {
            finish()
        }
    }

    override fun psAPIorderInformationCategory(msg: String) {
        if (mType == 0) {
            EventBus.getDefault().post(ETagUserInfo(7209))
        } else if (mType == 1) {
            EventBus.getDefault().post(ETag76Find(7601))
        }

        // Type 1 keeps the dialog up for 2000 ms after posting the event, then closes; other types
        // close at once.
        if (mType == 1) {
            Handler().postDelayed({
                showLoadingDialog(false)
                finish()
            }, 2000)
        } else {
            finish()
        }
    }

    /**
     * Presenter-driven loading state applies to every type except 1, which shows and hides its
     * dialog itself.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (mType != 1) {
            showLoadingDialog(visiable)
        }
    }

    /**
     * Also closes the manually shown dialog of type 1; the screen stays open, so the user can tap
     * tv_ok again.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        if (mType == 1) {
            showLoadingDialog(false)
        }

        showToast(msg)
    }

    /**
     * Business errors are shown the same way as other errors, by their message only.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        psShowErrorMsg(apiType, msg)
    }

}
