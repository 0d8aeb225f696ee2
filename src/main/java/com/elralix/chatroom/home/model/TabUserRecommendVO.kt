/*
 * Carries a recommended user's fields as mutable, Java-serializable properties.
 */
package com.elralix.chatroom.home.model

import com.elralix.chatroom.entity.CRoomModel

import java.io.Serializable

/**
 * Inherited CRoomModel fields are serialized only if CRoomModel itself implements Serializable.
 */
class TabUserRecommendVO : CRoomModel(), Serializable {
    var recommendUid: String? = null

    var avatar: String? = null

    var nickname: String? = null

    var desc: String? = null

    var isRecommend = 0

    var buttonType = -1

    var musicTitleImage: String? = null

    var scheme: String? = null
}
