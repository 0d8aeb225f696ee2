/*
 * Holds room message type 11530, which carries audience and noble counts, a list of top audience
 * members and, while rooms are linked, the totals for the linked rooms. parseData first lets the
 * base class parse, then fills the fields from a fastjson object. The two display methods pick
 * between the single-room and the linked-room counts by isMultiLinking. onlineTopAvatar rebuilds
 * the shared onlineTopMembersAvatar list from topList on every read. The getter, the setter,
 * parseData and the display methods first ask PatchDispatcher and, when its result is supported,
 * return that result instead of running their own body.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * @description: 观众数据更新
 *
 */
class UpdateTopAudienceMessage : AbsCRoomMessage(11530) {
    val onlineTopAvatar: List<String>
        get() {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                13187,
                2
            )
            // When the dispatch result is supported, it is cast to a list and returned, and
            // onlineTopMembersAvatar is left untouched.
            if (patchResult.isSupported) {
                return patchResult.result as List<String>
            }
            AppMethodBeat.i(46789)
            // Clearing first stops avatars from earlier reads from piling up. The same ArrayList
            // instance is returned each time, so a list a caller kept from an earlier read changes
            // as well.
            onlineTopMembersAvatar.clear()
            topList?.also {
                // Each entry maps to its avatar through stringOrEmpty, even a null entry, so
                // positions stay aligned with topList; a null topList leaves the list empty.
                onlineTopMembersAvatar.addAll(it.map<SimpleAudienceInfo, String> {
                    it?.avatar.stringOrEmpty()
                })
            }
            AppMethodBeat.o(46789)
            return onlineTopMembersAvatar
        }

    override fun needFilter(): Boolean {
        return true
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(
                arrayOf(data),
                this,
                false,
                13187,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(46787)
        super.parseData(data)
        // Parsing runs inside runCatching, so an exception stops at the failing field: fields set
        // before it keep their new values, later ones keep their old ones, and the error is
        // dropped.
        runCatching {
            // fastjson's getIntValue gives 0 for a missing key, so an absent count resets to 0
            // rather than keeping its previous value.
            nobleCount = data.getIntValue("nobleCount")
            audienceCount = data.getIntValue("audienceCount")
            // getString gives null for a missing key, and then topList keeps its previous value.
            data.getString("topList")?.also {
                // The anonymous TypeToken subclass keeps the full generic type
                // List<SimpleAudienceInfo>, which a plain class literal would lose to erasure.
                val audienceType = object : TypeToken<List<SimpleAudienceInfo>>() {}.type
                topList = JsonUtil.fromJsonType<List<SimpleAudienceInfo>?>(
                    it,
                    audienceType
                )
            }
            isMultiLinking = data.getBooleanValue("isMultiLinking")
            multiNobleCount = data.getIntValue("multiNobleCount")
            multiTotalCount = data.getIntValue("multiTotalCount")
        }
        AppMethodBeat.o(46787)
    }

    /**
     * 显示的头像顺序
     */
    var onlineTopMembersAvatar = arrayListOf<String>()
        set(value) {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(value),
                    this,
                    false,
                    13187,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(46784)
            field = value
            AppMethodBeat.o(46784)
        }

    //用户信息
    var topList: List<SimpleAudienceInfo>? = null
    var audienceCount: Int? = 0
    var nobleCount: Int? = 0
    var isMultiLinking: Boolean? = null//当前是否连麦
    var multiNobleCount: Int? = null         //连麦房间总贵族数量
    var multiTotalCount: Int? = null         //连麦时，房间总人数

    // 连麦时取连麦房间的总人数
    fun displayedAudienceCount(): Int {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(),
            this,
            false,
            13187,
            3
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(46790)
        // Example: with isMultiLinking true, multiTotalCount 120 and audienceCount 30 the result
        // is 120; with isMultiLinking false or null it is 30.
        val displayedAudienceCount =
            if (isMultiLinking.booleanOrFalse) multiTotalCount.intOrZero() else audienceCount.intOrZero()
        AppMethodBeat.o(46790)
        return displayedAudienceCount
    }

    // 连麦时取连麦房间的总贵族数量
    fun displayedNobleCount(): Int {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(),
            this,
            false,
            13187,
            4
        )
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(46791)
        // Example: with isMultiLinking true, multiNobleCount 8 and nobleCount 3 the result is 8;
        // otherwise it is 3.
        val displayedNobleCount =
            if (isMultiLinking.booleanOrFalse) multiNobleCount.intOrZero() else nobleCount.intOrZero()
        AppMethodBeat.o(46791)
        return displayedNobleCount
    }

    /**
     * Runs after the property initializers above it, so both counts start at 0.
     */
    init {
        AppMethodBeat.i(46793)
        audienceCount = 0
        nobleCount = 0
        AppMethodBeat.o(46793)
    }

}
