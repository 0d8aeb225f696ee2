/*
 * Immutable, serializable record of one recommended room entry; every field is a nullable string,
 * including the user count.
 */
package com.elralix.chatroom.home.model

import java.io.Serializable

data class FMRecommendVO (
    val roomId: String?,
    val fmCover: String?,
    val fmTitle: String?,
    val userCount: String?,
    val introduction: String?,
    val hostAvatar: String?,
    val hostName: String?,
    val scheme: String?,
    val trackInfo: String?,
    val hostUid: String?,
    val roomTag: String?
) : Serializable
