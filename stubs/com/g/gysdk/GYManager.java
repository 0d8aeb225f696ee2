// Stand-in for the Getui one-key login SDK: no carrier gateway exists here, so every request reports "not available" through onFailed.
package com.g.gysdk;

import android.content.Context;

public class GYManager {
    /** Failure code of this stand-in: one-key login is not available. */
    public static final int CODE_NOT_AVAILABLE = -1;

    private static final GYManager INSTANCE = new GYManager();

    private boolean debug;
    private Context context;

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getVersion() {
        return "local";
    }

    public void preInit(Context context) {
        this.context = context;
    }

    public void init(GyConfig config) {
        if (config.getContext() != null) {
            context = config.getContext();
        }
        fail(config.getCallBack());
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        fail(callBack);
    }

    /** The second argument is the login page style, which this stand-in has no page for. */
    public void login(int timeout, Object style, GyCallBack callBack) {
        fail(callBack);
    }

    /** No pre-login ever succeeds, so there is no result to reuse. */
    public boolean isPreLoginResultValid() {
        return false;
    }

    private static void fail(GyCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed(new GYResponse(CODE_NOT_AVAILABLE, "one-key login not available", null, null));
        }
    }
}
