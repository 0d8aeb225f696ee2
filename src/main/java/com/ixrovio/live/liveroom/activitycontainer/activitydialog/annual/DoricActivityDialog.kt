/*
 * Shows a dialog that cannot be cancelled, whose content is drawn by a Doric panel from the JS
 * bundle built from "Live_" and "TreasureBoxPrize". The dataStr argument becomes the panel's data.
 * newInstance puts dataStr into the arguments. initView reads it back and loads the bundle
 * asynchronously, then configures and resumes the panel in the callback. Resume, pause and destroy
 * of the fragment are passed on to the panel, and dismissing posts a RefreshPartsEvent on the live
 * bus.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual

import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import kotlinx.android.synthetic.main.live_layout_doric_activity.*

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class DoricActivityDialog : ManagedDialogFragment() {

    /**
     * Read from the arguments in initView and handed to the panel's config when the bundle
     * arrives; null if none was passed.
     */
    private var dataStr: String? = null

    override fun getLayoutId(): Int {
        return R.layout.live_layout_doric_activity
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3529, 1).isSupported) {
            return
        }
        AppMethodBeat.i(22928);
        val provider = "Live_"
        val name = "TreasureBoxPrize"
        dataStr = arguments?.getString("dataStr")
        // Loading is asynchronous, so the panel is configured in onResult rather than here,
        // possibly after onResume has already run.
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://$provider$name?update=false").setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 3528, 0).isSupported) {
                    return
                }
                // Only the bare name, without the "Live_" prefix, goes to config. The panel is
                // resumed right after configuring.
                AppMethodBeat.i(22923);
                (doricPanel as DoricPanel?)?.config(result, name, dataStr)
                (doricPanel as DoricPanel?)?.onActivityResume()
                AppMethodBeat.o(22923);
            }

            // Load errors are ignored, so a failed load leaves the panel unconfigured.
            override fun onError(error: Throwable?) {

            }

            override fun onFinish() {
            }
        })
        AppMethodBeat.o(22928);
    }

    override fun getPriorityOverride(): Int? {
        // Returns 1 unless the dispatcher supplies its own value, which may be null.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3529, 0)
        if (result.isSupported) {
            return result.result as Int?
        }
        AppMethodBeat.i(22927);
        AppMethodBeat.o(22927);
        return 1
    }

    override fun isCancelable(): Boolean {
        return false
    }

    fun showDialog(fragmentManager: FragmentManager) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(fragmentManager), this, false, 3529, 5).isSupported) {
            return
        }
        AppMethodBeat.i(22932);
        // Delegates to the base show with the given manager.
        show(fragmentManager)
        AppMethodBeat.o(22932);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3529, 3).isSupported) {
            return
        }
        AppMethodBeat.i(22930);
        // The null-safe cast skips the panel call whenever the view lookup yields no panel.
        super.onResume()
        (doricPanel as DoricPanel?)?.onActivityResume()
        AppMethodBeat.o(22930);
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3529, 4).isSupported) {
            return
        }
        AppMethodBeat.i(22931);
        super.onPause()
        (doricPanel as DoricPanel?)?.onActivityPause()
        AppMethodBeat.o(22931);
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 3529, 6).isSupported) {
            return
        }
        AppMethodBeat.i(22933);
        // The refresh event is posted before the base dismissal runs.
        LiveHelper.postEvent(LiveEvent.RefreshPartsEvent)
        super.onDismiss(dialog)
        AppMethodBeat.o(22933);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 3529, 2).isSupported) {
            return
        }
        AppMethodBeat.i(22929);
        // The panel is found through the view, so this call is skipped when no view is present at
        // destroy time.
        super.onDestroy()
        (doricPanel as DoricPanel?)?.onActivityDestroy()
        AppMethodBeat.o(22929);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(22939);
        super.onDestroyView()
        AppMethodBeat.o(22939);
    }

    override fun windowAnimations(): Int {
        // Uses the shared centered-menu animation style from the common module.
        return com.mivomex.common.R.style.MenuCenterDialogAnimation
    }

    companion object {
        fun newInstance(dataStr: String?): DoricActivityDialog {
            // When the dispatcher handles the call, its result replaces a freshly built dialog.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(dataStr), this, false, 3527, 0)
            if (result.isSupported) {
                return result.result as DoricActivityDialog
            }
            AppMethodBeat.i(22922);
            val bundle = Bundle()
            // Stored under the key initView reads; a null value reaches the panel's config as
            // null.
            bundle.putString("dataStr", dataStr)
            val dialog = DoricActivityDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(22922);
            return dialog
        }
    }
}
