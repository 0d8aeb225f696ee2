/*
 * Wraps a read-only list of emoji group models as one value.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.entity.CRoomEmojiGroupModel

public data class CRoomEmojiGroupModelList(
        val list: List<CRoomEmojiGroupModel>
) {
}
