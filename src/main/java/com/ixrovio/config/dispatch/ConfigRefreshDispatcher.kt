/*
 * Contract for adding and removing config-refresh listeners, each keyed by a string tag.
 */
package com.ixrovio.config.dispatch

interface ConfigRefreshDispatcher {
    fun unregisterListener(tag: String)

    fun registerListener(tag: String, taskListener: ConfigRefreshListener)
}
