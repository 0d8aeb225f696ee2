/*
 * Posts a fixed byte array, turning null content into an empty body and a null media type into
 * application/octet-stream so that a body can always be built.
 */
package com.velvatra.yppanalytic.sdk.http.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Request that posts a byte body.
 */
public class PostBytesRequest extends OkHttpRequest {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final byte[] content;
    private final MediaType mediaType;

    public PostBytesRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                            byte[] content, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        this.content = content == null ? new byte[0] : content;
        this.mediaType = mediaType == null ? OCTET_STREAM : mediaType;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(mediaType, content);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // The base constructor has already put url, tag and headers on this builder; post only
        // adds the method and body.
        return builder.post(requestBody).build();
    }
}
