/*
 * Searches foods by category one page at a time and reports the page to
 * GetFoodByTypeContract.View. APIgetFoodByType always sends the user id, category id, page number,
 * page size and device flag. It adds the keyword only when the keyword is not empty. The map is
 * merged with the endpoint path through mergeGetUrl and sent with RetorfitTools. The BaseObserver
 * forwards the page, errors and loading changes, each labelled with the endpoint path.
 */
package com.drasavia.health.control.persenter.healthway.food

import android.content.Context
import android.text.TextUtils

import com.drasavia.health.control.data.FoodByTypeBean
import com.drasavia.health.control.utils.net.BaseData
import com.drasavia.health.control.utils.net.BaseObserver
import com.drasavia.health.control.utils.net.RetorfitTools
import com.drasavia.health.control.utils.net.RxHelper
import com.drasavia.health.control.utils.net.mergeGetUrl

class GetFoodByTypePersenter(private val  context: Context, private val view: GetFoodByTypeContract.View): GetFoodByTypeContract.Data {

    /**
     * The override declares no default, so a call with no keyword uses the empty string from the
     * contract. pageNum and pageSize are sent unchecked, so zero or negative values reach the
     * server unchanged.
     */
    override  fun APIgetFoodByType(
        userPid: Long,
        foodType: Long,
        pageNum: Int,
        pageSize: Int,
        keyword: String,
    ) {
        //根据食物类别查询食物
        val paramMap = mutableMapOf<String, Any?>()
        paramMap["userPid"] = userPid

        paramMap["foodType"] = foodType
        paramMap["pageNum"] = pageNum
        paramMap["pageSize"] = pageSize
        paramMap["deviceFlag"] = "e"
        // TextUtils.isEmpty is true for null or zero length, so an empty keyword adds no "keyword"
        // entry. For example, keyword "" sends five entries, while keyword "rice" sends six. A
        // keyword of only spaces is not empty and is still sent.
        if (!TextUtils.isEmpty(keyword)){

            paramMap["keyword"] = keyword
        }
        RetorfitTools.getInstance(context)
            .APIgetFoodByType(mergeGetUrl("foodDict/getFoodByType", paramMap))
            .compose(RxHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<FoodByTypeBean>(context) {
                override fun onSuccess(data: BaseData<FoodByTypeBean>) {

                    view.psAPIgetFoodByType(data.data)
                }
                override fun onBusinessFailure(code: String, msg: String) {
                    view.psBusinessError("foodDict/getFoodByType",code, msg)
                }
                override fun onFailure(e: Throwable, errorMsg: String) {
                    view.psShowErrorMsg("foodDict/getFoodByType",errorMsg)
                }
                override fun onProgress(isLoading: Boolean) {
                    view.psShowLoading("foodDict/getFoodByType",isLoading)
                }
            })

    }
}
