/*
 * Registers seven activity routes of the debug group. They cover the debug menu and its pages for
 * the API environment, mocks, the request list, schemes and web views, plus a request viewer. Only
 * the viewer declares a typed extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.debug.menu.DebugMenuActivity;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.debug.menu.mock.MockActivity;
import com.velvatra.debug.menu.request.RequestListActivity;
import com.velvatra.debug.menu.request.RequestViewerActivity;
import com.velvatra.debug.menu.scheme.SchemeActivity;
import com.velvatra.debug.menu.webview.WebViewDebugActivity;

import java.util.Map;

public class ARouter$$Group$$debug implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Paths nested under /debug/menu are separate keys, so looking up /debug/menu opens only
        // the menu and none of its sub-pages.
        atlas.put("/debug/menu", RouteMeta.build(RouteType.ACTIVITY, DebugMenuActivity.class, "/debug/menu", "debug", null, -1, -2147483648));
        atlas.put("/debug/menu/apienv", RouteMeta.build(RouteType.ACTIVITY, SwitchApiEnvActivity.class, "/debug/menu/apienv", "debug", null, -1, -2147483648));
        atlas.put("/debug/menu/mock", RouteMeta.build(RouteType.ACTIVITY, MockActivity.class, "/debug/menu/mock", "debug", null, -1, -2147483648));
        atlas.put("/debug/menu/request", RouteMeta.build(RouteType.ACTIVITY, RequestListActivity.class, "/debug/menu/request", "debug", null, -1, -2147483648));
        atlas.put("/debug/menu/scheme", RouteMeta.build(RouteType.ACTIVITY, SchemeActivity.class, "/debug/menu/scheme", "debug", null, -1, -2147483648));
        atlas.put("/debug/menu/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewDebugActivity.class, "/debug/menu/webview", "debug", null, -1, -2147483648));
        // This path sits outside /debug/menu yet still loads with this group, because the group
        // comes from the first path segment. requestData is its one extra, and code 9 is used to
        // convert it from a URI query value.
        atlas.put("/debug/request/viewer", RouteMeta.build(RouteType.ACTIVITY, RequestViewerActivity.class, "/debug/request/viewer", "debug", new java.util.HashMap<String, Integer>(){{put("requestData", 9); }}, -1, -2147483648));
    }
}
