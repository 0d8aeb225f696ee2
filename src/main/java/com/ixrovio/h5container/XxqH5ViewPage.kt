/*
 * A web page fragment built on H5ViewPage adds its own error screen and two H5 event plugins.
 * onCreateView stores the inflater and registers the plugins. The error layout is inflated into
 * stateView only on the first showErrorView call. From then on it is shown or hidden, and it is
 * dropped again in onDestroyView. The reload button shows loading, reloads the webView and hides
 * the error. The plugins pass an invite status change to EventBus and turn a logout event into an
 * AccountService logout.
 */
package com.ixrovio.h5container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.elralix.net.util.JsonUtil
import com.ixrovio.im.data.AnchorMsgEvent
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.android.h5container.page.H5ViewPage

import org.greenrobot.eventbus.EventBus

class XxqH5ViewPage(isHalf: Boolean, isRefresh: Boolean) : H5ViewPage(isHalf, isRefresh) {

    /**
     * Kept from onCreateView because the error layout is inflated later, when showErrorView first
     * runs.
     */
    private var inflater: LayoutInflater? = null
    private var errorView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppMethodBeat.i(38645)
        this.inflater = inflater
        // This runs on every onCreateView, so both plugins are registered again each time the view
        // is recreated.
        registerEvents()
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        AppMethodBeat.o(38645)
        return onCreateView
    }

    override fun showErrorView(): Boolean {
        AppMethodBeat.i(38647)
        // Inflated and wired once per view and reused afterwards. If inflater was null, errorView
        // stays null and the next call tries again.
        if (errorView == null) {
            // Inflated with attachToRoot set to false and then added by hand. If stateView is
            // null, the view is inflated but never attached.
            errorView = inflater?.inflate(R.layout.layout_web_page_error, stateView, false)
            stateView?.addView(errorView)
            errorView?.let {
                it.findViewById<View>(R.id.tvBack)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        AppMethodBeat.i(38641)
                        // Checking isFinishing first avoids a second finish() on an activity that
                        // is already closing.
                        if (activity!!.isFinishing.not()) {
                            activity!!.finish()
                        }
                        AppMethodBeat.o(38641)
                    }

                })
                it.findViewById<View>(R.id.tvReload)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        AppMethodBeat.i(38642)
                        showLoading()
                        webView?.reload()
                        // The error view is hidden only after the reload has started, so it stays
                        // hidden while loading is shown.
                        errorView?.visibility = View.GONE
                        AppMethodBeat.o(38642)
                    }
                })
            }
        }
        errorView?.visibility = View.VISIBLE
        hideLoading()
        // Hiding the core view leaves the error layout as the only visible content.
        hideCoreView()
        AppMethodBeat.o(38647)
        return true
    }

    override fun hideErrorView(): Boolean {
        AppMethodBeat.i(38649)
        errorView?.visibility = View.GONE
        AppMethodBeat.o(38649)
        return true
    }

    override fun onDestroyView() {
        AppMethodBeat.i(38651)
        super.onDestroyView()
        // Clearing the reference makes the next view inflate and attach a fresh error layout
        // instead of reusing one added to the old stateView.
        errorView = null
        AppMethodBeat.o(38651)
    }

    private fun registerEvents() {
        AppMethodBeat.i(38653)
        //注册一些事件
        H5AppModule.registerPlugin("event_live_inviteStatusChanged", object : H5AppModule.EventPlugin {
            override fun onEvent(payLoad: String) {
                AppMethodBeat.i(38635)
                // The status is read from the payload JSON, with 0 passed as the fallback value.
                val status = JsonUtil.getValue(payLoad, "status", 0)
                val anchorMsgEvent = AnchorMsgEvent(102)
                anchorMsgEvent.setStatus(status)
                // Posting on the default EventBus hands the status to any subscriber outside this
                // page.
                EventBus.getDefault().post(anchorMsgEvent)
                AppMethodBeat.o(38635)
            }
        })
        H5AppModule.registerPlugin("event_account_logout", object : H5AppModule.EventPlugin {
            override fun onEvent(payLoad: String) {
                AppMethodBeat.i(38638)
                AccountService.getInstance().logout()
                AppMethodBeat.o(38638)
            }
        })
        AppMethodBeat.o(38653)
    }
}
