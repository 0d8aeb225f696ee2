/*
 * Base for request builders, holding url, tag, headers, params and requestId as public fields. T
 * names the subclass, so setUrl returns the subclass type and calls can chain without casts.
 */
package com.velvatra.demeter.http.builder;

import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    public String url;
    public Object tag;
    public Map<String, String> headers;
    public Map<String, String> params;
    public int requestId;

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }
}
