/*
 * Runs a one-time pre-stream check dialog that marks missing permissions for the chosen stream
 * type and, for non-audio types, measures upload speed to pick and save a quality. initView reads
 * the dialogType argument, shows the matching panels, and flags denied permissions through
 * showPermissionStatus. For the audio type it schedules dismissal straight away. Otherwise it
 * starts a speed test whose result, back on the UI thread, goes through pickQuality over the
 * "data" argument list, is saved, and then schedules dismissal. onDismiss stops the speed test and
 * clears pending handler posts.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.SpeedTestHelper
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * callback runs only after the delayed dismiss in scheduleDismiss, never when the dialog is closed
 * some other way.
 */
class PreOnceHardWareDialog(val callback: (() -> Unit)? = null): ManagedDialogFragment() {

    companion object {}

    private var choices : ArrayList<QualityChoice>? = null
    /**
     * Holds videoLiveTypeId only until initView overwrites it from the arguments.
     */
    private var dialogType = PushStmType.videoLiveTypeId

    private val speedTestHelper = SpeedTestHelper()
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int = R.layout.stm_dialog_hardware_check_once
    override fun initView() {
        view?.findViewById<YppImageView>(R.id.animImg)?.loadResourceId(R.raw.stm_precheck_anim)


        // A missing argument gives 1. A value that matches no type leaves the panels as the layout
        // sets them and falls through to the speed-test branch below.
        dialogType = arguments?.getInt("dialogType",1) ?: 1
        if (dialogType == PushStmType.fallbackType){
            view?.findViewById<ConstraintLayout>(R.id.panelMic)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.panelNofi)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.panelFlo)?.visibility = View.VISIBLE
        }else if (dialogType == PushStmType.videoLiveTypeId){
            view?.findViewById<ConstraintLayout>(R.id.panelMic)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.panelCam)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.panelFlo)?.visibility = View.VISIBLE
        }else if (dialogType == PushStmType.audioLiveTypeId){
            // The speed panel is hidden because the audio branch below never measures speed.
            view?.findViewById<ConstraintLayout>(R.id.panelSpeed)?.visibility = View.GONE
            view?.findViewById<ConstraintLayout>(R.id.panelMic)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.panelFlo)?.visibility = View.VISIBLE
        }

        if (dialogType == PushStmType.fallbackType) {
            // A granted permission leaves the layout's own text in place, since only a false
            // result changes the view.
            showPermissionStatus(view?.findViewById<TextView>(R.id.texMic),HardWareCheckTool.hasMicrophonePermission(context as? Activity))
            showPermissionStatus(view?.findViewById<TextView>(R.id.texNofi),HardWareCheckTool.hasNotificationPermission())
            showPermissionStatus(view?.findViewById<TextView>(R.id.texFlo),HardWareCheckTool.isFloatWindowAllowed())
        }else if (dialogType == PushStmType.videoLiveTypeId) {
            showPermissionStatus(view?.findViewById<TextView>(R.id.texCam),HardWareCheckTool.hasCameraPermission(context as? Activity))
            showPermissionStatus(view?.findViewById<TextView>(R.id.texMic),HardWareCheckTool.hasMicrophonePermission(context as? Activity))
            showPermissionStatus(view?.findViewById<TextView>(R.id.texFlo),HardWareCheckTool.isFloatWindowAllowed())
        } else if (dialogType == PushStmType.audioLiveTypeId) {
            showPermissionStatus(view?.findViewById<TextView>(R.id.texMic),HardWareCheckTool.hasMicrophonePermission(context as? Activity))
            showPermissionStatus(view?.findViewById<TextView>(R.id.texFlo),HardWareCheckTool.isFloatWindowAllowed())
        }

        // Only the audio type skips the speed test. Every other value, including unknown ones,
        // measures upload speed.
        if (dialogType == PushStmType.audioLiveTypeId){
            scheduleDismiss()
        }else{

            choices = arguments?.getParcelableArrayList("data")

            // Stops any earlier test before starting a new one.
            speedTestHelper.stopSpeedTest()
            speedTestHelper.getUpSpeed(object : SpeedTestHelper.GetUpNetSpeed {
                override fun onSpeedMeasured(speed: Float) {
                    runOnUiThread {
                        // If pickQuality returns null, the label keeps its text and nothing is
                        // saved, but the colour change and dismissal still happen.
                        pickQuality(speed)?.let {
                            view?.findViewById<TextView>(R.id.texSpeed)?.text = it.label
                            StreamingModule.saveQuality(it,dialogType)
                        }
                        view?.findViewById<TextView>(R.id.texSpeed)?.setTextColor(Color.BLACK)
                        scheduleDismiss()
                    }
                }
            })
        }


    }

    override fun canceledOnTouchOutside() = false

    /**
     * Acts only on a denied permission, turning the text red and replacing it with a not-enabled
     * label.
     */
    private fun showPermissionStatus(view:TextView?, hasPer:Boolean) {
        if (!hasPer){
            view?.setTextColor(Color.parseColor("#FFFF2E55"))
            view?.text = "未开启"
        }
    }

    /**
     * Dismisses after 2000 ms and then invokes callback. onDismiss removes this post if the dialog
     * closes first.
     */
    private fun scheduleDismiss() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                dismiss()
                callback?.invoke()
            }
        }, 2000)
    }

    /**
     * Sorts by rate and takes the highest choice whose rate divided by 1000 is below speed. With
     * rates 500, 1500 and 3000 and a speed of 2.0, the thresholds are 0.5, 1.5 and 3.0, so 1500 is
     * picked. A null rate sorts first with threshold 0. If nothing matches or choices is null, the
     * stored default quality is used.
     */
    private fun pickQuality(speed: Float) : QualityChoice? {
        return choices?.sortedBy { it.rate?.toFloat() }?.run {
            lastOrNull {
                speed > (it.rate?.toFloat() ?: 0f) / 1000
            }//上传体速大于最低码率
        } ?: StreamPreference.getInstance()?.getDefaultLiveQuality()
    }

    override fun windowAnimations() = R.style.MenuCenterDialogAnimation

    /**
     * Stops the speed test and drops the pending dismissal so neither outlives the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        speedTestHelper.stopSpeedTest()
        handler.removeCallbacksAndMessages(null)
    }

}
