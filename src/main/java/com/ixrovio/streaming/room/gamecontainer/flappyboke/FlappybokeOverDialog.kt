/*
 * Shows an end-of-game dialog that renders a FlappybokeOverData through a Doric panel. newInstance
 * stores the data as a Parcelable in the arguments, and initView reads it back, loads the reward
 * JS bundle and configures the panel with the data serialized to JSON. The lifecycle overrides
 * forward resume, pause and dismissal to the panel, and onStart stretches the window to full
 * screen without dimming.
 */
package com.ixrovio.streaming.room.gamecontainer.flappyboke

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.ixrovio.live.liveroom.common.data.bean.FlappybokeOverData
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.stm_dialog_flappyboke_over.*
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 *  结算弹窗
 */
class FlappybokeOverDialog : ManagedDialogFragment() {

    override fun initView() {
        val bundle = getArguments()
        if (bundle != null) {
            // When the arguments or the parcel are missing, nothing is loaded and the panel stays
            // unconfigured, so the dialog should be created through newInstance.
            val flappybokeData = bundle.getParcelable<FlappybokeOverData>(DATA_KEY)
            flappybokeData?.let {

                val doricUrl = "bundle://Live_RewardDialogPannel"
                DoricJSLoaderManager.getInstance().loadJSBundle(doricUrl).setCallback(object : AsyncResult.Callback<String> {
                    override fun onFinish() {}
                    override fun onResult(result: String) {
                        // The panel gets the bundle source and the same data re-serialized to
                        // JSON, then is resumed right away because loading may finish after
                        // onResume has already run.
                        doricPanel?.config(result, "RewardDialogPannel", JsonUtil.toJsonString(it))
                        doricPanel?.onActivityResume()

                    }

                    override fun onError(e: Throwable?) {
                        LogUtil.e("[LiveRoom][game] game error FLAPPY_BOKERewardDialogPannel")
                    }

                })
            }
        }
    }

    fun getDismissDelay(): Int? = 10

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_flappyboke_over
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = getDialog()?.window ?: return

        dialogWindow.apply {
            setDimAmount(0f)
            setGravity(Gravity.CENTER)
            setWindowAnimations(-1)
            // On Lollipop and newer, the translucent status flag is cleared and the window draws
            // its own system bar backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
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


    override fun onDestroyView() {
        super.onDestroyView()

    }


    companion object {

        private const val DATA_KEY = "flappyData"
        /**
         * Packs the data under DATA_KEY, the key initView reads.
         */
        fun newInstance(flappybokeData: FlappybokeOverData): FlappybokeOverDialog {

            val args = Bundle()
            args.putParcelable(DATA_KEY, flappybokeData)
            val fragment = FlappybokeOverDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
