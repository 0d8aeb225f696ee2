/*
 * Registers the three routes of group "main": two activities and one fragment, GameFragment, which
 * is imported from the playwith package rather than main.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.main.MainActivity;
import com.ixrovio.main.YoungMainActivity;
import com.ixrovio.playwith.GameFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Only /main/entry declares parameters; categoryId here uses code 3, unlike the code 8 it
        // has under /live/categoryThirdLive.
        atlas.put("/main/entry", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/entry", "main", new HashMap<String, Integer>() {{put("bottomIndex", 8); put("categoryId", 3); put("fromLogin", 0); }}, -1, -2147483648));
        // The underscore key is already lowercase, so key and stored path match.
        atlas.put("/main/frag_playmate", RouteMeta.build(RouteType.FRAGMENT, GameFragment.class, "/main/frag_playmate", "main", null, -1, -2147483648));
        atlas.put("/main/young", RouteMeta.build(RouteType.ACTIVITY, YoungMainActivity.class, "/main/young", "main", null, -1, -2147483648));
    }
}
