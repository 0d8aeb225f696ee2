/*
 * Level-up room message, type 11203 unless a subclass passes another. parseData fills the user
 * fields and the level assets. The popup is shown only for the current user's own message, and
 * other users' messages report needFilter true. build then sets a fixed, coloured congratulation
 * text.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import kotlinx.android.parcel.Parcelize

/**
 * 用户等级升级消息；主播等级消息 CRoomUpdateAnchorMessage 继承自此类
 */
open class CRoomUpdateUserMessage(type: Int = 11203) : AbsCRoomMessage(type) {

    var levelGroup: String? = null
    var effectUrl: String? = null
    var effectMd5: String? = null
    /**
     * Never null: a missing privilegeList becomes an empty ArrayList, and a parsed list is copied
     * into a new ArrayList to match the field type.
     */
    var privilegeList: ArrayList<PrivilegeInfo> = ArrayList()

    /**
     * 是否弹出升级弹窗：只有当前用户自己的升级消息才弹
     */
    open fun needLevelUpPopup(): Boolean = isMyself

    /**
     * 只有自己的升级消息显示在公屏
     */
    override fun needFilter(): Boolean = !isMyself

    /**
     * Turns richFormat off and uses the same spanned text for both content and danmuText, then
     * returns this so calls can be chained.
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        this.richFormat = false
        content = SpanUtils()
                .append("恭喜升级至 ").setForegroundColor(LiveColorHelper.getSysMsgColor())
                .create()
        danmuText = content
        return this
    }

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        uid = data.getString("uid")
        userId = data.getString("userId")
        username = data.getString("username")
        nameColor = data.getString("nameColor")
        level = data.getIntValue("level")
        levelIcon = data.getString("levelIcon")
        levelGroup = data.getString("levelGroup")
        effectUrl = data.getString("effectUrl")
        effectMd5 = data.getString("effectMd5")
        privilegeList = data.getJSONArray("privilegeList")?.toJavaList(PrivilegeInfo::class.java)?.let { ArrayList(it) } ?: ArrayList()
    }

    @Parcelize
    data class PrivilegeInfo(
            var icon: String? = null,
            var name: String? = null,
            var desc: String? = null
    ) : Parcelable
}
