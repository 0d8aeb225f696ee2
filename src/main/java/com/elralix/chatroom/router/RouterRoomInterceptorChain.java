/*
 * Walks a list of RouterRoomInterceptor objects one at a time. Each proceed call hands the
 * interceptor at index a new chain positioned at index + 1. An interceptor continues the walk by
 * calling proceed on the chain it receives, or stops it by returning its own response. All chain
 * objects of one walk share the list; only the index differs.
 */
package com.elralix.chatroom.router;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.RoomInterceptor;
import com.elralix.chatroom.router.interceptor.RouterRoomInterceptor;

import java.util.List;

/**
 * 拦截器Chain链
 */
public class RouterRoomInterceptorChain implements RoomInterceptor.Chain<RouterRoomInterceptor.RouterRequest, RouterRoomInterceptor.RouterResponse> {

    private final RouterRoomInterceptor.RouterRequest request;
    private final List<RouterRoomInterceptor> interceptors;
    private final int index;

    public RouterRoomInterceptorChain(List<RouterRoomInterceptor> interceptors, RouterRoomInterceptor.RouterRequest request, int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.index = index;
    }

    @Override
    public RouterRoomInterceptor.RouterRequest getRequest() {
        return request;
    }

    @Override
    public RouterRoomInterceptor.RouterResponse proceed(RouterRoomInterceptor.RouterRequest request) {
        AppMethodBeat.i(9530);
        // Calling proceed when the index is already past the last interceptor throws
        // AssertionError; with three interceptors, the chain at index 3 has nothing left to run.
        if (index >= interceptors.size()) {
            AssertionError assertionError = new AssertionError();
            AppMethodBeat.o(9530);
            throw assertionError;
        }
        // 执行下一个拦截器
        RouterRoomInterceptorChain nextChain = new RouterRoomInterceptorChain(interceptors, request, index + 1);
        RouterRoomInterceptor interceptor = interceptors.get(index);
        RouterRoomInterceptor.RouterResponse response = interceptor.intercept(nextChain);

        AppMethodBeat.o(9530);
        return response;
    }
}
