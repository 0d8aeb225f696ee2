/*
 * A dialog that asks the user to follow the anchor or to leave, and reports the choice to a
 * listener that is set only through newInstance. initView2 loads the background, the anchor avatar
 * from LiveRepository and a cover image. It then wires the close, follow and refuse views to
 * throttled click streams, each passed to addToComposite. Every handler records a tracker click
 * and dismisses the dialog; follow and refuse first call onFollow or onExit. onDismiss then clears
 * the listener.
 */
package com.ixrovio.live.liveroom.corecontainer.core.exit

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import java.util.concurrent.TimeUnit

class AnchorDetainDialog : ManagedDialogFragment() {

    private var choiceListener: OnChoiceListener? = null

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_anchor_detain
    }

    /**
     * Takes the larger of 263dp and the screen width minus 112dp. On a 360dp-wide screen, 360 −
     * 112 = 248dp, so 263dp wins.
     */
    override fun getDialogWidth(): Int {
        return Math.max(
            LuxScreenUtil.dp2px(263F),
            LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(112F)
        )
    }

    override fun initView2() {
        requireView().findViewById<YppImageView>(R.id.aDetainBg)
            .loadResourceId(R.drawable.live_dialog_anchor_detain_bg)
        requireView().findViewById<YppImageView>(R.id.aDetainAvatar)
            .loadString(LiveRepository.instance.getAnchorAvatar())
        requireView().findViewById<YppImageView>(R.id.aDetainAvatarCover)
            .loadResourceId(R.drawable.live_dialog_anchor_detain_back)
        val aDetainClose =
            RxView.clicks(requireView().findViewById<ImageView>(R.id.aDetainClose)).throttleFirst(
                500L, TimeUnit.MILLISECONDS
            ).subscribe {
                YppTracker.trackClick("ElementId-C862CGF3", "PageId-H89A69BG")
                dismiss()
            }
        addToComposite(aDetainClose)
        val aDetainFollow =
            RxView.clicks(requireView().findViewById<LuxButton>(R.id.aDetainFollow)).throttleFirst(
                500L, TimeUnit.MILLISECONDS
            ).subscribe {
                // The listener is called before dismiss(), because onDismiss sets it to null.
                choiceListener?.onFollow()
                YppTracker.trackClick("ElementId-B55B9DB7", "PageId-H89A69BG")
                dismiss()
            }
        addToComposite(aDetainFollow)
        val aDetainRefuse =
            RxView.clicks(requireView().findViewById<TextView>(R.id.aDetainRefuse)).throttleFirst(
                500L, TimeUnit.MILLISECONDS
            ).subscribe {
                choiceListener?.onExit()
                YppTracker.trackClick("ElementId-EDE7E384", "PageId-H89A69BG")
                dismiss()
            }
        addToComposite(aDetainRefuse)
        // This event is recorded each time initView2 runs, when the view is set up.
        YppTracker.trackClick("ElementId-AC5BB484", "PageId-H89A69BG")
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun getPriorityOverride(): Int? {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After dismissal the listener reference is dropped, so any later call through
        // choiceListener?. does nothing.
        choiceListener = null
    }

    companion object {
        /**
         * This is the only place choiceListener is assigned. A dialog built with the plain
         * constructor has no listener, so its buttons only dismiss it.
         */
        fun newInstance(listener: OnChoiceListener): AnchorDetainDialog {
            return AnchorDetainDialog().also {
                it.choiceListener = listener
            }
        }
    }

    interface OnChoiceListener {

        fun onFollow()

        fun onExit()

    }

}
