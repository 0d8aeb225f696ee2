package com.velvatra.yppanalytic.sdk.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of a request: the response is turned into T on the network thread, then given to
 * onResponse; a failure goes to onError.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
