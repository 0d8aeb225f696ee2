/*
 * Wraps one RecentContact as an item for a multi-type list adapter and copies the contact's fields
 * into its own properties when it is built. The init block calls updateFromContact. That method
 * reads the contact, parses the peer user's ext JSON for uid, frame and gold flag, and picks a
 * notifyId through resolveNotifyId. matchesContact later compares that copy against a fresh
 * RecentContact. Only recentContact is in the data class constructor, so equals and hashCode look
 * at that reference alone.
 */
package com.ixrovio.im.msg

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.helper.NotifySessionIdManager
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.constant.MsgDirectionEnum
import com.velvatra.imservice.constant.MsgStatusEnum
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact
import org.json.JSONObject

data class RecentContactsWrapper(
        val recentContact: RecentContact? = null
) : MultiItemEntity {

    var avatarUrl: String? = null

    /**
     * 用户头像挂件地址
     */
    var avatarFrame: String? = null
    /**
     * 是否为黄金用户
     */
    var isGold: Boolean = false
        private set

    var nickname: String? = null
    var accId: String? = null
        private set
    /**
     * muted, sticky and isPending are never assigned inside this class; only outside code changes
     * them.
     */
    var muted: Boolean? = false
    var sticky: Boolean? = false
    var unreadCount: Int = 0
        private set
    var content: String? = null
        private set
    var time: Long = 0L
        private set
    var top: Boolean = false
        private set
    var noDisturb: Boolean = false
        private set
    var contactId: String? = null
        private set
    private var sessionType: SessionTypeEnum = SessionTypeEnum.P2P
    private var msgStatus: MsgStatusEnum = MsgStatusEnum.unread
    var msgType: Int = 0
        private set
    var attachment: MsgAttachment? = null
        private set
    var uid: String? = null
        private set
    var notifyId: Int = 0
        private set
    var isSpecial: Boolean = false
        private set
    var isPending: Boolean = false

    fun updateFromContact() {
        AppMethodBeat.i(18711);
        // With no contact, every field keeps its declared default, and the o call before return
        // keeps the trace i/o calls paired on this exit.
        val rc = this.recentContact ?: run {
            AppMethodBeat.o(18711);
            return
        }

        contactId = rc.contactId
        content = rc.content
        time = rc.time
        top = rc.isTop
        noDisturb = rc.isNoDisturb
        unreadCount = rc.unreadCount
        sessionType = rc.sessionType
        msgStatus = rc.msgStatus
        msgType = rc.msgType.value
        attachment = rc.attachment

        val user = rc.user
        accId = user.accId
        // JSONObject throws on a null or malformed ext before any of the three fields is set; the
        // catch only logs, so uid, avatarFrame and isGold keep their previous values.
        try {
            val ext = JSONObject(user.ext)
            uid = ext.optString("uid")
            avatarFrame = ext.optString("avatarFrame")
            isGold = ext.optBoolean("isGold")

        } catch (e: Exception) {
            LogUtil.debug("[sessionWrapper] ${e.message}")
        }
        if (TextUtils.isEmpty(uid)) {
            // Fall back to the uid carried in the last message's remote extension
            uid = if (rc.lastMessage?.direct == MsgDirectionEnum.In) {
                // For an incoming last message the peer id is read from "uid", and for an outgoing
                // one from "toUid"; a missing last message or a non-String value leaves uid null.
                rc.lastMessage?.remoteExtension?.get("uid") as? String?
            } else {
                rc.lastMessage?.remoteExtension?.get("toUid") as? String?
            }
        }

        avatarUrl = user.avatar
        nickname = user.nickname
        notifyId = resolveNotifyId(contactId)
        isSpecial = rc.setType == 3001
        AppMethodBeat.o(18711);
    }

    /**
     * Compares the session id against each id from NotifySessionIdManager in order, so the first
     * match wins. Both like sessions share 208, and an id matching none gives 0. The codes 202,
     * 208 and 301 to 304 are the same values CustomAttachmentParse maps to notification attachment
     * types.
     */
    fun resolveNotifyId(sessionId: String?): Int {
        AppMethodBeat.i(18713);
        val notifyId = when (sessionId) {
            NotifySessionIdManager.getSystemSessionId() ->
                202
            NotifySessionIdManager.getLikeSessionId(), NotifySessionIdManager.getSecondLikeSessionId()
            -> 208
            NotifySessionIdManager.getOfficialSessionId() ->
                301
            NotifySessionIdManager.getAnchorSessionId() ->
                302
            NotifySessionIdManager.getActivitySessionId() ->
                303
            NotifySessionIdManager.getUnionSessionId() ->
                304
            else -> 0
        }
        AppMethodBeat.o(18713);
        return notifyId
    }

    /**
     * True only if every listed field equals the contact's current value. attachment, msgType, uid
     * and the ext-derived fields are not compared, so changes limited to them go unnoticed. Any
     * exception counts as a mismatch.
     */
    fun matchesContact(contact: RecentContact): Boolean {
        AppMethodBeat.i(18715);
        try {
            val matches = (contactId == contact.contactId
                    && sessionType == contact.sessionType
                    && msgStatus == contact.msgStatus
                    && unreadCount == contact.unreadCount
                    && content == contact.content
                    && time == contact.time
                    && noDisturb == contact.isNoDisturb
                    && top == contact.isTop
                    && avatarUrl == contact.anotherAvatar
                    && nickname == contact.anotherName)
            AppMethodBeat.o(18715);
            return matches
        } catch (e: Exception) {
            AppMethodBeat.o(18715);
            return false
        }
    }

    /**
     * Item type used by the multi-type list adapter.
     */
    override fun getItemType(): Int {
        return 90
    }

    /**
     * This block sits after all property declarations so their initializers run first; if it were
     * moved above them, the defaults would overwrite what updateFromContact copied.
     */
    init {
        AppMethodBeat.i(18718);
        updateFromContact()
        AppMethodBeat.o(18718);
    }
}
