/*
 * Callback whose result is the response body read as a string, unless PatchDispatcher supplies the
 * value first.
 */
package com.velvatra.demeter.http.callback;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{response,Integer.valueOf(id)}, this, false, 17817, 0);
        if(result.isSupported){
            return (String)result.result;
        }
        // ResponseBody.string reads the entire body into memory and consumes it, so the body
        // cannot be read a second time.
        return response.body().string();
    }
}
