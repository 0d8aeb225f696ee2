/*
 * Adds SchemeWatchInterceptor under priority key 100, the highest number among these groups, so it
 * runs after the chat room and web process interceptors.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.velvatra.debug.schemewatch.SchemeWatchInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$debug implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(100, SchemeWatchInterceptor.class);
  }
}
