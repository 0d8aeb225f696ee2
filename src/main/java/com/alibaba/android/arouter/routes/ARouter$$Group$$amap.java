/*
 * Lists the amap group's only route, /amap/location, as a provider, so a lookup of that path
 * yields an AmapLocationServiceImp service object rather than opening a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.amap.AmapLocationServiceImp;

import java.util.Map;

public class ARouter$$Group$$amap implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/amap/location", RouteMeta.build(RouteType.PROVIDER, AmapLocationServiceImp.class, "/amap/location", "amap", null, -1, -2147483648));
    }
}
