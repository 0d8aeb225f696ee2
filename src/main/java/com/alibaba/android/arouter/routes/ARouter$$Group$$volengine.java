/*
 * Registers the volengine group's one route as a provider, so looking up /volengine/track yields a
 * VolcEngineTrackReporterImp service object rather than starting an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elralix.volcengine.VolcEngineTrackReporterImp;
import java.util.Map;

public class ARouter$$Group$$volengine implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/volengine/track", RouteMeta.build(RouteType.PROVIDER, VolcEngineTrackReporterImp.class, "/volengine/track", "volengine", null, -1, -2147483648));
    }
}
