/*
 * Registers the verification group's one activity route, /verification/start, which opens
 * StartVerifyActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elralix.verification.StartVerifyActivity;

import java.util.Map;

public class ARouter$$Group$$verification implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // scene, verifyType and ext all carry type code 8, so when the route is opened from a URI
        // each query value is converted alike.
        atlas.put("/verification/start", RouteMeta.build(RouteType.ACTIVITY, StartVerifyActivity.class, "/verification/start", "verification", new java.util.HashMap<String, Integer>(){{put("scene", 8); put("verifyType", 8); put("ext", 8); }}, -1, -2147483648));
    }
}
