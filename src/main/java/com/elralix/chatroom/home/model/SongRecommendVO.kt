/*
 * Holds one song recommendation as nullable strings plus an integer tag, and is Java-serializable.
 */
package com.elralix.chatroom.home.model

import java.io.Serializable

data class SongRecommendVO(
    val roomId: String?,
    val hostAvatar: String?,
    val hostName: String?,
    val icon: String?,
    val scheme: String?,
    val avatarColor: String?,
    val trackInfo: String?,
    val hostUid: String?,
    val roomTag: String?,
    val title: String?,
    val singerTag: Int = 0
) : Serializable
