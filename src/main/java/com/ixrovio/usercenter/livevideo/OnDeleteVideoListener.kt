/*
 * Callback for a delete prompt: one method on confirm, one on cancel.
 */
package com.ixrovio.usercenter.livevideo

interface OnDeleteVideoListener {
    fun onDeleteConfirmed()
    fun onDeleteCanceled()
}
