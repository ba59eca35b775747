/*
 * Shows a mixed list of HealthWayListBean items in a RecyclerView, picking one of six holder
 * classes from each bean's type field. getItemViewType reports bean.type. RecyclerView passes that
 * value to onCreateViewHolder, which inflates the matching layout. onBindViewHolder switches on
 * the same value, casts the holder and calls its setData. Every holder gets the adapter's context
 * and the current OnRvListener when it is built, so setOnRvListener has to run before holders are
 * created for them to receive it.
 */
package com.drasavia.health.control.adapter.healthway

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.healthway.vh.FoodVH
import com.drasavia.health.control.adapter.healthway.vh.ImgTextVH
import com.drasavia.health.control.adapter.healthway.vh.OnRvListener
import com.drasavia.health.control.adapter.healthway.vh.SnackVH
import com.drasavia.health.control.adapter.healthway.vh.SportVH
import com.drasavia.health.control.adapter.healthway.vh.T7VH
import com.drasavia.health.control.adapter.healthway.vh.TipsVH
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.HealthWayListBean

class HealthWayRvAdapter(private val context: Context) : BaseRvAdapter<HealthWayListBean>() {

    /**
     * Stays null until setOnRvListener runs. Holders receive this reference when they are
     * constructed, so holders built before a later assignment keep the old value.
     */
    private var onRvListener: OnRvListener? = null

    /**
     * Types 1 to 3 share the food layout and FoodVH. Any type outside 1 to 8 falls back to the
     * tips layout with TipsVH. Each layout is inflated with attachToRoot false so that
     * RecyclerView can attach the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1, 2, 3 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.rv_item_healthway_food, parent, false
                )
                FoodVH(
                        view,
                        context,
                        onRvListener
                )
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.rv_item_healthway_snack, parent, false
                )
                SnackVH(
                        view,
                        context, onRvListener
                )
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.rv_item_healthway_sport, parent, false
                )
                SportVH(
                        view,
                        context, onRvListener
                )
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.rv_item_healthway_tips, parent, false
                )
                TipsVH(
                        view,
                        context, onRvListener
                )
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.rv_item_healthway_7, parent, false
                )
                T7VH(
                        view,
                        context, onRvListener
                )
            }
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.rv_item_healthway_img_text, parent, false
                )
                ImgTextVH(
                        view,
                        context, onRvListener
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.rv_item_healthway_tips, parent, false
                )
                TipsVH(
                        view,
                        context, onRvListener
                )
            }
        }
    }

    /**
     * Looks up the bean for the position and dispatches on holder.itemViewType, the type the
     * holder was created for, so each cast matches the class built in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mData = mDataList[position] as HealthWayListBean
        when (holder.itemViewType) {
            // FoodVH is the only holder that also receives the view type, because one holder class
            // serves three types. For example, a bean with type 2 reaches setData with 2 in both
            // type arguments.
            1,
            2,
            3 -> {
                (holder as FoodVH).setData(holder.getItemViewType(), position, mData, holder.getItemViewType())
            }
            4 -> {
                (holder as SnackVH).setData(position, mData)
            }
            5 -> {
                (holder as SportVH).setData(position, mData)
            }
            6 -> {
                (holder as TipsVH).setData(position, mData)
            }
            7 -> {
                (holder as T7VH).setData(position, mData)
            }
            8 -> {
                (holder as ImgTextVH).setData(position, mData)
            }
        }
    }

    /**
     * The bean's type field is used directly as the view type, so the meaningful values are the
     * ones matched in onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = mDataList[position] as HealthWayListBean
        return bean.type
    }

    fun setOnRvListener(listener: OnRvListener) {
        this.onRvListener = listener
    }

}
