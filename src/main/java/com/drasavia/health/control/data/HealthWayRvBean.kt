/*
 * Pairs a ymd string with a date string on top of SelectBean.
 */
package com.drasavia.health.control.data

import com.drasavia.health.control.base.SelectBean

/**
 * Data-class equality and hashing use only ymd and date, not inherited SelectBean state.
 */
data class HealthWayRvBean(var ymd : String , var date : String) : SelectBean()
