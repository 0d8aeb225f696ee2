/*
 * Base for the content shown in an activity dialog: preload records the activity info, and the
 * other hooks do nothing, leaving subclasses to build a view, report readiness and release
 * resources.
 */
package com.ixrovio.live.pages.common.dialog.preload

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.velvatra.avenger.base.PatchDispatcher

open class ActivityDialogContent {

    /**
     * Set only by preload; reading it earlier throws because it is lateinit.
     */
    lateinit var activityInfo: ActiveInfo

    open fun preload(url: String, activeInfo: ActiveInfo, preloadSuccess: () -> Unit) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(url, activeInfo, preloadSuccess), this, false, 7430, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(103494);
        this.activityInfo = activeInfo
        AppMethodBeat.o(103494);
    }

    open fun reset() {
    }

    open fun destroy() {
    }

    open fun getContentView(): View? {
        return null
    }

}
