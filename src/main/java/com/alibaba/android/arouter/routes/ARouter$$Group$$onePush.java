/*
 * Registers the onePush group's one route, /onePush/service, as a provider, so looking the path up
 * yields a TPushServiceImpl service object instead of opening a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.getui.TPushServiceImpl;

import java.util.Map;

public class ARouter$$Group$$onePush implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/onePush/service", RouteMeta.build(RouteType.PROVIDER, TPushServiceImpl.class, "/onePush/service", "onePush", null, -1, -2147483648));
    }
}
