/*
 * Dialog callbacks: sure and neutral pass a message string, and cancel passes nothing.
 */
package com.drasavia.health.control.utils.listener

interface OnEtDialogDimissListener {

    fun sure(mess: String)
    fun neutral(mess: String)
    fun cancel()
}
