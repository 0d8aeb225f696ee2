/*
 * Fills the xxqservice route group with its one path, pointing at the XxqModuleService provider;
 * the container route root maps the name xxqservice to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.config.XxqModuleService;

import java.util.Map;

public class ARouter$$Group$$xxqservice implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument must equal the path's first segment, xxqservice, or the route would sit
    // in a group the root never loads for it.
    atlas.put("/xxqservice/module", RouteMeta.build(RouteType.PROVIDER, XxqModuleService.class, "/xxqservice/module", "xxqservice", null, -1, Integer.MIN_VALUE));
  }
}
