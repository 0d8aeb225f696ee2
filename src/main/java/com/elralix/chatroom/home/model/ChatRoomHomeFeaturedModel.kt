/*
 * Serializable holder for four recommendation sections, each nullable, so consumers must check
 * every section before use.
 */
package com.elralix.chatroom.home.model

import java.io.Serializable

data class ChatRoomHomeFeaturedModel(
    val recommendModel: RecommendModel?,
    val hostRecommendModel: HostRecommendModel?,
    val fmSubjectRecommendModel: FMSubjectRecommendModel?,
    val songRecommendModel: SongRecommendModel?
) : Serializable
