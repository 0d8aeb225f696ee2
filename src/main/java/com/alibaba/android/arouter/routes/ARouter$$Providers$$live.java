/*
 * Maps the ILiveService interface name to UniverseLiveService in ARouter's provider index, so
 * navigation by that interface class resolves to it, at route /live/service in group live.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixrovio.live.UniverseLiveService;
import java.util.Map;

public class ARouter$$Providers$$live implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.velvatra.liveservice.ILiveService", RouteMeta.build(RouteType.PROVIDER, UniverseLiveService.class, "/live/service", "live", null, -1, -2147483648));
    }
}
