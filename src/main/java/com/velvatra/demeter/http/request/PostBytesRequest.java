/*
 * Turns a url, query params, headers, tag and a byte body into an OkHttp POST Request, wrapped in
 * a RequestCall that carries the caller's id. Null content becomes an empty body and a null media
 * type becomes application/octet-stream.
 */
package com.velvatra.demeter.http.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with a raw byte body; params, when given, are appended to the url as query parameters.
 */
public class PostBytesRequest {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final byte[] content;
    private final MediaType mediaType;
    private final int id;

    public PostBytesRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                            byte[] content, MediaType mediaType, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.content = content == null ? new byte[0] : content;
        this.mediaType = mediaType == null ? OCTET_STREAM : mediaType;
        this.id = id;
    }

    public RequestCall build() {
        StringBuilder target = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Uses & when the url already has a query; for example url a?x=1 with params {y=2}
            // gives a?x=1&y=2.
            target.append(url.contains("?") ? '&' : '?');
            // The separator for the first pair was added above, so only later pairs get a leading
            // &.
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    target.append('&');
                }
                first = false;
                // Keys and values are appended as given, without URL encoding.
                target.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(target.toString())
                .post(RequestBody.create(mediaType, content));
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader keeps earlier values for the same name instead of replacing them.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(builder.build(), id);
    }
}
