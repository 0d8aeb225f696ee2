/*
 * Registers the debug_online group's one route, /debug_online/service, as a provider, so looking
 * it up yields a DebugServiceImpl instance instead of starting an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.debug.online.debug.DebugServiceImpl;

import java.util.Map;

public class ARouter$$Group$$debug_online implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/debug_online/service", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug_online/service", "debug_online", null, -1, -2147483648));
    }
}
