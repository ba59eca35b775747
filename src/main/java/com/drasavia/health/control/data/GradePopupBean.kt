/*
 * Immutable popup description; all six non-null properties feed the generated equals, hashCode and
 * copy.
 */
package com.drasavia.health.control.data

data class GradePopupBean(val intentSubType: Int,
                          val intentTitle: String,
                          val intentType: Int,
                          val linkData: String,
                          val questionnairePid: Int,val refresh: Int)
