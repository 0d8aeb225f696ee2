// Stand-in for the ChinaUMS unified pay plug-in: no payment app here, so a request is kept and never paid.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {

    private static UnifyPayPlugin instance;

    /** Last request handed over, for tests. */
    public volatile UnifyPayRequest lastRequest;

    private final Context context;

    private UnifyPayPlugin(Context context) {
        this.context = context;
    }

    public static synchronized UnifyPayPlugin b(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin(context != null ? context.getApplicationContext() : null);
        }
        return instance;
    }

    public void f(UnifyPayRequest request) {
        lastRequest = request;
    }
}
