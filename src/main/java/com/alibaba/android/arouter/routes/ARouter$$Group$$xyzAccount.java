/*
 * Registers the xyzAccount group's single route as a provider, so a lookup of /xyzAccount/service
 * yields an XYZAccountInfoService object instead of opening a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.userinfo.provider.XYZAccountInfoService;

import java.util.Map;

public class ARouter$$Group$$xyzAccount implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/xyzAccount/service", RouteMeta.build(RouteType.PROVIDER, XYZAccountInfoService.class, "/xyzAccount/service", "xyzAccount", null, -1, -2147483648));
    }
}
