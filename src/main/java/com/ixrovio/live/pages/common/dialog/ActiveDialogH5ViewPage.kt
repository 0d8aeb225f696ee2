/*
 * Adapts the H5 page for display inside a dialog: onCreateView keeps the inflater and makes the
 * web view transparent before the parent builds its view. Instead of showing a loading state, the
 * page hides its core and error views. Both loading hooks return true.
 */
package com.ixrovio.live.pages.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.avenger.base.PatchDispatcher

class ActiveDialogH5ViewPage : H5ViewPage() {
    /**
     * Assigned only in onCreateView; reading it before then throws.
     */
    lateinit var layoutInflater: LayoutInflater
    override fun hideLoading(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroupParent: ViewGroup?, savedInstanceState: Bundle?): View {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(inflater, viewGroupParent, savedInstanceState),
                this, false, 7417, 0)
        if (proxy.isSupported) {
            return proxy.result as View
        }
        AppMethodBeat.i(103462)
        this.layoutInflater = inflater
        // webView may still be null here, so the background is set only when it exists; a color of
        // 0 is fully transparent.
        val webView = webView
        webView?.setBackgroundColor(0)
        val createView = super.onCreateView(inflater, viewGroupParent, savedInstanceState)
        AppMethodBeat.o(103462)
        return createView
    }

    override fun showLoading(): Boolean {
        val proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7417, 1)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        AppMethodBeat.i(103463)
        hideCoreView()
        hideErrorView()
        AppMethodBeat.o(103463)
        return true
    }
}
