/*
 * Provides the game fragment's page view: it inflates a layout, takes a WebView from WebViewPool
 * when H5Manager.enabled or builds a new H5WebView otherwise, and places it inside h5_state_view
 * with a transparent background. The same WebView instance is stored as both webView and coreView.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.pool.WebViewPool
import com.velvatra.android.h5container.widget.H5WebView

/**
 * Des： flappyboke H5页面
 */
class FlappyBokeH5View : H5ViewPage() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppMethodBeat.i(5111)
        val view = inflater.inflate(R.layout.live_fragment_flappyboke_h5, container, false)
        pageView = view
        stateView = pageView.findViewById<FrameLayout>(R.id.h5_state_view)
        // The pooled WebView is obtained with the application, while the fallback is built with
        // the activity.
        if (H5Manager.enabled) {
            val application: Application = activity!!.application
            webView = (
                WebViewPool.get(application)
                    .obtain()
            )
        } else {
            webView = H5WebView(activity)
        }
        stateView?.addView(webView)
        // A transparent background lets the live room behind show through the game page.
        webView?.setBackgroundColor(ContextCompat.getColor(activity!!, android.R.color.transparent))
        coreView = webView
        val view2 = pageView
        AppMethodBeat.o(5111)
        return view2
    }

}
