/*
 * Lists the customerService group's single activity route, which opens ChatActivity; the map key
 * keeps its mixed case while the path and group passed to build are lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.webcs.router.ChatActivity;
import java.util.Map;

public class ARouter$$Group$$customerService implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/customerService/startChat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/customerservice/startchat", "customerservice", null, -1, -2147483648));
    }
}
