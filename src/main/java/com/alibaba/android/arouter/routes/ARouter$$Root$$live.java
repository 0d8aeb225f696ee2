/*
 * Maps four group names, halfSingleProcess, live, liveSingleProcess and xxq_cashier, to their
 * group classes; each key is a path's first segment, so /live/... and /liveSingleProcess/...
 * resolve through different classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$live implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("halfSingleProcess", ARouter$$Group$$halfSingleProcess.class);
    routes.put("live", ARouter$$Group$$live.class);
    routes.put("liveSingleProcess", ARouter$$Group$$liveSingleProcess.class);
    routes.put("xxq_cashier", ARouter$$Group$$xxq_cashier.class);
  }
}
