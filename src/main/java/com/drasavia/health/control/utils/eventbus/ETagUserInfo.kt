/*
 * The three constructors differ only in defaults: a missing tag2 or tag3 becomes 0.
 */
package com.drasavia.health.control.utils.eventbus

/**
 * User and home-card events, tags 7200-7210.
 */
class ETagUserInfo(var tag1: Int, var tag2: Any, var tag3: Any) {
    constructor(tag1: Int) : this(tag1, 0) {}
    constructor(tag1: Int, tag2: Any) : this(tag1, tag2, 0) {}
}
