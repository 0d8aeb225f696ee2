/*
 * Parses a mute event and renders it as one line: the target's name, "已被", role badges for the
 * operator, the clickable operator name, then the action text. The constructor type is also kept
 * in MSG_ID, so subclasses carry their own type. parseData must run before build, because build
 * reads the operatorMsg and operatorIsSuperAdmin values it sets.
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
 * 禁言 11301
 *
 */
open class CRoomMuteMessage : CRoomSystemMessage {

    /**
     * The no-argument form delegates with type 11301.
     */
    constructor() : this(11301) {
        AppMethodBeat.i(32015)
        AppMethodBeat.o(32015)
    }

    /**
     * The secondary constructor's body runs after the property initializers, so the MSG_ID = 0
     * initializer does not overwrite this. CRoomMuteCancelMessage, for example, ends with MSG_ID
     * 11304.
     */
    constructor(type: Int) : super(type) {
        MSG_ID = type
    }

    var MSG_ID = 0
    var tips: String? = null


    //操作者是否为超管
    var operatorIsSuperAdmin: Boolean = false

    override fun build(richFormat: Boolean): CRoomMessage {
        // A supported dispatcher result replaces the whole build.
        val patchResult = PatchDispatcher.dispatch(arrayOf(richFormat), this, false, 12820, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(32014)
        // The argument is ignored, and the message is always built in the one-line form.
        this.richFormat = false
        val spanUtils = SpanUtils()
        buildName(spanUtils, "${userNameSecret()} ")
        spanUtils.append("已被").setForegroundColor(LiveColorHelper.getSysMsgColor())
        spanUtils.appendSpace(ResourceUtil.getDimensionPixelSize2(R.dimen.margin_two))

        // Same badge order as the kick-out message: super admin (followed by a margin_three gap),
        // owner, then admin. A badge whose drawable fails to load is skipped together with its
        // gap.
        if (operatorIsSuperAdmin) {
            val drawable = ResourceUtil.getDrawable(R.drawable.base_live_icon_super)
            if (drawable != null) {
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

        // Unlike the surrounding text, the operator name uses the default message color. Taps go
        // to the span made from operatorUid.
        spanUtils.append("$operatorName")
                .setForegroundColor(LiveColorHelper.getDefaultMsgColor())
                .setClickSpan(generateNameClickableSpan(operatorUid))
                .setFlag(33)
        spanUtils.append(" $operatorMsg")
                .setForegroundColor(LiveColorHelper.getSysMsgColor())
        content = spanUtils.create()
        AppMethodBeat.o(32014)
        return this
    }


    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12820, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32013)
        super.parseData(data)

        // Subclasses replace this after calling super.parseData, so they must assign their own
        // text after the super call.
        operatorMsg = "禁言"
        // Missing keys give false for the flag and null for tips.
        operatorIsSuperAdmin = data.getBooleanValue("operatorIsSuperAdmin")
        tips = data.getString("tips")
        AppMethodBeat.o(32013)
    }


}
