/*
 * Maps the userCenter and videoplay group names to their group classes; keys are case-sensitive,
 * so /usercenter would not match userCenter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$usercenter implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("userCenter", ARouter$$Group$$userCenter.class);
    routes.put("videoplay", ARouter$$Group$$videoplay.class);
  }
}
