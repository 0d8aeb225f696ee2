package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.debug.menu.webview.WebViewDebugActivity;

import java.util.Map;

public class ARouter$$Group$$debug implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/debug/menu/apienv", RouteMeta.build(RouteType.ACTIVITY, SwitchApiEnvActivity.class, "/debug/menu/apienv", "debug", null, -1, -2147483648));
        atlas.put("/debug/menu/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewDebugActivity.class, "/debug/menu/webview", "debug", null, -1, -2147483648));
    }
}
