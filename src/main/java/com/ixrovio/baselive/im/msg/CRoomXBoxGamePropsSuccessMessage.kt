/*
 * Turns a game prop use push into a chat line. parseData fills the sender, target and item fields
 * and fixes the name color. build then writes the sender name, an optional target clause, 使用了 and
 * the item name into content2. When the target is the current user, the target name is replaced by
 * 你.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomXBoxGamePropsSuccessMessage : AbsCRoomMessage(11660) {

    var nickname: String? = null
    var nobleIcon: String? = null

    var nobleLevel: Int? = null
    var diamondIcon: String? = null
    var targetUid: String? = null
    var targetAvatar: String? = null
    var targetNickname: String? = null
    var itemId: String? = null
    var itemName: String? = null
    var itemImg: String? = null
    var effectUrl: String? = null
    var content2: CharSequence? = null
    /**
     * These defaults hold until parseData or build overwrites them, and content2 stays empty until
     * build runs.
     */
    init {
        AppMethodBeat.i(33251)
        nobleLevel = 0
        content2 = ""
        AppMethodBeat.o(33251)
    }

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12861, 0).isSupported.let {
            if (it) return
        }
        AppMethodBeat.i(33247)
        super.parseData(data)
        // uid and avatar are inherited fields, overwritten here with the sender's values.
        uid = data.getString("uid")
        avatar = data.getString("avatar")
        nickname = data.getString("nickname")
        nobleIcon = data.getString("nobleIcon")
        nobleLevel = data.getIntValue("nobleLevel")
        diamondIcon = data.getString("diamondIcon")

        targetUid = data.getString("targetUid")
        targetAvatar = data.getString("targetAvatar")
        targetNickname = data.getString("targetNickname")
        itemId = data.getString("itemId")
        itemName = data.getString("itemName")
        itemImg = data.getString("itemImg")
        effectUrl = data.getString("effectUrl")

        // The name color is fixed, whatever the payload holds.
        nameColor = "#999999"

        AppMethodBeat.o(33247)
    }

    override fun build(
        richFormat: Boolean
    ): CRoomMessage {
        PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 12861, 1).apply {
            if (this.isSupported) {
                return (result as CRoomMessage)
            }
        }
        AppMethodBeat.i(33249)

        // Forced off regardless of the argument, which only reaches the dispatcher.
        this.richFormat = false

        val spanUtils = SpanUtils()

        buildName(spanUtils, nickname)

        spanUtils.appendSpace(4)

        // A null targetNickname leaves this null, and TextUtils.isEmpty treats null like an empty
        // string, so the target clause below is skipped.
        var targetNickname2 = if (targetUid.isCurrentUserId) {
            "你"
        } else {
            targetNickname?.stringOrEmpty()
        }

        if (!TextUtils.isEmpty(targetNickname2)) {
            // Each setForegroundColor follows the text it colors: the joining words get #FFCC54
            // and the target name #999999. Example: a target named Ann, who is not the current
            // user, adds " 对 Ann " before the verb.
            spanUtils.append(" 对 ")
                .setForegroundColor(LiveColorHelper.getColorOrDefault("#FFCC54"))
                .append(targetNickname2 ?: "")
                .setForegroundColor(LiveColorHelper.getColorOrDefault("#999999"))
                .append(" ")
        }

        spanUtils.append(" 使用了 ").setForegroundColor(LiveColorHelper.getColorOrDefault("#FFCC54"))

        spanUtils.append(" $itemName").setForegroundColor(LiveColorHelper.getColorOrDefault("#FFCC54"))

        // The built text goes to content2, and the inherited content field is left as it was.
        content2 = spanUtils.create()

        AppMethodBeat.o(33249)
        return this
    }
}
