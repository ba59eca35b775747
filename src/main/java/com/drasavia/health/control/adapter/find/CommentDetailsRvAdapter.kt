/*
 * Shows the replies under a comment, one InformationReplyVo per row. Each row gets a circular
 * avatar, a name, a role badge, a like icon and count, the reply text and a formatted creation
 * time. The name color and badge style depend on replyRole. Like taps are not handled here: they
 * go to the OnReplyRvListener with the row position and current like status, and the owner must
 * update the bean and rebind for the row to change.
 */
package com.drasavia.health.control.adapter.find

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.InformationReplyVo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

class CommentDetailsRvAdapter(
    private val context: Context,
    private val replyRvListener: OnReplyRvListener
) : BaseRvAdapter<InformationReplyVo>() {

    /**
     * A single formatter instance is created per adapter and reused on every bind.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()

    class MyVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_identity: TextView = itemView.findViewById(R.id.tv_identity)
        val iv_like: ImageView = itemView.findViewById(R.id.iv_like)
        val tv_like_number: TextView = itemView.findViewById(R.id.tv_like_number)
        val tv_comment_info: TextView = itemView.findViewById(R.id.tv_comment_info)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MyVh(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rv_comment_details, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val bean = mDataList[position]

        val vh = holder as MyVh

        // The same default image serves as the placeholder and the error image, so a recycled row
        // shows it instead of the previous reply's avatar while loading or after a failure.
        GlideApp.with(context)
            .load(bean.photoUrl)
            .transform(CircleCrop())
            .error(R.mipmap.ic_defalut_3)
            .placeholder(R.mipmap.ic_defalut_3).into(vh.iv_icon)

        vh.tv_name.text = bean.name

        // Role 0 hides the badge by making its text transparent and removing its background rather
        // than setting it GONE, so the badge keeps its place in the layout. Roles 1 and 2 each set
        // the badge text, text color and background, so a recycled row does not keep another
        // role's styling.
        when (bean.replyRole) {
            0 -> {//普通用户
                vh.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c5))
                vh.tv_identity.setTextColor(Color.TRANSPARENT)
                vh.tv_identity.setBackgroundResource(0)
            }
            2 -> {//管理员
                vh.tv_name.setTextColor(Color.parseColor("#307DFF"))
                vh.tv_identity.text = "官方回复"
                vh.tv_identity.setTextColor(Color.parseColor("#E27115"))
                vh.tv_identity.setBackgroundResource(R.drawable.c7_a50_r200)
            }
            1 -> {//医生
                vh.tv_name.setTextColor(Color.parseColor("#307DFF"))
                vh.tv_identity.text = "医生"
                vh.tv_identity.setTextColor(Color.parseColor("#54A38A"))
                vh.tv_identity.setBackgroundResource(R.drawable.c0_a50_r200)
            }
        }

        // Only status 1 shows the liked icon; any other value shows the unliked icon.
        vh.iv_like.setImageResource(
            if (bean.replyThumbsUpStatus == 1) R.mipmap.ic_comment_like
            else R.mipmap.ic_comment_unlike
        )

        // The listener gets the position and the status captured at bind time. The adapter changes
        // neither the icon nor the count, so both update only after the owner changes the bean and
        // rebinds.
        vh.iv_like.setSingleClickListener {

            replyRvListener.onLikeClick(
                position,
                bean.replyThumbsUpStatus
            )
        }

        // A count of zero or below shows a fixed text instead of a number.
        if (bean.replyThumbsUpNum <= 0) vh.tv_like_number.text = "首赞"
        else vh.tv_like_number.text = bean.replyThumbsUpNum.toString()

        vh.tv_comment_info.text = bean.commentReply

        vh.tv_time.text=mXFormatTimeUtil.getMMdd4(bean.createTime)
    }

    /**
     * The owner implements this interface; type carries the replyThumbsUpStatus value as it was
     * bound.
     */
    interface OnReplyRvListener {
        fun onLikeClick(position: Int, type: Int)
    }

}
