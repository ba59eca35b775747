/*
 * Shows a list of comments, one row per comment, with the author's avatar, name, role label, like
 * state and count, text, time and the first reply. Each bind reads the comment at that position
 * and fills a cached holder. It wires row clicks to an OnCommentRvListener with the bound position
 * and comment, so the screen that owns the adapter decides what to do with likes, detail views and
 * replies. Holders are recycled, so every bind resets the reply area before filling it.
 */
package com.drasavia.health.control.adapter.find

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.CommentBean
import com.drasavia.health.control.utils.help.setSingleClickLoginListener
import com.drasavia.health.control.utils.help.TextColorUtil
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

/**
 * The context is used for image loading, color lookups and reply text styling; the listener gets
 * every click this adapter handles.
 */
class CommentRvAdapter(private val context: Context,val mOnCommentRvListener: OnCommentRvListener) : BaseRvAdapter<CommentBean>() {

    /**
     * One formatter is shared by all rows rather than built on each bind.
     */
    private val mXFormatTimeUtil= XFormatTimeUtil()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyVh(LayoutInflater.from(parent.context).inflate(R.layout.item_comment_rv,parent,false))
    }

    /**
     * Everything a row shows is reset or set here, because a recycled holder still carries the
     * previous comment's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val commentBean = mDataList[position]
        holder as MyVh

        //设置头像 用户名 身份
        GlideApp.with(context).load(commentBean.photoUrl).transform(CircleCrop()).error(R.mipmap.ic_defalut_3).placeholder(R.mipmap.ic_defalut_3).into(holder.iv_icon)
        holder.tv_name.text = commentBean.name
        // Role 0 hides the label by making its text transparent and clearing its background, so
        // leftover text from a recycled row stays invisible; roles 1 and 2 each set their own
        // label text, text color and background.
        when(commentBean.commentatorRole){
            0->{
                holder.tv_name.setTextColor(ContextCompat.getColor(context,R.color.c5))
                holder.tv_identity.setTextColor(Color.TRANSPARENT)
                holder.tv_identity.setBackgroundResource(0)
            }
            1->{
                holder.tv_name.setTextColor(Color.parseColor("#307DFF"))
                holder.tv_identity.text = "医生"
                holder.tv_identity.setTextColor(Color.parseColor("#54A38A"))
                holder.tv_identity.setBackgroundResource(R.drawable.c0_a50_r200)
            }
            2->{
                holder.tv_name.setTextColor(Color.parseColor("#307DFF"))
                holder.tv_identity.text = "官方回复"
                holder.tv_identity.setTextColor(Color.parseColor("#E27115"))
                holder.tv_identity.setBackgroundResource(R.drawable.c7_a50_r200)
            }
        }

        //设置点赞信息
        holder.iv_like.setImageResource(if(commentBean.commentThumbsUpStatus==1){
            R.mipmap.ic_comment_like
        }else{
            R.mipmap.ic_comment_unlike
        })

        // The status passed is the one at bind time, so the listener learns the like state the
        // user saw when tapping.
        holder.iv_like.setSingleClickLoginListener{
            mOnCommentRvListener.onLikeClick(position,commentBean.commentThumbsUpStatus)
        }

        // A count of zero or less shows a fixed placeholder word instead of a number; for example
        // 0 shows the placeholder and 5 shows "5".
        if(commentBean.commentThumbsUpNum<=0){
            holder.tv_like_number.text = "首赞"
        }else{
            holder.tv_like_number.text = commentBean.commentThumbsUpNum.toString()
        }

        //评论信息 时间
        holder.tv_comment_info.text = commentBean.comment
        holder.tv_time.text = mXFormatTimeUtil.getMMdd4(commentBean.createTime)

        //回复评论 一条 多条判断
        holder.ll_reply.visibility = View.GONE
        // Both reply views start hidden, so a null reply list leaves the area hidden because the
        // let block is skipped.
        holder.tv_all_reply.visibility = View.GONE
        commentBean.informationReplyVoList?.let { replyList->
            if(replyList.isEmpty()){
                holder.ll_reply.visibility = View.GONE
            }else{
                holder.ll_reply.visibility = View.VISIBLE
                // Only the first reply is drawn; the name is encoded once and reused so the
                // styling call can find it inside the combined string.
                val replyName = TextUtils.htmlEncode(replyList[0].name.toString())
                val formatString = replyName + "： " + TextUtils.htmlEncode(replyList[0].commentReply.toString())
                // The style mode passed is 1 when the reply's role is 0 and 2 for any other role.
                val formatString1 = TextColorUtil.changeRobotTextMsg2(
                    context,
                    formatString,
                    replyName,
                    if (replyList[0].replyRole == 0) 1 else 2
                )
                // The result goes through Html.fromHtml. The name and reply text are encoded first,
                // so they show as plain text.
                holder.tv_reply.text = Html.fromHtml(formatString1)

                // With two or more replies a "see all" link appears; one reply hides it again.
                if (replyList.size > 1) {
                    //多条
                    holder.tv_all_reply.visibility = View.VISIBLE
                    holder.tv_all_reply.text = "查看全部回复"
                } else {
                    holder.tv_all_reply.visibility = View.GONE
                }

                // Tapping the reply area and tapping the comment text both open details with the
                // same arguments.
                holder.ll_reply.setSingleClickLoginListener{
                    mOnCommentRvListener.onCommentDetails(position,commentBean)
                }
            }

        }

        //点击评论文字跳转详情
        holder.tv_comment_info.setSingleClickLoginListener{
            mOnCommentRvListener.onCommentDetails(position,commentBean)
        }

        //点击回复
        holder.ll_reply_comment.setSingleClickLoginListener{
            mOnCommentRvListener.onReplyComment(position,commentBean)
        }



    }


    /**
     * Each view is looked up once when the holder is created, so binding does not search the
     * layout again.
     */
    class MyVh(itemView: View): RecyclerView.ViewHolder(itemView){
        val iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tv_identity = itemView.findViewById<TextView>(R.id.tv_identity)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val iv_like = itemView.findViewById<ImageView>(R.id.iv_like)
        val tv_like_number = itemView.findViewById<TextView>(R.id.tv_like_number)
        val tv_comment_info = itemView.findViewById<TextView>(R.id.tv_comment_info)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)

        val ll_reply_comment = itemView.findViewById<LinearLayout>(R.id.ll_reply_comment)
        val ll_reply = itemView.findViewById<LinearLayout>(R.id.ll_reply)
        val tv_reply = itemView.findViewById<TextView>(R.id.tv_reply)
        val tv_all_reply = itemView.findViewById<TextView>(R.id.tv_all_reply)
    }

    /**
     * All row clicks go through this interface; in onLikeClick the type is the like status from
     * the bound comment.
     */
    interface OnCommentRvListener{
        fun onLikeClick(position: Int,type: Int)
        fun onCommentDetails(position: Int, commentBean: CommentBean)
        fun onReplyComment(position: Int, commentBean: CommentBean)
    }
}
