package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.streaming.screen.ScreenPushInterruptedActivity;

import java.util.Map;

public class ARouter$$Group$$stream implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/stream/ScreenPushInterruptedActivity", RouteMeta.build(RouteType.ACTIVITY, ScreenPushInterruptedActivity.class, "/stream/ScreenPushInterruptedActivity", "stream", null, -1, -2147483648));
    }
}
