package com.drasavia.health.control.utils.eventbus

/**
 * Questionnaire events, tags 7400-7401; tag2 is the questionnaire pid (0L when none) or a flag.
 */
class ETagQuestion(var tag1: Int, var tag2: Any, var tag3: Any) {
    constructor(tag1: Int) : this(tag1, 0L) {}
    constructor(tag1: Int, tag2: Any) : this(tag1, tag2, 0) {}
}
