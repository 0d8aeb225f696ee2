/*
 * Serializable gift tab whose contentType says whether it holds regular gifts in giftList, the
 * gift backpack, or nothing.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

class PresentTabVO : Serializable {

    /**
     * * tabId
     */
    var tabId: Int = 0

    /**
     * * tabName
     */
    var tabName: String? = ""
        get() = field ?: ""

    /**
     * 0：没有内容，1,常规礼盒，2礼物背包
     */
    var contentType: Int = 1

    /**
     * * 常规礼盒数据
     */
    var giftList: MutableList<PresentBasisInfo>? = null

    /**
     * * 礼物专题列表
     */
    var activityList: List<PresentActivityInfo>? = null

    /**
     * Only contentType 2, the backpack, shows pack details; 0 and the default 1 do not.
     */
    fun isShowPackDetail(): Boolean {
        return contentType == 2
    }
}
