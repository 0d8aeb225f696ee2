/*
 * Hosts a script-driven edit panel inside a centered dialog. initView loads a named script bundle
 * asynchronously and, once it arrives, configures the DoricPanel from the layout and resumes it.
 * The fragment's resume, pause and dismiss callbacks are passed on to the same panel, so it
 * follows the dialog's lifecycle. Every panel lookup goes through findCachedView, which remembers
 * views by id until onDestroyView clears the cache. A lookup made while the fragment has no view
 * and nothing is cached returns null, and the safe casts then turn the panel call into a no-op.
 */
package com.ixrovio.streaming.room.gamecontainer.strawberry

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.velvatra.util.log.LogUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class StrawberryEditDoricPanelDialog : ManagedDialogFragment() {

    init {
        AppMethodBeat.i(1099)
        AppMethodBeat.o(1099)
    }

    companion object {
        fun newInstance(): StrawberryEditDoricPanelDialog {
            AppMethodBeat.i(1095)
            val dialog = StrawberryEditDoricPanelDialog()
            AppMethodBeat.o(1095)
            return dialog
        }

        /**
         * Used in two places: as the suffix of the bundle URL and as the name passed to the
         * panel's config, which keeps the two in step.
         */
        private const val FACE_KINI_EDIT_PANEL = "AnchorStrawberryEditFeePanel"
    }

    override fun getAnimationStyle(): Int {
        return com.ixrovio.live.R.style.MenuCenterDialogAnimation
    }

    override fun getLayoutResId(): Int = R.layout.stm_dialog_face_edit_doric_panel

    override fun initView() {
        AppMethodBeat.i(1099)
        val url = "bundle://Live_${FACE_KINI_EDIT_PANEL}"
        DoricJSLoaderManager.getInstance()
                .loadJSBundle(url)
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onResult(result: String) {
                        AppMethodBeat.i(1096)
                        (findCachedView(R.id.doricPanel) as? DoricPanel)?.config(result, FACE_KINI_EDIT_PANEL, null)
                        (findCachedView(R.id.doricPanel) as? DoricPanel)?.onActivityResume()
                        AppMethodBeat.o(1096)
                    }

                    override fun onError(error: Throwable?) {
                        AppMethodBeat.i(1098)
                        // Only the panel name is logged; the Throwable itself is not recorded.
                        LogUtil.log("[LiveRoom][game] game error FACE_KINI" + FACE_KINI_EDIT_PANEL)
                        AppMethodBeat.o(1098)
                    }

                    override fun onFinish() {
                    }
                })
        AppMethodBeat.o(1099)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(1100)
        super.onDismiss(dialog)
        (findCachedView(R.id.doricPanel) as? DoricPanel)?.onActivityDestroy()
        AppMethodBeat.o(1100)
    }

    override fun onResume() {
        AppMethodBeat.i(1099)
        super.onResume()
        (findCachedView(R.id.doricPanel) as? DoricPanel)?.onActivityResume()
        AppMethodBeat.o(1099)
    }

    override fun onPause() {
        AppMethodBeat.i(1099)
        super.onPause()
        (findCachedView(R.id.doricPanel) as? DoricPanel)?.onActivityPause()
        AppMethodBeat.o(1099)
    }

    override fun getGravity() = Gravity.CENTER

    override fun clearViewCache() {
        AppMethodBeat.i(1099)
        viewCache?.clear()
        AppMethodBeat.o(1099)
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Returns the cached view for id, or looks it up in the fragment's root view and stores it. A
     * null result is stored too, but get returns null for it, so the next call looks it up again.
     */
    fun findCachedView(id: Int): View? {
        AppMethodBeat.i(1101)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var viewRet = viewCache?.get(id)
        if (viewRet == null) {
            val view = getView()
            if (view == null) {
                AppMethodBeat.o(1101)
                return null
            }
            viewRet = view.findViewById(id)
            viewCache?.put(id, viewRet)
        }
        AppMethodBeat.o(1101)
        return viewRet
    }

    override fun onDestroyView() {
        AppMethodBeat.i(1099)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(1099)
    }
}
