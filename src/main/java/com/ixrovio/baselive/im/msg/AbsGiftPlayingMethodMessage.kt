/*
 * Base for gift messages that carry a gameplay. parseData adds minUserLevel, anchorUid, scheme and
 * the sender from the nested userInfo object. isAnchor compares anchorUid with the current user,
 * needFilter and buildWantIcon both depend on it, so the anchor is never filtered by level and
 * never gets the icon. Each method defers to PatchDispatcher first; AppMethodBeat i and o calls
 * with the same number bracket each body.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.user.LiveUserManager
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * des  带 玩法的礼物消息 ，需继承自此类
 *
 */
open class AbsGiftPlayingMethodMessage constructor(msgType: Int) :
    AbsCRoomSpecialMessage(msgType) {
    var anchorUid: String? = null
    var scheme: String? = null

    /**
     * Init blocks and property initializers run in declaration order, so this pair brackets the
     * minUserLevel initializer.
     */
    init {
        AppMethodBeat.i(30041)
    }

    var minUserLevel: Int? = 0      //过滤等级 低于这个等级直接过滤掉

    init {
        AppMethodBeat.o(30041)
    }

    /**
     * 是不是主播本人
     */
    override fun isAnchor(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12736, 3)
        return if (patchResult.isSupported) {
            patchResult.result as Boolean
        } else {
            AppMethodBeat.i(30039)
            val uerManager = LiveUserManager.getInstance()
            val result = uerManager.isCurrentUser(anchorUid)
            // The closing call comes before the result is yielded so every path leaves the pair
            // balanced.
            AppMethodBeat.o(30039)
            result
        }
    }

    /**
     * 过滤掉不参与的玩法（用户等级要达到指定等级才能参与）
     */
    override fun needFilter(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12736, 1)
        return if (patchResult.isSupported) {
            patchResult.result as Boolean
        } else {
            AppMethodBeat.i(30034)
            var needFilter = false
            if (!isAnchor()) {
                val userInfo = LiveUserManager.getInstance().userInfo
                // Example: a viewer at level 3 with minUserLevel 5 is filtered. getIntValue parses
                // a missing key as 0, so no level is required then.
                if (userInfo.level < intOrZero(minUserLevel)) {
                    needFilter = true
                }
            }
            AppMethodBeat.o(30034)
            needFilter
        }
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12736, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30032)
        super.parseData(data)
        minUserLevel = data.getIntValue("minUserLevel")
        anchorUid = data.getString("anchorUid")
        scheme = data.getString("scheme")
        // A nested uid replaces the top-level uid the parent read, but parseMp4Array has already
        // run against the top-level value.
        val userInfo = data.getJSONObject("userInfo")
        if (userInfo != null) {
            uid = userInfo.getString("uid")
            username = userInfo.getString("username")
        }
        AppMethodBeat.o(30032)
    }

    fun buildWantIcon(spanUtils: SpanUtils) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(spanUtils), this, false, 12736, 2).isSupported) {
            return
        }
        AppMethodBeat.i(30036)
        if (!isAnchor()) {
            spanUtils.append("\n")
            // A null scheme is passed as an empty string, and the icon sits on its own line after
            // the appended break.
            buildContentImg(
                spanUtils, R.drawable.base_live_i_want_icon, type, scheme.stringOrEmpty, 74f, 20f
            )
        }
        AppMethodBeat.o(30036)
    }
}
