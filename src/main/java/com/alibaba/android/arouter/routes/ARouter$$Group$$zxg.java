/*
 * Registers the zxg group's one activity route, /zxg/test/player. It opens the player package's
 * TestActivity, which is a different class from the h5Web group's TestActivity of the same simple
 * name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.live.player.TestActivity;

import java.util.Map;

public class ARouter$$Group$$zxg implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/zxg/test/player", RouteMeta.build(RouteType.ACTIVITY, TestActivity.class, "/zxg/test/player", "zxg", null, -1, -2147483648));
    }
}
