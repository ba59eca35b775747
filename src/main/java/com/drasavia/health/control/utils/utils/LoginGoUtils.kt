package com.drasavia.health.control.utils.utils

import android.content.Context

/**
 * 与 Context.isLoginGo() 相同，供以参数形式调用的地方使用（放在单独的文件里，
 * 两者编译后的静态方法签名相同）
 */
fun isLoginGo(context: Context): Boolean = context.isLoginGo()
