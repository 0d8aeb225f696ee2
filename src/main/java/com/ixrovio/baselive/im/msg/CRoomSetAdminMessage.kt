/*
 * Describes a room system notice that a user was made an admin, built on CRoomSystemMessage's
 * operator fields. parseData fills the shared user and operator fields and then sets the action
 * phrase. build turns them into one styled line in content, and needFilter decides filtering from
 * the parsed isAdmin flag.
 */
package com.ixrovio.baselive.im.msg

import android.text.Spanned
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dp

class CRoomSetAdminMessage : CRoomSystemMessage(11206) {

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12845, 0).isSupported) return
        AppMethodBeat.i(32599);
        super.parseData(data)
        // The payload is not read for this phrase; every message of this type gets the same
        // constant, set after super.parseData has filled the other fields.
        operatorMsg = "设为管理员"
        AppMethodBeat.o(32599)
    }

    override fun needFilter(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12845, 1)
        if (patchResult.isSupported) return patchResult.result as Boolean
        AppMethodBeat.i(32601);
        // Filtering is requested whenever the target user is not flagged isAdmin, so a payload
        // with isAdmin false or missing is filtered.
        val boolean = !isAdmin
        AppMethodBeat.o(32601)
        return boolean
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 12845, 2)
        if (patchResult.isSupported) return patchResult.result as CRoomMessage
        AppMethodBeat.i(32603);
        // The richFormat argument is ignored; this message is always built as a single plain line.
        this.richFormat = false
        val builder = SpanUtils()
        buildName(builder, userNameSecret().plus(" "))
        builder
                .append("已被")
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
        builder.appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_two))
        // The 14dp square owner tag and its trailing gap are added only if the drawable resolves;
        // otherwise the operator name follows straight after the first gap.
        ResourceUtil.getDrawable(R.drawable.base_live_tag_owner)?.let { drawable ->
            drawable.setBounds(0, 0, 14f.dp().toInt(), 14f.dp().toInt())
            builder.appendImage(drawable, 2)
            builder.appendSpace(ResourceUtil.getDimensionPixelSize(R.dimen.margin_two))
        }
        builder
                .append(operatorName.toString())
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
                .setClickSpan(generateNameClickableSpan(operatorUid))
                .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder
                .append(" "+operatorMsg)
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = builder
            .create()
        // Only an admin-flagged message copies the finished text into danmuText; otherwise
        // danmuText keeps whatever value it already had.
        if (isAdmin) {
            danmuText = content
        }
        AppMethodBeat.o(32603)
        return this
    }
}
