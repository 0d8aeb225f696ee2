/*
 * Passes the request on only when the IM service reports a login. Otherwise it starts an automatic
 * IM login, shows a short toast and ends the walk with success true. The login is not awaited, and
 * this code does not retry the request.
 */
package com.elralix.chatroom.router.interceptor;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.usermanage.UserManageHelper;
import com.elralix.chatroom.util.ToastUtil;
import com.velvatra.imservice.IMService;

/**
 * 聊天室前置拦截器
 */
public class LoginVerifyInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        AppMethodBeat.i(9552);
        RouterRequest request = chain.getRequest();
        if (!UserManageHelper.isIMLogined()) {
            IMService.getInstance().getAuthService().autoLogin();
            ToastUtil.showShortAsync("云信登录失败");
            RouterResponse response = new RouterResponse();
            response.success = true;
            AppMethodBeat.o(9552);
            return response;
        }
        RouterResponse response = chain.proceed(request);
        AppMethodBeat.o(9552);
        return response;
    }
}
