package com.velvatra.android.h5container.plugin

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

class UrlInterceptPlugin : H5SimplePlugin() {

    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        // When the dispatcher reports the call as supported, the method returns at once and none
        // of the body runs, including the trace calls.
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 14133, 1)
        if (patchMethodArguments.isSupported) {
            return
        }
        AppMethodBeat.i(62245);
        // Only the event registered in onPrepare is handled, and every return path closes the
        // trace pair opened above.
        if (SHOULD_OVERRIDE_URL_LOADING != h5Event.action) {
            AppMethodBeat.o(62245)
            return
        }
        val bundle = h5Event.params
        val token = bundle.getString(URL_LINK)
        if (TextUtils.isEmpty(token)) {
            AppMethodBeat.o(62245)
            return
        }
        try {
            // Any exception from parsing the url or starting the activity ends the event here, so
            // the intercept module and router steps are not tried for these links.
            if (token!!.startsWith("weixin://") || token.startsWith("alipays://")) {
                val context = h5Context!!.context
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(token)
                context.startActivity(intent)
                AppMethodBeat.o(62245)
                return
            }
        } catch (e: Exception) {
            AppMethodBeat.o(62245)
            return
        }

        // let the registered intercept module consume the url first
        if (H5Manager.getUrlInterceptModule()?.shouldInterceptUrl(h5Context, token) == true){
            AppMethodBeat.o(62245)
            return
        }

        val appInfoModule = H5Manager.getAppInfoModule()
        val schemeList = appInfoModule!!.getSchemes()
        val uri = Uri.parse(token)
        if (!TextUtils.isEmpty(schemeList) && uri != null && schemeList.contains(uri.scheme ?: "")) {
            bridgeContext.dispatchEvent(H5Event.Builder().setAction("action_router").addParam("url", token).build())
            AppMethodBeat.o(62245)
            return
        }

        AppMethodBeat.o(62245)
    }

    /**
     * This registration is what lets handleEvent receive the navigation event at all.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        val patchMethodArguments = PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 14133, 0)
        if (patchMethodArguments.isSupported) {
            return
        }
        AppMethodBeat.i(62238)
        h5EventFilter.addEvent(SHOULD_OVERRIDE_URL_LOADING)
        AppMethodBeat.o(62238)
    }

    companion object {

        const val SHOULD_OVERRIDE_URL_LOADING = "shouldOverrideUrlLoading"


        const val URL_LINK = "url"
    }
}
