/*
 * Drives a native input board shown over a page. It covers an alive flag, an availability check,
 * forwarding of activity results, account switching, showing and hiding the board, and a popup
 * variant. Results come back through callbacks rather than return values.
 */
package com.velvatra.android.h5container.module

import android.content.Intent

import com.velvatra.android.h5container.core.H5Context

interface H5InputBoardModule {

    fun setAlive(alive: Boolean)

    /**
     * Availability arrives later through the Boolean callback, not as a return value.
     */
    fun checkAvailability(
            h5Context: H5Context?,
            resultCallback: (Boolean) -> Unit
    )

    fun onActivityResult(
            h5Context: H5Context?,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    )

    fun switchAccount(accId: String)

    fun showInputBoard(h5Context: H5Context?)

    fun hideInputBoard()

    /**
     * Answers through three separate callbacks: a Boolean result, a height string and a message
     * string. The text and refMessage may be null.
     */
    fun openPopup(
            h5Context: H5Context?,
            text: String?,
            isPopup: Boolean,
            refMessage: Map<String, Any>?,
            resultCallback: (Boolean) -> Unit,
            heightCallback: (String) -> Unit,
            msgCallBack: (String) -> Unit
    )
}
