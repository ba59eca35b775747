/*
 * Holds two mutable integers, displayOrHide and position, compared by value as a data class.
 */
package com.drasavia.health.control.data

data class DisplayOrHide(var displayOrHide: Int, var position: Int)
