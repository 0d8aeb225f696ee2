/*
 * Turns a locally sent chat entry into one room text message without a round trip to the server.
 * parse casts its input and hands it to buildMessages. buildMessages copies the entry's fields and
 * fills the sender's profile from the cached local user info. When the current user is on a seat,
 * it also adds a seat tag. The seat check and the seat lookup both read the LinkMultiModel
 * acquired from Provider.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.MultiLinkTagItem
import com.ixrovio.baselive.localangle.BaseLocalAngleMsgParser
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel

/**
 * Desc: 局部本地北驱发送消息解析
 */
class LocalSendMsgParser : BaseLocalAngleMsgParser<Any>() {

    override fun parse(t: Any): MutableList<AbsCRoomMessage> {
        // The cast throws ClassCastException for any other input type, so callers must pass a
        // LocalAngleSendMsgEntry.
        return buildMessages(t as LocalAngleSendMsgEntry)
    }

    /**
     * 构造本地发送的消息
     */
    fun buildMessages(t: LocalAngleSendMsgEntry): MutableList<AbsCRoomMessage> {
        val message = CRoomTextMessage()
        message.rawContentText = t.content
        message.replied = t.replied
        message.isRepeat = t.isRepeat
        message.isNobleType = t.isNobleType
        message.uid = t.uid
        // Each profile field re-reads the cached user info. When that info is null these fields
        // stay null and level falls back to 0 through intOrZero.
        message.nobleBarrageSelfByUrl =
                LocalRoomUserInfoManager.getCachedUserInfo()?.nobleBarrageBg
        message.labelList = LocalRoomUserInfoManager.getCachedUserInfo()?.labelList
        message.chatBubbles = LocalRoomUserInfoManager.getCachedUserInfo()?.chatBubbles
        message.avatar = LocalRoomUserInfoManager.getCachedUserInfo()?.avatar
        message.avatarFrame = LocalRoomUserInfoManager.getCachedUserInfo()?.avatarFrame
        message.username = LocalRoomUserInfoManager.getCachedUserInfo()?.username
        message.nameColor = LocalRoomUserInfoManager.getCachedUserInfo()?.nameColor
        message.level = LocalRoomUserInfoManager.getCachedUserInfo()?.level.intOrZero()
        message.secret = LocalRoomUserInfoManager.getCachedUserInfo()?.secret

        //大表情
        message.bigImage = t.bigImage
        message.msgType = t.msgType
        message.emoticonId = t.emoticonId

        // The on-seat check and the seat lookup are separate. If the check passes but no seat
        // matches, the tag is still built with seat number 0 and null tag and image fields.
        if (isMyselfOnSeat()) {
            //自己才会组装multiLinkTagInfo
            val multiLinkTagModel = findRealOnSeatModel()
            message.multiLinkTagInfo = MultiLinkTagItem(
                multiLinkTagModel?.seatNumber.intOrZero(),
                multiLinkTagModel?.tag,
                multiLinkTagModel?.tagBaseImgL,
                multiLinkTagModel?.tagBaseImgS
            )
        }

        // The result always holds exactly one message.
        return mutableListOf(message)
    }


    /**
     * Returns the first seat whose uid is the current user's and that reports realOnSeat. Returns
     * null when the model, its seat list or a match is missing.
     */
    fun findRealOnSeatModel(): LinkMultiSeatModel? {
        val seatModels = Provider.instance.acquire(LinkMultiModel::class.java)?.multiLinkSeatModels
        return seatModels?.firstOrNull { it.uid.isCurrentUserId().booleanOrFalse && it.realOnSeat() }
    }

    fun isMyselfOnSeat(): Boolean {
        var myself = false
        val linkMultiModel = Provider.instance.acquire(LinkMultiModel::class.java)
        //自己是不是在麦上
        myself = linkMultiModel?.myselfOnSeat().booleanOrFalse

        return myself
    }
}
