/*
 * Turns a type-11602 room notice payload into a LiveRoomNotification for a world stage gift.
 * parseData fills the nickname, the level and the inherited user and background fields.
 * buildNotice then reads them and calls buildNavigationPath and convertToGiftMessage for the path
 * and the nested gift, so parseData has to run first. Each method here except needFilter first
 * asks PatchDispatcher, and if the result is supported it returns that result and skips its own
 * body.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class StageGiftWorldMessage : AbsCRoomNoticeMessage(11602) {

    var anchorNickname: String? = ""     // 接收礼物人昵称
    /**
     * Read from the "level" key through getIntValue, so a missing key gives 0 and not null; it is
     * passed unchanged into the notification.
     */
    var currentLevel: Int? = 0

    override fun buildNavigationPath(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 13167, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(46176)
        // A null or empty schemeUrl gives "" and never a lone "&localSource=1". Otherwise the flag
        // is appended, so "scheme?id=7" becomes "scheme?id=7&localSource=1".
        val path = if (schemeUrl.isNullOrEmpty()) "" else "${schemeUrl}&localSource=1"
        AppMethodBeat.o(46176)
        return path
    }

    override fun parseData(data: JSONObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13167, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46172)
        // The base fields are parsed first, then username, avatar and background are overwritten
        // from this payload's own keys; the username comes from "userNickname".
        super.parseData(data)
        anchorNickname = data.getString("anchorNickname")
        username = data.getString("userNickname")
        avatar = data.getString("avatar")
        currentLevel = data.getIntValue("level")
        background = data.getString("background")
        AppMethodBeat.o(46172)
    }

    override fun needFilter(): Boolean {
        return true
    }

    override fun buildNotice(): LiveRoomNotification {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 13167, 1)
        if (patchResult.isSupported) {
            return patchResult.result as LiveRoomNotification
        }
        AppMethodBeat.i(46175)

        // Both userName here and the gift's username use userNameSecret() rather than the raw
        // username. A null backgroundType maps to SpecialType value 0, and a null tid becomes an
        // empty string.
        val notification = LiveRoomNotification(
                type = NoticeType.WorldStageGiftNotice,
                userId = uid,
                userName = userNameSecret(),
                anchorName = anchorNickname,
                targetId = recUid,
                navigationPath = buildNavigationPath(),
                background = background,
                giftMessage = convertToGiftMessage(),
                liveRoomId = liveRoomId,
                specialType = SpecialType.fromValue(backgroundType.intOrZero()),
                avatar = avatar,
                backgroundMd5 = backgroundMd5,
                tid = getTid().stringOrEmpty(),
                needReport = needReport(),
                noticeType = type.toString(),
                filterNavigation = filterNavigation(),
                secret = secret,
                currentLevel = currentLevel
        )
        AppMethodBeat.o(46175)
        return notification
    }

    private fun convertToGiftMessage(): GiftRewardMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 13167, 3)
        if (patchResult.isSupported) {
            return patchResult.result as GiftRewardMessage
        }
        AppMethodBeat.i(46178)
        // A new GiftRewardMessage is built on every call and gets only the sender, avatar, masked
        // name, media lists and recipient.
        val gift = GiftRewardMessage()
        gift.uid = uid
        gift.avatar = avatar
        gift.username = userNameSecret()
        gift.mp4List = mp4List
        gift.md5List = md5List
        gift.recUid = recUid
        AppMethodBeat.o(46178)
        return gift
    }

}
