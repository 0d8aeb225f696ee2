/*
 * Indexes AutoLoginServiceImpl under the AutoLoginService interface name; its group autoLoginXXQ
 * matches the first path segment and a key in the xxqim route root, so path lookups agree.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixrovio.im.AutoLoginServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$xxqim implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.imservice.AutoLoginService", RouteMeta.build(RouteType.PROVIDER, AutoLoginServiceImpl.class, "/autoLoginXXQ/service", "autoLoginXXQ", null, -1, Integer.MIN_VALUE));
  }
}
