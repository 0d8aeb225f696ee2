/*
 * Makes the page's web view transparent before the base page builds its view, and answers false
 * whenever showLoading is asked. When PatchDispatcher reports support for onCreateView, its result
 * is returned as the View and none of the body runs.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.avenger.base.PatchDispatcher

class ActivityWebH5ViewPage(var half: Boolean, isRefresh: Boolean) : H5ViewPage(half, isRefresh) {

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        var patchResult = PatchDispatcher.dispatch(arrayOf(inflater, viewGroup, savedInstanceState), this, false, 3548, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(23531)
        // The background is set before super.onCreateView runs; if webView is still null at that
        // point, the safe call skips it.
        webView?.setBackgroundColor(Color.TRANSPARENT)
        var onCreateView = super.onCreateView(inflater, viewGroup, savedInstanceState)
        AppMethodBeat.o(23531)
        return onCreateView
    }

    override fun showLoading(): Boolean {
        return false
    }

}
