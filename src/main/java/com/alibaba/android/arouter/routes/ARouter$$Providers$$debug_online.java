/*
 * Maps the IDebugService interface name to DebugServiceImpl in ARouter's provider index, so
 * navigation by that interface class finds it; its route is /debug_online/service in group
 * debug_online.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.debug.online.debug.DebugServiceImpl;
import java.util.Map;

public class ARouter$$Providers$$debug_online implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.velvatra.debugservice.IDebugService", RouteMeta.build(RouteType.PROVIDER, DebugServiceImpl.class, "/debug_online/service", "debug_online", null, -1, -2147483648));
    }
}
