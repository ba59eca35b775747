/*
 * Holds one page of chat messages with paging counters; records may be null.
 */
package com.drasavia.health.control.data

data class ChatMsgBean (
    var current: Int = 0,
    var pages: Int = 0,
    var size: Int = 0,
    var total: Int = 0,
    var records: MutableList<ChatMessageBean>?
){
}
