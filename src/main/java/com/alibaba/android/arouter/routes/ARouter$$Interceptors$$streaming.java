/*
 * Adds StreamRoomInterceptor to ARouter's interceptor index with priority key 3. ARouter rejects
 * two interceptors that share a priority, across all interceptor groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.ixrovio.streaming.common.arouter.StreamRoomInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$streaming implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(3, StreamRoomInterceptor.class);
  }
}
