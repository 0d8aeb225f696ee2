/*
 * Shows a dialog, not closed by touches outside it, with a title passed through the arguments
 * Bundle and a three-second countdown, then dismisses itself. newInstance stores the title under
 * "count_down_title". initView2 reads it into the title view and starts the timer, whose ticks
 * write the remaining seconds and whose finish calls dismissAllowingStateLoss. onDestroy cancels
 * the timer so it cannot fire after the fragment is gone.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 视频模式切换倒计时
 *
 */
class ChangeVideoModeCountDownDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(countDownTitle: String) : ChangeVideoModeCountDownDialog {
            PatchDispatcher.dispatch(arrayOf(countDownTitle), this, false, 7223, 0).apply {
                if (this.isSupported) {
                    return result as ChangeVideoModeCountDownDialog
                };
            }
            AppMethodBeat.i(102680)
            return ChangeVideoModeCountDownDialog().apply {
                arguments = Bundle().apply {
                    putString("count_down_title", countDownTitle)
                }
            }.also {

                AppMethodBeat.o(102680)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.live_dialog_video_count_down

    override fun windowAnimations(): Int = R.style.XxqDoricDialogCenterAnimation

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun canceledOnTouchOutside(): Boolean = false

    /**
     * 3000 ms in total with a 1000 ms interval; the timer is created with the fragment but runs
     * only once initView2 starts it.
     */
    private val countDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            PatchDispatcher.dispatch(arrayOf(), this, false, 7224, 1).apply {
                if (isSupported) {
                    return
                };
            }
            AppMethodBeat.i(102682)
            // dismissAllowingStateLoss avoids an exception if the countdown ends after the host
            // has saved its state.
            dismissAllowingStateLoss()
            AppMethodBeat.o(102682)
        }

        override fun onTick(millisUntilFinished: Long) {
            PatchDispatcher.dispatch(arrayOf(millisUntilFinished), this, false, 7224, 0).apply {
                if (isSupported) {
                    return
                };
            }
            AppMethodBeat.i(102681)
            // view is null once the fragment's view is destroyed, so later ticks change nothing.
            view?.findViewById<TextView>(R.id.tvTipCount)?.apply {
                // Adding 1 rounds the seconds up: with 2990 ms left it shows 2990/1000 + 1 = 3,
                // and with 999 ms left it shows 1.
                this.text = (millisUntilFinished / 1000 + 1).toString()
            }
            AppMethodBeat.o(102681)
        }
    }

    override fun initView2() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 7225, 0).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102683)
        val tips: String? = arguments?.getString("count_down_title")
        requireView().findViewById<TextView>(R.id.tvTipTitle).text = tips
        // 开始倒计时
        countDownTimer.start()
        AppMethodBeat.o(102683)
    }

    override fun onDestroy() {
        PatchDispatcher.dispatch(arrayOf(), this, false, 7225, 1).apply {
            if (isSupported) {
                return
            };
        }
        AppMethodBeat.i(102684)
        countDownTimer.cancel() // 取消倒计时
        super.onDestroy()
        AppMethodBeat.o(102684)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(102689)
        super.onDestroyView()
        AppMethodBeat.o(102689)
    }

}
