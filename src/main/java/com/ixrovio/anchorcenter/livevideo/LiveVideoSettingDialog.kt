/*
 * Shows a bottom dialog where the user picks a playback time range for one video and confirms it.
 * The video title and id travel in the fragment arguments. Tapping the video row opens
 * LiveVideoTimeSelectDialog, and the chosen range comes back as a PlayTimeSelectEvent that sets
 * startTime and endTime. The confirm button then posts a PlayBackSettingsEvent carrying the video
 * id and the range. While a range is set, closing the dialog goes through a confirmation prompt
 * and outside taps do not cancel it. Events are received only between onCreate and onDestroy,
 * which register and unregister this dialog with EventBus.
 */
package com.ixrovio.anchorcenter.livevideo

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.PlayBackSettingsEvent
import com.ixrovio.anchorcenter.data.event.PlayTimeSelectEvent
import com.ixrovio.anchorcenter.data.event.ShowSettingEvent
import com.ixrovio.anchorcenter.utils.TimeExtensions
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveVideoSettingDialog : BaseDialogFragment() {

    override fun getDimAmount() = 0.4f

    override fun getLayoutId() = R.layout.anchorcenter_dialog_video_setting

    override fun getGravity() = Gravity.BOTTOM

    companion object {
        /**
         * Puts the title and id into the argument bundle under the keys initView reads back,
         * "videoTitle" and "videoId".
         */
        fun newInstance(videoTitle: String, videoId: Long): LiveVideoSettingDialog {
            val dialog = LiveVideoSettingDialog()
            val args = Bundle()
            args.putString("videoTitle", videoTitle)
            args.putLong("videoId", videoId)
            dialog.arguments = args
            return dialog
        }
    }


    override fun initView() {
        AppMethodBeat.i(86636)
        // The left button closes at once when nothing is selected; with a range set, it asks first
        // so the range is not dropped by accident.
        requireView().findViewById<TextView>(R.id.tvToolbarLeft).setOnClickListener {
            if (hasTimeRange()) {
                showTipDialog()
            } else {
                dismissAllowingStateLoss()
            }
        }
        // Taps on the window's decor view only prompt when a range exists; with no range, closing
        // on an outside touch is left to canceledOnTouchOutside.
        dialog?.window?.decorView?.setOnClickListener{
            if (hasTimeRange()) {
                showTipDialog()
            }
        }
        requireView().findViewById<TextView>(R.id.tvToolbarRight).setOnClickListener {
            // The confirm button does nothing until both ends of the range are set, the same check
            // as hasTimeRange.
            if (startTime != 0L && endTime != 0L) {
                // a selection older than five minutes is no longer valid
                if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
                    LuxToast.showText("当前时间已失效，请重新设置")
                    // This dialog subscribes to this event itself, so posting zeros reaches
                    // timeSelect, which clears the range, restores the placeholder text and
                    // re-enables outside-tap cancel.
                    EventBus.getDefault().post(PlayTimeSelectEvent(0,0))
                    return@setOnClickListener
                }
                EventBus.getDefault().post(
                    PlayBackSettingsEvent(
                        arguments?.getLong("videoId").longOrZero(),
                        startTime,
                        endTime,
                    )
                )
                dismissAllowingStateLoss()
            }
        }
        IconFontUtils.applyIconFontRes(requireView().findViewById<TextView>(R.id.ifArrow), R.string.lego_font_icon_forward1)
        val tvVideoTitle = requireView().findViewById<TextView>(R.id.tvVideoTitle)
        tvVideoTitle.text = arguments?.getString("videoTitle")
        requireView().findViewById<ConstraintLayout>(R.id.clSelectVideo).setOnClickListener {
            // Opens the selection sheet with start time 0 and the start-page flag set; that sheet
            // posts ShowSettingEvent(false) when created, which hides this dialog through
            // showGoneAnim.
            LiveVideoTimeSelectDialog.newInstance(0,true).show(childFragmentManager)
        }
        AppMethodBeat.o(86636)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGoneAnim(event : ShowSettingEvent){
        if (event.show){
            mRootView.animation = AnimationUtils.loadAnimation(context, R.anim.default_dialog_in)
            mRootView.animation.start()
        }else{
            mRootView.animation = AnimationUtils.loadAnimation(context, R.anim.default_dialog_out)
            mRootView.animation.start()
        }
    }

    /**
     * Range bounds in epoch milliseconds; 0 means unset, and a range counts only when both are
     * nonzero.
     */
    private var startTime = 0L
    private var endTime = 0L
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun timeSelect(videoObj: PlayTimeSelectEvent) {
        AppMethodBeat.i(86617)
        startTime = videoObj.startTime
        endTime = videoObj.endTime
        if (hasTimeRange()) {
            val timeRange = TimeExtensions.formatTimeRange(startTime, endTime)
            requireView().findViewById<TextView>(R.id.tvSelectVideoTime).text = timeRange
            requireView().findViewById<TextView>(R.id.tvToolbarRight)?.setTextColor(getColor(R.color.lux_c40))
        } else {
            requireView().findViewById<TextView>(R.id.tvSelectVideoTime).text = "请选择时间段"
            requireView().findViewById<TextView>(R.id.tvToolbarRight)?.setTextColor(getColor(R.color.lux_c5))
        }
        // Recomputed after every selection, so once a range exists an outside tap cannot silently
        // discard it.
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside())
        AppMethodBeat.o(86617)
    }

    /**
     * True only while no range is set, for example startTime 0 and endTime 0 gives true.
     */
    override fun canceledOnTouchOutside(): Boolean {
        AppMethodBeat.i(86632)
        val allow = !hasTimeRange()
        AppMethodBeat.o(86632)
        return allow
    }

    private fun hasTimeRange(): Boolean = startTime != 0L && endTime != 0L

    /**
     * The positive button closes this dialog and drops the range; the negative button only
     * dismisses the prompt.
     */
    private fun showTipDialog() {
        AppMethodBeat.i(86627)
        LuxAlertDialog.Builder(context)
            .setMessage("确定放弃设置吗？")
            .setPositiveButton(
                "确定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dismissAllowingStateLoss()
                    }
                },
            )
            .setNegativeButton(
                "取消",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
                },
            )
            .show()
        AppMethodBeat.o(86627)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.log("onActivityCreated")
    }

    override fun onResume() {
        AppMethodBeat.i(86633)
        super.onResume()
        LogUtil.log("onResume")
        AppMethodBeat.o(86633)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(86576)
        super.onCreate(savedInstanceState)
        // The isRegistered guard keeps registration to a single time, since EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AppMethodBeat.o(86576)
    }

    override fun onDestroy() {
        AppMethodBeat.i(86589)
        // Unregistering here, paired with onCreate, stops events from reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        AppMethodBeat.o(86589)
    }

}
