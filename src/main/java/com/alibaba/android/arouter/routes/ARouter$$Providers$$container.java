/*
 * Indexes six providers by the full names of the interfaces they serve; a lookup by interface
 * class reads the key here and gets the implementing class, its path and its group. Each group
 * named here, such as config and account, is also a key in the container route root, so a lookup
 * by path reaches the same entry. The arguments after the group, null parameter types, priority -1
 * and extra Integer.MIN_VALUE, are the same on every line.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ixrovio.account.UniverseAccountService;
import com.ixrovio.config.UniverseConfigService;
import com.ixrovio.config.XxqModuleService;
import com.ixrovio.router.DegradeServiceImpl;
import com.ixrovio.router.PathReplaceServiceImpl;
import com.ixrovio.share.XxqShareServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$container implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.share.share.callback.IShareService", RouteMeta.build(RouteType.PROVIDER, XxqShareServiceImpl.class, "/xxqShare/service", "xxqShare", null, -1, Integer.MIN_VALUE));
    providers.put("com.velvatra.configservice.IConfigService", RouteMeta.build(RouteType.PROVIDER, UniverseConfigService.class, "/config/service", "config", null, -1, Integer.MIN_VALUE));
    // Same class and path as the only route in the xxqservice group, so path and interface lookups
    // return the same provider.
    providers.put("com.mivomex.common.service.IModuleService", RouteMeta.build(RouteType.PROVIDER, XxqModuleService.class, "/xxqservice/module", "xxqservice", null, -1, Integer.MIN_VALUE));
    providers.put("com.velvatra.accountservice.IAccountService", RouteMeta.build(RouteType.PROVIDER, UniverseAccountService.class, "/account/service", "account", null, -1, Integer.MIN_VALUE));
    // The keys on this line and the next are the router library's own degrade and path-replace
    // service interfaces, which it looks up to handle routes it cannot find and to rewrite paths.
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/xiaoxingqiu/degrade", "xiaoxingqiu", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/xiaoxingqiu/pathreplace", "xiaoxingqiu", null, -1, Integer.MIN_VALUE));
  }
}
