/*
 * Maps the group name onePush, not the file's own suffix, to its group class; paths must start
 * with /onePush.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$getui implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("onePush", ARouter$$Group$$onePush.class);
  }
}
