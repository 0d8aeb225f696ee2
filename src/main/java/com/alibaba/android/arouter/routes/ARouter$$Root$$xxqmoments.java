/*
 * Maps moments, momments and publish to their group classes; moments and momments are distinct
 * keys, so each path must use its own group's exact segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$xxqmoments implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("moments", ARouter$$Group$$moments.class);
    routes.put("momments", ARouter$$Group$$momments.class);
    routes.put("publish", ARouter$$Group$$publish.class);
  }
}
