/*
 * Builds a bottom dialog in code where the player picks a number strictly between two bounds, with
 * a countdown that acts if nothing is confirmed in time. Callers create it through newInstance, so
 * the bounds and round travel in the arguments, and they set callback before the timer ends. The
 * confirm tap and the timer's finish both go through clearCallbackAndDismiss. It nulls the
 * callback and cancels the timer before the saved reference is called, so once one callback method
 * fires, the other finds nothing to call.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.digitalbomb.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveMultiLinkGameData

/**
 * 数字炸弹选数弹框：在 (min, max) 之间选一个数，倒计时结束未选则回调 onDigitalComboCountDown
 */
class DigitalBombSelectDialog : ManagedDialogFragment() {

    interface OnDigitalComboSelectCallback {
        fun onDigitalComboSelect(number: Int)
        fun onDigitalComboCountDown()
    }

    companion object {
        fun newInstance(min: Int, max: Int, round: Int): DigitalBombSelectDialog {
            return DigitalBombSelectDialog().apply {
                arguments = Bundle().apply {
                    putInt("min", min)
                    putInt("max", max)
                    putInt("round", round)
                }
            }
        }
    }

    var callback: OnDigitalComboSelectCallback? = null
    private var timer: CountDownTimer? = null

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // getInt returns 0 for a missing key, so the fallbacks below apply only when there is no
        // arguments bundle; then min and max read 0 and round reads 1.
        val min = arguments?.getInt("min") ?: 0
        val max = arguments?.getInt("max") ?: 0
        val round = arguments?.getInt("round") ?: 1
        val title = TextView(context).apply {
            text = "第${round}轮：请在 $min - $max 之间选择数字"
            setTextColor(Color.WHITE)
        }
        val countDown = TextView(context).apply { setTextColor(Color.YELLOW) }
        val picker = NumberPicker(context).apply {
            // Both bounds are excluded when a value lies strictly between them, so min 10 and max
            // 20 give a picker of 11 to 19; with 10 and 11, or equal bounds, the bounds themselves
            // stay selectable.
            minValue = if (max - min > 1) min + 1 else min
            maxValue = if (max - min > 1) max - 1 else max
        }
        val confirm = TextView(context).apply {
            text = "确定"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(255, 87, 34))
            setPadding(0, 24, 0, 24)
            setOnClickListener {
                // The callback is read before clearCallbackAndDismiss nulls it, so this choice
                // still reaches the listener while a later timer finish or second tap does
                // nothing.
                val cb = callback
                clearCallbackAndDismiss()
                cb?.onDigitalComboSelect(picker.value)
            }
        }
        // The duration is the shared game countdown in seconds, raised to at least 1, so a zero or
        // negative value still gives a one-second timer; it ticks each second.
        timer = object : CountDownTimer(maxOf(LiveMultiLinkGameData.instance.countDown, 1) * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 4001 ms left shows "5s" and exactly 4000 ms shows
                // "4s".
                countDown.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                val cb = callback
                clearCallbackAndDismiss()
                cb?.onDigitalComboCountDown()
            }
        }.start()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.rgb(40, 40, 48))
            setPadding(32, 32, 32, 32)
            addView(title)
            addView(countDown)
            addView(picker)
            addView(confirm)
        }
    }

    /**
     * Dismisses only while the fragment is added; the state-loss variant lets this run even after
     * state has been saved.
     */
    fun clearCallbackAndDismiss() {
        callback = null
        timer?.cancel()
        timer = null
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Cancels the timer when the view goes, so onFinish cannot run against a destroyed view;
     * unlike clearCallbackAndDismiss, this leaves the callback set.
     */
    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }
}
