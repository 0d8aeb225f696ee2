/*
 * Never calls proceed, so it ends any walk it is part of; if the user is not logged in it requests
 * a user info refresh. The returned response has success false either way, because false is that
 * field's default.
 */
package com.elralix.chatroom.router.interceptor;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.usermanage.ChatRoomUserManager;

/**
 * 进入聊天室的管理
 */
public class EnterRoomNormalInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        AppMethodBeat.i(9548);
        RouterResponse response = new RouterResponse();
        // 未登录时刷新用户信息
        if (!ChatRoomUserManager.getInstance().isLoggedIn()) {
            ChatRoomUserManager.getInstance().refreshUserInfo();
            response.success = false;
        }
        AppMethodBeat.o(9548);
        return response;
    }
}
