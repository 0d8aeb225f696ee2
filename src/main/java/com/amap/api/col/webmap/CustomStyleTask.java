/*
 * Runs one style download on TaskExecutor and hands the outcome to a callback. The request is
 * built in the constructor from the style id. run passes the callback either the StyleData,
 * stamped with the version given to the constructor, or null when there is no request, no body, or
 * an error. After release drops the context and request, a later run passes null.
 */
package com.amap.api.col.webmap;

import android.content.Context;

import com.amap.api.maps.AMapCallback;

public final class CustomStyleTask implements Runnable {

    public Context context;
    public AMapCallback<CustomStyleRequest.StyleData> callback;
    public final String styleVersion;
    public int retryCount = 0;
    public CustomStyleRequest request;

    public CustomStyleTask(Context context, AMapCallback<CustomStyleRequest.StyleData> callback, String styleId, String version) {
        this.context = context;
        this.callback = callback;
        this.styleVersion = version;
        if (request == null) {
            request = new CustomStyleRequest(context, styleId);
        }
    }

    public final void release() {
        this.context = null;
        if (request != null) {
            this.request = null;
        }
    }

    public final void schedule() {
        TaskExecutor.getInstance().execute(this);
    }

    @Override
    public final void run() {
        // Records whether the callback was already invoked, so an exception thrown from inside the
        // callback does not lead to a second call with null.
        boolean notified = false;
        try {
            CustomStyleRequest.StyleData styleData = null;
            if (this.request != null) {
                styleData = (CustomStyleRequest.StyleData) this.request.makeRequest();
            }
            if (styleData != null && styleData.data != null) {
                // The version is not part of the response; it is copied from the constructor so
                // that DiskCache can store it alongside the unpacked files.
                styleData.version = styleVersion;
                if (callback != null) {
                    notified = true;
                    callback.a(styleData);
                }
            } else if (callback != null) {
                notified = true;
                callback.a(null);
            }
        } catch (Throwable t) {
            ErrorReporter.report(t, "CustomStyleTask", "download customStyle");
            t.printStackTrace();
            if (!notified && callback != null) {
                callback.a(null);
            }
        }
    }
}
