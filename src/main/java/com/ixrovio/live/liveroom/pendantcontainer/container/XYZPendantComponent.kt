/*
 * Manages two views inside the component's layout, the pendant container and the basement layout,
 * by fading them in and out and toggling the pendant's visibility. On create and on room reset,
 * both views are made fully transparent and any running animation on them is cancelled. An INIT or
 * RESTORE refresh then fades both back in through a runnable posted to each view. Live events show
 * or hide the pendant container or recompute its bottom margin. Both views are looked up on first
 * access and cached. Every method first asks PatchDispatcher and returns early, or returns its
 * result, when it reports isSupported.
 */
package com.ixrovio.live.liveroom.pendantcontainer.container

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveSpace
import com.velvatra.avenger.base.PatchDispatcher

class XYZPendantComponent : BaseComponent() {

    /**
     * Cache for basementContainer; stays null until that getter first finds the view.
     */
    private var clBasement: ConstraintLayout? = null

    // Lazily looked up from the component's view on first access
    private var pendantContainer: LinearLayout? = null
        get() {
            // When the dispatcher reports isSupported, its result is returned and the cached field
            // is neither read nor filled.
            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7045, 8)
                    .takeIf { it.isSupported }?.let { return it.result as LinearLayout? }

            AppMethodBeat.i(102033)
            // The lookup repeats on each access while the field is null, so a view not yet found
            // is retried later.
            if (field == null) {
                field = getView(R.id.pendantContainer)
            }
            return field.also {
                AppMethodBeat.o(102033)
            }
        }

    /**
     * Works like pendantContainer but caches into clBasement instead of a backing field; every
     * AppMethodBeat.i has a matching o with the same id on the normal return path.
     */
    private val basementContainer: ConstraintLayout?
        get() {
            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7045, 7)
                    .takeIf { it.isSupported }?.let { return it.result as ConstraintLayout? }

            AppMethodBeat.i(102032)
            if (clBasement == null) {
                clBasement = getView(R.id.clBasement)
            }
            return clBasement.also {
                AppMethodBeat.o(102032)
            }
        }

    override fun onCreate() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7045, 0).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102025)
        super.onCreate()
        // Both views start at alpha 0, so a later show call always fades up from transparent.
        hidePendantAnim()
        hideBasementAnim()
        AppMethodBeat.o(102025)
    }

    /**
     * Orientation changes leave both views untouched.
     */
    override fun onChangeOrientation(isVertical: Boolean) {}

    override fun onRoomReset(type: WhereType) {
        PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 7045, 1)
                .takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102026)
        // Returning both views to alpha 0 lets the next INIT or RESTORE refresh fade them in
        // again.
        hidePendantAnim()
        hideBasementAnim()
        AppMethodBeat.o(102026)
    }

    /**
     * Room entry does nothing beyond the dispatcher check.
     */
    override fun onRoomEnter(type: WhereType) {
        PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 7045, 2).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102027)
        AppMethodBeat.o(102027)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 7045, 3)
                .takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102028)
        // Only INIT and RESTORE start the fade-in; any other refresh type leaves alpha as it is.
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                showPendantAnim()
                showBasementAnim()
            }
            else -> {
            }
        }
        AppMethodBeat.o(102028)
    }

    /**
     * Room exit does nothing beyond the dispatcher check, so the views keep their current alpha.
     */
    override fun onRoomExit(type: WhereType) {
        PatchDispatcher.dispatch(arrayOf(type), this, false, 7045, 4).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102029)
        AppMethodBeat.o(102029)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 7045, 5).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102030)
        // A visible control panel shows the pendant, while a visible keyboard hides it. For
        // example, KeyboardEvent(visible = true) leads to showOrHideContainer(false), which sets
        // INVISIBLE.
        when (event) {
            is LiveEvent.ControlPanelEvent -> showOrHideContainer(event.visible)
            is LiveEvent.KeyboardEvent -> showOrHideContainer(!event.visible)
            is LiveEvent.RequestLayoutEvent -> resetPendantPosition()
            else -> {}
        }
        AppMethodBeat.o(102030)
    }

    private fun showOrHideContainer(show: Boolean) {
        PatchDispatcher.dispatch(arrayOf(show), this, false, 7045, 6).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102031)
        pendantContainer?.let {
            // Only visibility changes here, not alpha. INVISIBLE keeps the container's layout
            // space, and a container still at alpha 0 stays transparent when set VISIBLE.
            it.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
        AppMethodBeat.o(102031)
    }

    private fun hidePendantAnim() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7045, 10).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102035)
        pendantContainer?.let {
            // Cancelling first stops a fade that is still running from raising alpha again after
            // it is set to 0.
            it.animate().cancel()
            it.alpha = 0f
        }
        AppMethodBeat.o(102035)
    }

    private fun resetPendantPosition() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7045, 11).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102036)
        pendantContainer?.also {
            val layoutParams = it.layoutParams
            // The margin is written only when the params support margins. For example, a greet
            // card base height of 200 and a top space of 50 give a bottomMargin of 250.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.bottomMargin =
                        LiveSpace.getGreetCardBaseHeight() + LiveSpace.getTopSpaceHeight()
            }
        }
        AppMethodBeat.o(102036)
    }

    private fun hideBasementAnim() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7045, 13).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102038)
        basementContainer?.let {
            it.animate().cancel()
            it.alpha = 0f
        }
        AppMethodBeat.o(102038)
    }

    private fun showPendantAnim() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7045, 9).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102034)
        // Resets to alpha 0 at once, so the fade posted below always starts from transparent.
        hidePendantAnim()
        pendantContainer?.run {
            // Posting defers the fade until the view's UI message queue runs it, rather than
            // running it inside the current callback.
            post(object : Runnable {
                override fun run() {
                    // Inside the anonymous Runnable, `this` is the runnable itself, not the
                    // component, so that is what the dispatcher receives.
                    PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7044, 0).takeIf { it.isSupported }?.let { return }
                    AppMethodBeat.i(102024)
                    // Re-reads the property when the runnable runs, instead of using the receiver
                    // captured by run.
                    pendantContainer?.let {
                        it.animate().cancel()
                        it.alpha = 0f
                        // Cancels, then sets alpha to 0 again, so a fade started in between cannot
                        // leave alpha part-way up before animating to 1.
                        it.animate().alpha(1f).start()
                    }
                    AppMethodBeat.o(102024)
                }
            })
        }
        AppMethodBeat.o(102034)
    }

    private fun showBasementAnim() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7045, 12).takeIf { it.isSupported }?.let { return }
        AppMethodBeat.i(102037)
        // Same sequence as showPendantAnim: hide at once, then fade in from a posted runnable.
        hideBasementAnim()
        basementContainer?.run {
            post(object : Runnable {
                override fun run() {
                    PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7043, 0).takeIf { it.isSupported }?.let { return }
                    AppMethodBeat.i(102023)
                    // Re-reads basementContainer when the runnable runs; if the view is null, no
                    // fade happens.
                    basementContainer?.let {
                        it.animate().cancel()
                        it.alpha = 0f
                        it.animate().alpha(1f).start()
                    }
                    AppMethodBeat.o(102023)
                }
            })
        }
        AppMethodBeat.o(102037)
    }

}
