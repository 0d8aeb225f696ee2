/*
 * Serializes an object to JSON with the shared Gson and dispatches it to the bridge under the
 * given action.
 */
@file:JvmName("XBoxJsonUtilsKt")

package com.velvatra.android.xbox.utils

import com.velvatra.android.xbox.bridge.XBoxGameBridge
import com.velvatra.android.xbox.core.Callback

public inline fun XBoxGameBridge.sendSerializeObj(action: String, serializeObj: Any, callback: Callback?) {
    this.dispatchAction(action, XBoxJsonUtils.toJson(serializeObj), callback)
}
