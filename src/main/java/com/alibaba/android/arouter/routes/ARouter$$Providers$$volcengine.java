/*
 * Maps the IVolcEngineTrackReporter interface name to VolcEngineTrackReporterImp in ARouter's
 * provider index. Its route is /volengine/track in group volengine, a group name spelled
 * differently from this class's volcengine suffix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.elralix.volcengine.VolcEngineTrackReporterImp;
import java.util.Map;

public class ARouter$$Providers$$volcengine implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.velvatra.analytic.volcengine.IVolcEngineTrackReporter", RouteMeta.build(RouteType.PROVIDER, VolcEngineTrackReporterImp.class, "/volengine/track", "volengine", null, -1, -2147483648));
    }
}
