/*
 * A bottom-anchored, undimmed dialog that shows a Doric panel for applying to the game.
 * newInstance puts a data string into the fragment arguments. initView2 reads that string back,
 * loads a JS bundle asynchronously and configures the panel with the bundle and the data when the
 * load returns. The panel's resume, pause and destroy calls follow the dialog's onResume, onPause
 * and onDismiss.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil

import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 *<pre>
 *  desc : 游戏申请底弹
 *</pre>
 */
@PageId(name = "PageId-D23689B3")
class FlappyBokeApplyDialog : ManagedDialogFragment() {

    init {
        AppMethodBeat.i(5079);
        AppMethodBeat.o(5079);
    }

    override fun getLayoutId(): Int = R.layout.live_dialog_game_apply

    override fun initView2() {
        AppMethodBeat.i(5079);
        YppTracker.setFragmentParams(this, "anchor_id", LiveRepository.getInstance().getAnchorId())

        // 264dp is converted to pixels for the current screen density.
        dialog?.window?.attributes?.height = ScreenUtil.dp2px(264f)
        // Falls back to "" when the key is absent and gives null when there are no arguments at
        // all.
        val data = arguments?.getString(dataKey, "")
        // The callback can arrive after onResume has already run, so onResult resumes the panel
        // itself right after configuring it.
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_AudienceFlappybokePanel")
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onResult(result: String) {
                        AppMethodBeat.i(5077);
                        // If the view was destroyed before the bundle arrived, view is null and
                        // both safe calls do nothing.
                        view?.findViewById<DoricPanel>(R.id.doricPanel)
                                ?.config(result, "AudienceFlappybokePanel", data)
                        view?.findViewById<DoricPanel>(R.id.doricPanel)
                                ?.onActivityResume()
                        AppMethodBeat.o(5077);
                    }

                    // A failed load is ignored, and the panel stays unconfigured.
                    override fun onError(error: Throwable?) {}
                    override fun onFinish() {}
                })
        AppMethodBeat.o(5079);
    }

    override fun onResume() {
        AppMethodBeat.i(5079);
        super.onResume()
        view?.findViewById<DoricPanel>(R.id.doricPanel)
                ?.onActivityResume()
        AppMethodBeat.o(5079);
    }

    override fun onPause() {
        AppMethodBeat.i(5079);
        super.onPause()
        view?.findViewById<DoricPanel>(R.id.doricPanel)
                ?.onActivityPause()
        AppMethodBeat.o(5079);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(5079);
        super.onDestroyView()
        AppMethodBeat.o(5079);
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * The panel is destroyed on dismiss rather than in onDestroyView.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(5080);
        super.onDismiss(dialog)
        view?.findViewById<DoricPanel>(R.id.doricPanel)
                ?.onActivityDestroy()
        AppMethodBeat.o(5080);
    }

    companion object {
        private const val dataKey = "doric_data"

        init {
            AppMethodBeat.i(5079);
            AppMethodBeat.o(5079);
        }

        /**
         * Keeping the data in arguments lets it be restored when the framework re-creates the
         * fragment.
         */
        fun newInstance(data: String): FlappyBokeApplyDialog {
            AppMethodBeat.i(5076);
            return FlappyBokeApplyDialog().apply {
                setArguments(Bundle().apply {
                    putString(dataKey, data)
                })
            }.also { AppMethodBeat.o(5076); }
        }
    }
}
