/*
 * Shows a dim, modal dialog built from a ReturnUserWeekDialogMessage, whose image fills the
 * background and whose scheme is the send button's target. newInstance sets weekMessage before
 * initView2 runs. The base ManagedDialogFragment takes the layout, dim amount and priority from
 * the overrides. initView2 loads the images, starts a looping pulse on the send button, wires
 * throttled clicks that track, navigate and dismiss, and tracks one event on display.
 * onDestroyView cancels the pulse.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.returnweek

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.im.msg.ReturnUserWeekDialogMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import java.util.concurrent.TimeUnit

class ReturnWeekDialog : ManagedDialogFragment() {

    companion object {
        fun newInstance(weekMessage: ReturnUserWeekDialogMessage): ReturnWeekDialog {
            val patch = PatchDispatcher.dispatch(arrayOf(weekMessage), this, false, 5161, 0)
            if (patch.isSupported) {
                return patch.result as ReturnWeekDialog
            }
            AppMethodBeat.i(78280)
            val returnWeekDialog = ReturnWeekDialog()
            // The message is kept only in this field, so a dialog created another way passes null
            // image and scheme to the calls below.
            returnWeekDialog.weekMessage = weekMessage
            AppMethodBeat.o(78280)
            return returnWeekDialog
        }
    }
    private var weekMessage: ReturnUserWeekDialogMessage? = null
    private var pulseAnimator: AnimatorSet? = null

    override fun getDimAmount(): Float
        = 0.6f

    override fun getLayoutId(): Int
        = R.layout.live_dialog_return_week

    /**
     * Returns a fixed priority of 6 unless the dispatcher supplies a result.
     */
    override fun getPriorityOverride(): Int?
        {
            val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 5164, 0)
            if (patch.isSupported) {
                return patch.result as Int?
            }
            AppMethodBeat.i(78297)
            val priority = 6
            AppMethodBeat.o(78297)
            return priority
        }

    /**
     * Touches outside the dialog do not dismiss it, so it closes only through its buttons or the
     * base class.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5164, 1).isSupported) {
            return
        }
        AppMethodBeat.i(78302)
        requireView().findViewById<YppImageView>(R.id.rwBg).loadString(weekMessage?.img)
        requireView().findViewById<YppImageView>(R.id.rwBtnSend).loadResourceId(R.drawable.live_week_btn)
        // 启动动效
        startButtonPulseAnimation()
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap navigates only once.
        addToComposite(RxView.clicks(requireView().findViewById<YppImageView>(R.id.rwBtnSend))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The order is track, navigate, then dismiss, so the route is started while the
                // dialog is still attached.
                YppTracker.trackClick("ElementId-GEAF299D", "PageId-H89A69BG")
                RouterUtils.navigate(weekMessage?.scheme)
                dismiss()
            })
        addToComposite(RxView.clicks(requireView().findViewById<YppImageView>(R.id.rwClose))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                YppTracker.trackClick("ElementId-B2DE2G2D", "PageId-H89A69BG")
                dismiss()
            })
        // This event is tracked each time the view is set up, whether or not the user taps
        // anything.
        YppTracker.trackClick("ElementId-CFB8D9FH", "PageId-H89A69BG")
        AppMethodBeat.o(78302)
    }

    // 启动循环缩放动画
    private fun startButtonPulseAnimation() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5164, 2).isSupported) {
            return
        }
        AppMethodBeat.i(78304)
        // Each cycle goes 1 → 1.1 → 1 over 1000 ms, so the button is 10% larger halfway through
        // and repeats without end.
        val scaleX = ObjectAnimator.ofFloat(requireView().findViewById<YppImageView>(R.id.rwBtnSend),
                "scaleX", 1f, 1.1f, 1f).apply {
                    repeatCount = ObjectAnimator.INFINITE
                    duration = 1000
                }

        val scaleY = ObjectAnimator.ofFloat(requireView().findViewById<YppImageView>(R.id.rwBtnSend),
                "scaleY", 1f, 1.1f, 1f).apply {
                    repeatCount = ObjectAnimator.INFINITE
                    duration = 1000
                }

        // Both axes run together, and the set is kept so onDestroyView can stop it.
        pulseAnimator = AnimatorSet().apply {
            play(scaleX)?.with(scaleY)
            start()
        }
        AppMethodBeat.o(78304)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(78317)
        // The animators repeat forever, so they are cancelled here before the view is torn down.
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroyView()
        AppMethodBeat.o(78317)
    }
}
