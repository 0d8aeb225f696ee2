/*
 * Holds the list of friends that were selected, as one event value.
 */
package com.elralix.chatroom.ui.privacy.friends

import com.elralix.chatroom.ui.privacy.FriendModel

data class FriendListEvent constructor(val selectedList: List<FriendModel>)
