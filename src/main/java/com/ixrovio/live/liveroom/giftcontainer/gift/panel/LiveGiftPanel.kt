/*
 * Shows the gift panel as a dialog and ties the gift-panel logic to its lifecycle. newInstance
 * stores the extra in the arguments under "extra". The placement getters switch on isLandscape():
 * in landscape the panel docks at the end edge, slides in from the right and is full screen;
 * otherwise it sits at the bottom and slides up. initView2 creates a GiftDriver on the panel root
 * view. The show listener set in onViewCreated fires showCallback. onDismiss clears both
 * callbacks, runs dismissCallback once, and releases and drops the driver.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftPanelExtra
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftPanelHelper
import com.mivomex.common.util.fix.view.FixFrameLayout
import com.velvatra.lux.base.LuxBaseDialogFragment

class LiveGiftPanel : ManagedDialogFragment() {

    /**
     * Invoked only through the dialog's show listener. It is cleared on dismiss, so it must be set
     * again before the same instance is shown again.
     */
    var showCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null

    /**
     * Set in initView2 and nulled in onDismiss, so it is null before the view is set up and after
     * dismissal.
     */
    var giftDriver:GiftDriver?=null

    companion object {
        fun newInstance(extra: GiftPanelExtra): LiveGiftPanel {
            AppMethodBeat.i(99898)
            val bundle = Bundle()
            // Whatever reads the extra back from the arguments must use this same "extra" key.
            bundle.putParcelable("extra", extra)
            val giftPanel = LiveGiftPanel()
            giftPanel.arguments = bundle

            AppMethodBeat.o(99898)
            return giftPanel
        }
    }

    override fun getDimAmount(): Float {
        // Zero dim leaves the content behind the panel undarkened.
        return 0f
    }

    override fun getLayoutId(): Int = R.layout.live_gift_panel_layout

    override fun getPriorityOverride(): Int {
        AppMethodBeat.i(99921)
        val priority = 7
        AppMethodBeat.o(99921)

        return priority
    }

    override fun getGravity(): Int {
        AppMethodBeat.i(99910)
        val gravity = if (isLandscape()) Gravity.END else Gravity.BOTTOM
        AppMethodBeat.o(99910)

        return gravity
    }

    override fun windowAnimations(): Int {
        AppMethodBeat.i(99916)
        val animation = if (isLandscape()) LuxBaseDialogFragment.WINDOW_ANIM_RIGHT_IN_RIGHT_OUT else LuxBaseDialogFragment.WINDOW_ANIM_BOTTOM_IN_BOTTOM_OUT
        AppMethodBeat.o(99916)

        return animation
    }

    override fun isFullScreen(): Boolean {
        AppMethodBeat.i(99923)
        val fullScreen = isLandscape()
        AppMethodBeat.o(99923)

        return fullScreen
    }

    override fun initView2() {
        AppMethodBeat.i(99912)
        val driver = GiftDriver()
        giftDriver = driver
        // requireView() throws if there is no view yet, so this must run only after the view
        // exists.
        driver.attach(requireView().findViewById<FixFrameLayout>(R.id.panelRootView),this)
        AppMethodBeat.o(99912)
    }

    override fun onStart() {
        AppMethodBeat.i(99914)
        super.onStart()
        // Runs after super.onStart(), when the dialog and its window exist, so the size adjustment
        // applies to the live window.
        GiftPanelHelper().adjustWindowSize(dialog, context)
        AppMethodBeat.o(99914)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(99918)
        super.onViewCreated(view, savedInstanceState)
        // If there is no dialog, no listener is set and showCallback never fires.
        dialog?.setOnShowListener {
            AppMethodBeat.i(99901)
            showCallback?.invoke()
            AppMethodBeat.o(99901)
        }
        AppMethodBeat.o(99918)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(99920)
        // Removing the listener and showCallback first keeps a late show event from calling into a
        // dismissed panel.
        this.dialog?.setOnShowListener(null)
        showCallback = null
        // Invoked and then nulled, so one assignment fires at most once.
        dismissCallback?.invoke()
        dismissCallback = null

        giftDriver?.release()

        giftDriver = null

        // The base dismissal runs only after the callbacks and the driver have been handled.
        super.onDismiss(dialog)
        AppMethodBeat.o(99920)
    }

    /**
     * The property already has a JVM getter named getGiftDriver, so this function needs another
     * JVM name to avoid a signature clash. The same applies to the two setters below.
     */
    @JvmName("getGiftDriverOf") fun getGiftDriver()=giftDriver

    @JvmName("setDismissCallbackOf") fun setDismissCallback(block: (() -> Unit)?) {
        this.dismissCallback = block
    }

    @JvmName("setShowCallbackOf") fun setShowCallback(block: (() -> Unit)?) {
        this.showCallback = block
    }

    override fun onDestroyView() {
        AppMethodBeat.i(99934)
        super.onDestroyView()

        AppMethodBeat.o(99934)
    }

}
