/*
 * Receives a dialog's positive and negative button clicks, one method each.
 */
package com.elralix.chatroom.callback

interface DialogButtonCallback {
    fun onPositiveClick()
    fun onNegativeClick()
}
