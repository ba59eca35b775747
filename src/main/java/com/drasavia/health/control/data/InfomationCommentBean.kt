/*
 * Immutable holder of a non-null CommentBean records list with integer current, pages, size and
 * total values.
 */
package com.drasavia.health.control.data

data class InfomationCommentBean(
    val current: Int,
    val pages: Int,
    val records: List<CommentBean>,
    val size: Int,
    val total: Int
)
