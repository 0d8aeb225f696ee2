/*
 * Shows a dialog that promotes a gift's new-version effect: it picks a vertical or horizontal
 * layout, shows the new price beside the struck-through original, loads the effect image, and
 * pulses the send button. The dialog data and the click listener are plain fields, filled only by
 * newInstance, so instances should come from that factory. Tapping send calls the listener with
 * the data, logs a tracking event and dismisses. Closing logs its own event and dismisses. Every
 * dismiss cancels the endless pulse animation.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.effect

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Parcelable
import android.widget.RelativeLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getResColor
import com.velvatra.tracker.YppTracker

import java.util.concurrent.TimeUnit

import kotlinx.android.parcel.Parcelize

class EffectTradeGuideDialog : ManagedDialogFragment() {

    /**
     * Parcelable payload that fills the price text and effect image, feeds the tracking params,
     * and is handed back unchanged to the click listener.
     */
    @Parcelize
    class EffectTradeGuideInfo(
        //是否来自消息
        var isFromMessage: Boolean,
        //新版本礼物价格（人民币）
        var newVersionGiftRmbPrice: String,
        //原礼物价格（人民币）
        var originalGiftRmbPrice: String,
        //新版本礼物图
        var newVersionGiftEffect: String,
        //礼物id
        var giftId: Int,
        //礼物类型
        var giftType: Int,
        //用户身份
        var userIdentity: Int,
        //命中条件
        var satisfyType: Int
    ) : Parcelable

    /**
     * Called only from the send button tap, once per accepted tap and before the dialog dismisses.
     */
    interface OnTradeGuideClickListener {
        fun onGuideClick(guideInfo: EffectTradeGuideInfo)
    }

    /**
     * Kept so a running pulse can be cancelled when the animation restarts or the dialog is
     * dismissed.
     */
    private var animatorSet: AnimatorSet? = null
    override fun getDimAmount(): Float = 0.7f

    /**
     * Outside taps are ignored, so only the send or close button leaves the dialog.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return if ((context?.isVertical()).booleanOrFalse()) {
            R.layout.live_dialog_effect_trade_guide
        } else {
            R.layout.live_dialog_effect_trade_guide_hor
        }
    }

    override fun initView2() {
        requireView().findViewById<YppImageView>(R.id.etgBg).loadResourceId(R.drawable.live_confession_bg)
        requireView().findViewById<YppImageView>(R.id.ivTitle).loadResourceId(R.drawable.live_confession_title_bg)
        requireView().apply {
            // new price in bold, then the original price smaller, colored and struck through
            findViewById<TextView>(R.id.tvCurrentPrice)
                .text =
                SpanUtils()
                    .append(guideInfo?.newVersionGiftRmbPrice ?: "")
                    .setBold()
                    .append(" ")
                    .append(guideInfo?.originalGiftRmbPrice ?: "")
                    .setForegroundColor(getResColor(R.color.lux_c12_60))
                    .setFontSize(
                        11, true
                    )
                    .setStrikethrough()
                    .create()
            // throttleFirst lets the first tap in each 500 ms window through and drops the rest,
            // so a double tap cannot call the listener or dismiss twice. Each subscription goes to
            // addDisposable.
            RxView.clicks(findViewById<RelativeLayout>(R.id.clSend))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // With no guideInfo the listener is skipped, but tracking and dismiss still
                    // run.
                    guideInfo?.let {
                        clickListener?.onGuideClick(guideInfo = it)
                    }
                    YppTracker.trackClickWithParams("ElementId-AAD8F43F", "PageId-H89A69BG", buildTrackParams())
                    dismiss()
                }.let { addDisposable(it) }
            startScaleAnimation()

            RxView.clicks(findViewById<YppImageView>(R.id.etgClose))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    YppTracker.trackClickWithParams("ElementId-259C896G", "PageId-H89A69BG",
                        buildTrackParams())
                    dismiss()
                }.let { addDisposable(it) }

            this.findViewById<YppImageView>(R.id.etgContent).loadString(guideInfo?.newVersionGiftEffect)
        }
        EffectTradeGuideManager.logMessage("EffectTradeGuideDialog showed")
        // The show event is sent when the view is set up, with the same params as the click
        // events.
        YppTracker.trackClickWithParams("ElementId-29FFB937", "PageId-H89A69BG", buildTrackParams())
    }

    override fun getPriorityOverride(): Int? = 6

    private var guideInfo: EffectTradeGuideInfo? = null

    private var clickListener: OnTradeGuideClickListener? = null

    /**
     * Missing data falls back to "0". For example, with guideInfo null the map is all "0". With
     * isFromMessage true and satisfyType 2, systemShow is "1" and gift_box_source is "2".
     */
    private fun buildTrackParams(): Map<String, String> {
        val userIdentity = guideInfo?.userIdentity?.toString() ?: "0"
        val giftBoxSource = guideInfo?.satisfyType?.toString() ?: "0"
        val systemShow = if (guideInfo?.isFromMessage == true) "1" else "0"
        return mapOf(
            "User_identity" to userIdentity,
            "gift_box_source" to giftBoxSource,
            "systemShow" to systemShow
        )
    }

    /**
     * Each axis scales 1 → 1.1 → 1 over 1000 ms, and a repeatCount of -1 repeats it forever. Any
     * earlier set is cancelled first so two pulses never run on the button at once.
     */
    private fun startScaleAnimation() {
        val animatorX = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.clSend), "scaleX", 1f, 1.1f, 1f)
        animatorX.repeatCount = -1
        animatorX.duration = 1000

        val animatorY = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.clSend), "scaleY", 1f, 1.1f, 1f)
        animatorY.repeatCount = -1
        animatorY.duration = 1000

        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet?.play(animatorX)?.with(animatorY)
        animatorSet?.start()
    }

    /**
     * The pulse repeats forever, so it must be cancelled here or it keeps animating after the
     * dialog is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        animatorSet?.cancel()
    }

    companion object {
        /**
         * Sets the data and listener directly on the new fragment. Both are only read once the
         * view is set up, so they must be in place before the dialog is shown.
         */
        fun newInstance(guideInfo: EffectTradeGuideInfo, guideListener: OnTradeGuideClickListener): EffectTradeGuideDialog {
            val dialog = EffectTradeGuideDialog()
            dialog.guideInfo = guideInfo
            dialog.clickListener = guideListener
            return dialog
        }
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }

}
