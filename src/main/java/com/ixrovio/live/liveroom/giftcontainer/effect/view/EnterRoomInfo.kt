/*
 * Mutable holder for one enter-room display: a static drawable, up to four APNG animations, text
 * fields, user labels and show/hide durations. reset returns an instance to a reusable state.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.drawable.Drawable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher

class EnterRoomInfo {

    var drawable: Drawable? = null
    var apngOne: APNGDrawable? = null
    var apngTwo: APNGDrawable? = null
    var apngThree: APNGDrawable? = null
    var apngFour: APNGDrawable? = null
    var userName: String? = null
    var roomTitle: String? = null
    var content: String? = ""
    var userLabels: List<UserLabel>? = null
    var showDuration = 1000L
    var hideDuration = 1000L
    var extraText: String? = ""

    /**
     * Each APNG is stopped before its reference is dropped, and both durations return to 1000.
     * content and extraText become null here, not "" as at construction, so readers must handle
     * null.
     */
    fun reset() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6047, 0)
        if (patchResult.isSupported) {
            return
        }

        AppMethodBeat.i(95619)
        drawable = null
        apngTwo?.stop()
        apngTwo = null
        apngThree?.stop()
        apngThree = null
        apngFour?.stop()
        apngFour = null
        userName = null
        apngOne?.stop()
        apngOne = null
        userLabels = null
        roomTitle = null
        content = null
        extraText = null
        showDuration = 1000L
        hideDuration = 1000L
        AppMethodBeat.o(95619)
    }
}
