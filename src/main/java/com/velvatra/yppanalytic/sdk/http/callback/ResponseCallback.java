package com.velvatra.yppanalytic.sdk.http.callback;

import okhttp3.Response;

/**
 * Gives the okhttp Response itself; its body may be read in onResponse.
 */
public abstract class ResponseCallback extends Callback<Object> {

    @Override
    public Object parseNetworkResponse(Response response, int id) {
        return response;
    }
}
