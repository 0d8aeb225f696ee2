/*
 * Turns a kick-out event into a single chat line: the kicked user's name, "已被", a badge for each
 * role the operator holds, the clickable operator name, then the action text. parseData must run
 * before build, because build reads operatorMsg and operatorIsSuperAdmin, which parseData sets.
 * The other operator fields build reads (name, uid, anchor and admin flags) are inherited from
 * CRoomSystemMessage.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 踢人
 */
class CRoomKickOutMessage : CRoomSystemMessage(11302) {

    //操作者是否为超管
    private var operatorIsSuperAdmin: Boolean = false

    override fun build(richFormat: Boolean): CRoomMessage {
        // When the dispatcher reports the call as supported, its result is returned and none of
        // the body below runs.
        val patchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 12817, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(32003)
        // The richFormat argument is ignored, and the stored flag is forced to false, so this
        // message always uses the one-line form.
        this.richFormat = false
        val spanUtils = SpanUtils()
        // The trailing space keeps the name apart from the "已被" text that follows.
        buildName(spanUtils, "${userNameSecret()} ")
        spanUtils.append("已被")
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
        spanUtils.appendSpace(ResourceUtil.getDimensionPixelSize2(R.dimen.margin_two))
        // Badges are appended in a fixed order: super admin, owner, then admin, each only if its
        // drawable loads. For an operator who is both anchor and admin, the line reads owner tag,
        // space, admin tag, space, name.
        if (operatorIsSuperAdmin) {
            val drawable = ResourceUtil.getDrawable(R.drawable.base_live_icon_super)
            if (drawable != null) {
                // A drawable's bounds start empty, so they are set to its minimum size before it
                // is placed in the span.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                spanUtils.appendImage(drawable, 2)
                spanUtils.appendSpace(ResourceUtil.getDimensionPixelSize2(R.dimen.margin_three))
            }
        }
        if (operatorIsAnchor) {
            val drawable = ResourceUtil.getDrawable(R.drawable.base_live_tag_owner)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                spanUtils.appendImage(drawable, 2)
                spanUtils.appendSpace(ResourceUtil.getDimensionPixelSize2(R.dimen.margin_two))
            }
        }
        if (operatorIsAdmin) {
            val drawable = ResourceUtil.getDrawable(R.drawable.base_live_tag_administer)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                spanUtils.appendImage(drawable, 2)
                spanUtils.appendSpace(ResourceUtil.getDimensionPixelSize2(R.dimen.margin_two))
            }
        }


        // The operator name is clickable, and taps are handled by a span built from operatorUid.
        spanUtils.append("$operatorName")
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
                .setClickSpan(generateNameClickableSpan(operatorUid))
                .setFlag(33)
        spanUtils.append(" $operatorMsg")
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = spanUtils.create()
        AppMethodBeat.o(32003)
        return this
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12817, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32002)
        super.parseData(data)
        // Set after super.parseData, so this fixed text replaces any value the parent assigned.
        operatorMsg = "踢出房间"
        // fastjson's getBooleanValue yields false when the key is missing, so no badge is drawn in
        // that case.
        operatorIsSuperAdmin = data.getBooleanValue("operatorIsSuperAdmin")
        AppMethodBeat.o(32002)
    }

}
