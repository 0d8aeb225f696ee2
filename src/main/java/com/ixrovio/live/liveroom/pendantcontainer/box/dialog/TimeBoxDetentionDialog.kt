/*
 * Shows a dialog with a box count and two buttons; the chosen button runs a callback supplied by
 * the caller and then dismisses the dialog. newInstance puts the count into the arguments under
 * "box_number", and initView2 reads it back and wires both buttons. The callbacks are not stored
 * in the arguments. Callers set them with setAcceptBlock and setRejectBlock, which only save them
 * in fields, and a click runs whatever is saved at that moment. Each method is guarded by a
 * PatchDispatcher check that can take over the call.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class TimeBoxDetentionDialog : ManagedDialogFragment() {

    /**
     * Kept only in memory and set to null after its first run, so each dialog runs each callback
     * at most once.
     */
    private var rejectCallback: (() -> Unit)? = null
    private var acceptCallback: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_time_box_detention
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                7008,
                2
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101887)
            requireView().findViewById<YppImageView>(R.id.ivDetention).loadResourceId(
                R.drawable.live_dialog_time_box_detention_bg
            )
            requireView().findViewById<Button>(R.id.btnReject).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf(v),
                            this,
                            false,
                            7006,
                            0
                        ).isSupported
                    ) {
                        return
                    } else {
                        AppMethodBeat.i(101883)
                        // The callback runs before it is set to null. Clearing it before dismiss
                        // means a repeated click does nothing more, because ?.invoke skips null.
                        // If no reject block was ever set, the click only dismisses.
                        rejectCallback?.invoke()
                        rejectCallback = null
                        dismiss()
                        AppMethodBeat.o(101883)
                    }
                }
            })
            requireView().findViewById<Button>(R.id.btnAccept).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf(v),
                            this,
                            false,
                            7007,
                            0
                        ).isSupported
                    ) {
                        return
                    } else {
                        AppMethodBeat.i(101884)
                        // Same one-shot pattern as the reject button. The two callbacks are
                        // independent, so a reject click leaves acceptCallback set but unused.
                        acceptCallback?.invoke()
                        acceptCallback = null
                        dismiss()
                        AppMethodBeat.o(101884)
                    }
                }
            })
            // The fallback of 1 applies only when arguments is null. If arguments exist but have
            // no "box_number" key, Bundle.getInt returns 0. A dialog from newInstance(3) shows
            // "3".
            val number = arguments?.getInt("box_number") ?: 1
            requireView().findViewById<TextView>(R.id.tvBoxNumber).text = "$number"
            AppMethodBeat.o(101887)
        }
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Must be called before the user clicks. A later call replaces the earlier block without
     * running it.
     */
    fun setAcceptBlock(acceptBlock: () -> Unit) {
        if (PatchDispatcher.dispatch(
                arrayOf(acceptBlock),
                this,
                false,
                7008,
                1
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101886)
            this.acceptCallback = acceptBlock
            AppMethodBeat.o(101886)
        }
    }

    /**
     * Same rule as setAcceptBlock: the block is only stored here and runs on a reject click.
     */
    fun setRejectBlock(rejectBlock: () -> Unit) {
        if (PatchDispatcher.dispatch(
                arrayOf(rejectBlock),
                this,
                false,
                7008,
                0
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101885)
            this.rejectCallback = rejectBlock
            AppMethodBeat.o(101885)
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(101891)
        super.onDestroyView()
        AppMethodBeat.o(101891)
    }

    override fun windowAnimations(): Int {
        return -1
    }

    companion object {
        fun newInstance(boxNumber: Int): TimeBoxDetentionDialog {
            val result = PatchDispatcher.dispatch(
                arrayOf(boxNumber),
                this,
                false,
                7005,
                0
            )
            if (result.isSupported) {
                // As in the other dialogs, the dispatcher's result is cast, so it must be a
                // TimeBoxDetentionDialog or the cast throws.
                return result.result as TimeBoxDetentionDialog
            } else {
                AppMethodBeat.i(101882)
                val fragment = TimeBoxDetentionDialog()
                val bundle = Bundle()
                // The count goes into the arguments bundle so that initView2 can read it once the
                // view exists.
                bundle.putInt("box_number", boxNumber)
                fragment.arguments = bundle
                AppMethodBeat.o(101882)
                return fragment
            }
        }
    }
}
