/*
 * Adds ChatRoomRouterInterceptor at priority 1, the lowest number among the interceptor groups
 * here, so ARouter runs it ahead of the ones at 88 and 100.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.elralix.chatroom.ChatRoomRouterInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$chatroom implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, ChatRoomRouterInterceptor.class);
  }
}
