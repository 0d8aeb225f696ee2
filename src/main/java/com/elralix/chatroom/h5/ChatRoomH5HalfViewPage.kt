/*
 * Gives an H5 web page container a chat-room loading page and error page. onCreateView swaps in a
 * chat-room loading layout. showLoading then puts an animated APNG into that layout's image view.
 * showErrorView builds an error page once inside the state view, and its refresh control reloads
 * the web view and hides itself. The error view is kept in a field, so later showErrorView and
 * hideErrorView calls show and hide that same instance.
 */
package com.elralix.chatroom.h5

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class ChatRoomH5HalfViewPage(isHalf: Boolean, isRefresh: Boolean) : H5ViewPage(isHalf, isRefresh) {

    private var errorView: View? = null
    private var loadingImage: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        AppMethodBeat.i(10559)
        // Assigned before calling super.onCreateView so the chat-room layout id is already set
        // when the inherited view creation runs.
        loadingViewResId = R.layout.chatroom_webview_loading_page
        var rootView = super.onCreateView(inflater, group, bundle)
        AppMethodBeat.o(10559)
        return rootView
    }

    override fun showLoading(): Boolean {
        AppMethodBeat.i(10560)
        super.showLoading()
        // The image is looked up again after super.showLoading(), since that is the call that
        // makes the loading view available. Returning true reports that this override handled the
        // loading page.
        loadingImage = loadingView?.findViewById<ImageView>(R.id.ivLoading)
        // The activity is the Context for loading the raw APNG, and a new drawable is built on
        // each showLoading call.
        var apngDrawable = APNGDrawable.fromResource(activity as Context, R.raw.zedui_nono_loading)
        loadingImage?.setImageDrawable(apngDrawable)
        AppMethodBeat.o(10560)
        return true
    }


    override fun showErrorView(): Boolean {
        AppMethodBeat.i(10560)
        // The error view is inflated lazily on first use and reused afterwards
        if (errorView == null) {
            errorView = View.inflate(activity as Context, R.layout.chatroom_webview_error_page, null)
            // The error page is added as a child of stateView, so it is shown inside the same
            // state area as the loading page.
            stateView?.addView(errorView)
            errorView?.let {
                it.findViewById<TextView>(R.id.refresh_tv)?.setOnClickListener(object : View.OnClickListener {
                    @TrackerDataInstrumented
                    override fun onClick(v: View) {
                        AppMethodBeat.i(10558)
                        // Reloading first and then hiding the error view lets the page's next load
                        // decide whether the error page appears again.
                        webView?.reload()
                        errorView?.visibility = View.GONE
                        AutoTrackerHelper.trackViewOnClick(v)
                        AppMethodBeat.o(10558)
                    }
                })
            }
        }
        // Showing the error page also hides the core web view and the loading page, so only the
        // error page stays visible.
        errorView?.visibility = View.VISIBLE
        hideCoreView()
        hideLoading()
        AppMethodBeat.o(10560)
        return true
    }

    override fun hideErrorView(): Boolean {
        AppMethodBeat.i(10560)
        super.hideErrorView()
        // The base class handles its own error state first, and then this class hides the error
        // view it created itself.
        errorView?.visibility = View.GONE
        AppMethodBeat.o(10560)
        return true

    }
}
