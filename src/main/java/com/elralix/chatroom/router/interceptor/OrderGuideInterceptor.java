/*
 * Requests whose postcard extras carry a non-empty dispatchId get a response whose asyncCallback
 * is dispatchCallback; all others go straight to chain.proceed.
 */
package com.elralix.chatroom.router.interceptor;

import android.text.TextUtils;

/**
 * 派单引导进房的拦截器：带 dispatchId 的进房走自己的子拦截器（先确认关闭当前房间再进入），其余放行
 */
public class OrderGuideInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        RouterRequest request = chain.getRequest();
        // A missing key yields null, which TextUtils.isEmpty counts as empty.
        if (TextUtils.isEmpty(request.postcard.getExtras().getString("dispatchId"))) {
            return chain.proceed(request);
        }
        RouterResponse response = new RouterResponse();
        response.asyncCallback = this::dispatchCallback;
        return response;
    }
}
