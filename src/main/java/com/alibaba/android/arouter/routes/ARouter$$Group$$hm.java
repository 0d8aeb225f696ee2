/*
 * Puts one provider route into the atlas: key "/hm/service" maps to HMServiceImpl in group "hm",
 * with a null parameter-type map and the same trailing priority and extra values as the other
 * groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.nimlib.hm.HMServiceImpl;

import java.util.Map;

public class ARouter$$Group$$hm implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/hm/service", RouteMeta.build(RouteType.PROVIDER, HMServiceImpl.class, "/hm/service", "hm", null, -1, -2147483648));
    }
}
