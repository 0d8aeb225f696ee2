package com.elralix.chatroom.home.model

import java.io.Serializable

/**
 * @FileName:
 *          com.elralix.chatroom.home.model.HostRecommendVO
 *
 */
data class HostRecommendVO(
        val roomId: String?,
        val hostAvatar: String?,
        val hostName: String?,
        val title: String?,
        val scheme: String?,
        val avatarColor: String?,
        val trackInfo: String?,
        val hostUid: String?
) : Serializable
