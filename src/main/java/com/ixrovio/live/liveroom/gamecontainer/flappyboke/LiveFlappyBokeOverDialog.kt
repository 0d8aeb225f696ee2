/*
 * Shows the Flappy Boke end-of-game dialog as a full-screen Doric JS panel fed with
 * FlappybokeOverData. newInstance stores the data as a Parcelable in the fragment arguments.
 * initView2 reads it back, loads the JS bundle asynchronously and configures doricPanel with the
 * data serialized to JSON. The fragment's resume, pause and dismiss callbacks are passed on to the
 * panel so that it follows the dialog's lifecycle.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FlappybokeOverData
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.JsonUtil
import kotlinx.android.synthetic.main.live_dialog_flappyboke_over.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class LiveFlappyBokeOverDialog : ManagedDialogFragment() {

    companion object {
        private const val FLAPPY_DATA_KEY = "flappyData"

        fun newInstance(flappybokeData: FlappybokeOverData): LiveFlappyBokeOverDialog {
            val dialog = LiveFlappyBokeOverDialog()
            val bundle = Bundle()
            // The key is written as a literal here but read through FLAPPY_DATA_KEY in initView2,
            // so the two strings must stay equal or the dialog will find no data.
            bundle.putParcelable("flappyData", flappybokeData)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_flappyboke_over
    }

    override fun initView2() {
        val args = arguments
        // If the arguments or the parcelled data are missing, no bundle is loaded and the panel
        // stays unconfigured.
        args?.let { bundle ->
            val data = bundle.getParcelable<FlappybokeOverData>(FLAPPY_DATA_KEY)
            data?.let { data ->
                val url = "bundle://" + "Live_" + "RewardDialogPannel"
                // onError and onFinish are empty, so a failed load leaves the panel blank and
                // reports nothing.
                DoricJSLoaderManager.getInstance().loadJSBundle(url).setCallback(object : AsyncResult.Callback<String> {
                    override fun onFinish() {}
                    override fun onError(e: Throwable?) {}
                    override fun onResult(result: String) {
                        doricPanel?.config(result, "RewardDialogPannel", JsonUtil.toJsonString(data))
                        // The bundle arrives asynchronously, so onResume may already have run
                        // before config; resuming here makes sure a panel configured late is still
                        // started.
                        doricPanel?.onActivityResume()
                    }
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setDimAmount(0.0f)
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(-1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the status bar is made opaque again and the window draws
                // the system bar backgrounds itself.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The panel is destroyed when the dialog is dismissed, whichever caller dismisses it.
        doricPanel?.onActivityDestroy()
    }

    override fun onResume() {
        super.onResume()
        doricPanel?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        doricPanel?.onActivityPause()
    }
}
