/*
 * Adds the activity route "/launch/entry" for LaunchActivity to the atlas in group "launch"; the
 * key and the stored path are identical strings.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.launch.LaunchActivity;

import java.util.Map;

public class ARouter$$Group$$launch implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/launch/entry", RouteMeta.build(RouteType.ACTIVITY, LaunchActivity.class, "/launch/entry", "launch", null, -1, -2147483648));
    }
}
