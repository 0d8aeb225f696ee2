/*
 * While the chat window is showing, shows a toast asking the user to close it first and ends the
 * walk with a success true response; otherwise it passes the request on.
 */
package com.elralix.chatroom.router.interceptor;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.ChatRoomModule;
import com.elralix.chatroom.util.ToastUtil;

/**
 * 房间页面是否打开了单聊窗口的拦截器
 */
public class WindowShowingInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        AppMethodBeat.i(9567);
        RouterRequest request = chain.getRequest();
        if (ChatRoomModule.isChatWindowShowing()) {
            ToastUtil.showShortAsync("请先关闭聊天窗口");
            RouterResponse response = new RouterResponse();
            response.success = true;
            AppMethodBeat.o(9567);
            return response;
        }
        RouterResponse response = chain.proceed(request);
        AppMethodBeat.o(9567);
        return response;
    }
}
