/*
 * Maps the IPushService interface name to TPushServiceImpl in ARouter's provider index. Its route
 * is /onePush/service in group onePush, a group name that differs from this class's getui suffix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.velvatra.getui.TPushServiceImpl;
import java.util.Map;

public class ARouter$$Providers$$getui implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.velvatra.pushservice.interfaces.IPushService", RouteMeta.build(RouteType.PROVIDER, TPushServiceImpl.class, "/onePush/service", "onePush", null, -1, -2147483648));
    }
}
