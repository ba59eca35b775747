/*
 * Login response record whose toString prints every field, including the token, as labelled
 * name-value pairs.
 */
package com.drasavia.health.control.data

data class UserLoginBean(
    val headPhoto: String,
    val phone: String,
    val pid: Long,
    val token: String,
    val userName: String,
    val typeFlag : Int
){
    override fun toString(): String {
        return "headPhoto: $headPhoto " + " phone: $phone " + " pid: $pid " + " token: $token " + " userName: $userName " + " typeFlag: $typeFlag"
    }
}
