/*
 * Serializable wrapper that holds only a nullable cover image string.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class Playlist : Serializable {
    var playlistImg: String? = null // 歌单封面
}
