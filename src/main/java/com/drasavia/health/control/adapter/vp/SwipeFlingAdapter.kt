/*
 * Backs a swipeable stack of Record2 cards, each showing the item's title and the first
 * comma-separated entry of its cover as a rounded, center-cropped image, or a default picture when
 * that entry is empty. Callers fill the stack with addAll, empty it with clear and drop cards with
 * remove, and each change notifies the attached view to redraw.
 */
package com.drasavia.health.control.adapter.vp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drasavia.health.control.R
import com.drasavia.health.control.data.Record2
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange

class SwipeFlingAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Changed only through addAll, clear and remove.
     */
    private var datas = ArrayList<Record2>()

    override fun getItem(position: Int): Record2 {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return datas.size
    }

    /**
     * A fresh view is inflated on every call and itemView is never reused, so each card is built
     * from scratch.
     */
    override fun getView(position: Int, itemView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card_health_educate, parent, false)

        val iv_img: ImageView = view.findViewById(R.id.iv_img)
        val tv_title: TextView = view.findViewById(R.id.tv_title)

        val healthEvaluateData = getItem(position)
        tv_title.text = healthEvaluateData.title
        // For example, "a.jpg,b.jpg" gives [a.jpg, b.jpg] and only a.jpg is loaded. An empty cover
        // gives [""], which the check below catches.
        val split = healthEvaluateData.cover.split(",")

        if (split.isEmpty() || split[0].isEmpty())
            iv_img.setImageResource(R.mipmap.ic_educate_default)
        else {
            // The 10 dp corner radius is converted to pixels for the current screen density.
            GlideApp.with(context).load(split[0])
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(PixelChange.dp2px(context, 10f))
                    )
                ).into(iv_img)
        }
        return view
    }

    /**
     * Appends after any cards already held, whether the list was empty or not.
     */
    fun addAll(collection: Collection<Record2>) {
        if (this.isEmpty) {
            datas.addAll(collection)
        } else {
            datas.addAll(collection)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        datas.clear()
        notifyDataSetChanged()
    }

    override fun isEmpty(): Boolean {
        return datas.isEmpty()
    }

    // Returns a hint text when only one card is left, otherwise an empty string
    fun remove(index: Int): String {
        // The last card is never removed: with one or zero items the hint string is returned and
        // the list is left as it is.
        if (datas.size <= 1) {
            return context.getString(R.string.dont_have_education)
        }
        // An out-of-range index changes nothing and still returns an empty string.
        if (index > -1 && index < datas.size) {
            datas.removeAt(index)
            notifyDataSetChanged()
        }
        return ""
    }
}
