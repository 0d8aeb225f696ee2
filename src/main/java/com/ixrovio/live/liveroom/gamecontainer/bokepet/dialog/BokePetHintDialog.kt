/*
 * Shows a bottom-anchored dialog, dimmed to 0.4, that hosts an embedded panel driven by a JS
 * bundle named Live_BokePetDialogPenal. Callers store a data string with setDoricData before the
 * view is built. initView reads that string back from the arguments and starts an asynchronous
 * bundle load. The panel is configured and resumed only when the load returns a result. Dismissal
 * destroys the panel and clears view references.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.util.fix.MemLeakUtil
import kotlinx.android.synthetic.main.live_boke_pet_hint_dialog.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class BokePetHintDialog : ManagedDialogFragment() {

    companion object {
        fun newInstance(): BokePetHintDialog {
            val fragment = BokePetHintDialog()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_boke_pet_hint_dialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        return 0.4f
    }

    override fun initView() {
        // Null when setDoricData was never called, because newInstance sets no arguments; the null
        // is passed straight to config.
        val doricData = arguments?.getString("key_doric_data")
        val pageName = "BokePetDialogPenal"
        val source = "bundle://Live_$pageName"
        DoricJSLoaderManager.getInstance()
            .loadJSBundle(source)
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(result: String?) {
                    bokePetHintDoricPanel?.config(result, pageName, doricData)
                    bokePetHintDoricPanel?.onActivityResume()
                }

                // Errors and completion are ignored, so a failed load leaves the panel
                // unconfigured with no log.
                override fun onError(t: Throwable?) {
                }

                override fun onFinish() {
                }
            })
    }

    override fun getPriorityOverride(): Int? = 2

    fun setDoricData(data: String?) {
        // Replaces the whole arguments bundle, so this has to run before initView reads
        // key_doric_data.
        arguments = Bundle().apply {
            putString("key_doric_data", data)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Destroy pairs with the onActivityResume call made after config in onResult.
        bokePetHintDoricPanel?.onActivityDestroy()
        MemLeakUtil.clearViewLeak(bokePetHintDoricPanel)
    }

}
