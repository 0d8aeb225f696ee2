/*
 * Turns a WebView download request into an H5Event with the action action_download and passes it
 * to the bridge's dispatchEvent, so whichever plugins are registered for that action decide what
 * happens.
 */
package com.velvatra.android.h5container.web;

import android.webkit.DownloadListener;

import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.avenger.base.PatchDispatcher;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class YppDownloadListener implements DownloadListener {

    public H5BridgeContext bridgeContext;

    public YppDownloadListener(H5BridgeContext h5BridgeContext) {
        this.bridgeContext = h5BridgeContext;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (PatchDispatcher.dispatch(new Object[]{url, userAgent, contentDisposition, mimetype, contentLength}, this, false, 13971, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(56464);
        // The payload holds url, userAgent, mimetype and contentLength. contentDisposition is not
        // passed on, and no callback id is set on this event.
        JSONObject object = new JSONObject();
        object.put("url", url);
        object.put("userAgent", userAgent);
        object.put("mimetype", mimetype);
        object.put("contentLength", contentLength);
        H5Event event = new H5Event();
        event.action = "action_download";
        event.params = object;
        bridgeContext.dispatchEvent(event);

        AppMethodBeat.o(56464);
    }
}
