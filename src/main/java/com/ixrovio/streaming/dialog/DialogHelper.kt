/*
 * Builds and shows two-button confirmation dialogs with LuxAlertDialog.Builder, each set up and
 * shown in one chained call. Every helper runs a caller-supplied block only when the positive
 * button is pressed. The negative button runs no code, except in generateNetworkChangedDialog,
 * which forwards it to a second block. Button labels come from string resources in alert and
 * alertDialog but are fixed literals in the other four helpers, so changing the wording means
 * editing both places. Each method and each click lambda is wrapped in AppMethodBeat.i and .o
 * calls that carry the same number, and edits must keep these pairs matched.
 */
package com.ixrovio.streaming.dialog

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.dialog.LuxAlertDialog

object DialogHelper {

    /**
     * The confirm block is optional, so a caller can show a plain notice whose confirm button does
     * nothing; the title defaults to an empty string and goes straight to setTitle.
     */
    fun alert(context: Context, message: String, title: String = "", sureBlock: (() -> Unit)? = null) {
        AppMethodBeat.i(64308);
        LuxAlertDialog.Builder(context)
            .setMessage(message)
            .setTitle(title)
            .setNegativeButton(getString(com.ixrovio.streaming.R.string.live_cancel_text), null)
            .setPositiveButton(getString(R.string.live_text_ensure)) { _, _ ->
                AppMethodBeat.i(64285);
                sureBlock?.invoke()
                AppMethodBeat.o(64285);
            }
            .show()
        AppMethodBeat.o(64308);
    }

    /**
     * Same dialog as alert, except that sureBlock is required and is called without a null check.
     */
    fun alertDialog(context: Context, message: String, title: String = "", sureBlock: () -> Unit) {
        AppMethodBeat.i(64305);
        LuxAlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setNegativeButton(getString(com.ixrovio.streaming.R.string.live_cancel_text), null)
                .setPositiveButton(getString(R.string.live_text_ensure)) { _, _ ->
                    AppMethodBeat.i(64286);
                    sureBlock()
                    AppMethodBeat.o(64286);
                }
                .show()
        AppMethodBeat.o(64305);
    }

    /**
     * The caller's text goes into the title slot, not the message, and the dialog sets no message.
     */
    fun generateExitDialog(context: Context, useContent: String, sureBlock: (() -> Unit)?) {
        AppMethodBeat.i(64299);
        LuxAlertDialog.Builder(context)
            .setTitle(useContent)
            .setPositiveButton("确定") { _, _ ->
                AppMethodBeat.i(64289);
                sureBlock?.invoke()
                AppMethodBeat.o(64289);
            }
            .setNegativeButton("取消", null)
            .show()
        AppMethodBeat.o(64299);
    }

    /**
     * Context is nullable here and is passed to the builder unchanged; the message is fixed, so
     * callers supply only the confirm action.
     */
    fun generateHangUpDialog(context: Context?, sureBlock: (() -> Unit)?) {
        AppMethodBeat.i(64300);
        LuxAlertDialog.Builder(context)
            .setMessage("确认结束连麦")
            .setPositiveButton("确定") { _, _ ->
                AppMethodBeat.i(64291);
                sureBlock?.invoke()
                AppMethodBeat.o(64291);
            }
            .setNegativeButton("取消", null)
            .show()
        AppMethodBeat.o(64300);
    }

    /**
     * The only helper whose cancel button runs caller code: negativeBlock is invoked on a cancel
     * press, and a null negativeBlock leaves only the builder's default cancel handling.
     */
    fun generateNetworkChangedDialog(context: Context?, sureBlock: (() -> Unit)?, negativeBlock: (() -> Unit)?) {
        AppMethodBeat.i(64302);
        LuxAlertDialog.Builder(context)
                .setMessage(getString(com.ixrovio.streaming.R.string.stm_network_change_push_text))
                .setPositiveButton("确定") { _, _ ->
                    AppMethodBeat.i(64292);
                    sureBlock?.invoke()
                    AppMethodBeat.o(64292);
                }
                .setNegativeButton("取消") { _, _ ->
                    AppMethodBeat.i(64295);
                    negativeBlock?.invoke()
                    AppMethodBeat.o(64295);
                }
                .show()
        AppMethodBeat.o(64302);
    }

    /**
     * Same shape as generateExitDialog, but the content goes into the message rather than the
     * title, and no title is set.
     */
    fun showAskDialog(context: Context, content: String, sureClick: (() -> Unit)?) {
        AppMethodBeat.i(64304);
        LuxAlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("确定") { _, _ ->
                    AppMethodBeat.i(64298);
                    sureClick?.invoke()
                    AppMethodBeat.o(64298);
                }
                .setNegativeButton("取消", null)
                .show()
        AppMethodBeat.o(64304);
    }

}
