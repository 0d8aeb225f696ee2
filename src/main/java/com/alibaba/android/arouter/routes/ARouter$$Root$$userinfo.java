/*
 * Maps the group name xyzAccount to its group class, so paths whose first segment is xyzAccount
 * resolve through it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$userinfo implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("xyzAccount", ARouter$$Group$$xyzAccount.class);
  }
}
