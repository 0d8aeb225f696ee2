/*
 * Room privacy state as loaded from the server; visibilityType keeps its -1 default until the
 * response sets it.
 */
package com.elralix.chatroom.ui.privacy

import com.elralix.chatroom.entity.CRoomModel

import java.io.Serializable

class PrivacyModel : CRoomModel(), Serializable {
    /**
     * 好友列表
     */
    var friendList: List<FriendModel>? = null
    /**
     * 房间是否为私密设置
     */
    var isPrivateSetting = 0
    /**
     * 可见类型 1：公开 2：好友可见 3：部分可见
     */
    var visibilityType: Int = -1
}
