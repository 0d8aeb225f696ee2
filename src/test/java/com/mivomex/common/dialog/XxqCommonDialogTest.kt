/*
 * Shows the common dialog on a bare activity with a listener that logs each callback, then clicks
 * the cancel view.
 */
package com.mivomex.common.dialog

import android.app.Activity
import android.view.View
import com.ixrovio.app.start.OnJvmHost
import com.mivomex.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The dialog's cancel button calls the listener's onCancel, and only that.
 */
@RunWith(RobolectricTestRunner::class)
class XxqCommonDialogTest : OnJvmHost() {

    @Test
    fun cancelButtonCancels() {
        // A plain platform activity is enough to host the dialog.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = XxqCommonDialog.createDialog(activity, "Leave?", "取消", "确定", object : XxqCommonDialog.CallBackListener {
            override fun onConfirm() { calls.add("confirm") }
            override fun onCancel() { calls.add("cancel") }
        })
        dialog.show()
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        // A list holding only "cancel" shows that onConfirm was not also called.
        assertEquals(listOf("cancel"), calls)
    }
}
