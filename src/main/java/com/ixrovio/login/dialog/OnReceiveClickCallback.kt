/*
 * Lets a dialog take an optional, nullable action for its receive button.
 */
package com.ixrovio.login.dialog

interface OnReceiveClickCallback {

    fun setReceiveCallback(receiveCallback: (() -> Unit)?)
}
