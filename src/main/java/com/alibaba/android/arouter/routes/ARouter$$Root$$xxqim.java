/*
 * Maps four group names, autoLoginXXQ, notify, p2p and recent, to their group classes;
 * autoLoginXXQ is also the group of the AutoLoginService provider in the xxqim provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$xxqim implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("autoLoginXXQ", ARouter$$Group$$autoLoginXXQ.class);
    routes.put("notify", ARouter$$Group$$notify.class);
    routes.put("p2p", ARouter$$Group$$p2p.class);
    routes.put("recent", ARouter$$Group$$recent.class);
  }
}
