/*
 * Maps the ISecurityService interface name to SecurityServiceImpl in ARouter's provider index, so
 * navigation by that interface class finds it; its route is /security/service in group security.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.android.security.SecurityServiceImpl;
import java.util.Map;

public class ARouter$$Providers$$security implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.velvatra.android.security.securityservice.ISecurityService", RouteMeta.build(RouteType.PROVIDER, SecurityServiceImpl.class, "/security/service", "security", null, -1, -2147483648));
    }
}
