package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elralix.chatroom.h5.PopupH5Dialog;

import java.util.Map;

/**
 * Written from the @Route annotations of its classes: no ARouter processor runs in this build. */
public class ARouter$$Group$$h5 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/h5/popup/dialog", RouteMeta.build(RouteType.FRAGMENT, PopupH5Dialog.class, "/h5/popup/dialog", "h5", new java.util.HashMap<String, Integer>(){{put("windowHeight", 3); put("params", 8); put("url", 8); }}, -1, -2147483648));
  }
}
