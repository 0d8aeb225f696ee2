/*
 * A bottom sheet that shows an anchor's name and avatar with a tip and a jump button. newInstance
 * packs four strings into the arguments Bundle. initView2 reads them into the views, starts a
 * 5-second auto-dismiss timer on the handler and records an exposure event. onOperateClick
 * dismisses the sheet, routes to the stored uri and records a click. onDismiss clears the pending
 * timer, and onResume restarts it only while waitingForLogin is true; most methods first ask
 * PatchDispatcher and return its result when it reports support.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.other

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.BaseBottomDialog
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

class GuideAirTicketDialog : BaseBottomDialog() {

    companion object {
        /**
         * The keys "uri", "anchorUid", "anchorAvatar" and "username" are read back through
         * requireArguments in initView2 and onOperateClick, so renaming one here must be matched
         * there.
         */
        fun newInstance(uri: String, uid: String, anchorAvatar: String, username: String): GuideAirTicketDialog {
            // When the dispatcher reports the call as supported, its result is cast and returned
            // and the normal construction below is skipped.
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(uri, uid, anchorAvatar, username), this, false, 5058, 0)
            if (result.isSupported) {
                return result.result as GuideAirTicketDialog
            }
            // AppMethodBeat.i and .o bracket the body with the same number, and the early return
            // above happens before .i, so the pair stays balanced.
            AppMethodBeat.i(75795)
            val dialog = GuideAirTicketDialog()
            val bundle = Bundle()
            bundle.putString("uri", uri)
            bundle.putString("anchorUid", uid)
            bundle.putString("anchorAvatar", anchorAvatar)
            bundle.putString("username", username)
            dialog.arguments = bundle

            AppMethodBeat.o(75795)
            return dialog
        }
    }

    /**
     * Used only as a timer: any message that reaches its callback dismisses the sheet.
     */
    private val handler: Handler

    /**
     * Checked in onResume: when true, resuming clears it and re-arms the 5-second auto-dismiss.
     */
    private var waitingForLogin = false

    init {
        AppMethodBeat.i(75801)
        // The callback ignores the message contents, so the what-0 message sent 5000 ms after
        // initView2 dismisses the sheet. Returning false lets Handler go on to its own
        // handleMessage.
        handler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 5059, 0)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(75796)
                dismiss()

                AppMethodBeat.o(75796)
                return false
            }
        })

        AppMethodBeat.o(75801)
    }

    override fun getGravity() = Gravity.BOTTOM

    @SuppressLint("SetTextI18n")
    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5060, 1).isSupported) {
            return
        }
        AppMethodBeat.i(75798)
        super.initView2()
        // The default "" means a missing argument shows empty text instead of null.
        requireView().findViewById<TextView>(R.id.tvName).text = requireArguments().getString("username", "")
        requireView().findViewById<TextView>(R.id.tvDescription).text = getString(R.string.live_shuffling_air_ticket_tip)
        requireView().findViewById<TextView>(R.id.btnOperate).text = getString(R.string.live_shuffling_air_ticket_jump)
        requireView().findViewById<YppImageView>(R.id.ivAvatar).setCircleType(1)
            .loadString(requireArguments().getString("anchorAvatar", ""))
        requireView().findViewById<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP

        // This arms the auto-dismiss. After 5000 ms the callback dismisses the sheet unless
        // onDismiss has already removed the message.
        handler.sendEmptyMessageDelayed(0, 5000L)
        //机票浮层曝光埋点
        YppTracker.trackClickWithArgs("ElementId-B4HF6934",
            "PageId-H89A69BG", "anchorId",
            requireArguments().getString("anchorUid", ""))

        AppMethodBeat.o(75798)
    }

    override fun onOperateClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5060, 3).isSupported) {
            return
        }
        AppMethodBeat.i(75800)
        // Dismissing first makes onDismiss clear the pending timer. The arguments stay attached to
        // the fragment, so the reads below still work.
        dismiss()
        val uri = requireArguments().getString("uri", "")
        // A missing or empty uri skips routing, but the click below is still tracked.
        if (!TextUtils.isEmpty(uri)) {
            ARouter.getInstance()
                .build(Uri.parse(uri))
                .navigation()
        }

        //机票浮层点击埋点
        YppTracker.trackClickWithArgs("ElementId-G95B5F24",
            "PageId-H89A69BG", "anchorId",
            requireArguments().getString("anchorUid", ""))
        AppMethodBeat.o(75800)
    }

    /**
     * This only delegates to super, wrapped in the same trace bracket as the other methods.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(75805)
        super.onDestroyView()

        AppMethodBeat.o(75805)
    }



    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 5060, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75797)
        super.onDismiss(dialog)
        // A null token removes every pending message, so a queued auto-dismiss cannot fire after
        // the sheet is gone.
        handler.removeCallbacksAndMessages(null)

        AppMethodBeat.o(75797)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5060, 2).isSupported) {
            return
        }
        AppMethodBeat.i(75799)
        super.onResume()
        // The flag is cleared before re-arming, so a later resume does not queue a second timer.
        if (waitingForLogin) {
            waitingForLogin = false
            handler.sendEmptyMessageDelayed(0, 5000L)
        }

        AppMethodBeat.o(75799)
    }


}
