package com.elralix.chatroom.entity

/**
 * One rank banner of the chat room home: its list type, title, the page it opens and the users at
 * its top.
 */
class RankBannerModel : CRoomModel() {
    var type: String? = null
    var typeDesc: String? = null
    var jumpUrl: String? = null
    var list: List<RankUserModel> = ArrayList()

    class RankUserModel : CRoomModel() {
        var nickName: String? = null
        var avatar: String? = null
    }
}
