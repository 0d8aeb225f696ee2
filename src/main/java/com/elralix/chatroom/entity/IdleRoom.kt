package com.elralix.chatroom.entity

import java.io.Serializable

/***
 * 结对空房
 */
class IdleRoom : Serializable {

    var roomId: String? = ""//房间ID
    var roomCover: String? = ""//房间封面
    var roomTitle: String? = ""//房间标题
    /**
     * Defaults to 0 when the field is absent.
     */
    var waitingCount: Int = 0//等待结对人数
    var hostDesc: String? = ""//主播描述
    var schema: String? = ""//跳转路由
    var activityCover: String? = ""//活动封面

}
