/*
 * Extends the shared loading dialog so that its owner learns, on dismissal, whether the covered
 * work succeeded. The owner records the outcome with updateCompleted before dismissing, and
 * onDismiss passes the current completed value to dismissListener.
 */
package com.ixrovio.streaming.panel

import android.content.DialogInterface
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.dialog.EnterLoadingDialog

import java.util.HashMap

class StreamLoadingDialog : EnterLoadingDialog() {
    /**
     * Stays true unless updateCompleted(false) is called. The flag is never reset, so a reused
     * instance keeps the last outcome.
     */
    var completed = true
        set //默认成功
    var dismissListener: DialogDimissListener? = null
    private var viewCache: HashMap<Int, View?>? = null

    interface DialogDimissListener {
        fun onDismissed(completed: Boolean)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(497)
        super.onDismiss(dialog)
        // The flag is read at dismissal time, so an update made after dismissing is not reported.
        dismissListener?.onDismissed(completed)
        AppMethodBeat.o(497)
    }

    fun updateCompleted(completed: Boolean) {
        this.completed = completed
    }

    fun clearViewCache() {
        AppMethodBeat.i(499)
        viewCache?.clear()
        AppMethodBeat.o(499)
    }


    fun getViewById(viewId: Int): View? {
        AppMethodBeat.i(498)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            val rootView = this.view
            if (rootView == null) {
                AppMethodBeat.o(498)
                return null
            }
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        AppMethodBeat.o(498)
        return view
    }

    override fun onDestroyView() {
        AppMethodBeat.i(499)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(499)
    }


}
