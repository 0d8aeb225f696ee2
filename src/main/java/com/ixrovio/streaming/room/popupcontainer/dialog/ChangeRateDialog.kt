/*
 * Bottom-anchored dialog with no dim that shows a rate level and a change button, and closes
 * itself after five seconds. newInstance puts the rate into the arguments and sets both listeners.
 * initView2 then starts the timer, wires the button and fills the rate text. A button tap
 * dismisses the dialog and then calls clickListener. If the timer fires first, success becomes
 * false and the dialog dismisses. onDismiss clears any pending timer and passes success to
 * disListener.
 */
package com.ixrovio.streaming.room.popupcontainer.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.velvatra.avenger.base.PatchDispatcher

class ChangeRateDialog : ManagedDialogFragment() {

    /**
     * Invoked right after dismiss() when the change button is tapped; set by newInstance.
     */
    var clickListener: (() -> Unit)? = null
    /**
     * Receives the success flag from onDismiss, so it is called on every dismissal path, whether
     * by tap or by timeout.
     */
    var disListener: ((Boolean) -> Unit)? = null
    /**
     * Stays true unless the timeout callback runs, so a tap-dismissed dialog reports true.
     */
    var success = true
    /**
     * Every message reaching this callback is treated as the timeout. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private var handler = Handler(object :Handler.Callback{
        override fun handleMessage(msg: Message): Boolean {
        val dispatch = PatchDispatcher.dispatch(arrayOf(msg), this, false, 2512, 0)
        if (dispatch.isSupported) {
            return dispatch.result as Boolean
        }
        AppMethodBeat.i(95438);
        success = false
        dismiss()
        AppMethodBeat.o(95438);
            return false
    }})

    override fun getDimAmount(): Float {
        return 0f
    }

    companion object{
        /**
         * rateLevel goes into the arguments under "rateLevel" so initView2 can read it back. The
         * listeners are plain fields, not arguments.
         */
        fun newInstance(rateLevel: String, clickListener: (() -> Unit), disListener: ((Boolean) -> Unit)?): ChangeRateDialog {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(rateLevel, clickListener, disListener), this, false, 2511, 0)
        if (dispatch.isSupported) {
            return dispatch.result as ChangeRateDialog
        }
        AppMethodBeat.i(95435);
            val changeRateDialog = ChangeRateDialog()
            val bundle = Bundle()
            bundle.putString("rateLevel", rateLevel)
            changeRateDialog.arguments = bundle
            changeRateDialog.clickListener = clickListener
            changeRateDialog.disListener = disListener
            AppMethodBeat.o(95435);
            return changeRateDialog
        }
    }

    override fun getLayoutId(): Int {
       return  R.layout.stm_dialog_change_rate
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        val dispatch = PatchDispatcher.dispatch(arrayOf(), this, false, 2514, 1)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(95447);
        // Queues the 5000 ms timeout message (what 0). onDismiss removes it, so it only fires
        // while the dialog is still open.
        handler.sendEmptyMessageDelayed(0,5 * 1000L)
      val contentText =   view?.findViewById<TextView>(R.id.changeBnt)
        contentText?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
            val dispatch = PatchDispatcher.dispatch(arrayOf(v), this, false, 2513, 0)
            if (dispatch.isSupported) {
                return
            }
            AppMethodBeat.i(95439);
                dismiss()
                clickListener?.invoke()
                AppMethodBeat.o(95439);
        }})
        // The rate text is only set when the argument is present; otherwise the layout's own text
        // stays.
        val rate = arguments?.getString("rateLevel")
        if (rate != null){
            val rateText =  view?.findViewById<TextView>(R.id.changeRate)
            rateText?.text = rate
        }
        AppMethodBeat.o(95447);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(95457);
        super.onDestroyView()
        AppMethodBeat.o(95457);
    }

    override fun onDismiss(dialog: DialogInterface) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any>(dialog), this, false, 2514, 0)
        if (dispatch.isSupported) {
            return
        }
        AppMethodBeat.i(95445);
        super.onDismiss(dialog)
        // Removing the pending timeout before reporting stops it from later flipping success or
        // dismissing again.
        handler.removeCallbacksAndMessages(null)
        disListener?.invoke(success)
        AppMethodBeat.o(95445);
    }

}
