/*
 * View callbacks for loading state, error messages and business error codes, each keyed by
 * apiType.
 */
package com.drasavia.health.control.base

/**
 *
 * Desc 公用回调
 */
interface BaseView {
    fun psShowLoading(apiType: String, visiable: Boolean)
    fun psShowErrorMsg(apiType: String, msg: String)
    fun psBusinessError(apiType: String, code: String, msg: String)
}
