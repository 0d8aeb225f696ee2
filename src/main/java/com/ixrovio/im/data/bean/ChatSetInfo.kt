package com.ixrovio.im.data.bean

import java.io.Serializable

/**
 * Chat settings of one contact: the contact shown in the header, the first list (no-disturb, then
 * pin to top) and the second list (block), each item on when status is 1.
 */
class ChatSetInfo : Serializable {
    var user: ImUserVO = ImUserVO()

    var firstSetList: List<SetItemVO>? = null

    var secondSetList: List<SetItemVO>? = null

    class ImUserVO : Serializable {
        var avatar: String? = null

        var nickname: String? = null

        var levelIcon: String? = null
    }

    class SetItemVO : Serializable {
        var status: Int = 0
    }
}
