/*
 * Loads the food category dictionary and gives it to FoodClassTypeContract.View. APIfoodClassType
 * takes no arguments. Its query map holds only the constant device flag and is merged with the
 * endpoint path through mergeGetUrl, then sent with RetorfitTools. The BaseObserver converts a
 * successful payload into a new list before handing it over, and forwards errors and loading
 * changes labelled with the endpoint path.
 */
package com.drasavia.health.control.persenter.healthway.food

import android.content.Context

import com.drasavia.health.control.data.FoodTypeBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class FoodClassTypePersenter(private val  context: Context, private val view: FoodClassTypeContract.View): FoodClassTypeContract.Data {

    override  fun APIfoodClassType() {
        //食物类别字典
        val paramMap = mutableMapOf<String, Any>()
        // The device flag is the only parameter, so every call of APIfoodClassType sends an
        // identical request.
        paramMap["deviceFlag"] = "e"
        RetorfitTools.getInstance(context)
            .APIfoodClassType(mergeGetUrl("foodDict/foodClassType", paramMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<List<FoodTypeBean>>(context) {
                // Because the view gets a new list, it can add or remove categories without
                // changing the list held inside the response.
                override fun onSuccess(data: BaseData<List<FoodTypeBean>>) {

                    // The list goes to the view as a mutable copy.
                    view.psAPIfoodClassType(data.data.toMutableList())
                }
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("foodDict/foodClassType",code, msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("foodDict/foodClassType",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("foodDict/foodClassType",isLoading)
                }
            })

    }
}
