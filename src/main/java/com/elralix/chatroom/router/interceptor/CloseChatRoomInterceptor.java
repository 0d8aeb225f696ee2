/*
 * Before a room route continues, closes whichever room is open, in the style picked at
 * construction. With no driver instance the request goes straight to chain.proceed. Otherwise the
 * returned response only carries an asyncCallback, so the exit happens when that callback is run,
 * not during handleRequest. DIALOG asks first in a non-cancelable dialog on the top activity;
 * TOAST exits at once and tells the user.
 */
package com.elralix.chatroom.router.interceptor;

import com.elralix.chatroom.ChatRoomModule;
import com.elralix.chatroom.main.ChatRoomDriver;
import com.elralix.chatroom.util.NewDialogUtil;
import com.elralix.chatroom.util.ToastUtil;

/**
 * 进入其他房间前关闭当前房间的拦截器：DIALOG 先弹框确认，TOAST 直接关闭并提示
 */
public class CloseChatRoomInterceptor extends RouterRoomInterceptor {

    public enum Style {
        DIALOG,
        TOAST
    }

    private final Style style;

    public CloseChatRoomInterceptor(Style style) {
        this.style = style;
    }

    @Override
    public RouterResponse handleRequest(Chain<RouterRequest, RouterResponse> chain) {
        RouterRequest request = chain.getRequest();
        // Read once per request and captured by the callbacks below, so they exit the room that
        // was open when the request arrived.
        final ChatRoomDriver driver = ChatRoomDriver.Companion.getInstance();
        // 没有打开的房间，无需关闭
        if (driver == null) {
            return chain.proceed(request);
        }
        RouterResponse response = new RouterResponse();
        if (style == Style.DIALOG) {
            response.asyncCallback = listener -> NewDialogUtil.showConfirmDialog(ChatRoomModule.getTopActivity(),
                    "进入新房间将退出当前房间", "确定", "取消", false, (dialog, action) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (action == NewDialogUtil.DialogAction.POSITIVE) {
                            driver.exitRoom();
                            dispatchCallback(listener);
                        } else {
                            // 取消时留在当前房间，拦截本次跳转
                            RouterResponse cancel = new RouterResponse();
                            // This response, marked successful, goes straight to the listener
                            // instead of through dispatchCallback.
                            cancel.success = true;
                            listener.onCalled(cancel);
                        }
                    }, null, null);
        } else {
            response.asyncCallback = listener -> {
                driver.exitRoom();
                ToastUtil.showShortAsync("已退出当前房间");
                dispatchCallback(listener);
            };
        }
        return response;
    }
}
