/*
 * Maps the group name doricdownload to its group class; a path's first segment must equal this key
 * to be found through it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$doricdownload implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("doricdownload", ARouter$$Group$$doricdownload.class);
  }
}
