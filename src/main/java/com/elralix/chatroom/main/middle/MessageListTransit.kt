/*
 * Routes incoming chat-room messages and attachments into the message list, and builds outgoing
 * text attachments for the current user. dispatchMessage sorts input by type, wrapping raw
 * attachments in their message classes, and passes the result to appendMessage, which filters it
 * through shouldDisplay and isVisibleToUser. A message that passes goes to the driver's board
 * container, or into a cached CRoomMessageList held by the driver while no container exists yet.
 * Activity-rule attachments take a separate path that decides visibility from the message level,
 * the lottery setting and the room id.
 */
package com.elralix.chatroom.main.middle

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.im.attachment.ActivityAttachment
import com.elralix.chatroom.im.attachment.ActivityRuleAttachment
import com.elralix.chatroom.im.attachment.NobleExperienceCardAttachment
import com.elralix.chatroom.im.attachment.RewardMsgAttachment
import com.elralix.chatroom.im.attachment.RoomNobleTextAttachment
import com.elralix.chatroom.im.attachment.TextAttachment
import com.elralix.chatroom.im.message.CRoomActivityMessage
import com.elralix.chatroom.im.message.CRoomEmojiMessage
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.im.message.CRoomNobleCardMessage
import com.elralix.chatroom.im.message.CRoomNobleTextMessage
import com.elralix.chatroom.im.message.CRoomNobleTextWithIconMessage
import com.elralix.chatroom.im.message.CRoomRewardMessage
import com.elralix.chatroom.im.message.CRoomTextMessage
import com.elralix.chatroom.im.message.TxtMsgPackager
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomMessageList
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.LotteryMsgSetting
import com.elralix.chatroom.main.RoomMsgFilterMode
import com.elralix.chatroom.main.getCurrentAccId
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.getRoleByUid
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.isAdmin
import com.elralix.chatroom.main.isSuperAdmin
import com.elralix.chatroom.model.Identity
import com.elralix.chatroom.model.RoomRole
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.usermanage.UserInfo
import com.elralix.chatroom.usermanage.UserManageHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 消息列表 转换类，用于驱动数据流
 */
object MessageListTransit {

    /**
     * 收到消息的主入口
     *
     * @param msg 消息
     */
    fun dispatchMessage(msg: Any?) {
        AppMethodBeat.i(12631)
        // Input that matches no branch, including null, is dropped silently. Values that are
        // already message types are appended as they are, and attachments are wrapped first.
        when (msg) {
            is CRoomTextMessage -> {
                appendMessage(msg)
            }
            is TextAttachment -> {
                appendMessage(CRoomTextMessage(msg))
            }
            is CRoomRewardMessage -> {
                appendMessage(msg)
            }
            is RewardMsgAttachment -> {
                appendMessage(CRoomRewardMessage(msg))
            }
            is CRoomEmojiMessage -> {
                appendMessage(msg)
            }
            is CRoomMessage -> {
                appendMessage(msg)
            }
            is ActivityRuleAttachment -> {
                handleActivityRule(msg)
            }
            is ActivityAttachment -> {
                appendMessage(CRoomActivityMessage(msg))
            }
            is RoomNobleTextAttachment -> {
                // A nobleType of 60 or more uses the variant with an icon: for example, 59 becomes
                // CRoomNobleTextMessage and 60 becomes CRoomNobleTextWithIconMessage.
                if (msg.nobleType >= 60) {
                    appendMessage(CRoomNobleTextWithIconMessage(msg))
                } else {
                    appendMessage(CRoomNobleTextMessage(msg))
                }
            }
            is NobleExperienceCardAttachment -> {
                appendMessage(CRoomNobleCardMessage(msg))
            }
        }
        AppMethodBeat.o(12631)
    }

    /**
     * Synchronized so that two concurrent appends cannot both create a cache list, or trim it and
     * add to it, at the same time.
     */
    @Synchronized
    fun appendMessage(message: CRoomMessage) {
        AppMethodBeat.i(12632)
        // A message is kept only if it is ready, shows an avatar and passes shouldDisplay;
        // otherwise it is dropped, not cached.
        if (message.isReady && message.isShowAvatar && shouldDisplay(message)) {
            val boardContainer = ChatRoomDriver.getInstance()?.container
            if (boardContainer == null) { //Container未准备好时，先缓存
                // If the driver instance is null, the acquire and provide calls are skipped by the
                // safe calls, so the message is lost.
                val cachedList = ChatRoomDriver.getInstance()?.acquire(CRoomMessageList::class.java)
                if (cachedList == null) {
                    val imMsgList = CopyOnWriteArrayList<CRoomMessage>()
                    imMsgList.add(message)
                    ChatRoomDriver.getInstance()?.provide(CRoomMessageList(imMsgList))
                } else {
                    // Caps the cache: once it holds 200 messages, the 100 earliest added are
                    // removed before the new one, so 200 entries become 101.
                    if (cachedList.messages.size >= 200) {
                        cachedList.messages.subList(0, 100).clear()
                    }
                    cachedList.messages.add(message)
                }
            } else { //正常添加消息
                ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_MSG_TEXT_APPEND, message)
            }
        }
        AppMethodBeat.o(12632)
    }

    /**
     * 需要显示的消息
     *
     * @param message 要过滤的消息
     */
    private fun shouldDisplay(message: CRoomMessage): Boolean {
        // Checks run in order. Empty content is hidden, even for the user's own messages. The
        // user's own messages then pass any filter. Only text and emoji messages are subject to
        // the room filter mode, and every other type is shown.
        AppMethodBeat.i(12633)
        if (TextUtils.isEmpty(message.content)) {
            AppMethodBeat.o(12633)
            return false
        }
        if (UserManageHelper.isCurrentUserId(message.uid)) {
            AppMethodBeat.o(12633)//如果是自己的消息，永远可见
            return true
        }
        val driver = ChatRoomDriver.getInstance()
        val displayMode = driver?.acquire(RoomMsgFilterMode::class.java)
        // If no RoomMsgFilterMode has been provided to the driver, everything is shown.
        if (displayMode == null || displayMode.allVisible) { // 全部展示
            AppMethodBeat.o(12633)
            return true
        } else if (message is CRoomTextMessage) {
            val visible = isVisibleToUser(message.identityArray, message.uid)
            AppMethodBeat.o(12633)
            return visible
        } else if (message is CRoomEmojiMessage) {
            val visible = isVisibleToUser(message.identityArray, message.uid)
            AppMethodBeat.o(12633)
            return visible
        } else {
            AppMethodBeat.o(12633)
            return true
        }
    }

    /**
     * 是否对用户可见
     *
     * @param identityArray 用户身份信息
     * @param uid 用户UID
     * @return true 可以显示
     */
    private fun isVisibleToUser(identityArray: IntArray, uid: String): Boolean {
        AppMethodBeat.i(12634)
        val visible: Boolean
        // A sender flagged as official, super admin or admin passes whatever their room role is.
        if (Identity.isOfficial(identityArray) || Identity.isSuperAdmin(identityArray) || Identity.isAdmin(identityArray)) {
            visible = true
        } else {
            val role = ChatRoomDriver.getInstance()?.getRoleByUid(uid)
            // Otherwise only the GUEST and HOST roles pass. Any other role, or a null role when
            // the driver or the role lookup gives nothing, hides the message.
            visible = role == RoomRole.GUEST || role == RoomRole.HOST
        }
        AppMethodBeat.o(12634)
        return visible
    }

    //region handle some special message
    private fun handleActivityRule(attachment: ActivityRuleAttachment) {
        AppMethodBeat.i(12635)
        // The first-charge notice goes out only for the current user's own attachment. It does not
        // end the method, so the same attachment can still be appended below.
        if (TextUtils.equals("firstCharge", attachment.msgKey) && TextUtils.equals(attachment.uid, ChatRoomUserManager.instance.uid)) {
            ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_FIRST_CHARGE_PAY_SUCCESS)
        }

        // Level 1 messages are shown only to the user whose uid they carry, and they skip the
        // lottery checks.
        if (attachment.msgLevel != null && attachment.msgLevel == 1) {
            if (TextUtils.equals(attachment.uid, ChatRoomUserManager.instance.uid)) {
                appendMessage(CRoomActivityMessage(attachment))
            }
            AppMethodBeat.o(12635)
            return
        }

        // With no LotteryMsgSetting, every remaining activity message is shown.
        val lotterySetting = ChatRoomDriver.getInstance()?.acquire(LotteryMsgSetting::class.java)
        if (lotterySetting == null) {
            appendMessage(CRoomActivityMessage(attachment))
            AppMethodBeat.o(12635)
            return
        }
        // Status 2 limits display to the current user's own messages, and status 3 limits it to
        // messages whose fromRoomId matches this room; any other status shows them all.
        if (lotterySetting.settingInfo.status == 2) {
            if (TextUtils.equals(attachment.uid, ChatRoomUserManager.instance.uid)) {
                appendMessage(CRoomActivityMessage(attachment))
            }
        } else if (lotterySetting.settingInfo.status == 3) {
            if (TextUtils.equals(attachment.fromRoomId, ChatRoomDriver.getInstance()?.getRoomId2())) {
                appendMessage(CRoomActivityMessage(attachment))
            }
        } else {
            appendMessage(CRoomActivityMessage(attachment))
        }
        AppMethodBeat.o(12635)
    }

    //endregion

    fun createTextAttachment(content: String): TextAttachment? {
        AppMethodBeat.i(12636)
        val textAttachment = TextAttachment()
        val userInfo = ChatRoomUserManager.instance.getOrCreateUserInfo()
        // Returns null when there is no user info or when accId, uid or nickname is empty, so
        // callers must handle a null attachment.
        if (userInfo == null || TextUtils.isEmpty(userInfo.accId) || TextUtils.isEmpty(userInfo.uid) || TextUtils.isEmpty(userInfo.nickname)) {
            AppMethodBeat.o(12636)
            return null
        }

        textAttachment.accId = ChatRoomDriver.getInstance()?.getCurrentAccId()
        textAttachment.roomId = ChatRoomDriver.getInstance()?.getRoomId2()
        textAttachment.avatar = userInfo.avatar
        // An empty or "0" diamondVipLevel falls back to the room-level value: for example, "0"
        // with a roomDiamondVipLevel of "3" sends "3".
        if (TextUtils.isEmpty(userInfo.diamondVipLevel) || "0" == userInfo.diamondVipLevel) {
            textAttachment.diamondVipLevel = userInfo.roomDiamondVipLevel
        } else {
            textAttachment.diamondVipLevel = userInfo.diamondVipLevel
        }
        // Each admin flag is chosen between "1" and "0", and the check counts as false when there
        // is no driver.
        textAttachment.isAdmin = chooseValue(ChatRoomDriver.getInstance()?.let { it.isAdmin(it.getCurrentUid()) } ?: false, "1", "0")
        textAttachment.isSuperAdmin = chooseValue(ChatRoomDriver.getInstance()?.let { it.isSuperAdmin(it.getCurrentUid()) } ?: false, "1", "0")

        textAttachment.name = userInfo.nickname
        textAttachment.nickname = userInfo.nickname
        textAttachment.uid = userInfo.uid
        textAttachment.userId = userInfo.userId
        textAttachment.content = content
        textAttachment.identityList = TxtMsgPackager.getMsgFlowJson()
        textAttachment.diamondVipIcon = userInfo.diamondVipIcon
        textAttachment.chatroomNicknameColor = userInfo.chatroomNicknameColor
        textAttachment.chatroomTextColor = userInfo.chatroomTextColor
        textAttachment.msgBubbleImg = TxtMsgPackager.getMsgBubbleImg()
        textAttachment.nicknameTaillight = userInfo.nicknameTaillight

        // The guard medal is attached only when a UserChoiceMedalVO has been provided to the
        // driver, after fastjson converts it to a JSONObject.
        val vo = ChatRoomDriver.getInstance()?.acquire(UserInfo.UserChoiceMedalVO::class.java)
        if (vo != null) {
            val json = JSON.toJSON(vo.guardMedal)
            if (json != null) {
                textAttachment.guardMedalInfo = json as JSONObject
            }
        }

        // Noble fields are copied only when the user is a nobleman and has a nobleInfoVO;
        // otherwise they keep the TextAttachment defaults.
        if (ChatRoomUserManager.instance.isNobleman()) {
            val nobleInfoVO = ChatRoomUserManager.instance.getOrCreateUserInfo().nobleInfoVO
            if (nobleInfoVO != null) {
                textAttachment.isNobleman = nobleInfoVO.isNobleman
                textAttachment.nobleType = nobleInfoVO.nobleType
                textAttachment.isSuperNoble = nobleInfoVO.isSuperNoble
                textAttachment.superNobleNo = nobleInfoVO.superNobleNo
                textAttachment.nobleIcon = nobleInfoVO.nobleIcon
            }
        }
        AppMethodBeat.o(12636)
        return textAttachment
    }
}
