/*
 * Callbacks for a QQ login that failed, with a message, or was cancelled.
 */
package com.ixrovio.login.third.qq

interface OnQQLoginFailedListener {
    fun onQQLoginFailed(errorMsg: String)
    fun onQQLoginCancel()
}
