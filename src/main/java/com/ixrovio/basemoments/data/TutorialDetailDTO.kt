/*
 * Serializable data classes for one tutorial entry, with nested holders for its author, guild and
 * video.
 */
package com.ixrovio.basemoments.data

import java.io.Serializable

/**
 * 教程详情：教程列表的一项（作者、公会、视频、点赞和评论数）
 */
data class TutorialDetailDTO(
    var tutorialId: String? = null,
    var title: String? = null,
    var liked: Boolean = false,
    var likeCount: Int = 0,
    var commentCount: Int = 0,
    var userInfo: UserInfo = UserInfo(),
    var unionInfo: UnionInfo? = null,
    var videoInfo: VideoInfo? = null
) : Serializable {

    /**
     * The outer class types userInfo as non-null and defaults it to an empty UserInfo; followed
     * here stays null when it is not given.
     */
    data class UserInfo(
        var uid: String? = null,
        var username: String? = null,
        var avatar: String? = null,
        var followed: Boolean? = null
    ) : Serializable

    data class UnionInfo(var name: String? = null, var scheme: String? = null) : Serializable

    data class VideoInfo(var url: String? = null) : Serializable
}
