/*
 * Shows one comment passed in as JSON, with its author, role badge, like count and replies, and
 * lets the user like the comment, like replies and post a reply. goIntent puts the JSON in the
 * "data" extra, initialization parses it, doMoreInOnCreate renders it and requests the reply list,
 * and psAPIgetCommentAndAllReplyByPid fills the adapter. Likes change the local bean and the views
 * before the request is sent, and the thumbs-up success callback does nothing. A successful reply
 * clears the input, reloads the replies with clearing on, and posts an EventBus event.
 */
package com.drasavia.health.control.activity.information

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.find.CommentDetailsRvAdapter
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.CommentBean
import com.drasavia.health.control.data.InformationReplyVo
import com.drasavia.health.control.persenter.find.GetCommentAndAllReplyByPidContract
import com.drasavia.health.control.persenter.find.GetCommentAndAllReplyByPidPersenter
import com.drasavia.health.control.persenter.find.SaveOrUpdateReplyContract
import com.drasavia.health.control.persenter.find.SaveOrUpdateReplyPersenter
import com.drasavia.health.control.persenter.find.SaveOrUpdateThumbsUpContract
import com.drasavia.health.control.persenter.find.SaveOrUpdateThumbsUpPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.eventbus.ETag76Find
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.view.popwindow.EditCommentPop
import kotlinx.android.synthetic.main.activity_comment_details.*
import org.greenrobot.eventbus.EventBus
import unnamed.SpUtil

class CommentDetailsActivity : BaseActivity(),SaveOrUpdateThumbsUpContract.View,SaveOrUpdateReplyContract.View,GetCommentAndAllReplyByPidContract.View,OnSingleClickListener {

    companion object{
        /**
         * The caller passes a CommentBean already serialized to JSON; initialization reads it back
         * from the same "data" key with Gson.
         */
        fun goIntent(context: Context,data:String){
            val intent =  Intent(context, CommentDetailsActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }
    }

    private lateinit var mCommentDetailsRvAdapter: CommentDetailsRvAdapter
    private lateinit var mCommentBean: CommentBean
    private lateinit var mEditCommentPop: EditCommentPop
    /**
     * Each presenter gets this activity, which implements the matching Contract.View interface
     * that receives its results.
     */
    private val mGetCommentAndAllReplyByPidPersenter = GetCommentAndAllReplyByPidPersenter(this,this@CommentDetailsActivity)
    private val mSaveOrUpdateThumbsUpPersenter = SaveOrUpdateThumbsUpPersenter(this,this@CommentDetailsActivity)
    private val mSaveOrUpdateReplyPersenter = SaveOrUpdateReplyPersenter(this,this@CommentDetailsActivity)
    /**
     * Read once when the activity object is constructed, so the same user pid is sent with every
     * request for this screen's lifetime.
     */
    private var mUserPid = SpUtil.getUserInfo(this).pid
    override fun setContentView() {
        setContentView(R.layout.activity_comment_details)
    }

    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun initialization() {
        // mCommentBean is lateinit; doMoreInOnCreate and the click handlers read it, so this parse
        // must already have run.
        mCommentBean = GsonUtils.INSTANCE.fromJson(intent.getStringExtra("data"),CommentBean::class.java)
        tv_back.text = "评论详情"
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        iv_like.setOnClickListener(this)
        tv_input.setOnClickListener(this)
        // doMoreInOnCreate attaches this adapter to rv_reply, so it must be built here first.
        mCommentDetailsRvAdapter = CommentDetailsRvAdapter(this,object :CommentDetailsRvAdapter.OnReplyRvListener{
            override fun onLikeClick(position: Int,type:Int) {
                val itemData = mCommentDetailsRvAdapter.mDataList[position] as InformationReplyVo
                // type 1 means the reply is currently liked, so the click unlikes it: status 1 and
                // count 5 become status 0 and count 4.
                if(type == 1){
                    itemData.replyThumbsUpStatus = 0
                    itemData.replyThumbsUpNum = itemData.replyThumbsUpNum-1

                }else{
                    itemData.replyThumbsUpStatus = 1
                    itemData.replyThumbsUpNum = itemData.replyThumbsUpNum+1
                }
                // The third argument is 2 for a reply here, against 1 for the main comment in
                // onSingleClick.
                mSaveOrUpdateThumbsUpPersenter.APIsaveOrUpdateThumbsUp(itemData.pid,itemData.replyThumbsUpStatus,2,mUserPid)
                // The row is redrawn right away; no later callback changes it, whatever the server
                // answers.
                mCommentDetailsRvAdapter.changeOneData(position,itemData)
            }
        })
        mEditCommentPop = EditCommentPop(this,this,tv_input,object :EditCommentPop.OnLikeChooseListener{
            override fun onEditInput(msg: String, type: Int, bean: CommentBean?) {
                // Only type 1 with a bean sends a reply, which is what onSingleClick passes; the
                // comment's pid fills two parameters and its author's pid names the replied-to
                // user.
                if(!TextUtils.isEmpty(msg) && type==1&& bean!=null){
                   mSaveOrUpdateReplyPersenter.APIsaveOrUpdateReply(msg,bean.pid,bean.pid,bean.commentUserPid,1,mUserPid)
                }
            }

        })
    }

    override fun doMoreInOnCreate() {
        rv_reply.layoutManager = LinearLayoutManager(this)
        rv_reply.adapter = mCommentDetailsRvAdapter
        GlideApp.with(this)
            .load(mCommentBean.photoUrl)
            .transform(CircleCrop())
            .error(R.mipmap.ic_defalut_3)
            .placeholder(R.mipmap.ic_defalut_3)
            .into(iv_icon)
        tv_name.text =  mCommentBean.name
        // Role 0 hides the badge with transparent text and background, 1 and 2 show a labelled
        // badge, and any other value keeps the layout's defaults.
        when(mCommentBean.commentatorRole) {
            0 -> {
                tv_name.setTextColor(ContextCompat.getColor(this,R.color.c5))
                tv_identity.setTextColor(Color.TRANSPARENT)
                // Color.TRANSPARENT is 0, and a resource id of 0 removes the background.
                tv_identity.setBackgroundResource(Color.TRANSPARENT)
            }
            1-> {
                tv_name.setTextColor(Color.parseColor("#307DFF"))
                tv_identity.text = "医生"
                tv_identity.setTextColor(Color.parseColor("#54A38A"))
                tv_identity.setBackgroundResource(R.drawable.c0_a50_r200)
            }
            2->{
                tv_name.setTextColor(Color.parseColor("#307DFF"))
                tv_identity.text = "官方回复"
                tv_identity.setTextColor(Color.parseColor("#E27115"))
                tv_identity.setBackgroundResource(R.drawable.c7_a50_r200)
            }
        }
        iv_like.setImageResource(if(mCommentBean.commentThumbsUpStatus==1)R.mipmap.ic_comment_like else R.mipmap.ic_comment_unlike)
        // A count of zero or less shows a placeholder label instead of the number.
        if(mCommentBean.commentThumbsUpNum <= 0){
            tv_like_number.text = "首赞"
        }else{
            tv_like_number.text = "${mCommentBean.commentThumbsUpNum}"
        }
        tv_comment_info.text = mCommentBean.comment
        tv_time.text = mXFormatTimeUtil.getMMdd4(mCommentBean.createTime)

        // false here: the first load appends to the empty adapter without clearing.
        mGetCommentAndAllReplyByPidPersenter.APIgetCommentAndAllReplyByPid(mCommentBean.pid,mUserPid,false)
    }

    override fun onSingleClick(v: View) {
       when(v){
           iv_back -> finish()
           iv_like -> {
               // type holds the new status: a 0 status becomes 1 and the count goes up, any other
               // status becomes 0 and the count goes down, so status 1 with count 1 now shows "0"
               // rather than the placeholder label.
               var type = 0
               if(mCommentBean.commentThumbsUpStatus == 0){
                   type = 1
                   tv_like_number.text = "${++mCommentBean.commentThumbsUpNum}"
               }else{
                   tv_like_number.text = "${--mCommentBean.commentThumbsUpNum}"
               }
               iv_like.setImageResource(if(type==1)R.mipmap.ic_comment_like else R.mipmap.ic_comment_unlike)
               mCommentBean.commentThumbsUpStatus = type
               mSaveOrUpdateThumbsUpPersenter.APIsaveOrUpdateThumbsUp(mCommentBean.pid,type,1,mUserPid)
           }
           // Opens the input pop in reply mode with this comment, which onEditInput needs as bean.
           tv_input ->mEditCommentPop.show(1,"回复 ${mCommentBean.name}：",mCommentBean)
       }
    }

    override fun psAPIsaveOrUpdateThumbsUp(msg: String) {

    }

    override fun psAPIsaveOrUpdateReply(msg: String) {
        mEditCommentPop.setNeedCleatEt(true)
        // true makes psAPIgetCommentAndAllReplyByPid clear the adapter before adding the full list
        // again, so old rows are not duplicated.
        mGetCommentAndAllReplyByPidPersenter.APIgetCommentAndAllReplyByPid(mCommentBean.pid,mUserPid,true)
        // Sends an ETag76Find carrying 7603 to subscribers on the default EventBus.
        EventBus.getDefault().post(ETag76Find(7603))
    }

    override fun psAPIgetCommentAndAllReplyByPid(needClear: Boolean, data: CommentBean?) {
        if(data!=null){
            // A null or empty list changes nothing, not even the clear, so a reload that returns
            // no replies leaves the old rows shown.
            if(!data.informationReplyVoList.isNullOrEmpty()){
                if(needClear)mCommentDetailsRvAdapter.clearAll()
                mCommentDetailsRvAdapter.addData(data.informationReplyVoList)
            }
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // Thumbs-up requests run without a loading dialog
        when(apiType){
            "informationComment/saveOrUpdateThumbsUp" -> {}
            else ->  showLoadingDialog(visiable)
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    /**
     * The code is dropped; business errors show the same toast as other errors.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        psShowErrorMsg(apiType,msg)
    }

}
