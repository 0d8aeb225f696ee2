package com.velvatra.android.xbox.core

/**
 * The result of a call into a game: success with the SDK's message, or failure with its code.
 */
interface Callback {
    fun onSuccess(msg: String?)

    fun onFailure(code: Int, msg: String?)
}
