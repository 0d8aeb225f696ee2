/*
 * Defines how a request outcome is delivered. parseNetworkResponse turns an OkHttp Response into
 * T, onResponse receives that value, and onError receives a failure. isSuccessful uses
 * Response.isSuccessful unless PatchDispatcher supplies the answer.
 */
package com.velvatra.demeter.http.callback;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /**
     * Shared no-op callback: it ignores results and errors and parses every response to null.
     */
    public static Callback CALLBACK_DEFAULT = new Callback() {

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return null;
        }
    };

    /**
     * The id is boxed into the argument array for PatchDispatcher, and the plain Response check is
     * skipped when the dispatch is supported.
     */
    public boolean isSuccessful(Response response, int id){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{response,Integer.valueOf(id)}, this, false, 17816, 0);
        if(result.isSupported){
            return (Boolean)result.result;
        }
        return response.isSuccessful();
    }

    /**
     * 解析 response
     *
     * @return 返回解析后的对象，和 onResponse 中的 response 对应
     */
    public abstract T parseNetworkResponse(Response response, int id)
            throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
