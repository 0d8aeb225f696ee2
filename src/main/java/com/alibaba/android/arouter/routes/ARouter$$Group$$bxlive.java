/*
 * Adds one activity route to the caller's atlas, "/bxlive/playmate" for LivePlayMateActivity in
 * group "bxlive", with null parameter types, replacing any entry already stored under that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.playwith.LivePlayMateActivity;

import java.util.Map;

public class ARouter$$Group$$bxlive implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/bxlive/playmate", RouteMeta.build(RouteType.ACTIVITY, LivePlayMateActivity.class, "/bxlive/playmate", "bxlive", null, -1, -2147483648));
    }
}
