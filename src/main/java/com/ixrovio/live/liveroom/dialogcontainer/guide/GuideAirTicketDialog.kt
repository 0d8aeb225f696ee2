/*
 * Shows a bottom dialog built from four Bundle strings that newInstance sets: a name, an avatar
 * address, an anchor uid used only for tracking, and a URI that opens when the operate button is
 * tapped. initView fills the views, sends a tracker event and queues message 0 on dismissHandler,
 * which closes the dialog after 5000 ms. onPause stops that countdown, and onResume restarts it
 * through pendingDismiss. onDismiss empties the handler queue, so no timer outlives the dialog.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.BaseBottomDialog
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.YppTracker

/**
 * 飞机票引导弹窗
 */
class GuideAirTicketDialog : BaseBottomDialog() {

    /**
     * Set only when the 5 s auto-dismiss was cancelled; onResume then restarts the timer once and
     * clears the flag. onPause sets it to true when it cancels a pending auto-dismiss.
     */
    private var pendingDismiss = false
    /**
     * Every message closes the dialog, whatever its what value. Only message 0 is ever sent, so
     * hasMessages(0) in onPause tells whether a countdown is still running.
     */
    private val dismissHandler = Handler(Handler.Callback {
        dismiss()
        return@Callback false
    })

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears any queued auto-dismiss, so a dialog closed by the button or by the user gets no
        // second dismiss call later.
        dismissHandler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tvName).setText(requireArguments().getString(USERNAME_KEY, ""))
        requireView().findViewById<TextView>(R.id.tvDescription).setText(getString(R.string.live_shuffling_air_ticket_tip))
        requireView().findViewById<TextView>(R.id.btnOperate).setText(getString(R.string.live_shuffling_air_ticket_jump))
        requireView().findViewById<YppImageView>(R.id.ivAvatar).setCircleType(1).load(requireArguments().getString(ANCHOR_AVATAR_KEY, ""))
        requireView().findViewById<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
        dismissHandler.sendEmptyMessageDelayed(0, 5000)

        YppTracker.trackClickWithArgs("ElementId-B4HF6934", "PageId-H89A69BG", "anchorId", requireArguments().getString(ANCHOR_UID_KEY, ""))
    }

    override fun onPause() {
        super.onPause()
        // A restart after resume is a full new 5000 ms, not the time that was left. For example,
        // pausing 3 s into the countdown and resuming gives 3 s plus 5 s, so 8 s of visible time
        // in all.
        if (dismissHandler.hasMessages(0)) {
            dismissHandler.removeMessages(0)
            pendingDismiss = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingDismiss) {
            pendingDismiss = false
            dismissHandler.sendEmptyMessageDelayed(0, 5000)
        }
    }

    override fun onOperateClick() {
        dismiss()
        // A missing or empty uri only closes the dialog, and the click tracking below still runs.
        // Otherwise the string is parsed to a Uri and handed to ARouter for navigation.
        requireArguments().getString(URI_KEY, "").apply {
            if (!TextUtils.isEmpty(this)) {
                ARouter.getInstance().build(Uri.parse(this)).navigation()
            }
        }

        YppTracker.trackClickWithArgs("ElementId-G95B5F24", "PageId-H89A69BG", "anchorId", requireArguments().getString(ANCHOR_UID_KEY, ""))
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    companion object {

        private const val URI_KEY = "uri"

        private const val ANCHOR_UID_KEY = "anchorUid"

        private const val ANCHOR_AVATAR_KEY = "anchorAvatar"

        private const val USERNAME_KEY = "username"

        /**
         * All four values are stored as strings. initView and onOperateClick read each one with an
         * empty-string default, so a missing key yields an empty string rather than null.
         */
        fun newInstance(uri: String, uid: String, anchorAvatar: String, username: String) = GuideAirTicketDialog().apply {
            arguments = Bundle().apply {
                putString(URI_KEY, uri)
                putString(ANCHOR_UID_KEY, uid)
                putString(ANCHOR_AVATAR_KEY, anchorAvatar)
                putString(USERNAME_KEY, username)
            }
        }
    }
}
