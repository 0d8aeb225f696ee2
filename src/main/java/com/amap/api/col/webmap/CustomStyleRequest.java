/*
 * Builds a network request whose URL is the style id passed in, with response caching turned off.
 * The response body is wrapped unchanged in a StyleData holder. The query carries a key, a
 * timestamp and an scode signature, and the headers describe the client. CustomStyleTask calls
 * makeRequest on it and casts the result to StyleData.
 */
package com.amap.api.col.webmap;

import android.content.Context;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public final class CustomStyleRequest extends BaseMapRequest {

    /**
     * Holder for a downloaded body. version is filled in later by CustomStyleTask, not by this
     * request.
     */
    public static final class StyleData {
        public byte[] data;
        public String version;
        public int status = -1;
    }

    public CustomStyleRequest(Context context, String styleId) {
        super(context, styleId);
        this.url = styleId;
        cacheEnabled = false;
    }

    @Override
    public final Object parseResponse(byte[] data) throws RequestException {
        StyleData requestData = wrapData(data);
        return requestData;
    }

    /**
     * A null body gives null rather than a StyleData with empty data, which is what
     * CustomStyleTask tests for.
     */
    public static StyleData wrapData(byte[] data) {
        if (data == null) {
            return null;
        }
        StyleData requestData = new StyleData();
        requestData.data = data;
        return requestData;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> args = new Hashtable<String, String>(16);
        args.put("key", AppUtil2.getKey(context));
        String ts = AuthUtil.getTimestamp();
        // The scode is computed from the timestamp and from the query built from the key alone,
        // before ts and scode are added, so the same ts value must then be sent with it.
        final String scode = AuthUtil.getScode(context, ts, UrlUtil.buildQuery(args));
        args.put("ts", ts);
        args.put("scode", scode);
        return args;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getAlternateUrl() {
        return ResourceUtil2.toAlternateUrl(getUrl());
    }

    @Override
    public final Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new Hashtable<String, String>(16);
        String version = null;
        SdkCore sdk = ResourceUtil2.getSdkInfo();
        if (sdk != null) {
            version = sdk.getVersion();
        }
        headers.put("User-Agent", MapConfig.sdkVersionName);
        headers.put("Accept-Encoding", "gzip");
        // A null SDK version is written as the text "null" by String.format.
        headers.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s", version, "3dmap-lite"));
        headers.put("x-INFO", AuthUtil.getXInfo(context));
        headers.put("key", AppUtil2.getKey(context));
        headers.put("logversion", "2.1");
        return headers;
    }
}
