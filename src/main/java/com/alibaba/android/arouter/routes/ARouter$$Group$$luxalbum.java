/*
 * Registers two activity routes of the luxalbum group, for VideoPunlishActivity and
 * RecordVideoActivity, and each declares one typed extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.luxalbum.video.VideoPunlishActivity;
import com.velvatra.android.luxalbum.video.capture.RecordVideoActivity;

import java.util.Map;

public class ARouter$$Group$$luxalbum implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // videoUrl has type code 8, while fromPublish on the record route below has code 0, so the
        // two are converted differently when a route is opened from a URI.
        atlas.put("/luxalbum/publish", RouteMeta.build(RouteType.ACTIVITY, VideoPunlishActivity.class, "/luxalbum/publish", "luxalbum", new java.util.HashMap<String, Integer>(){{put("videoUrl", 8); }}, -1, -2147483648));
        atlas.put("/luxalbum/record", RouteMeta.build(RouteType.ACTIVITY, RecordVideoActivity.class, "/luxalbum/record", "luxalbum", new java.util.HashMap<String, Integer>(){{put("fromPublish", 0); }}, -1, -2147483648));
    }
}
