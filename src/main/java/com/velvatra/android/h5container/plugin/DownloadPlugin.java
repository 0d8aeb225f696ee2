/*
 * Handles two download requests from the page, both reading a url from the event params.
 * action_download derives a file name from the url and hands url, name and page context to the
 * host's H5DownloadModule. download_via_browser opens the url in an external app through a VIEW
 * intent. Empty urls, missing params and a missing module end the request silently.
 */
package com.velvatra.android.h5container.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.module.H5DownloadModule;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 下载相关
 *
 */

public class DownloadPlugin extends H5SimplePlugin {

    /**
     * 下载
     */
    public static final String ACTION_DOWNLOAD = "action_download";

    /**
     * 浏览器打开下载地址
     */
    public static final String ACTION_DOWNLOAD_VIA_BROWSER = "download_via_browser";

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 13902, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52950);
        filter.addEvent(ACTION_DOWNLOAD);
        filter.addEvent(ACTION_DOWNLOAD_VIA_BROWSER);
        AppMethodBeat.o(52950);
    }

    @Override
    public void handleEvent(H5BridgeContext nativeBridge, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{nativeBridge, event}, this, false, 13902, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(52951);
        // Params are required here; without them the event is ignored.
        if (ACTION_DOWNLOAD.equals(event.action)
                && event.params != null) {
            String url = event.params.getString("url");
            if (TextUtils.isEmpty(url)) {
                AppMethodBeat.o(52951);
                return;
            }
            try {
                // Takes the text after the last slash, so a url ending in /files/app.apk gives
                // app.apk. With no slash, lastIndexOf is -1 and the whole url is kept; a trailing
                // slash leaves an empty name.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                if (TextUtils.isEmpty(fileName)) {
                    // Falls back to the current time in milliseconds as a decimal string.
                    fileName = System.currentTimeMillis() + "";
                }

                H5DownloadModule module = H5Manager.getDownloadModule();
                if (module != null) {
                    module.downloadFile(h5Context, url, fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ACTION_DOWNLOAD_VIA_BROWSER.equals(event.action)) {
            String url = event.params != null ? event.params.getString("url") : null;
            downloadByBrowser(url);
        }
        AppMethodBeat.o(52951);
    }


    private void downloadByBrowser(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 13902, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(52953);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(52953);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // BROWSABLE limits the match to activities that can be opened from a link; when none
            // matches, startActivity throws and the catch only logs it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            h5Context.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(52953);
    }

}
