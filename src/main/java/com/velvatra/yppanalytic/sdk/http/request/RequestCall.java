/*
 * Wraps an OkHttpRequest and turns it into an OkHttp Call that is kept in this object's fields.
 * buildCall first asks the wrapped request for a Request, then creates the Call either on the
 * shared client from OkHttpUtils or, when any timeout is positive, on a copy of that client with
 * its own timeouts. enqueue needs that order: it builds the call first and only then hands this
 * object and the callback to OkHttpUtils.execute. request and call stay null until buildCall has
 * run.
 */
package com.velvatra.yppanalytic.sdk.http.request;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.http.OkHttpUtils;
import com.velvatra.yppanalytic.sdk.http.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {
    public Call              call;
    public OkHttpRequest     okHttpRequest;
    public Request           request;
    /**
     * Timeouts are in milliseconds; zero or negative means unset.
     */
    public long              readTimeout;
    public long              writeTimeout;
    public long              connectTimeout;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public Call buildCall(Callback callback) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{callback}, this, false, 17542, 0);
        if (result.isSupported) {
            return (Call) result.result;
        }
        AppMethodBeat.i(37073);
        this.request = generateRequest(callback);
        // Example: readTimeout 3000 with the other two at 0 takes the else branch, and the client
        // gets read 3000, write 10000 and connect 10000 ms.
        if (!(this.readTimeout > 0 || this.writeTimeout > 0 || this.connectTimeout > 0)) {
            this.call = OkHttpUtils.getInstance().getOkHttpClient().newCall(this.request);
        } else {
            // Any unset timeout falls back to 10 seconds once a custom one is given
            if (this.readTimeout <= 0) {
                this.readTimeout = 10000;
            }
            if (this.writeTimeout <= 0) {
                this.writeTimeout = 10000;
            }
            if (this.connectTimeout <= 0) {
                this.connectTimeout = 10000;
            }
            // newBuilder starts from the shared client's settings, so only the three timeouts
            // differ on the client built here.
            OkHttpClient.Builder clientBuilder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
            this.call = clientBuilder.readTimeout(this.readTimeout, TimeUnit.MILLISECONDS).writeTimeout(this.writeTimeout, TimeUnit.MILLISECONDS).connectTimeout(this.connectTimeout, TimeUnit.MILLISECONDS).build().newCall(this.request);
        }
        // Also stored in the call field, so getCall returns this same Call later.
        Call call = this.call;
        AppMethodBeat.o(37073);
        return call;
    }

    public final Request generateRequest(Callback callback) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{callback}, this, false, 17542, 1);
        if (result.isSupported) {
            return (Request) result.result;
        }
        AppMethodBeat.i(37076);
        // The callback goes to the wrapped request, which produces the actual Request.
        Request request = this.okHttpRequest.generateRequest(callback);
        AppMethodBeat.o(37076);
        return request;
    }

    public Call getCall() {
        return this.call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return this.okHttpRequest;
    }

    public void enqueue(Callback callback) {
        if (PatchDispatcher.dispatch(new Object[]{callback}, this, false, 17542, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(37078);
        buildCall(callback);
        // buildCall must come first, so that call is set when this object reaches execute.
        OkHttpUtils.getInstance().execute(this, callback);
        AppMethodBeat.o(37078);
    }
}
