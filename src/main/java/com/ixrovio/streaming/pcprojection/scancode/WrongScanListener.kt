/*
 * Stateless, shared click listener for the scan error dialog's confirm button that performs no
 * action of its own.
 */
package com.ixrovio.streaming.pcprojection.scancode

import android.content.DialogInterface

object WrongScanListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // 确定按钮无额外操作
    }
}
