/*
 * Registers LiveRoomInterceptor in ARouter's interceptor index under key 2, which ARouter uses as
 * that interceptor's priority when it orders the interceptor chain.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.ixrovio.live.liveroom.common.LiveRoomInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$live implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(2, LiveRoomInterceptor.class);
  }
}
