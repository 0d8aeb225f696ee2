/*
 * Maps the IAccountInfoService interface name to XYZAccountInfoService in ARouter's provider
 * index, so navigation by that interface class finds it; its route is /xyzAccount/service in group
 * xyzAccount.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixrovio.userinfo.provider.XYZAccountInfoService;
import java.util.Map;

public class ARouter$$Providers$$userinfo implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.ixrovio.userinfo.provider.IAccountInfoService", RouteMeta.build(RouteType.PROVIDER, XYZAccountInfoService.class, "/xyzAccount/service", "xyzAccount", null, -1, -2147483648));
    }
}
