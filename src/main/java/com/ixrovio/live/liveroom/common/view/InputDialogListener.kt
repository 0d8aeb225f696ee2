/*
 * Callback through which an input dialog hands over the submitted text.
 */
package com.ixrovio.live.liveroom.common.view

interface InputDialogListener {
    fun onInputSubmitted(content: String)
}
