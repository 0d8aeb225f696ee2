/*
 * Registers the halfSingleProcess group's single route, which opens SingleProcessHalfWebActivity
 * with a large set of typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.live.liveroom.common.dialog.SingleProcessHalfWebActivity;

import java.util.Map;

public class ARouter$$Group$$halfSingleProcess implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Fourteen extras use four type codes. translucent, closeCallBack, needCloseEvent,
        // scrollDisabled and cancelDisabled use 0; containerHeight, animType and
        // accessoryImgOffset use 3; borderRadius alone uses 6; and the rest, such as loadingImage,
        // use 8. Each code decides how a URI query value is converted.
        atlas.put("/halfSingleProcess/halfweb", RouteMeta.build(RouteType.ACTIVITY, SingleProcessHalfWebActivity.class, "/halfSingleProcess/halfweb", "halfSingleProcess", new java.util.HashMap<String, Integer>(){{put("containerHeight", 3); put("translucent", 0); put("borderRadius", 6); put("closeCallBack", 0); put("animType", 3); put("accessoryImgOffset", 3); put("needCloseEvent", 0); put("scrollDisabled", 0); put("cancelDisabled", 0); put("loadingImage", 8); put("accesoryImgUrl", 8); put("webBgColor", 8); put("needLogin", 8); put("localload", 8); }}, -1, -2147483648));
    }
}
