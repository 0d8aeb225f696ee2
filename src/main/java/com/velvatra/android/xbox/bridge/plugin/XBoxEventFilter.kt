/*
 * Collects the distinct action names a plugin subscribes to; duplicate actions collapse in the
 * set.
 */
package com.velvatra.android.xbox.bridge.plugin

import java.util.HashSet

class XBoxEventFilter {

    private val actions = HashSet<String>()

    fun addAction(action: String) {
        actions.add(action)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun actionIterator(): Iterator<String> {
        return actions.iterator()
    }
}
