package com.velvatra.demeter.http.request;

import com.velvatra.demeter.http.callback.Callback;
import com.velvatra.demeter.http.utils.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A built request ready to run on the shared client.
 */
public class RequestCall {

    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Call buildCall() {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    /**
     * Runs the request in the background; the callback gets the parsed response or the error.
     */
    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback, id);
    }
}
