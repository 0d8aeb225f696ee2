package com.elralix.chatroom.ui.privacy.friends

import com.elralix.chatroom.ui.privacy.FriendModel
import com.velvatra.paginglist.entity.PageResult

/**
 * 好友列表的一页
 */
class FriendResult : PageResult<FriendModel>()
