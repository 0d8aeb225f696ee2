/*
 * Adds a single activity route to the atlas, mapping "/base/mode" to BaseModeActivity in group
 * "base"; no parameter types are declared, so the map argument is null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.main.basemode.BaseModeActivity;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/base/mode", RouteMeta.build(RouteType.ACTIVITY, BaseModeActivity.class, "/base/mode", "base", null, -1, -2147483648));
    }
}
