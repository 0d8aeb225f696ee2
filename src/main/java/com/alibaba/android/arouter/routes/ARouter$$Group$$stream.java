/*
 * Registers the stream group's eight activity routes for streaming pages such as cover upload,
 * beauty mirror, screen recording, and the start and dialog helpers. Only two of them, the dialog
 * page and sponsor, declare typed extras; the rest take none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.streaming.ipc.StreamingXBoxGameIPCActivity;
import com.ixrovio.streaming.module.cover.CoverUploadActivity;
import com.ixrovio.streaming.panel.StreamDialogHelperActivity;
import com.ixrovio.streaming.pcprojection.BeautyMirrorActivity;
import com.ixrovio.streaming.pcprojection.ScreenRecordActivity;
import com.ixrovio.streaming.room.StreamStartHelperActivity;
import com.ixrovio.streaming.room.gamecontainer.doodle.SponsorActivity;
import com.ixrovio.streaming.screen.ScreenPushInterruptedActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$stream implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This key and its path keep the class-name casing in both places, unlike the camel-case
        // keys below, whose path argument is lowercased.
        atlas.put("/stream/ScreenPushInterruptedActivity", RouteMeta.build(RouteType.ACTIVITY, ScreenPushInterruptedActivity.class, "/stream/ScreenPushInterruptedActivity", "stream", null, -1, -2147483648));
        atlas.put("/stream/beautyMirror", RouteMeta.build(RouteType.ACTIVITY, BeautyMirrorActivity.class, "/stream/beautymirror", "stream", null, -1, -2147483648));
        atlas.put("/stream/boxGame", RouteMeta.build(RouteType.ACTIVITY, StreamingXBoxGameIPCActivity.class, "/stream/boxgame", "stream", null, -1, -2147483648));
        atlas.put("/stream/coverUpload", RouteMeta.build(RouteType.ACTIVITY, CoverUploadActivity.class, "/stream/coverupload", "stream", null, -1, -2147483648));
        // type, content and title all use code 8, so when this route is opened from a URI the
        // three query values are converted the same way.
        atlas.put("/stream/pages/dialog", RouteMeta.build(RouteType.ACTIVITY, StreamDialogHelperActivity.class, "/stream/pages/dialog", "stream", new HashMap<String, Integer>() {{put("type", 8); put("content", 8); put("title", 8); }}, -1, -2147483648));
        atlas.put("/stream/screenrecord", RouteMeta.build(RouteType.ACTIVITY, ScreenRecordActivity.class, "/stream/screenrecord", "stream", null, -1, -2147483648));
        // Each params map is a double-brace HashMap subclass, which makes one anonymous class per
        // map; liveId is the sponsor page's only extra.
        atlas.put("/stream/sponsor", RouteMeta.build(RouteType.ACTIVITY, SponsorActivity.class, "/stream/sponsor", "stream", new HashMap<String, Integer>() {{put("liveId", 8); }}, -1, -2147483648));
        atlas.put("/stream/start", RouteMeta.build(RouteType.ACTIVITY, StreamStartHelperActivity.class, "/stream/start", "stream", null, -1, -2147483648));
    }
}
