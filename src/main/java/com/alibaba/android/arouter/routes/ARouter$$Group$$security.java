/*
 * Registers the security group's only route as a provider, so a lookup of /security/service
 * returns a SecurityServiceImpl object rather than starting any activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.security.SecurityServiceImpl;

import java.util.Map;

public class ARouter$$Group$$security implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/security/service", RouteMeta.build(RouteType.PROVIDER, SecurityServiceImpl.class, "/security/service", "security", null, -1, -2147483648));
    }
}
