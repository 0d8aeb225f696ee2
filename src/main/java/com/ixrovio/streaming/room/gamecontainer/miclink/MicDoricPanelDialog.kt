/*
 * Shows the anchor's voice-link panel as a bottom sheet built on a Doric panel. newInstance puts a
 * VoiceLinkData into the arguments, and initView reads it back. initView then loads the JS bundle
 * asynchronously and, when it arrives, configures the panel with that data serialized to JSON.
 * updateVoiceLinkData forwards later JSON straight to the running panel without storing it, so
 * onResume sends nothing again. The fragment's pause, resume and dismiss are passed on to the
 * panel.
 */
package com.ixrovio.streaming.room.gamecontainer.miclink

import android.content.DialogInterface
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.VoiceLinkData
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class MicDoricPanelDialog : BaseBottomSheetFragment() {

    /**
     * Set only in initView from the arguments, and used only for the initial panel config.
     */
    private var voiceLinkData: VoiceLinkData? = null

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_mic_doric_panel
    }

    override fun initView() {
        AppMethodBeat.i(1020)
        // The value is null if the arguments are missing.
        voiceLinkData = arguments?.getParcelable<VoiceLinkData>(PARAM_DATA)
        val bundle = "bundle://Live_AnchorPannel"
        DoricJSLoaderManager.getInstance().loadJSBundle(bundle).setCallback(object :
            AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                AppMethodBeat.i(1017)
                val doricPanel: DoricPanel? = view?.findViewById(R.id.doricPanel)
                doricPanel?.config(result, "AnchorPannel", JsonUtil.toJsonString(voiceLinkData))
                val doricPanel2: DoricPanel? = view?.findViewById(R.id.doricPanel)
                // The fragment's own onResume can run before the bundle arrives, so the panel is
                // resumed here after it is configured.
                doricPanel2?.onActivityResume()
                AppMethodBeat.o(1017)
            }

            // A failed load is only logged, and later update calls find no panel context and do
            // nothing.
            override fun onError(error: Throwable?) {
                AppMethodBeat.i(1019)
                LogUtil.e("[LiveRoom][game] game error VOICE_LINKAnchorPannel")
                AppMethodBeat.o(1019)
            }

            override fun onFinish() {
            }

        })
        AppMethodBeat.o(1020)
    }

    /**
     * The JSONObject goes to the panel as it is and is not kept, so voiceLinkData stays the
     * initial value. If there is no view or panel context yet, the call is skipped.
     */
    fun updateVoiceLinkData(dataLink : JSONObject){
        AppMethodBeat.i(1021)
        val panel = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        panel?.doricContext?.callEntity("updateVoiceLinkData", dataLink)
        AppMethodBeat.o(1021)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(1022)
        super.onDismiss(dialog)
        val panel = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        // The panel is destroyed when the sheet is dismissed, and the null-safe lookup skips this
        // if the view is already gone.
        panel?.onActivityDestroy()
        AppMethodBeat.o(1022)
    }

    override fun onPause() {
        AppMethodBeat.i(1020)
        super.onPause()
        val panel = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        panel?.onActivityPause()
        AppMethodBeat.o(1020)
    }

    override fun onResume() {
        AppMethodBeat.i(1020)
        super.onResume()
        val panel = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        panel?.onActivityResume()
        AppMethodBeat.o(1020)
    }

    companion object {
        private const val PARAM_DATA = "data"

        fun newInstance(dataLink: VoiceLinkData): MicDoricPanelDialog {
            AppMethodBeat.i(1016)
            // The data travels in the arguments as a Parcelable, which initView reads back.
            return MicDoricPanelDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAM_DATA, dataLink)
                }
            }.also {
                AppMethodBeat.o(1016)
            }
        }
    }
}
