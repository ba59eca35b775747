/*
 * Binds DiseaseAssociationBean items to a single row layout. Each row shows a disease name, a
 * rating label coloured by the bean's rate, and an indicator that appears depending on the bean's
 * haveThisDisease value. Colours are resolved through the adapter's own context rather than the
 * parent's.
 */
package com.drasavia.health.control.adapter.healthway

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.DiseaseAssociationBean

class IllnessContactRvAdapter(private val context: Context) :
        BaseRvAdapter<DiseaseAssociationBean>() {

    /**
     * Looks up the three TextViews once per inflated row, so binding does not search the view tree
     * each time.
     */
    class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_suffer: TextView = itemView.findViewById(R.id.tv_suffer)
        val tv_status: TextView = itemView.findViewById(R.id.tv_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_rv_illness_contact, parent, false
        )
        return MyVH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mDataList[position] as DiseaseAssociationBean
        val vh = holder as MyVH
        vh.tv_name.text = bean.diseaseDict?.name
        // Rates 0, 1 and 2 each set their own label text and colour from the adapter's context.
        // For example, rate 0 uses c_red3 and rate 2 uses c1.
        when (bean.rate) {
            0 -> {
                vh.tv_status.text = "不推荐"
                vh.tv_status.setTextColor(
                        ContextCompat.getColor(
                                context, R.color.c_red3
                        )
                )
            }
            1 -> {
                vh.tv_status.text = "适量"
                vh.tv_status.setTextColor(
                        ContextCompat.getColor(
                                context, R.color.c5
                        )
                )
            }
            2 -> {
                vh.tv_status.text = "推荐"
                vh.tv_status.setTextColor(
                        ContextCompat.getColor(
                                context, R.color.c1
                        )
                )
            }
        }
        // Only a haveThisDisease value of 0 hides the indicator. Any other value, such as 1, shows
        // it.
        vh.tv_suffer.visibility = if (bean.haveThisDisease == 0) View.GONE else View.VISIBLE
    }
}
