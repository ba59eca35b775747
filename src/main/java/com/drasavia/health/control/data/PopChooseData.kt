/*
 * Mutable pair of an Int key and String data, both reassignable after construction.
 */
package com.drasavia.health.control.data

data class PopChooseData(
    var key :Int,
    var data :String
)
