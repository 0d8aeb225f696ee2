/*
 * Contract for plugins that declare their actions into a supplied filter.
 */
package com.velvatra.android.xbox.bridge.plugin

interface XBoxPlugin {
    fun registerEvents(eventFilter: XBoxEventFilter)
}
