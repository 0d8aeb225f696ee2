/*
 * Serializable link data for a gift activity; the string getters turn a stored null into an empty
 * string.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

/**
 * describe：礼物活动相关
 */
class PresentActivityInfo : Serializable {

    var linkName: String? = ""
        get() = field ?: ""

    var linkUrl: String? = ""
        get() = field ?: ""

    var linkIcon: String? = ""
        get() = field ?: ""
    /**
     * The open-type codes are kept in the companion: 1 for full screen, 2 for half screen.
     */
    var openType: Int? = null
    var sort: Int? = null

    companion object {
        /**
         * 全屏
         */
        var FULL_SCREEN: Int = 1

        /**
         * 半屏
         */
        var HALF_SCREEN: Int = 2
    }

}
