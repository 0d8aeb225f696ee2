/*
 * Bottom-anchored, undimmed dialog that hosts a Doric panel for the audience whiteboard apply
 * screen. newInstance packs the draw-box source into a JSON string under the "extra" argument, and
 * initView2 reads it back, sets the window height and loads the panel's JS bundle asynchronously.
 * Once the script arrives, the panel is configured with it and that JSON. The fragment's resume,
 * pause and dismiss callbacks are forwarded to the panel, and every use of doricPanel is
 * null-safe.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_dialog_game_apply.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class DoodleApplyDialog : ManagedDialogFragment() {

    override fun getLayoutId() = R.layout.live_dialog_game_apply

    override fun getDimAmount() = 0f

    override fun getGravity() = Gravity.BOTTOM

    override fun initView2() {
        AppMethodBeat.i(86306)
        val message = arguments?.getString("extra")
        ((dialog?.window)?.attributes)?.height = ScreenUtil.dp2px(264f)
        val uri = "bundle://Live_AudienceWhiteBoardApplyPanel"
        // Load the apply panel bundle, then bind it with the launch arguments
        DoricJSLoaderManager.getInstance().loadJSBundle(uri)
            .setCallback(object : AsyncResult.Callback<String> {

                override fun onResult(result: String) {
                    AppMethodBeat.i(86277)
                    val doodleApplyDoricPanel = doricPanel
                    doodleApplyDoricPanel?.config(
                        result,
                        "AudienceWhiteBoardApplyPanel",
                        message
                    )
                    // The fragment's own onResume may have run before the bundle finished loading,
                    // so the panel is resumed here right after it is configured.
                    doricPanel?.onActivityResume()
                    AppMethodBeat.o(86277)
                }

                // Load errors and completion are not acted on, so the dialog stays open either
                // way.
                override fun onError(throwable: Throwable?) {
                }

                override fun onFinish() {
                }
            })
        AppMethodBeat.o(86306)
    }

    override fun onResume() {
        AppMethodBeat.i(86309)
        super.onResume()
        doricPanel?.onActivityResume()
        AppMethodBeat.o(86309)
    }

    override fun onPause() {
        AppMethodBeat.i(86314)
        super.onPause()
        doricPanel?.onActivityPause()
        AppMethodBeat.o(86314)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(86320)
        super.onDismiss(dialog)
        // The panel is torn down when the dialog is dismissed rather than in onDestroyView.
        doricPanel?.onActivityDestroy()
        AppMethodBeat.o(86320)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(86327)
        super.onDestroyView()
        AppMethodBeat.o(86327)
    }

    companion object {
        fun newInstance(draw_box_source: Int): DoodleApplyDialog {
            AppMethodBeat.i(86256)
            // For example, newInstance(2) stores {"draw_box_source":2} as the panel's launch
            // message.
            val msg = JSONBuilder().put("draw_box_source",draw_box_source).toJSONObject().toString()
            val bundle = Bundle()
            bundle.putString("extra", msg)
            val dialog = DoodleApplyDialog()
            dialog.arguments = bundle
            AppMethodBeat.o(86256)
            return dialog
        }
    }
}
