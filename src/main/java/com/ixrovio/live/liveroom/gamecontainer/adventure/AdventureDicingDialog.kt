/*
 * Shows the adventure dice-play screen as a bottom-anchored, undimmed dialog whose content is a
 * Doric script panel. The flow matches the apply dialog: a data string goes into the arguments,
 * initView2 loads the play panel bundle, then configures and resumes doricPanel with it.
 * updateAdventureData forwards new state into the script, and dismissal destroys the panel. Unlike
 * the apply dialog, it sets no page tracking and uses a shorter height.
 */
package com.ixrovio.live.liveroom.gamecontainer.adventure

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_dialog_adventure_dicing.*
import org.json.JSONObject
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class AdventureDicingDialog : ManagedDialogFragment() {

    companion object {
        fun newInstance(data: String) : AdventureDicingDialog {
            val bundle = Bundle()
            bundle.putString("doric_data", data)
            return AdventureDicingDialog().apply {
                arguments = bundle
            }
        }
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_adventure_dicing
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        // 264 dp becomes pixels by density, e.g. 528 px at density 2.
        dialog?.window?.attributes?.height = ScreenUtil.dp2px(264f)

        // Null only when no arguments were set; an absent key gives an empty string.
        val data = arguments?.getString("doric_data", "")
        val doricUrl = "bundle://Live_" + "AudienceAdventurePlayPanel"
        DoricJSLoaderManager.getInstance().loadJSBundle(doricUrl)
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onResult(result: String) {
                        // Passes a semicolon-joined alias string here, where the apply dialog
                        // passes a bare panel name.
                        doricPanel?.config(
                            result,
                            "AudienceAdventurePlayPanel;Live_AudienceAdventurePlayPanel",
                            data
                        )
                        doricPanel?.onActivityResume()
                    }

                    override fun onError(throwable: Throwable?) {
                    }

                    override fun onFinish() {
                    }

                })
    }

    fun updateAdventureData(data: JSONObject) {
        // Nothing is sent if the panel has no context yet, for example before the bundle has
        // loaded.
        doricPanel?.doricContext?.callEntity("updateAdventureData", data)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Destroys the panel that was resumed after the bundle loaded.
        doricPanel?.onActivityDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
