/*
 * Shows a grid of image paths followed by an add tile, capped at 20 cells. getItemCount and
 * getItemViewType decide the layout together: while fewer than 20 paths exist, the cell at index
 * dataList.size is type 1 (the add tile) and every other cell is type 0 (a picture with a close
 * button). Picture taps and add-tile taps go to the OnItemClick listener, while the close button
 * removes the path here. The list passed in is changed in place by addData, removeImg and
 * clearAll, and getData returns that same list.
 */
package com.drasavia.health.control.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp

class EntryHospitalReportRvAdapter(
    private val context: Context,
    private var dataList: MutableList<String>,
    private val listener: OnItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClick {
        fun OnImgClick(position: Int, img: String)
        fun AddImg()
    }

    /**
     * Both view types inflate the same layout; AddPicVH restyles it as the add tile in its init
     * block.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        return if (viewType == 0) {
            itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_event_hostipal_pic, parent, false)
            PicVH(itemView)
        } else {
            itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_rv_event_hostipal_pic, parent, false)
            AddPicVH(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val vh = holder as PicVH
            val pic = dataList[position]
            GlideApp.with(context).load(pic).placeholder(R.mipmap.ic_defalut_1)
                .error(R.mipmap.ic_defalut_1).into(vh.iv_img)
            // The position is captured at bind time, which stays correct because removeImg
            // refreshes every row and so rebinds each one.
            holder.itemView.setSingleClickListener {
                listener.OnImgClick(position, pic)
            }
            vh.iv_close.setSingleClickListener {
                removeImg(position)
            }
        } else {
            val vh = holder as AddPicVH
            // The add tile has nothing to remove, so its close icon is hidden.
            vh.iv_close.visibility = View.GONE
            holder.itemView.setSingleClickListener {
                listener.AddImg()
            }
        }
    }

    /**
     * For example, 0 paths gives 1 cell (only the add tile), 5 paths give 6 cells, and 20 or more
     * give 20 cells with no add tile.
     */
    override fun getItemCount(): Int {
        return if (dataList.isNotEmpty()) {
            if (dataList.size < 20) dataList.size + 1 else 20
        } else 1
    }

    /**
     * For example, with 3 paths, positions 0 to 2 are type 0 and position 3 is type 1; with an
     * empty list, position 0 is type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList.isNotEmpty()) {
            if (dataList.size < 20 && dataList.size == position) 1
            else 0
        } else 1
    }

    private fun removeImg(position: Int) {
        dataList.removeAt(position)
        notifyDataSetChanged()
    }

    fun getData(): List<String> {
        return dataList
    }

    fun addData(listBeans: List<String>?) {
        if (listBeans.isNullOrEmpty()) return
        // The old size is read before addAll so that the inserted range starts at the first new
        // path.
        val size = dataList.size
        dataList.addAll(listBeans)//添加数据
        //数量达到上限时整体刷新，以便去掉添加按钮
        if (dataList.size>=20) notifyDataSetChanged()
        else notifyItemRangeInserted(size, listBeans.size)
    }

    class PicVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val iv_close: ImageView = itemView.findViewById(R.id.iv_close)
    }

    class AddPicVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val iv_close: ImageView = itemView.findViewById(R.id.iv_close)

        /**
         * The camera icon is set once here, because binding an add tile never touches iv_img.
         */
        init {
            iv_img.setBackgroundResource(R.drawable.c0_r200)
            iv_img.setImageResource(R.mipmap.ic_camera_default)
        }
    }

    fun clearAll(){
        dataList.clear()
        notifyDataSetChanged()
    }
}
