/*
 * Fetches friend results page by page from the chat room API and hands them to the base paging
 * view model.
 */
package com.elralix.chatroom.ui.privacy.friends

import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.api.ChatRoomApi
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import com.elralix.chatroom.ui.privacy.FriendModel
import io.reactivex.Flowable

class FriendViewModel : BasePageResultViewModel<FriendResult, FriendModel>(ChatRoomModule.getApplication()) {

    override fun requestData(isAppend: Boolean): Flowable<FriendResult> {
        // The anchor depends on whether this request appends to the loaded list or replaces it.
        return ChatRoomApi.getFriendList(getAnchor(isAppend),
                20, 1)
    }
}
