/*
 * Shows a centered dialog that hosts a Doric panel, whose script is loaded asynchronously from a
 * JS bundle. initView2 starts the load, and when the script arrives the panel in the layout is
 * configured with it and resumed. onResume, onPause and onDismiss pass resume, pause and destroy
 * on to the same panel. Each time, the panel is looked up by id through the fragment's view, so
 * every call is skipped while the view is null.
 */
package com.ixrovio.streaming.room.gamecontainer.adventure

import android.content.DialogInterface
import android.view.Gravity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class RiskEditDoricPanelDialog : ManagedDialogFragment() {
    companion object {
        /**
         * The factory takes no arguments; the dialog needs no bundle data.
         */
        fun newInstance(): RiskEditDoricPanelDialog {
            AppMethodBeat.i(83380)
            val riskEditDoricPanelDialog = RiskEditDoricPanelDialog()
            AppMethodBeat.o(83380)
            return riskEditDoricPanelDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_risk_edit_doric_panel
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun initView2() {
        AppMethodBeat.i(83394)
        val bundlePath = "bundle://Live_AnchorAdventureEditFeePanel"
        // The callback can arrive after the view is gone, which is why the panel lookups use safe
        // calls.
        DoricJSLoaderManager.getInstance().loadJSBundle(bundlePath).setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                AppMethodBeat.i(83385)
                // No initial data is passed to the panel, only the script and the panel name.
                view?.findViewById<DoricPanel>(R.id.doricPanel)?.config(result, "AnchorAdventureEditFeePanel", null)
                // onResume may already have run before the script arrived, so the panel is resumed
                // here once it has been configured.
                view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
                AppMethodBeat.o(83385)
            }

            // Load failures are ignored, so on error the panel is never configured.
            override fun onError(t: Throwable?) {
            }

            override fun onFinish() {
            }
        })
        AppMethodBeat.o(83394)
    }


    override fun onDestroyView() {
        AppMethodBeat.i(83410)
        super.onDestroyView()
        AppMethodBeat.o(83410)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(83396)
        super.onDismiss(dialog)
        // This runs after super.onDismiss; if the view has already been destroyed by then, the
        // panel gets no destroy call.
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
        AppMethodBeat.o(83396)
    }


    override fun onPause() {
        AppMethodBeat.i(83400)
        super.onPause()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityPause()
        AppMethodBeat.o(83400)
    }

    override fun onResume() {
        AppMethodBeat.i(83398)
        super.onResume()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
        AppMethodBeat.o(83398)
    }

    override fun windowAnimations(): Int {
        return com.ixrovio.live.R.style.MenuCenterDialogAnimation
    }
}
