/*
 * Hosts an H5 page for the parts area on top of H5ViewPage, passing isHalf and isRefresh to the
 * base class and keeping isHalf in a mutable half field. The web view is made transparent before
 * the base view is created. showLoading returns false, and a LoadingInterface set by the caller is
 * notified when jsBridgeLoaded runs.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.avenger.base.PatchDispatcher

class PartsWebH5ViewPage(isHalf: Boolean, isRefresh: Boolean) : H5ViewPage(isHalf, isRefresh) {

    private var loadingInterface: LoadingInterface? = null

    var half: Boolean = isHalf

    fun setLoadingInterface(loadingInterface: LoadingInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(loadingInterface), this, false, 3570, 1).isSupported) {
            return
        }
        AppMethodBeat.i(24199)
        this.loadingInterface = loadingInterface
        AppMethodBeat.o(24199)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(
                inflater,
                (viewGroup), savedInstanceState), this, false, 3570, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(24197)
        // webView may still be null here, in which case no background is set.
        webView?.setBackgroundColor(0x00000000)
        val view = super.onCreateView(inflater, viewGroup, savedInstanceState)
        AppMethodBeat.o(24197)
        return view
    }

    override fun jsBridgeLoaded() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3570, 2).isSupported) {
            return
        }
        AppMethodBeat.i(24201)
        // Nothing is notified if setLoadingInterface was not called before the bridge loaded.
        loadingInterface?.onLoaded()
        AppMethodBeat.o(24201)
    }

    override fun showLoading(): Boolean {
        return false
    }

    interface LoadingInterface {

        fun onLoaded()
    }
}
