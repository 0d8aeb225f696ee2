/*
 * Decides from the postcard extras whether entering a room continues down the chain. The
 * diamondOrderStartService entry source always passes, enter types 20 and 21 stop here, and a
 * request for the room the current driver already holds stops with an empty response; any other
 * request proceeds.
 */
package com.elralix.chatroom.router.interceptor;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.main.ChatRoomDriver;
import com.elralix.chatroom.main.ChatRoomExtensionsKt;
import com.elralix.chatroom.usermanage.ChatRoomUserManager;

/**
 * 进入房间类型处理
 */
public class EnterRoomTypeInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        AppMethodBeat.i(9549);
        final RouterRequest request = chain.getRequest();
        // 从钻石订单开始服务进入时直接放行
        if (TextUtils.equals(request.postcard.getExtras().getString("ENTER_FROM"), "diamondOrderStartService")) {
            RouterResponse response = chain.proceed(request);
            AppMethodBeat.o(9549);
            return response;
        }
        // Bundle.getInt returns 0 when ENTER_TYPE is absent, so such a request falls through to
        // the same-room check.
        int enterType = request.postcard.getExtras().getInt("ENTER_TYPE");
        if (enterType == 20 || enterType == 21) {
            RouterResponse response = new RouterResponse();
            // For types 20 and 21, a logged-in user triggers a refresh and gets success false, and
            // a logged-out user gets success true.
            if (ChatRoomUserManager.getInstance().isLoggedIn()) {
                ChatRoomUserManager.getInstance().refreshUserInfo();
            } else {
                response.success = true;
            }
            AppMethodBeat.o(9549);
            return response;
        }

        // 已在同一个房间内，直接返回
        if (ChatRoomDriver.Companion.getInstance() != null && TextUtils.equals(ChatRoomExtensionsKt.roomIdOfDriverArg(ChatRoomDriver.Companion.getInstance()),
                request.postcard.getExtras().getString("ROOM_ID"))) {
            RouterResponse response = new RouterResponse();
            AppMethodBeat.o(9549);
            return response;
        }

        RouterResponse response = chain.proceed(request);
        AppMethodBeat.o(9549);
        return response;
    }
}
