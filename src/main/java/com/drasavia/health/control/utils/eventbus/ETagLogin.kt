/*
 * Login event: tag1 holds one of the codes below, and tag2 and tag3 default to 0.
 */
package com.drasavia.health.control.utils.eventbus

class ETagLogin( var tag1:Int,var tag2:Any,var tag3:Any) {
    companion object {
        const val WECHAT_LOGIN_SUCCESSFUL = 7100//微信登录成功
        const val FIRST_REGISTER_SUCCESSFUL = 7101//首次注册成功
    }
    constructor(tag1: Int) : this(tag1,0){}
    constructor(tag1: Int,tag2:Any) : this(tag1,tag2,0){}
}
