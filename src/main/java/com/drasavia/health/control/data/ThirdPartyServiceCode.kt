/*
 * Every field is var, so changing one changes equals and hashCode.
 */
package com.drasavia.health.control.data

data class ThirdPartyServiceCode(
    var code: String?,
    var expire: Long,
    var hasAuth: Boolean,
    var name: String?,
    var userPid: Long
)
