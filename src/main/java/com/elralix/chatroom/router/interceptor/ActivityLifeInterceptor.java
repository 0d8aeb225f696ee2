/*
 * Stops the walk when there is no top activity or it is destroyed or finishing, returning a
 * response with success true without running later interceptors; otherwise it passes the request
 * on unchanged.
 */
package com.elralix.chatroom.router.interceptor;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.ChatRoomModule;
import com.elralix.ui.util.ActivityUtils;

/**
 * Activity生命期拦截
 */
public class ActivityLifeInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        AppMethodBeat.i(9533);
        RouterRequest request = chain.getRequest();
        if (ChatRoomModule.getTopActivity() == null || ActivityUtils.isActivityDestroyedOrFinishing(ChatRoomModule.getTopActivity())) {
            RouterResponse response = new RouterResponse();
            response.success = true;
            AppMethodBeat.o(9533);
            return response;
        }
        RouterResponse response = chain.proceed(request);
        AppMethodBeat.o(9533);
        return response;
    }
}
