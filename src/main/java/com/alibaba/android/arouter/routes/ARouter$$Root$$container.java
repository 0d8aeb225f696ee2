/*
 * Maps eleven group names to their group classes; the router loads a group class when a path whose
 * first segment is that name is first navigated to. Each group used in the container provider
 * index appears here, including xiaoxingqiu for the degrade and path-replace services.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$container implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("bxlive", ARouter$$Group$$bxlive.class);
    routes.put("config", ARouter$$Group$$config.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("singleProcess", ARouter$$Group$$singleProcess.class);
    routes.put("webpage", ARouter$$Group$$webpage.class);
    routes.put("xiaoxingqiu", ARouter$$Group$$xiaoxingqiu.class);
    routes.put("xxqShare", ARouter$$Group$$xxqShare.class);
    routes.put("xxqkit", ARouter$$Group$$xxqkit.class);
    routes.put("xxqservice", ARouter$$Group$$xxqservice.class);
  }
}
