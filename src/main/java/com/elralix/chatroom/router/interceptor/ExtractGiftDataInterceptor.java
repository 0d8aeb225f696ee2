/*
 * Copies gift-related query parameters from the postcard URI into its extras, then always
 * proceeds.
 */
package com.elralix.chatroom.router.interceptor;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * url跳转礼物参数提取器
 */
public class ExtractGiftDataInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        AppMethodBeat.i(9551);
        RouterRequest request = chain.getRequest();
        if (request.postcard.getUri() != null) {
            String tabId = request.postcard.getUri().getQueryParameter("tabId");
            String giftId = request.postcard.getUri().getQueryParameter("giftId");
            String board = request.postcard.getUri().getQueryParameter("board");
            // board gates the other two: ?tabId=2&giftId=5 without board adds nothing, while
            // adding board=1 sets BOARD, TAB_ID and GIFT_ID, and an empty tabId or giftId is
            // skipped.
            if (!TextUtils.isEmpty(board)) {
                request.postcard.withString("BOARD", board);
                if (!TextUtils.isEmpty(tabId)) {
                    request.postcard.withString("TAB_ID", tabId);
                }
                if (!TextUtils.isEmpty(giftId)) {
                    request.postcard.withString("GIFT_ID", giftId);
                }
            }
        }
        // 提取数据后统一放行
        RouterResponse response = chain.proceed(request);
        AppMethodBeat.o(9551);
        return response;
    }
}
