/*
 * Read access to game identifiers and settings, and every getter may return null.
 */
package com.velvatra.android.xbox.bridge.invoker

interface XBoxGameInfoInvoker : XBoxInvoker {
    fun getMgId(): Long?
    fun getSessionId(): String?
    fun getExt(): String?
    fun getGameMode(): String?
    fun getRoomId(): String?
}
