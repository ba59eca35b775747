/*
 * Immutable record of entry and product details plus seven integer answers, with no defaults, so
 * all twelve values must be passed.
 */
package com.drasavia.health.control.data

data class TwentyFourECGBean(
    val entryTime: String,

    val measureType: Int,

    val oldId: String,

    val question1: Int,

    val question2: Int,

    val question3: Int,

    val question4: Int,

    val question5: Int,

    val question6: Int,

    val question7: Int,

    val productType: Int,

    val productName: String,
)
