/*
 * Maps the single group name debug_online to its group class, which holds the routes whose path
 * begins with that segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$debug_online implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("debug_online", ARouter$$Group$$debug_online.class);
  }
}
