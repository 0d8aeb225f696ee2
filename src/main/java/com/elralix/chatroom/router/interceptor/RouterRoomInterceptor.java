/*
 * Base class for the room routing interceptors; a subclass implements handleRequest, which
 * intercept calls with the chain it receives. An instance can also own a list of sub-interceptors
 * added with addInterceptor. When it has any, intercept keeps the incoming chain, and
 * dispatchCallback later runs that list as a fresh chain from its first entry with the kept
 * request. The result then goes to a listener, possibly after an asynchronous step the response
 * supplies.
 */
package com.elralix.chatroom.router.interceptor;

import com.alibaba.android.arouter.facade.Postcard;
import com.elralix.chatroom.RoomInterceptor;
import com.elralix.chatroom.router.RouterRoomInterceptorChain;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室路由拦截器
 */
public abstract class RouterRoomInterceptor implements RoomInterceptor {

    public static class RouterRequest {
        /**
         * Every interceptor in a walk gets this same request object, so extras one interceptor
         * adds to the postcard are visible to the ones after it.
         */
        public Postcard postcard;
    }

    public static class RouterResponse {

        public boolean success;
        public Exception error;
        /**
         * When set, dispatchCallback waits for this callback to report the final response instead
         * of reporting the returned one right away.
         */
        public AsyCallback asyncCallback;

        public interface AsyCallback {
            void execute(AsyCallbackListener listener);
        }

        public interface AsyCallbackListener {
            void onCalled(RouterResponse response);
        }
    }

    private RoomInterceptor.Chain<RouterRequest, RouterResponse> chain;

    private List<RouterRoomInterceptor> nextInterceptors;

    /**
     * Returns this so calls can be chained; the list is created on first use, and insertion order
     * is the run order.
     */
    public final RouterRoomInterceptor addInterceptor(RouterRoomInterceptor interceptor) {
        if (nextInterceptors == null) {
            nextInterceptors = new ArrayList<>();
        }
        nextInterceptors.add(interceptor);
        return this;
    }

    @Override
    public RouterResponse intercept(Chain chain) {
        // The chain is stored only when sub-interceptors exist, because runChain is its only
        // reader and does nothing without them.
        if (hasInterceptors()) {
            this.chain = chain;
        }
        return handleRequest(chain);
    }

    protected abstract RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain);

    protected void prepareChain(Chain<RouterRequest, RouterResponse> chain) {

    }

    /**
     * 分发拦截结果，{@link #runChain()} 是拦截之后同步回调的结果，需要对这个结果在确认一下。
     *
     * @param listener 最终的监听者
     */
    protected final void dispatchCallback(final RouterResponse.AsyCallbackListener listener) {
        RouterResponse response = runChain();
        // 拿到拦截之后的结果，并且再处理一次
        if (response != null) {
            if (response.asyncCallback != null) {
                response.asyncCallback.execute(new RouterResponse.AsyCallbackListener() {
                    @Override
                    public void onCalled(RouterResponse response) {
                        notifyListener(listener, response);
                    }
                });
            } else {
                listener.onCalled(response);
            }
        } else {
            // 没有后续拦截器时直接回调
            response = new RouterResponse();
            if (hasInterceptors()) {
                response.success = true;
            }
            listener.onCalled(response);
        }
    }

    private static void notifyListener(RouterResponse.AsyCallbackListener listener, RouterResponse response) {
        listener.onCalled(response);
    }

    private boolean hasInterceptors() {
        return nextInterceptors != null && !nextInterceptors.isEmpty();
    }

    private RouterResponse runChain() {
        if (hasInterceptors()) {
            prepareChain(chain);
            RouterRequest request = chain.getRequest();
            RouterRoomInterceptorChain chain = new RouterRoomInterceptorChain(nextInterceptors, request, 0);
            RouterResponse response = (RouterResponse) chain.proceed(request);
            return response;
        }
        return null;
    }
}
