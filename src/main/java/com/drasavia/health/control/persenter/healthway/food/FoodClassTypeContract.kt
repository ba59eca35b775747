package com.drasavia.health.control.persenter.healthway.food

import com.drasavia.health.control.base.BaseView
import com.drasavia.health.control.data.FoodTypeBean

interface FoodClassTypeContract {
    /**
     * Like most views here, the category list parameter is nullable.
     */
    interface View: BaseView {
        /**
         *食物类别字典
         */
        fun psAPIfoodClassType(dataList: MutableList<FoodTypeBean>?)
    }
    interface Data {

        /**
         *食物类别字典
         */
        fun APIfoodClassType()
    }
}
