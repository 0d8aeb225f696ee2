/*
 * Holds app credentials; check() fails if appId or appKey is empty.
 */
package com.velvatra.android.sudwrapper.model

import java.io.Serializable

data class SudSDK(val appId: String, val appKey: String): Check, Serializable {
    fun check(): Boolean = appId.isNotEmpty() && appKey.isNotEmpty()

}
