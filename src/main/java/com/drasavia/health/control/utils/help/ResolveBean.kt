/*
 * An immutable row pairing a question title with its answer and its key.
 */
package com.drasavia.health.control.utils.help

data class ResolveBean(val title: String, val value: String, val questionKey: String)
