/*
 * Registers the upload group's one activity route, /upload/demo, which opens UploadDemoActivity
 * with no typed extras; the key, path and group spellings all match.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.fileupload.UploadDemoActivity;

import java.util.Map;

public class ARouter$$Group$$upload implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/upload/demo", RouteMeta.build(RouteType.ACTIVITY, UploadDemoActivity.class, "/upload/demo", "upload", null, -1, -2147483648));
    }
}
