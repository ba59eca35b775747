/*
 * Fragment base whose subclasses must supply a title string.
 */
package com.drasavia.health.control.base

abstract class BaseTitleFragment : BaseFragment() {
    abstract fun getTitle(): String
}
