/*
 * Maps two ARouter route groups, chatroom and h5, to their group classes. ARouter loads each
 * group's routes only when a path in that group is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$chatroom implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("chatroom", ARouter$$Group$$chatroom.class);
    routes.put("h5", ARouter$$Group$$h5.class);
  }
}
