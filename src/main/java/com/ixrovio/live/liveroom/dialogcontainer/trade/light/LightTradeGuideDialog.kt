/*
 * A dialog fragment that shows a guide with a pulsing send button and a close button. newInstance
 * stores a message and a listener in fields, and initView then loads the images, starts the pulse
 * and wires both buttons. Each button click is throttled, tracked and ends in dismiss. The send
 * click passes the message to the listener, while the close click records itself with
 * LightTradeGuideManager. onDismiss cancels the endless pulse animation.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.light

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.im.msg.LightTradeGuideMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.YppTracker
import java.util.concurrent.TimeUnit

class LightTradeGuideDialog : ManagedDialogFragment() {

    companion object {
        /**
         * Both values live only in fields, not in arguments. If message is null, the send click
         * still tracks and dismisses but skips the listener.
         */
        fun newInstance(
            guideMessage: LightTradeGuideMessage,
            guideListener: OnTradeGuideClickListener
        ): LightTradeGuideDialog {
            val dialog = LightTradeGuideDialog()
            dialog.message = guideMessage
            dialog.listener = guideListener
            return dialog
        }
    }

    /**
     * When null, getTraceParams falls back to "1" as the trace value.
     */
    private var message: LightTradeGuideMessage? = null

    private var listener: OnTradeGuideClickListener? = null
    private var animatorSet: AnimatorSet? = null

    override fun getLayoutId() = R.layout.live_dialog_light_trade_guide

    override fun getDimAmount() = 0.6f

    override fun canceledOnTouchOutside() = false

    override fun getPriorityOverride(): Int? {
        return 6
    }

    override fun initView() {
        requireView().findViewById<YppImageView>(R.id.ltgBg)
            .loadResourceId(R.drawable.live_dialog_light_trade_guide_bg)

        val ltgBtnSend = requireView().findViewById<YppImageView>(R.id.ltgBtnSend)
        ltgBtnSend.loadResourceId(R.drawable.live_dialog_light_trade_guide_btn_send)

        // This call needs the inflated view, because startClickPulse looks up ltgBtnSend through
        // requireView.
        startClickPulse()
        // throttleFirst passes only the first click in each 500 ms window. For example, taps at 0,
        // 200 and 600 ms emit at 0 and 600.
        val d = RxView.clicks(ltgBtnSend)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                YppTracker.trackClickWithParams(
                    "ElementId-588F8CA4",
                    "PageId-H89A69BG",
                    mapOf(this.getTraceParams())
                )

                message?.let {
                    listener?.onGuideClick(it)
                }
                dismiss()
            }
        // The subscription is registered with the base class's composite rather than kept here.
        addToComposite(d)

        val d2 = RxView.clicks(requireView().findViewById<YppImageView>(R.id.ltgClose))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                YppTracker.trackClickWithParams(
                    "ElementId-B2EG3676",
                    "PageId-H89A69BG",
                    mapOf(this.getTraceParams())
                )
                // Only the close path records to the manager; the send path does not.
                LightTradeGuideManager.instance.recordCloseClick()
                dismiss()
            }
        addToComposite(d2)

        // This event is tracked once each time initView runs, before any click.
        YppTracker.trackClickWithParams(
            "ElementId-6GABCC95",
            "PageId-H89A69BG",
            mapOf(getTraceParams())
        )
    }

    /**
     * For example, satisfyType 3 gives ("box_show_source", "3").
     */
    private fun getTraceParams(): Pair<String, String> {
        val first = "box_show_source"
        val second = (message?.satisfyType ?: 1).toString()
        return Pair(first, second)
    }

    private fun startClickPulse() {
        // Each animator scales 1 to 1.1 to 1 over 1000 ms and repeats forever.
        val scaleX = ObjectAnimator.ofFloat(requireView().findViewById<YppImageView>(R.id.ltgBtnSend), "scaleX", 1f, 1.1f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 1000
        }
        val scaleY = ObjectAnimator.ofFloat(requireView().findViewById<YppImageView>(R.id.ltgBtnSend), "scaleY", 1f, 1.1f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 1000
        }

        // Kept in a field so that onDismiss can stop the infinite repeat.
        animatorSet = AnimatorSet()
        animatorSet?.play(scaleX)?.with(scaleY)
        animatorSet?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only dismissal cancels the animation; onDestroyView does nothing extra.
        animatorSet?.cancel()
    }

    /**
     * As a fun interface, callers can pass a lambda.
     */
    fun interface OnTradeGuideClickListener {
        fun onGuideClick(guideMessage: LightTradeGuideMessage)
    }
}
