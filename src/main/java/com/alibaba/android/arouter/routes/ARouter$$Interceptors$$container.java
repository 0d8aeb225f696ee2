/*
 * Adds one interceptor, UserVerifiedRouterInterceptor, under priority 10; in ARouter lower keys
 * run first, so it runs after the interceptors at 0 and 7.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.ixrovio.router.UserVerifiedRouterInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$container implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(10, UserVerifiedRouterInterceptor.class);
  }
}
