/*
 * Static entry point for byte-body POST requests. getPostBytesBuilder returns the PatchDispatcher
 * result when it is supported, and otherwise the builder from OkHttpUtils.postBytes.
 */
package com.velvatra.demeter.http;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.demeter.http.builder.PostBytesBuilder;
import com.velvatra.demeter.http.utils.OkHttpUtils;

public class DemeterHttpUtils {

    public static PostBytesBuilder getPostBytesBuilder() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 17808, 5);
        if (result.isSupported) {
            return (PostBytesBuilder) result.result;
        }
        AppMethodBeat.i(27206);
        // The caller then sets url, content and media type on this builder and calls build to get
        // a RequestCall.
        PostBytesBuilder builder = OkHttpUtils.postBytes();
        AppMethodBeat.o(27206);
        return builder;
    }
}
