/*
 * Registers UniverseConfigService as a provider route at "/config/service" in group "config"; only
 * its Class object is passed, so filling the map creates no instance of the service.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.config.UniverseConfigService;

import java.util.Map;

public class ARouter$$Group$$config implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/config/service", RouteMeta.build(RouteType.PROVIDER, UniverseConfigService.class, "/config/service", "config", null, -1, -2147483648));
    }
}
