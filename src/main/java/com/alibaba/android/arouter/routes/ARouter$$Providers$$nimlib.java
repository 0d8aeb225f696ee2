/*
 * Indexes HMServiceImpl under the IIMService interface name; its path /hm/service falls in group
 * hm, which the nimlib route root maps to its group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.nimlib.hm.HMServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$nimlib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.imservice.IIMService", RouteMeta.build(RouteType.PROVIDER, HMServiceImpl.class, "/hm/service", "hm", null, -1, Integer.MIN_VALUE));
  }
}
