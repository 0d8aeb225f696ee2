/*
 * Builds byte-body POST requests. setContent and setMediaType store their values and return the
 * builder for chaining. build then passes them, along with the inherited url, tag, params, headers
 * and requestId, to a PostBytesRequest.
 */
package com.velvatra.demeter.http.builder;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.demeter.http.request.PostBytesRequest;
import com.velvatra.demeter.http.request.RequestCall;

import okhttp3.MediaType;

public class PostBytesBuilder extends OkHttpRequestBuilder<PostBytesBuilder>{
    public byte[] content;
    public MediaType mediaType;

    public RequestCall build()
    {
        // A supported PatchDispatcher result replaces the whole build, and no PostBytesRequest is
        // created.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 17813, 0);
        if(result.isSupported)
        {
            return (RequestCall)result.result;
        }
        AppMethodBeat.i(27232);
        // Fields are read only at this point, so every setter must run before build. Later changes
        // do not reach the returned RequestCall.
        RequestCall build = new PostBytesRequest(url, tag, params, headers, content,mediaType,requestId).build();
        AppMethodBeat.o(27232);
        return build;
    }

    public PostBytesBuilder setContent(byte[] content){
        this.content = content;
        return this;
    }

    public PostBytesBuilder setMediaType(MediaType mediaType){
        this.mediaType = mediaType;
        return this;
    }
}
