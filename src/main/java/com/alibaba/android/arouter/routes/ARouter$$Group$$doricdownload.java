/*
 * Registers two activity routes of the doricdownload group, for DoricJsBrowseActivity and
 * DoricJsEditActivity, neither with typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.doricdownload.view.jsbrowse.DoricJsBrowseActivity;
import com.velvatra.android.doricdownload.view.jsbrowse.DoricJsEditActivity;
import java.util.Map;

public class ARouter$$Group$$doricdownload implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps mixed case while the path and group given to build are all lowercase, and
        // lookups match the key.
        atlas.put("/doricdownload/doricJsBrowse", RouteMeta.build(RouteType.ACTIVITY, DoricJsBrowseActivity.class, "/doricdownload/doricjsbrowse", "doricdownload", null, -1, -2147483648));
        atlas.put("/doricdownload/doricJsEdit", RouteMeta.build(RouteType.ACTIVITY, DoricJsEditActivity.class, "/doricdownload/doricjsedit", "doricdownload", null, -1, -2147483648));
    }
}
