/*
 * Mutable holder of four non-null strings; each property can be reassigned after construction.
 */
package com.drasavia.health.control.data

data class GradeSmallVp2Bean(var title: String, var tips: String, var imgPath: String, var link: String) {
}
