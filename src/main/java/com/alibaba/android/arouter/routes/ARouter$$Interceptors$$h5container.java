/*
 * Adds H5WebProcessInterceptor at priority 88, so it runs after the chat room interceptor at 1 and
 * before the scheme watcher at 100.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.velvatra.android.h5container.ipc.H5WebProcessInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$h5container implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(88, H5WebProcessInterceptor.class);
  }
}
