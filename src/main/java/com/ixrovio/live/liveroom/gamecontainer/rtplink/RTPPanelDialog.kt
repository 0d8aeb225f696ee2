/*
 * Shows a bottom-anchored, undimmed 420dp dialog that hosts a Doric panel. initView asks
 * DoricJSLoaderManager for the audience panel bundle. When the script arrives, the panel is
 * configured with it and with the data string that newInstance stored in the arguments, and is
 * then resumed. updateVoiceLinkData pushes later JSON updates into the panel's entity, onDismiss
 * destroys the panel, and onDestroyView empties the view cache that every panel lookup goes
 * through.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.ScreenUtil
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class RTPPanelDialog : ManagedDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_dialog_rtp_panel
    }

    override fun initView() {
        AppMethodBeat.i(5147)
        dialog?.window?.attributes?.height = ScreenUtil.dp2px(420.0f)
        // The string comes from the arguments set by newInstance. It is null when there are no
        // arguments, and the empty default is used when the key is missing.
        val doricData = arguments?.getString(DORIC_DATA_KEY, "")

        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_AudiencePannel").setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                AppMethodBeat.i(5145)
                // The load finishes asynchronously. If the fragment's view is gone by then,
                // findCachedView returns null and both panel calls are skipped.
                findCachedView<DoricPanel>(R.id.doricPanel)?.config(result, "AudiencePannel", doricData)
                findCachedView<DoricPanel>(R.id.doricPanel)?.onActivityResume()
                AppMethodBeat.o(5145)
            }

            override fun onFinish() {
            }

            override fun onError(e: Throwable?) {
            }

        })
        AppMethodBeat.o(5147)
    }

    fun updateVoiceLinkData(data: JSONObject) {
        AppMethodBeat.i(5148)
        // Safe calls make this a no-op while the panel view or its Doric context is null.
        findCachedView<DoricPanel>(R.id.doricPanel)?.doricContext?.callEntity("updateVoiceLinkData", data)
        AppMethodBeat.o(5148)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(5149)
        super.onDismiss(dialog)
        findCachedView<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
        AppMethodBeat.o(5149)
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun clearViewCache() {
        AppMethodBeat.i(5147)
        viewCache?.clear()
        AppMethodBeat.o(5147)
    }

    /**
     * The cached views belong to the current view hierarchy, so onDestroyView clears the map;
     * otherwise a recreated view would get stale entries.
     */
    private val viewCache by lazy { HashMap<Int, View?>() }

    // Looks a view up by id once and keeps it for later calls.
    private fun <V : View> findCachedView(id: Int): V? {
        AppMethodBeat.i(5150)
        val v = viewCache[id] as V?
        if (null != v) {
            AppMethodBeat.o(5150)
            return v
        }

        // With no fragment view, nothing is cached and null is returned, so a later call tries the
        // lookup again. Each exit closes the AppMethodBeat bracket first.
        val vFind = view?.findViewById<V>(id) ?: run {
            AppMethodBeat.o(5150)
            return null
        }
        viewCache[id] = vFind
        AppMethodBeat.o(5150)
        return vFind
    }

    override fun onDestroyView() {
        AppMethodBeat.i(5147)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(5147)
    }

    companion object {
        private const val DORIC_DATA_KEY = "doric_data"

        fun newInstance(data: String): RTPPanelDialog {
            AppMethodBeat.i(5144)
            val args = Bundle()
            args.putString(DORIC_DATA_KEY, data)
            val dialog = RTPPanelDialog()
            dialog.arguments = args
            AppMethodBeat.o(5144)
            return dialog
        }
    }

}
