/*
 * Maps the group name volengine, which differs from the file suffix, to its group class; paths
 * must begin with that exact segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$volcengine implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("volengine", ARouter$$Group$$volengine.class);
  }
}
