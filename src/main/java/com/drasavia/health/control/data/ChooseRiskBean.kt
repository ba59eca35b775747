/*
 * Holds a selectable option's id, name and two Int image references, with no defaults, so every
 * field must be passed.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

data class ChooseRiskBean (
    var id:Int,
    var imgUrl:Int,//选中
    var unImgUrl:Int,//未选中
    var name:String
):SelectBean(){
}
