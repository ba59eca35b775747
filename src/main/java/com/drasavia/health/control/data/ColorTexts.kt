/*
 * Immutable pairing of a text with a color Int; data-class equality compares both.
 */
package com.drasavia.health.control.data

data class ColorTexts(
    val text: String,
    val color: Int
)
