/*
 * Registers the doric group's three routes: the container activity, a development activity, and
 * the container as a dialog fragment. Both container routes share the source, bundle, alias and
 * extra parameters, each with the same type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.doric.common.YPPDoricContainerActivity;
import com.velvatra.doric.common.YPPDoricContainerDialogFragment;
import com.velvatra.doric.common.YPPDoricDevActivity;

import java.util.Map;

public class ARouter$$Group$$doric implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // hideNavBar, disableBack, inputMode and the other code-3 keys are converted differently
        // from source, bundle and the other code-8 keys when they arrive as URI query values.
        atlas.put("/doric/container", RouteMeta.build(RouteType.ACTIVITY, YPPDoricContainerActivity.class, "/doric/container", "doric", new java.util.HashMap<String, Integer>(){{put("source", 8); put("bundle", 8); put("alias", 8); put("extra", 8); put("hideNavBar", 3); put("yppHideNavBar", 3); put("pageId", 8); put("disableBack", 3); put("inputMode", 3); put("enableImmersive", 3); put("containerBackgroundColor", 8); }}, -1, -2147483648));
        atlas.put("/doric/dev", RouteMeta.build(RouteType.ACTIVITY, YPPDoricDevActivity.class, "/doric/dev", "doric", null, -1, -2147483648));
        // A FRAGMENT route makes navigation return a new instance of the dialog fragment for the
        // caller to show, instead of starting anything.
        atlas.put("/doric/container/dialog", RouteMeta.build(RouteType.FRAGMENT, YPPDoricContainerDialogFragment.class, "/doric/container/dialog", "doric", new java.util.HashMap<String, Integer>(){{put("hideWindowTranslucent", 3); put("source", 8); put("bundle", 8); put("alias", 8); put("extra", 8); }}, -1, -2147483648));
    }
}
