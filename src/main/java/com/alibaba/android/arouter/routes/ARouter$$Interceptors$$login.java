/*
 * Adds LoginInterceptor at priority 0, the lowest key among the interceptor groups here, so it
 * runs before the ones at 7 and 10.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.ixrovio.login.LoginInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$login implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(0, LoginInterceptor.class);
  }
}
