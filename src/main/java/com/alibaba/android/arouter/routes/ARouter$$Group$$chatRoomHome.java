package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elralix.chatroom.home.collection.CollectionChatRoomActivity;

import java.util.Map;

/**
 * Written from the @Route annotations of its classes: no ARouter processor runs in this build. */
public class ARouter$$Group$$chatRoomHome implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/chatRoomHome/collectionList", RouteMeta.build(RouteType.ACTIVITY, CollectionChatRoomActivity.class, "/chatroomhome/collectionlist", "chatroomhome", null, -1, -2147483648));
  }
}
