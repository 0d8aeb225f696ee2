/*
 * Copies query parameters from the postcard URI into its extras, then passes the request on:
 * roomId goes to ROOM_ID, enterType parsed as an int goes to ENTER_TYPE, and enter_type goes to
 * ENTER_FROM. A missing or empty parameter leaves the extras unchanged, and a postcard without a
 * URI proceeds as it is.
 */
package com.elralix.chatroom.router.interceptor;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * url跳转参数提取器
 */
public class ExtractDataInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        AppMethodBeat.i(9550);
        RouterRequest request = chain.getRequest();
        if (request.postcard.getUri() != null) {
            String roomId = request.postcard.getUri().getQueryParameter("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                request.postcard.withString("ROOM_ID", roomId);
            }
            String enterTypeStr = request.postcard.getUri().getQueryParameter("enterType");
            if (!TextUtils.isEmpty(enterTypeStr)) {
                try {
                    // A non-integer value such as enterType=abc makes parseInt throw; the error is
                    // printed and ENTER_TYPE stays unset, so later reads get 0.
                    request.postcard.withInt("ENTER_TYPE", Integer.parseInt(enterTypeStr));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            String enterFromStr = request.postcard.getUri().getQueryParameter("enter_type");
            if (!TextUtils.isEmpty(enterFromStr)) {
                try {
                    request.postcard.withString("ENTER_FROM", enterFromStr);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        // 提取数据后统一放行
        RouterResponse response = chain.proceed(request);
        AppMethodBeat.o(9550);
        return response;
    }
}
