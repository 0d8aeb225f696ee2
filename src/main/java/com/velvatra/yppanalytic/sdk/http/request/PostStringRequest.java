/*
 * Builds an OkHttp POST request whose body is the string held in content, typed by mediaType. Both
 * methods first offer the call to PatchDispatcher, and when it reports isSupported its result is
 * returned in place of the method's own work. Otherwise buildRequestBody wraps content and
 * mediaType into a body, and buildRequest sends that body as POST through the builder inherited
 * from OkHttpRequest.
 */
package com.velvatra.yppanalytic.sdk.http.request;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringRequest extends OkHttpRequest {
    public static MediaType plainMediaType;
    public String              content;
    public MediaType           mediaType;

    static {
        AppMethodBeat.i(37065);
        // Parsed once, when the class loads, into one text/plain UTF-8 type shared by every
        // instance.
        plainMediaType = MediaType.parse("text/plain;charset=utf-8");
        AppMethodBeat.o(37065);
    }

    @Override
    public RequestBody buildRequestBody() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 17541, 0);
        if (result.isSupported) {
            return (RequestBody) result.result;
        }
        AppMethodBeat.i(37062);
        // Uses the mediaType and content fields as they stand at call time, so they must be
        // assigned before the body is built.
        RequestBody createRequestBody = RequestBody.create(this.mediaType, this.content);
        AppMethodBeat.o(37062);
        return createRequestBody;
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{requestBody}, this, false, 17541, 1);
        if (result.isSupported) {
            return (Request) result.result;
        }
        AppMethodBeat.i(37063);
        // builder comes from OkHttpRequest, so URL and headers already set on it carry into the
        // POST.
        Request build = builder.post(requestBody).build();
        AppMethodBeat.o(37063);
        return build;
    }

    protected PostStringRequest() {
        super(null, null, null, null, 0);
    }
}
