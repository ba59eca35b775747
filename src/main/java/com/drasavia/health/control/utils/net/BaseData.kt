package com.drasavia.health.control.utils.net

data class BaseData<T>(val code: String, var msg: String, val data: T) {

    /**
     * [code] 请求码
     * [msg] 错误信息
     * [data] 数据
     */

    override fun toString(): String {
        // Leaves data out; only code and msg are printed.
        return "code："+code + "   msg："+msg
    }
}
