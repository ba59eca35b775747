/*
 * One page of OfficialMsgBean records; records is nullable, the counters are not.
 */
package com.drasavia.health.control.data

data class OfficialMsgListBean(val current: Int, val pages: Int, val records: List<OfficialMsgBean>?, val size: Int, val total: Int)
