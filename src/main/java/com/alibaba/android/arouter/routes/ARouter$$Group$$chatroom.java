/*
 * Fills the chatroom group's table with four activity routes: the room, a guild invite page and
 * two privacy pages. ARouter calls loadInto when a /chatroom/ path is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elralix.chatroom.ui.privacy.friends.ChatRoomYuerFriendsActivity;
import com.elralix.chatroom.ui.privacy.setting.ChatRoomPrivacySettingActivity;
import com.elralix.chatroom.ui.room.ChatRoomActivity;
import com.elralix.chatroom.ui.voiceorder.ChatRoomGuildInviteActivity;

import java.util.Map;

/**
 * Written from the @Route annotations of its classes: no ARouter processor runs in this build. */
public class ARouter$$Group$$chatroom implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The trailing -1 and Integer.MIN_VALUE are the priority and extra arguments, and they are
    // identical on every route here.
    atlas.put("/chatroom/enter", RouteMeta.build(RouteType.ACTIVITY, ChatRoomActivity.class, "/chatroom/enter", "chatroom", null, -1, -2147483648));
    atlas.put("/chatroom/guildinvite", RouteMeta.build(RouteType.ACTIVITY, ChatRoomGuildInviteActivity.class, "/chatroom/guildinvite", "chatroom", null, -1, -2147483648));
    // Each params entry maps an extra to a type code. When the route is opened from a URI, the
    // selectedList query value is converted by code 9, and roomId's below by code 8.
    atlas.put("/chatroom/privacy/friends", RouteMeta.build(RouteType.ACTIVITY, ChatRoomYuerFriendsActivity.class, "/chatroom/privacy/friends", "chatroom", new java.util.HashMap<String, Integer>(){{put("selectedList", 9); }}, -1, -2147483648));
    atlas.put("/chatroom/privacy/setting", RouteMeta.build(RouteType.ACTIVITY, ChatRoomPrivacySettingActivity.class, "/chatroom/privacy/setting", "chatroom", new java.util.HashMap<String, Integer>(){{put("roomId", 8); }}, -1, -2147483648));
  }
}
