/*
 * Shows a bottom dialog offering two choices, app or PC, and reports the pick through a callback
 * before closing. newInstance creates the dialog, and setResultCallback returns the same instance
 * so the two calls can be chained. initView2 wires three clickable views: app passes false, PC
 * passes true, and cancel only dismisses. The callback lives in a plain field rather than in
 * arguments, so a dialog recreated by the system has none, and its choice buttons then only
 * dismiss.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher

class ShufflingMicroPrepareDialog : ManagedDialogFragment() {
    /**
     * Receives true for the PC button and false for the app button; while null, those buttons just
     * close the dialog.
     */
    private var resultCallback: ((isPC: Boolean) -> Unit)? = null
    override fun getLayoutId(): Int = R.layout.live_dialog_shuffling_prepare_bottom
    override fun getGravity(): Int = Gravity.BOTTOM

    @SuppressLint("SetTextI18n")
    override fun initView2() {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(), this, false, 4888, 0)
        if (patchMethodArguments.isSupported) return
        AppMethodBeat.i(68534);
        // requireView throws IllegalStateException if no view exists, so initView2 must run only
        // after the layout has been inflated.
        this.requireView().findViewById<TextView>(R.id.tv_shuffling_prepare_dialog_app)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(view), this, false, 4885, 0)
                    if (patchMethodArguments.isSupported) return
                    AppMethodBeat.i(68526);
                    // The callback runs before dismiss, so the caller handles the choice while the
                    // dialog is still attached.
                    resultCallback?.invoke(false)
                    dismiss()
                    AppMethodBeat.o(68526);
                }
            })
        this.requireView().findViewById<TextView>(R.id.tv_shuffling_prepare_dialog_pc)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(view), this, false, 4886, 0)
                    if (patchMethodArguments.isSupported) return
                    AppMethodBeat.i(68528);
                    resultCallback?.invoke(true)
                    dismiss()
                    AppMethodBeat.o(68528);
                }
            })

        // Cancel never invokes the callback, so the caller gets no result when the user declines.
        this.requireView().findViewById<TextView>(R.id.btn_shuffling_prepare_dialog_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(view), this, false, 4887, 0)
                    if (patchMethodArguments.isSupported) return
                    AppMethodBeat.i(68531);
                    dismiss()
                    AppMethodBeat.o(68531);
                }
            })
        AppMethodBeat.o(68534);
    }

    /**
     * Replaces any earlier callback and returns this, allowing newInstance().setResultCallback {
     * isPC -> ... } in one expression.
     */
    fun setResultCallback(function: ((isPC: Boolean) -> Unit)): ShufflingMicroPrepareDialog {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(function), this, false, 4888, 1)
        if (patchMethodArguments.isSupported) return patchMethodArguments.result as ShufflingMicroPrepareDialog
        AppMethodBeat.i(68535);
        this.resultCallback = function
        AppMethodBeat.o(68535);
        return this
    }

    companion object {
        fun newInstance(): ShufflingMicroPrepareDialog {
            // When the dispatcher reports the call as supported, its result is returned instead of
            // a new instance.
            val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(), this, false, 4884, 0)
            if (patchMethodArguments.isSupported) return patchMethodArguments.result as ShufflingMicroPrepareDialog
            AppMethodBeat.i(68524);
            val dialog = ShufflingMicroPrepareDialog()
            AppMethodBeat.o(68524);
            return dialog
        }
    }

    /**
     * Only brackets the base onDestroyView with the AppMethodBeat i/o pair; it adds no cleanup of
     * its own.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(68541);
        super.onDestroyView()
        AppMethodBeat.o(68541);
    }
}
