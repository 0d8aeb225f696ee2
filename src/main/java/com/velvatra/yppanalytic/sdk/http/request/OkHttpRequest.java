/*
 * Base of the SDK's requests. The constructor copies url, tag and headers into an okhttp
 * Request.Builder at once, and subclasses supply the body and method. build wraps this request in
 * a RequestCall, and generateRequest makes the final Request without using its callback argument.
 */
package com.velvatra.yppanalytic.sdk.http.request;

import com.velvatra.yppanalytic.sdk.http.callback.Callback;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request to url with headers; subclasses give its body and method.
 */
public abstract class OkHttpRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // A null url is skipped here, but okhttp's Request.Builder.build throws when no url was
        // ever set, so the failure shows up only when the request is generated.
        if (url != null) {
            builder.url(url);
        }
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            // header replaces any earlier value for the same name, so each key ends up with
            // exactly one value.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public int getId() {
        return id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest(Callback callback) {
        return buildRequest(buildRequestBody());
    }
}
