/*
 * Diverts ARouter navigation to the room enter path through a room-specific interceptor chain and
 * lets every other path continue unchanged. For an enter route, process posts the work to the main
 * thread. There runRouterChain builds a fresh ordered list of room interceptors and runs it from
 * position 0, and dispatchRoute turns the response into one ARouter callback. A response with
 * success set ends the route through onInterrupt with its error. Otherwise an attached
 * asyncCallback decides later through handleRouterResult, and without one the route continues.
 */
package com.elralix.chatroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.router.RouterRoomInterceptorChain;
import com.elralix.chatroom.router.interceptor.CloseChatRoomInterceptor;
import com.elralix.chatroom.router.interceptor.CloseOtherAudioInterceptor;
import com.elralix.chatroom.router.interceptor.EnterRoomNormalInterceptor;
import com.elralix.chatroom.router.interceptor.EnterRoomTypeInterceptor;
import com.elralix.chatroom.router.interceptor.ExtractDataInterceptor;
import com.elralix.chatroom.router.interceptor.ExtractGiftDataInterceptor;
import com.elralix.chatroom.router.interceptor.LoginVerifyInterceptor;
import com.elralix.chatroom.router.interceptor.OrderGuideInterceptor;
import com.elralix.chatroom.router.interceptor.RouterRoomInterceptor;
import com.elralix.chatroom.router.interceptor.WindowShowingInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室路由拦截类
 */
@Interceptor(priority = 1)
public class ChatRoomRouterInterceptor implements IInterceptor {

    /**
     * Bound to the main looper in the constructor, so the whole room chain runs on the UI thread
     * whatever thread ARouter calls process on.
     */
    private Handler mainHandler;

    public ChatRoomRouterInterceptor() {
        AppMethodBeat.i(9189);
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(9189);
    }

    /**
     * Nothing to set up here, because the handler already exists once the constructor returns.
     */
    @Override
    public void init(Context context) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        AppMethodBeat.i(9190);
        // Calling equals on the constant means a route with a null path simply continues.
        if (ChatRoomConstant.CHATROOM_ENTER_PATH.equals(postcard.getPath())) {
            // process returns right after posting, and the callback is answered later from
            // dispatchRoute.
            mainHandler.post(() -> dispatchRoute(postcard, callback));
        } else {
            callback.onContinue(postcard);
        }

        AppMethodBeat.o(9190);
    }

    private void dispatchRoute(Postcard postcard, InterceptorCallback callback) {
        AppMethodBeat.i(9190);
        RouterRoomInterceptor.RouterResponse result = runRouterChain(postcard);
        if (result.success) {
            callback.onInterrupt(result.error);
        } else {
            if (result.asyncCallback != null) {
                // The ARouter callback stays unanswered until the async callback calls back with
                // its own response.
                result.asyncCallback.execute(routerResponse -> handleRouterResult(callback, postcard, routerResponse));
            } else {
                callback.onContinue(postcard);
            }
        }
        AppMethodBeat.o(9190);
    }

    /**
     * Applies the same rule as the synchronous branch of dispatchRoute: success set interrupts
     * with the error, anything else continues.
     */
    private static void handleRouterResult(InterceptorCallback callback, Postcard postcard,
            RouterRoomInterceptor.RouterResponse result) {
        AppMethodBeat.i(9192);
        if (result.success) {
            callback.onInterrupt(result.error);
        } else {
            callback.onContinue(postcard);
        }
        AppMethodBeat.o(9192);
    }


    /**
     * 路由拦截器，拦截器链
     */
    RouterRoomInterceptor.RouterResponse runRouterChain(Postcard postcard) {
        AppMethodBeat.i(9191);
        RouterRoomInterceptor.RouterRequest request = new RouterRoomInterceptor.RouterRequest();
        request.postcard = postcard;

        // A new list is built for each route, so interceptor instances are never shared between
        // navigations, and the list order is the order handed to the chain.
        List<RouterRoomInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new WindowShowingInterceptor());
        interceptors.add(new CloseOtherAudioInterceptor());
        interceptors.add(new LoginVerifyInterceptor());
        interceptors.add(new ExtractDataInterceptor());
        interceptors.add(new ExtractGiftDataInterceptor());
        interceptors.add(new EnterRoomTypeInterceptor());
        // Order guidance carries two nested interceptors in insertion order: first a dialog-style
        // close interceptor holding its own normal enter, then a plain normal enter.
        interceptors.add(new OrderGuideInterceptor()
                .addInterceptor(new CloseChatRoomInterceptor(CloseChatRoomInterceptor.Style.DIALOG)
                        .addInterceptor(new EnterRoomNormalInterceptor()))
                .addInterceptor(new EnterRoomNormalInterceptor()));
        interceptors.add(new CloseChatRoomInterceptor(CloseChatRoomInterceptor.Style.TOAST)
                .addInterceptor(new EnterRoomNormalInterceptor()));
        interceptors.add(new EnterRoomNormalInterceptor());

        RouterRoomInterceptor.RouterResponse result = (RouterRoomInterceptor.RouterResponse)
                new RouterRoomInterceptorChain(interceptors, request, 0).proceed(request);
        AppMethodBeat.o(9191);
        return result;
    }

}
