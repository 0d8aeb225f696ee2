/*
 * Maps the group name luxalbum to its group class, which supplies the routes for paths starting
 * with /luxalbum.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$luxalbum implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("luxalbum", ARouter$$Group$$luxalbum.class);
  }
}
