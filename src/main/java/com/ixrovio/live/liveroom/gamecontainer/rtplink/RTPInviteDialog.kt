package com.ixrovio.live.liveroom.gamecontainer.rtplink

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class RTPInviteDialog : ManagedDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_rtp_invite
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5829, 0).isSupported) {
            return
        }

        AppMethodBeat.i(93878);
        // With no arguments, data is null; with arguments but no "doric_data" key, it is the empty
        // default.
        val data = arguments?.getString("doric_data", "")
        val doricBundleUrl = "bundle://Live_VoiceNoticeBar"
        // The callback fires later, so view may be null by then; the safe calls then skip config
        // and resume.
        DoricJSLoaderManager.getInstance().loadJSBundle(doricBundleUrl)
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onResult(result: String) {
                        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 5828, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(93871);
                        view?.findViewById<DoricPanel>(R.id.doricPanel)?.config(result,
                                "VoiceNoticeBar", data)
                        // The fragment's own onResume can run before the bundle arrives, so the
                        // newly configured panel is resumed here as well.
                        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
                        AppMethodBeat.o(93871);
                    }

                    override fun onFinish() {}
                    // When loading fails, nothing is shown or reported and the panel stays
                    // unconfigured.
                    override fun onError(throwable: Throwable?) {}
                })
        AppMethodBeat.o(93878);
    }

    /**
     * Touches outside the dialog do not dismiss it.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(93888);
        super.onDestroyView()
        AppMethodBeat.o(93888);
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf(dialog), this, false, 5829, 3).isSupported) {
            return
        }

        AppMethodBeat.i(93882);
        super.onDismiss(dialog)
        // The panel is destroyed after super.onDismiss, and only while the fragment's view still
        // exists.
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
        AppMethodBeat.o(93882);
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5829, 2).isSupported) {
            return
        }

        AppMethodBeat.i(93881);
        super.onPause()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityPause()
        AppMethodBeat.o(93881);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5829, 1).isSupported) {
            return
        }

        AppMethodBeat.i(93880);
        super.onResume()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
        AppMethodBeat.o(93880);
    }

    companion object {
        /**
         * Stores data under "doric_data", the key initView2 reads; when the patch dispatch reports
         * isSupported, the dispatched result is cast and returned.
         */
        fun newInstance(data: String): RTPInviteDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(data), this, false, 5827, 0)
            if (result.isSupported) {
                return result.result as RTPInviteDialog
            }

            AppMethodBeat.i(93868);
            val bundle = Bundle()
            bundle.putString("doric_data", data)
            val fragment = RTPInviteDialog()
            fragment.arguments = bundle
            AppMethodBeat.o(93868);
            return fragment
        }
    }
}
