/*
 * Adds MomentsInterceptor at priority 7, between the login interceptor at 0 and the container one
 * at 10; each priority must stay unique across every interceptor group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.ixrovio.moments.utils.MomentsInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$xxqmoments implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(7, MomentsInterceptor.class);
  }
}
