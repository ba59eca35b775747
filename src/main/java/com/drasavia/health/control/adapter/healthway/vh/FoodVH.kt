/*
 * Binds one meal card. It first scans the meal's Food list once, collecting first picture URLs,
 * the foods that have efficacy text, and a tip. It then drives the tip, info, picture strip and
 * name flexbox from those results. The tip shows only when foodType is 1 and some food has
 * remarkXJW. The efficacy text and the name labels are filled by the base-class helpers.
 */
package com.drasavia.health.control.adapter.healthway.vh

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.healthway.FootRv2Adapter
import com.drasavia.health.control.data.Food
import com.drasavia.health.control.data.HealthWayListBean
import com.drasavia.health.control.utils.help.setSingleClickListener

class FoodVH(itemView: View, context: Context, private val listener: OnRvListener?) : BaseHealthWayVH(
    itemView,
    context, listener
) {
    private val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    private val tv_title: TextView = itemView.findViewById(R.id.tv_title)
    private val fbl: FlexboxLayout = itemView.findViewById(R.id.fbl)
    private val tv_tip: TextView = itemView.findViewById(R.id.tv_tip)
    private val tv_info: TextView = itemView.findViewById(R.id.tv_info)
    private val iv_more:ImageView = itemView.findViewById(R.id.iv_more)
    private val rv: RecyclerView = itemView.findViewById(R.id.rv)


    /**
     * The more-button click captures position and bean, so the listener receives the row that was
     * bound.
     */
    fun setData(type: Int, position: Int, bean: HealthWayListBean, foodType:Int) {
        // Only types 1, 2 and 3 set a label; any other type leaves tv_time's current text
        // unchanged.
        when (type) {
            1 -> tv_time.text = "早餐"
            2 -> tv_time.text = "中餐"
            3 -> tv_time.text = "晚餐"
        }
        // Unchecked cast: bean.data must hold Food items for this view type.
        val dataList: List<Food> = bean.data as List<Food>
        val imgs:MutableList<String> = mutableListOf()
        //添加食物信息，随机选取一个营养价值
        val foodInfo: MutableList<Food> = mutableListOf()
        var foodTips = ""
        dataList.forEach {
            if (!TextUtils.isEmpty(it.picture)) {
                // picture may hold several URLs separated by '|'; only the first is kept, so
                // a.jpg|b.jpg yields a.jpg.
                imgs.add(it.picture.split("|")[0])
            }
            if (!TextUtils.isEmpty(it.efficacy)) {
                foodInfo.add(it)
            }
            if (!TextUtils.isEmpty(it.remarkXJW) && foodType==1) {
                // Later foods overwrite earlier ones, so the last non-empty remarkXJW wins.
                foodTips = it.remarkXJW
            }
        }

        if (TextUtils.isEmpty(foodTips)) {
            tv_tip.visibility = View.GONE
        } else {
            tv_tip.visibility = View.VISIBLE
            tv_tip.text = foodTips
        }

        iv_more.setSingleClickListener {
            listener?.onClickMore(position, bean)
        }

        //食物信息数据
        setFoodInfoData(tv_info, foodInfo)
        // imgs only decides visibility. The adapter still receives the full dataList, including
        // foods without a picture.
        if (imgs.isEmpty()){
            rv.visibility = View.GONE
        }else{
            rv.visibility = View.VISIBLE
            // A new layout manager and adapter are created on every bind.
            rv.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            val adapter = FootRv2Adapter(context)
            adapter.addData(dataList)
            rv.adapter = adapter
        }
        //添加食物名称
        addFoodName(dataList, fbl)
    }
}
