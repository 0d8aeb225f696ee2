/*
 * Registers one provider route in the caller's atlas: the key "/account/service" maps to
 * UniverseAccountService in group "account" with no parameter types, replacing any entry already
 * stored under that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.account.UniverseAccountService;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/account/service", RouteMeta.build(RouteType.PROVIDER, UniverseAccountService.class, "/account/service", "account", null, -1, -2147483648));
    }
}
