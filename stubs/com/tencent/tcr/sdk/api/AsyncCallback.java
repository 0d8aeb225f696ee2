// Stand-in for the Tencent cloud render SDK's AsyncCallback: the result of an asynchronous call.
package com.tencent.tcr.sdk.api;

public interface AsyncCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
