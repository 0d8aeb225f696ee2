/*
 * Adapts the H5 page base class for a banner: it makes the web view background transparent, turns
 * off the loading display, toggles an error view supplied by its owner, and forwards the
 * bridge-loaded signal to a listener. The owner sets the error view and the LoadingInterface, and
 * if either is null the matching calls do nothing. Each override except showLoading first calls
 * PatchDispatcher. When that result is supported, the override returns it in place of running its
 * own body.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.avenger.base.PatchDispatcher

class BannerH5ViewPager : H5ViewPage(false, false) {
    private var errorView: View? = null
    private var loadingInterface: LoadingInterface? = null


    fun setErrorView(errorView: View?) {
        this.errorView = errorView
    }

    fun setLoadingInterface(loadingInterface: LoadingInterface) {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(loadingInterface), this, false, 6571, 3).isSupported) {
            AppMethodBeat.i(100189)
            this.loadingInterface = loadingInterface
            AppMethodBeat.o(100189)
        }
    }

    /**
     * The transparent background is applied before super.onCreateView builds the view. Paired
     * AppMethodBeat i/o calls with the same number wrap the body, and every exit path calls o.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, viewGroup, savedInstanceState), this, false, 6571, 0)
        if (result.isSupported){
            return result.result as View
        }
        AppMethodBeat.i(100185)

        webView?.setBackgroundColor(Color.TRANSPARENT)

        setCaseType(1)

        val view = super.onCreateView(inflater, viewGroup, savedInstanceState)

        AppMethodBeat.o(100185)
        return view
    }
    /**
     * Returns false directly, with no patch dispatch and no change to the UI.
     */
    override fun showLoading(): Boolean {
        return false
    }

    /**
     * Shows the error view, hides the loading indicator and the core view, then returns true. If
     * no error view is set, only the hiding happens.
     */
    override fun showErrorView(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6571, 1)
        if (result.isSupported){
            return result.result as Boolean
        }
        AppMethodBeat.i(100186)
        errorView?.visibility = View.VISIBLE
        hideLoading()
        hideCoreView()
        AppMethodBeat.o(100186)
        return true
    }

    override fun hideErrorView(): Boolean{
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6571, 2)
        if (result.isSupported){
            return result.result as Boolean
        }
        AppMethodBeat.i(100188)
        errorView?.visibility = View.GONE
        AppMethodBeat.o(100188)
        return true
    }

    override fun jsBridgeLoaded() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6571, 4).isSupported) {
            AppMethodBeat.i(100191)
            loadingInterface?.onBridgeReady()
            AppMethodBeat.o(100191)
        }
    }

    /**
     * Implemented by the owner to learn when the page's JS bridge has loaded.
     */
    interface LoadingInterface {
        fun onBridgeReady()
    }
}
