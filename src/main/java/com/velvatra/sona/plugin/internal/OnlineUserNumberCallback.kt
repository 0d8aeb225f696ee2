/*
 * Reports an online-user count, or a failure code with a nullable reason.
 */
package com.velvatra.sona.plugin.internal

interface OnlineUserNumberCallback {
    fun onSuccess(count: Int)
    fun onFailure(code: Int, reason: String?)
}
