/*
 * Collects request parameters through a builder and turns them into a JSON request body. build
 * copies the map, and getRequestBody serializes it on its first call.
 */
package com.elralix.net.params;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求参数：以 JSON 对象作为 POST 请求体
 */
public class RequestParam {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final Map<String, Object> params;
    private RequestBody requestBody;

    private RequestParam(Map<String, Object> params) {
        this.params = params;
    }

    public static Builder paramBuilder() {
        return new Builder();
    }

    /**
     * The parameters as a JSON object; entries with a null value are left out.
     */
    public RequestBody getRequestBody() {
        // The body is built on the first call and then reused, so every later call returns the
        // same RequestBody object.
        if (requestBody == null) {
            requestBody = RequestBody.create(JSON, GSON.toJson(params));
        }
        return requestBody;
    }

    public static class Builder {

        private final Map<String, Object> params = new HashMap<>();

        public Builder putParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * A null map adds nothing, and keys already present take the map's values.
         */
        public Builder putParam(Map<String, ?> map) {
            if (map != null) {
                params.putAll(map);
            }
            return this;
        }

        public RequestParam build() {
            // Copying keeps parameters put on the builder after build out of this instance.
            return new RequestParam(new HashMap<>(params));
        }
    }
}
