/*
 * Collects url, headers, body bytes and media type, then build hands them to PostBytesRequest with
 * no tag, no params and id 0. Headers keep insertion order, and a repeated key keeps its last
 * value. A null body or media type becomes an empty body or application/octet-stream there.
 */
package com.velvatra.yppanalytic.sdk.http.builder;

import com.velvatra.yppanalytic.sdk.http.request.PostBytesRequest;
import com.velvatra.yppanalytic.sdk.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Builds a POST of bytes.
 */
public class PostBytesBuilder {

    private String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] content;
    private MediaType mediaType;

    public PostBytesBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBytesBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public PostBytesBuilder content(byte[] content) {
        this.content = content;
        return this;
    }

    public PostBytesBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new PostBytesRequest(url, null, null, headers, content, mediaType, 0).build();
    }
}
