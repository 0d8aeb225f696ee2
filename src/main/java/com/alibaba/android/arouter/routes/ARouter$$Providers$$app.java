/*
 * Indexes one provider by the full name of the interface it serves, so a lookup by that interface
 * class resolves to UniverseEnvironmentService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixrovio.service.UniverseEnvironmentService;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Its group, environment, is also a key in the app route root, so a lookup by path reaches the
    // same class.
    providers.put("com.velvatra.environment.IEnvironmentService", RouteMeta.build(RouteType.PROVIDER, UniverseEnvironmentService.class, "/environment/service", "environment", null, -1, Integer.MIN_VALUE));
  }
}
