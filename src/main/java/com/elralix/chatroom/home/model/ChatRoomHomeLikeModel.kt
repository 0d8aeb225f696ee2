/*
 * Serializable holder for a host list, a paged room list and a programme list, each nullable
 * rather than empty.
 */
package com.elralix.chatroom.home.model

import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.model.home.data.PageResult
import java.io.Serializable

data class ChatRoomHomeLikeModel(
    val relationInfoVOList: List<HostRecommendVO>?,
    val pageCollect: PageResult<ChatRoomListModel.RoomInfoModel>?,
    val programmeList: List<HomeProgrammeModel>?
) : Serializable
