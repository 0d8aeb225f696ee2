/*
 * Notice message for a purchase, default type 11620, that parses buyer, anchor, pendant and
 * duration fields and turns them into a LiveRoomNotification of NoticeType.PretendNotice.
 * parseData must run before buildNotice, since buildNotice only copies the fields parseData
 * stored. buildNavigationPath supplies the jump scheme from schemeUrl. The class is open and its
 * second constructor takes another message type, so subclasses can reuse this parsing and notice
 * building under a different code.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.avenger.base.PatchDispatcher

open class RoomBuyPretendMessage : AbsCRoomNoticeMessage {
    private var backgroundImg: String? = null

    private var anchorUserName: String? = null

    private var pendantType: String? = null
    private var pendantName: String? = null
    private var days: String? = null

    constructor() : this(11620)

    constructor(msgType: Int) : super(msgType)

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13128, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45318)
        super.parseData(data)
        // Payload keys differ from field names here: userName, jumpSchema and bgImage map to
        // username, schemeUrl and backgroundImg.
        username = data.getString("userName")
        avatar = data.getString("avatar")
        schemeUrl = data.getString("jumpSchema")
        anchorUserName = data.getString("anchorUserName")
        liveRoomId = data.getString("liveRoomId")
        days = data.getString("days")

        pendantType = data.getString("pendantType")
        pendantName = data.getString("pendantName")
        backgroundImg = data.getString("bgImage")
        AppMethodBeat.o(45318)
    }

    override fun needFilter(): Boolean {
        return true
    }

    override fun buildNotice(): LiveRoomNotification {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 13128, 1)
        if (proxy.isSupported) {
            return proxy.result as LiveRoomNotification
        }
        AppMethodBeat.i(45319)
        // noticeType carries the numeric msgType as text, for example "11620" from the no-argument
        // constructor. navigationPath is computed on each call through buildNavigationPath.
        val nofi = LiveRoomNotification(
            NoticeType.PretendNotice,
            userName = username,
            anchorName = anchorUserName,
            liveRoomId = liveRoomId,
            pendantName = pendantName, pendantType = pendantType,
            avatar = avatar, days = days,
            navigationPath = buildNavigationPath(),
            backgroundImg = backgroundImg,
            userId = uid, secret = secret, noticeType = msgType.toString()
        )
        AppMethodBeat.o(45319)
        return nofi
    }

    override fun buildNavigationPath(): String {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 13128, 2)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(45320)
        // The method is typed to return a non-null String, built from schemeUrl by stringOrEmpty.
        var result = stringOrEmpty(schemeUrl)
        AppMethodBeat.o(45320)
        return result
    }
}
