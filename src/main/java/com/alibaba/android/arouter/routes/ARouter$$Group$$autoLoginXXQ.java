/*
 * Registers one provider route whose map key "/autoLoginXXQ/service" keeps mixed case, while the
 * path and group stored inside its RouteMeta are lowercased, so the two strings differ only in
 * case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.im.AutoLoginServiceImpl;

import java.util.Map;

public class ARouter$$Group$$autoLoginXXQ implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/autoLoginXXQ/service", RouteMeta.build(RouteType.PROVIDER, AutoLoginServiceImpl.class, "/autologinxxq/service", "autologinxxq", null, -1, -2147483648));
    }
}
