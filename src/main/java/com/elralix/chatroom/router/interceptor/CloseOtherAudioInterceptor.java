/*
 * Before passing the request on, closes every running audio session whose type is not chatroom,
 * then returns whatever the rest of the chain returns.
 */
package com.elralix.chatroom.router.interceptor;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;

import java.util.List;

/**
 * 打开聊天室时关闭其他页面声音的拦截器
 */
public class CloseOtherAudioInterceptor extends RouterRoomInterceptor {
    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        AppMethodBeat.i(9547);
        final RouterRequest request = chain.getRequest();
        List<IAudioSession> list = AudioSessionManager.getInstance().getRunningSessions();
        for (IAudioSession session : list) {
            // A null session type does not equal chatroom, so such sessions are closed too.
            if (!TextUtils.equals("chatroom", session.getSessionType())) {
                session.close();
            }
        }
        final RouterResponse response = chain.proceed(request);
        AppMethodBeat.o(9547);
        return response;
    }
}
