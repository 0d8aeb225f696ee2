/*
 * Registers UniverseEnvironmentService as a provider route under "/environment/service" in group
 * "environment", storing only the class reference, a null parameter map, priority -1 and
 * Integer.MIN_VALUE as the extra value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.service.UniverseEnvironmentService;

import java.util.Map;

public class ARouter$$Group$$environment implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/environment/service", RouteMeta.build(RouteType.PROVIDER, UniverseEnvironmentService.class, "/environment/service", "environment", null, -1, -2147483648));
    }
}
