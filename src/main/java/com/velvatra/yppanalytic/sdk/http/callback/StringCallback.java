/*
 * Reads the whole body into a String on the network thread, giving an empty string when the
 * response has no body.
 */
package com.velvatra.yppanalytic.sdk.http.callback;

import okhttp3.Response;

/**
 * Gives the response body as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body() == null ? "" : response.body().string();
    }
}
