/*
 * Receives a result: a message on success, or a code and message on failure.
 */
package com.velvatra.android.sudwrapper.service

interface SudCallback {
    fun onSuccess(msg: String?)
    fun onFailure(code: Int, msg: String?)
}
