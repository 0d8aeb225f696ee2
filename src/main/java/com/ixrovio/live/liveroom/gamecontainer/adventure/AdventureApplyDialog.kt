/*
 * Shows a bottom-anchored dialog with no dim behind it, hosting a Doric script panel for the
 * adventure apply screen. newInstance stores a data string in the arguments, and initView2 reads
 * it back, loads the panel's bundle asynchronously and then configures and resumes the layout's
 * doricPanel. Callers push later state through updateAdventureData, which calls a function in the
 * running script. Dismissing the dialog destroys the panel.
 */
package com.ixrovio.live.liveroom.gamecontainer.adventure

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_dialog_game_apply_2.*
import org.json.JSONObject
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

@PageId(name = "PageId-BEA22FC3")
class AdventureApplyDialog : ManagedDialogFragment() {

    companion object {
        fun newInstance(data: String) : AdventureApplyDialog {
            val bundle = Bundle()
            bundle.putString("doric_data", data)
            return AdventureApplyDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_game_apply_2
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        // Tags this page's tracking events with the current anchor's uid, read from the shared
        // live repository.
        YppTracker.setFragmentParams(this, "anchor_id", LiveRepository.getInstanceLazy().anchorUid)

        // 384 dp becomes pixels by screen density, e.g. 768 px at density 2.
        dialog?.window?.attributes?.height = ScreenUtil.dp2px(384f)

        // Falls back to an empty string if the key is missing, but is null when there are no
        // arguments at all.
        val data = arguments?.getString("doric_data", "")
        val doricUrl = "bundle://Live_" + "AudienceAdventureApplyPanel2"
        DoricJSLoaderManager.getInstance().loadJSBundle(doricUrl)
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onResult(result: String) {
                        // The safe call skips configuration if the layout's panel view is gone by
                        // the time loading finishes.
                        doricPanel?.config(result, "AudienceAdventureApplyPanel2", data)
                        doricPanel?.onActivityResume()
                    }

                    override fun onError(throwable: Throwable?) {
                    }

                    override fun onFinish() {
                    }

                })
    }

    fun updateAdventureData(data: JSONObject) {
        // The name must match an entity function in the loaded script, and nothing is sent if the
        // panel has no context yet.
        doricPanel?.doricContext?.callEntity("updateAdventureData", data)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Ends the panel's lifecycle that onActivityResume started once loading finished.
        doricPanel?.onActivityDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
