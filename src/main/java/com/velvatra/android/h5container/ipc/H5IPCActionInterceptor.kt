package com.velvatra.android.h5container.ipc

import com.velvatra.android.h5container.core.H5Event

/**
 * Which page actions in the web process stay there and which go to the main process only. Page
 * and UI actions act on the page's own window, so they stay local; account and pay actions need
 * the main process's state, so they are only forwarded.
 */
object H5IPCActionInterceptor {

    private val localOnlyPrefixes = arrayOf("ui_", "page_")

    private val remoteOnlyPrefixes = arrayOf("account_", "pay_")

    fun isLocalOnly(event: H5Event?): Boolean {
        val action = event?.action ?: return false
        return localOnlyPrefixes.any { action.startsWith(it) }
    }

    fun isRemoteOnly(event: H5Event?): Boolean {
        val action = event?.action ?: return false
        return remoteOnlyPrefixes.any { action.startsWith(it) }
    }
}
