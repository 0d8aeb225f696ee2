/*
 * Registers the h5Web group's one activity route, /h5Web/Test, which opens that package's
 * TestActivity; here the key, path and group all keep the same mixed case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.h5container.test.TestActivity;

import java.util.Map;

public class ARouter$$Group$$h5Web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/h5Web/Test", RouteMeta.build(RouteType.ACTIVITY, TestActivity.class, "/h5Web/Test", "h5Web", null, -1, -2147483648));
    }
}
