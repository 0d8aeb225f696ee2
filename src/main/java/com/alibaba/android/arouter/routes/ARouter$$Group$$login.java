/*
 * Registers the seven activity routes of group "login" in the caller's atlas; each RouteMeta
 * stores its key lowercased as the path, so "/login/accountBind" is stored as
 * "/login/accountbind".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.login.thirdbind.AccountBindActivity;
import com.ixrovio.login.ui.BindMobileActivity;
import com.ixrovio.login.ui.BindMobileSimActivity;
import com.ixrovio.login.ui.LoginHomeActivity;
import com.ixrovio.login.ui.LoginActivity;
import com.ixrovio.login.ui.PerfectUserInfoActivity;
import com.ixrovio.login.ui.SimLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/login/accountBind", RouteMeta.build(RouteType.ACTIVITY, AccountBindActivity.class, "/login/accountbind", "login", null, -1, -2147483648));
        atlas.put("/login/entry", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/entry", "login", null, -1, -2147483648));
        atlas.put("/login/home", RouteMeta.build(RouteType.ACTIVITY, LoginHomeActivity.class, "/login/home", "login", null, -1, -2147483648));
        // The two mobile-binding routes declare the same three parameters with the same codes (0
        // for isFromNew, 8 for idToken and unionType) but target different activities, and each
        // builds its own map, so a change to one does not reach the other.
        atlas.put("/login/mobileBind", RouteMeta.build(RouteType.ACTIVITY, BindMobileActivity.class, "/login/mobilebind", "login", new HashMap<String, Integer>() {{put("isFromNew", 0); put("idToken", 8); put("unionType", 8); }}, -1, -2147483648));
        atlas.put("/login/mobileBindSim", RouteMeta.build(RouteType.ACTIVITY, BindMobileSimActivity.class, "/login/mobilebindsim", "login", new HashMap<String, Integer>() {{put("isFromNew", 0); put("idToken", 8); put("unionType", 8); }}, -1, -2147483648));
        // The keys for perfect and sim are already lowercase, so they equal their paths; together
        // with accountBind, entry and home, these routes take no typed parameters.
        atlas.put("/login/perfect", RouteMeta.build(RouteType.ACTIVITY, PerfectUserInfoActivity.class, "/login/perfect", "login", null, -1, -2147483648));
        atlas.put("/login/sim", RouteMeta.build(RouteType.ACTIVITY, SimLoginActivity.class, "/login/sim", "login", null, -1, -2147483648));
    }
}
