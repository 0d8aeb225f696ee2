/*
 * Shows a new-user lead dialog that plays a one-shot animation, swaps in a static lead image and
 * starts a second animation. Its close button records that the lead was shown and then dismisses.
 * Its receive button hands control to a callback supplied through OnReceiveClickCallback. Both
 * buttons, and opening the dialog, report clicks to YppTracker.
 */
package com.ixrovio.dialog

import android.graphics.drawable.Drawable
import android.view.View
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.login.dialog.OnReceiveClickCallback
import com.ixrovio.login.sp.LoginSPUtil
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.homepage_dialog_new_user_lead_layout.*

class NewUserLeadDialog : BaseQueueDialogFragment(), OnReceiveClickCallback {
    // Stays null until set, in which case tapping receive only logs the click.
    private var receiveCallback: (() -> Unit)? = null

    override fun setReceiveCallback(receiveCallback: (() -> Unit)?) {
        this.receiveCallback = receiveCallback
    }

    override fun getDimAmount() = 0.8f

    override fun getLayoutId() = R.layout.homepage_dialog_new_user_lead_layout

    override fun initView2() {
        yppNewUserAnimation
            .setLoopCount(1)
            .setPlayListener(object : DrawablePlayListener() {
                // When playback starts, the animation view is hidden and the lead image view
                // shown, and then the receive animation is loaded.
                override fun onPlayStart(drawable: Drawable?) {
                    super.onPlayStart(drawable)
                    yppNewUserAnimation.visibility = View.GONE
                    yppNewUserLead.visibility = View.VISIBLE
                    playNowReceiveAnimation()
                }
            })

        yppNewUserAnimation.loadResourceLooped(R.raw.homepage_new_user_lead, 1)

        bindActionButtons()

        // A click event is logged each time the view is set up.
        YppTracker.trackClick(
            "ElementId-5A54AA56",
            "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d"
        )

        yppNewUserLead.loadResource(R.drawable.homepage_new_user_last_frame)
    }

    // Returning false means tapping outside the dialog does not cancel it.
    override fun canceledOnTouchOutside() = false

    private fun playNowReceiveAnimation() {
        luxNowReceive.loadResourceId(R.raw.homepae_now_receive)
    }

    private fun bindActionButtons() {
        tvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The flag is persisted before dismissal, so it is stored even if the dialog is
                // not shown again.
                LoginSPUtil.getSingleton().setNewUserLead(true)

                YppTracker.trackClick(
                    "ElementId-3H9B68FH",
                    "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d"
                )

                dismiss()
            }
        })

        // This listener does not dismiss the dialog, and the callback runs before the click is
        // tracked.
        tvNowReceive.setOnClickListener {
            receiveCallback?.invoke()

            YppTracker.trackClick(
                "ElementId-2E28HHCA",
                "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d"
            )
        }
    }

    override fun onDestroyView() {
        // The base class cleanup runs first, then the animation is released and the receive view's
        // image is cleared.
        super.onDestroyView()
        yppNewUserAnimation.releaseAnimation()
        luxNowReceive.clearGlide()
    }
}
