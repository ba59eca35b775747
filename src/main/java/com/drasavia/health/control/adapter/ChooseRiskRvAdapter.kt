/*
 * Shows risk options as image-and-label rows that the user toggles on and off, and reports which
 * ones are chosen. Selection lives in each ChooseRiskBean rather than in the views. A tap flips
 * the bean's isSelected flag, swaps its icon between imgUrl and unImgUrl, and then notifies the
 * host through RvOnClickListener. The host later calls getChooseRisk, which scans the same beans
 * for the flag.
 */
package com.drasavia.health.control.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.data.ChooseRiskBean
import com.drasavia.health.control.utils.help.setSingleClickListener

class ChooseRiskRvAdapter(private val context: Context, private var dataList: List<ChooseRiskBean>,
                          private val mRvOnClickListener: RvOnClickListener) : RecyclerView.Adapter<ChooseRiskRvAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With a null root, the layout parameters declared on the item layout's root view are not
        // applied.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_choose_risk, null))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        when {
            // Rows with an empty name get the background colour and have image, text and click
            // handling cleared; named rows restore the original background.
            TextUtils.isEmpty(bean.name) -> {
                holder.rl_img.setBackgroundColor(context.resources.getColor(R.color.cn))
                holder.iv_img.setImageDrawable(null)
                holder.tv_name.text = ""
                // Holders are recycled, so a holder last bound to a named row would otherwise keep
                // that row's toggle handler.
                holder.itemView.setOnClickListener(null)
            }
            else -> {
                // Puts back the drawable captured when the holder was created, because the
                // empty-name branch may have overwritten it on this recycled holder.
                holder.rl_img.background = holder.rlDefaultBg
                holder.iv_img.setImageResource(if (bean.isSelected) bean.imgUrl else bean.unImgUrl)
                holder.tv_name.text = bean.name
                holder.itemView.setSingleClickListener(100L) {
                    // The lambda changes the bean directly, so the new state survives rebinding
                    // and is what getChooseRisk sees.
                    bean.isSelected = !bean.isSelected
                    holder.iv_img.setImageResource(if (bean.isSelected) bean.imgUrl else bean.unImgUrl)
                    mRvOnClickListener.onClick()
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl_img: RelativeLayout = itemView.findViewById(R.id.rl_img)
        /**
         * Read once, right after lookup and before any binding, so it holds the layout's own
         * background.
         */
        val rlDefaultBg: Drawable? = rl_img.background
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
    }

    /**
     * 复选之后，返回list
     */
    fun getChooseRisk(): MutableList<ChooseRiskBean> {
        // Keeps list order and adds the same bean objects. The result is empty when nothing is
        // selected.
        val list: MutableList<ChooseRiskBean> = mutableListOf()
        for (bean in dataList) {
            if (bean.isSelected) {
                list.add(bean)
            }
        }

        return list
    }

    /**
     * onClick passes no position or bean, so the host has to query getChooseRisk for the current
     * selection.
     */
    interface RvOnClickListener {
        fun onClick()
    }

}
