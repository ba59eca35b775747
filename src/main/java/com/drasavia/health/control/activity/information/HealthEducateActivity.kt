/*
 * Presents information records as a stack of swipeable cards, with a favourite toggle for the top
 * card. doMoreInOnCreate creates the SwipeFlingAdapter and requests page one.
 * psSelectPageInformation appends each page, and swiping removes the top card. When the stack is
 * about to run out, another page is fetched, but only if the last one was full. The favourite icon
 * keeps the top card's Record2 in its tag, which the click handler sends and psMessageCollection
 * updates.
 */
package com.drasavia.health.control.activity.information

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.adapter.vp.SwipeFlingAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.InformationMessageListBean
import com.drasavia.health.control.data.Record2
import com.drasavia.health.control.persenter.MessageCollectionContract
import com.drasavia.health.control.persenter.MessageCollectionPersenter
import com.drasavia.health.control.persenter.SelectPageInformationContract
import com.drasavia.health.control.persenter.SelectPageInformationPersenter
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.BeepOrVibrateUtil
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.view.flingswipe.SwipeFlingAdapterView

@Deprecated("")
class HealthEducateActivity : BaseActivity() ,OnSingleClickListener, SelectPageInformationContract.View,MessageCollectionContract.View
    {

    // Becomes true only after a full page arrives, meaning more pages may exist. It is cleared
    // before the next request, so onAdapterAboutToEmpty fetches each further page at most once.
    private var isNeting = false

    private val selectPageInformationPersenter = SelectPageInformationPersenter(this, this)
    private val messageCollectionPersenter = MessageCollectionPersenter(this, this)
    private var pageNum = 1
    private val pageSize = 20
    // Set in doMoreInOnCreate. The fling listener reads it, so it needs that call to have run
    // first.
    private lateinit var adapter: SwipeFlingAdapter
    override fun setContentView() {
        setContentView(R.layout.activity_health_educate)
    }

    override fun initialization() {
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.health_educate)
        findViewById<ImageView>(R.id.iv_fun1).setImageResource(R.mipmap.ic_infomation_history)
        // Hidden until the first page of records arrives, because before then its tag holds no
        // Record2.
        findViewById<ImageView>(R.id.iv_love_status).visibility=View.GONE
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fun1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_love_status).setOnClickListener(this)
        findViewById<SwipeFlingAdapterView>(R.id.sfv).setFlingListener(object :
            SwipeFlingAdapterView.onFlingListener {
            override fun removeFirstObjectInAdapter() {
                // Removes the swiped top card. If remove returns non-empty text, that text is
                // shown as a toast and the screen is closed.
                val toast = adapter.remove(0)
                if (!TextUtils.isEmpty(toast)) {
                    showToast(toast ?: "")
                    finish()
                }
                // Index 0 now holds the next card. When getItem returns null, the icon keeps its
                // previous record.
                val record2 = adapter.getItem(0)
                // 同步新顶部卡片的收藏状态
                if (record2 != null) {
                    changeLoveStatus(record2)
                }
            }

            override fun onLeftCardExit(dataObject: Any?) {
            }

            override fun onRightCardExit(dataObject: Any?) {
            }

            override fun onAdapterAboutToEmpty(itemsInAdapter: Int) {
                // Example: a first page of 20 records sets the flag, so the next request asks for
                // page 2. A page of 12 leaves it false, and no further page is requested.
                if (isNeting) {
                    isNeting = false
                    selectPageInformationPersenter.selectPageInformation(pageNum, pageSize)
                }
            }


            override fun onScroll(progress: Float, scrollXProgress: Float) {

            }

        })
        findViewById<SwipeFlingAdapterView>(R.id.sfv).setOnItemClickListener(object :
            SwipeFlingAdapterView.OnItemClickListener {
            override fun onItemClicked(itemPosition: MotionEvent?, dataObject: View?, adapterdata: Any?) {
              // Only Record2 items open the page view. Anything else shows the cant_open_link
              // toast.
              if (adapterdata!=null &&  adapterdata is Record2) {
                  BeepOrVibrateUtil.click(dataObject!!)
                  // Empty content is replaced with a single space before being passed on.
                  ShowH5Activity.goIntent(this@HealthEducateActivity, adapterdata.title,adapterdata.link,adapterdata.link,if (TextUtils.isEmpty(adapterdata.content)) " " else adapterdata.content,true)
              }else{
                  showToast(getString(R.string.cant_open_link))
              }
            }
        })

        findViewById<LoadingFrameLayout>(R.id.lfl).setErrorClickListener(object :
            LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Retries the current pageNum, which a failed or empty request does not advance.
                selectPageInformationPersenter.selectPageInformation(pageNum, pageSize)

            }

        })
    }

    override fun doMoreInOnCreate() {
        findViewById<LoadingFrameLayout>(R.id.lfl).show()
        adapter = SwipeFlingAdapter(this)
        findViewById<SwipeFlingAdapterView>(R.id.sfv).adapter = adapter
        selectPageInformationPersenter.selectPageInformation(pageNum, pageSize)
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> finish()
            findViewById<ImageView>(R.id.iv_love_status)->{
                // The tag is the Record2 that changeLoveStatus stored for the current top card.
                // Its pid and current status are sent with the request.
                val info=findViewById<ImageView>(R.id.iv_love_status).tag as Record2
                messageCollectionPersenter.messageCollection(info.pid,info.status)
            }
            findViewById<ImageView>(R.id.iv_fun1)->{
                EducationHistoryActivity.goIntent(this)
            }
        }
    }

   // Stores the record in the icon's tag. Status 0 shows the un_love icon, and any other status
   // shows the love icon.
   private fun changeLoveStatus(item: Record2){
       findViewById<ImageView>(R.id.iv_love_status).tag=item
         if (item.status==0){
              findViewById<ImageView>(R.id.iv_love_status).setImageResource(R.mipmap.ic_information_un_love)
          }else{
              findViewById<ImageView>(R.id.iv_love_status).setImageResource(R.mipmap.ic_information_love)
          }
   }

    override fun psSelectPageInformation(informationMessageListBean: InformationMessageListBean?) {
        // Null or empty records show the no-data view only on page one. On later pages nothing
        // changes, and isNeting stays false after its earlier reset, so no more pages are fetched.
        if (informationMessageListBean?.records == null || informationMessageListBean.records.isEmpty()) {
            if (pageNum == 1) {
                findViewById<LoadingFrameLayout>(R.id.lfl).showNoData(getString(R.string.no_information_msg))
            }
        } else {
            isNeting=informationMessageListBean.records.size>=pageSize
            findViewById<ImageView>(R.id.iv_love_status).visibility=View.VISIBLE
            if (pageNum==1){
                // Only page one syncs the icon here. Later pages are appended behind the current
                // top card, which swipes keep in sync.
                changeLoveStatus(informationMessageListBean.records[0] )
            }

            findViewById<LoadingFrameLayout>(R.id.lfl).clear()
            adapter.addAll(informationMessageListBean.records)
            pageNum++
        }
    }

        override fun psMessageCollection(msg: String, status: Int) {

            // 根据原接口状态取反后修改展示
            val info=findViewById<ImageView>(R.id.iv_love_status).tag as Record2
            // The record's stored status is flipped from the returned status. A status of 1
            // becomes 0 with the un_love icon; anything else becomes 1 with the love icon.
            info.status=if (status==1) 0 else 1
            if (status==1){
                findViewById<ImageView>(R.id.iv_love_status).setImageResource(R.mipmap.ic_information_un_love)
            }else{
                findViewById<ImageView>(R.id.iv_love_status).setImageResource(R.mipmap.ic_information_love)
            }

        }

    companion object {
        fun goIntent(context: Context) {
            val intent = Intent(context, HealthEducateActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Only the favourite request shows the loading dialog. Page loads rely on
        // LoadingFrameLayout instead.
        if (apiType=="mafa/messageCollection") {
            showLoadingDialog(visiable)
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Favourite failures only show a toast. Other failures switch the frame layout to its
        // error view.
        if (apiType=="mafa/messageCollection") {
            showToast(msg)
            return
        }
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        if (apiType=="mafa/messageCollection") {
            showToast(msg)
            return
        }
        findViewById<LoadingFrameLayout>(R.id.lfl).showError(msg)
    }

   

}
