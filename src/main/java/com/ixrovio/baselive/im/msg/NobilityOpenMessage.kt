/*
 * Floating noble opening notice of type 11474. parseData reads the opener, the level, the noble
 * name, the open type, the recipient and the background. buildNotice turns these, together with
 * base fields, into a NobleNotice LiveRoomNotification that keeps this message as its source.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 贵族开通公告（飘屏）
 */
class NobilityOpenMessage : AbsCRoomNoticeMessage(11474) {
    var nobleLevel: Int? = 0
    var nobleName: String? = null
    var openType: Int? = 0 // 0 开通，其他为续费
    var receiveName: String? = null // 被开通的用户
    var nobleIcon: String? = null
    var topCategoryId: String? = null
    var stayTime: Long = 0 // 公告停留时长(ms)，0 时用默认

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        username = data.getString("username")
        avatar = data.getString("avatar")
        nobleLevel = data.getInteger("nobleLevel")
        nobleName = data.getString("nobleName")
        // openType and nobleLevel become null, not 0, when their keys are missing.
        openType = data.getInteger("openType")
        receiveName = data.getString("receiveName")
        background = data.getString("background")
    }

    /**
     * A stayTime of 0 or less falls back to 5000, so 0 gives 5000 and 3000 stays 3000; the
     * navigation path and the filter flag come from overridable methods.
     */
    override fun buildNotice(): LiveRoomNotification = LiveRoomNotification(
            NoticeType.NobleNotice,
            userId = uid,
            userName = userNameSecret(),
            avatar = avatar,
            background = background,
            content = nobleName,
            targetName = receiveName,
            topCategoryId = topCategoryId,
            stayTime = stayTime.takeIf { it > 0 } ?: 5000L,
            liveRoomId = liveRoomId,
            navigationPath = buildNavigationPath(),
            noticeType = type.toString(),
            filterNavigation = filterNavigation(),
            secret = secret
    ).also {
        it.msgId = msgId
        it.localTime = localTime
        it.nobleLevel = nobleLevel
        it.openType = openType
        it.specialSources = sourceConvert()
        it.source = this
    }

    /**
     * A null schemeUrl yields an empty navigation path.
     */
    override fun buildNavigationPath(): String = schemeUrl ?: ""
}
