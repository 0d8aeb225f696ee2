/*
 * Registers the liveSingleProcess group's one activity route, /liveSingleProcess/screenWeb, which
 * opens LiveSingleProcessScreenWebActivity with no typed extras, so no URI query value is
 * converted for it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.live.liveroom.common.dialog.LiveSingleProcessScreenWebActivity;

import java.util.Map;

public class ARouter$$Group$$liveSingleProcess implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/liveSingleProcess/screenWeb", RouteMeta.build(RouteType.ACTIVITY, LiveSingleProcessScreenWebActivity.class, "/liveSingleProcess/screenWeb", "liveSingleProcess", null, -1, -2147483648));
    }
}
