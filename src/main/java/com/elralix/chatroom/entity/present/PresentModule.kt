package com.elralix.chatroom.entity.present

import java.io.Serializable

/**
 * describe：礼物模块数据
 */
class PresentModule : Serializable {


    /**
     * 礼物tab
     */
    var tabGifts: MutableList<PresentTabVO>? = null

    /**
     * 小红点
     */
    var redPoint:PresentRedPoint? = null
}
