/*
 * Models the room-wide red packet notice of type 11414. parseData fills the sender, receiver, gift
 * and room fields from the JSON after the base parse. build then writes a coloured one-line
 * content from the sender and receiver names. buildNotice packs those fields, that content and the
 * path from buildNavigationPath into a LiveRoomNotification. content is only set by build here, so
 * build has to run before buildNotice for the notice to carry this text.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class CRoomRedPacketWorldMessage : AbsCRoomNoticeMessage(11414) {

    var anchorUid: String? = ""
    var anchorId: String? = ""
    var recUserId: String? = ""
    var recUsername: String? = ""
    var coverImg: String? = ""
    var giftIcon: String? = ""
    var giftName: String? = ""
    var landscape = false
    var topCategoryId: String? = ""

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 12839, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32567)
        super.parseData(data)
        // fastjson's getString returns null for a missing key, so the nullable fields declared
        // here can end up null despite their empty-string defaults.
        username = data.getString("username")
        anchorUid = data.getString("anchorUid")
        anchorId = data.getString("anchorId")
        recUid = data.getString("recUid")
        recUserId = data.getString("recUserId")
        recUsername = data.getString("recUsername")
        coverImg = data.getString("coverImg")
        giftIcon = data.getString("giftIcon")
        giftName = data.getString("giftName")
        // getBooleanValue yields false when the key is absent.
        landscape = data.getBooleanValue("landscape")
        topCategoryId = data.getString("topCategoryId")
        uid = data.getString("uid")

        // needFilterMyself is only overwritten when the key is present; otherwise it keeps
        // whatever value it already had.
        if (data.containsKey("needFilter")) {
            val needFilter = data.getBooleanValue("needFilter")
            needFilterMyself = needFilter
        }
        AppMethodBeat.o(32567)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 12839, 3)
        if (result.isSupported) {
            return result.result as CRoomMessage
        }
        AppMethodBeat.i(32575)
        // The richFormat argument is ignored and the flag is forced to false, because this content
        // is plain coloured spans.
        this.richFormat = false
        val color = LiveColorHelper.getEntireNotifyColor()
        // For sender A and receiver B this gives "A在B直播间发了大红包". Each colour call follows the text
        // it colours: the names are opaque white (0xFFFFFFFF as ARGB) and the linking words use
        // the notify colour. A null name becomes an empty string.
        content = SpanUtils()
                .append(userNameSecret() ?: "").setForegroundColor(0xFFFFFFFF.toInt())
                .append("在").setForegroundColor(color)
                .append(recUsername ?: "")
                .setForegroundColor(0xFFFFFFFF.toInt())
                .append("直播间发了大红包")
                .setForegroundColor(color)
                .create()
        AppMethodBeat.o(32575)
        return this
    }


    override fun buildNotice(): LiveRoomNotification {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12839, 1)
        if (result.isSupported) {
            return result.result as LiveRoomNotification
        }
        AppMethodBeat.i(32569)
        val finalPath = buildNavigationPath()
        val notice = LiveRoomNotification(
                type = NoticeType.RedPacketNotice,
                templateId = "RED_PACKET",
                userId = uid,
                userName = userNameSecret(),
                targetId = recUid,
                targetName = recUsername,
                content = content,
                giftIcon = giftIcon,
                liveRoomId = liveRoomId,
                topCategoryId = topCategoryId,
                navigationPath = finalPath,
                needReport = needReport(),
                noticeType = type.toString(),
                filterNavigation = filterNavigation(),
                secret = secret)
        AppMethodBeat.o(32569)
        return notice
    }

    override fun buildNavigationPath(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 12839, 2)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(32572)
        val finalPath = "${schemeUrl}&localSource=2"
        AppMethodBeat.o(32572)
        return finalPath
    }
}
