/*
 * Shows a bottom-anchored dialog that hosts a Doric panel for the mic order list. newInstance
 * packs a data string and an admin flag into the fragment arguments. initView2 reads them back and
 * picks the manager or audience panel name. It then loads the matching JS bundle asynchronously
 * and, on success, configures and resumes the DoricPanel found in the dialog's layout. Dismissal
 * calls onActivityDestroy on that same panel, so the panel's resume and destroy follow the
 * dialog's own setup and dismissal.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class MicSequenceDialog : ManagedDialogFragment() {
    companion object {
        fun newInstance(data: String, isAdmin: Boolean): MicSequenceDialog {
            // When the dispatcher reports the call as supported, its result is returned and the
            // normal construction below is skipped.
            val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(data, isAdmin), this, false, 4869, 0)
            if (patchMethodArguments.isSupported) return patchMethodArguments.result as MicSequenceDialog
            AppMethodBeat.i(68437);
            val bundle = Bundle()
            // These keys must match the reads in initView2; keeping them in the arguments bundle
            // lets them survive fragment recreation.
            bundle.putString("doric_data", data)
            bundle.putBoolean("is_admin", isAdmin)
            val dialog = MicSequenceDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(68437);
            return dialog
        }
    }

    override fun getLayoutId() = R.layout.live_dialog_mic_sequence

    override fun getGravity() = Gravity.BOTTOM

    override fun getDimAmount() = 0f
    override fun initView2() {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(), this, false, 4871, 0)
        if (patchMethodArguments.isSupported) return
        AppMethodBeat.i(68451);
        // doricData stays null when no arguments exist and is passed to config as is; isAdmin
        // falls back to false, which selects the audience panel.
        val doricData = arguments?.getString("doric_data", "")
        val isAdmin = arguments?.getBoolean("is_admin", false) ?: false

        val panelName = if (isAdmin) {
            "ManagerRoundRoomMicOrderListPanel"
        } else {
            "AudienceRoundRoomMicOrderListPanel"
        }
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_$panelName")
            .setCallback(object : AsyncResult.Callback<String> {
                // Runs after the asynchronous load; if the dialog's view is already gone, view is
                // null and the panel is neither configured nor resumed.
                override fun onResult(result: String) {
                    val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(result), this, false, 4870, 0)
                    if (patchMethodArguments.isSupported) return
                    AppMethodBeat.i(68442);
                    val doricPanel = view?.findViewById<DoricPanel>(R.id.doricPanel)
                    doricPanel?.config(result, panelName, doricData)
                    val doricPanel1 = view?.findViewById<DoricPanel>(R.id.doricPanel)
                    doricPanel1?.onActivityResume()
                    AppMethodBeat.o(68442);
                }

                // Load failures are ignored, so the panel stays unconfigured and empty.
                override fun onError(t: Throwable?) {
                }

                override fun onFinish() {
                }

            })
        AppMethodBeat.o(68451);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(68458);
        super.onDestroyView()
        AppMethodBeat.o(68458);
    }

    override fun onDismiss(dialog: DialogInterface) {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(dialog), this, false, 4871, 1)
        if (patchMethodArguments.isSupported) return
        AppMethodBeat.i(68452);
        super.onDismiss(dialog)
        // Reaches the panel only while the view still exists; if view is null the destroy call is
        // skipped.
        val doricPanel1 = view?.findViewById<DoricPanel>(R.id.doricPanel)
        doricPanel1?.onActivityDestroy()
        AppMethodBeat.o(68452);
    }

}
