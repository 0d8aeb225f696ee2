/*
 * Maps the group names environment and launch to the group classes that hold their routes, loaded
 * when a path in that group is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("environment", ARouter$$Group$$environment.class);
    routes.put("launch", ARouter$$Group$$launch.class);
  }
}
