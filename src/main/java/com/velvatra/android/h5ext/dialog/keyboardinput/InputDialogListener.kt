/*
 * Callback that receives the text a user submits from an input dialog.
 */
package com.velvatra.android.h5ext.dialog.keyboardinput

interface InputDialogListener {
    fun onInputSubmitted(content: String)
}
