/*
 * Serializable event record carrying an action name, an optional state handle, uid and JSON
 * payload.
 */
package com.velvatra.android.xbox.bridge.plugin

import com.velvatra.android.xbox.bridge.XBoxStateHandle

import java.io.Serializable

data class XBoxEvent(
        val handle: XBoxStateHandle?,
        val action: String,
        val uid: String? = null,
        val dataJson: String? = null
) : Serializable
