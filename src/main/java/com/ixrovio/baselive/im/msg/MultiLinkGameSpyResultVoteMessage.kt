/*
 * Turns the spy-game vote result push (type 11596) into typed fields. parseData lets the patch
 * dispatcher take over first; otherwise it runs the base parse, copies the scalars and rebuilds
 * the list and object fields through Gson. Scalars read with fastjson's *Value getters become 0 or
 * false when their key is absent, so they are non-null after a full parse. The three lists and
 * gameResultInfo stay null when their key is missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * Desc: 卧底投票结果通知
 * tp = 11596L
 */

class MultiLinkGameSpyResultVoteMessage : MultiLinkGameBaseMessage(11596) {
    var type: Int? = null
    var voteRecords: MutableList<VoteResultInfo>? = null

    /**
     * 淘汰的玩家座位号
     */
    var top: MutableList<Int>? = null

    /**
     * 未投票玩家座位号
     */
    var abstainSeatNumbers: MutableList<Int>? = null

    /**
     * 下一个发言的人的座位号
     */
    var nextTurn: Int? = null

    /**
     * 开始下一轮的通知：新轮次
     */
    var nextRound: Int? = null

    /**
     * 是否是复活赛
     */
    var isDrawAgain: Boolean? = null

    /**
     * 发言倒计时状态的时间戳（毫秒）
     */
    var nextStartTime: Long? = null

    /**
     * 被淘汰的身份
     */
    var outIdentity: Int? = null

    /**
     * 卧底游戏结果数据
     */
    var gameResultInfo: SpyGameResultInfo? = null

    var timestamp: Long? = null

    override fun parseData(data: JSONObject) {
        // When the dispatcher reports the call as supported, parsing is skipped entirely and every
        // field keeps its earlier value, nulls included.
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13037, 0).isSupported) {
            return
        }
        AppMethodBeat.i(41999)

        super.parseData(data)
        this.type = data.getIntValue("type")
        // Each array is written back to JSON text and parsed again with an anonymous TypeToken, so
        // the element type survives erasure; an absent key leaves voteRecords null rather than
        // empty.
        val jsonArray = data.getJSONArray("voteRecords")
        if (jsonArray != null) {
            this.voteRecords = JsonUtil.fromJsonType(jsonArray.toString(), object :
                TypeToken<MutableList<VoteResultInfo>>() {}.type)
        }

        val jsonArrayTop = data.getJSONArray("top")
        if (jsonArrayTop != null) {
            this.top = JsonUtil.fromJsonType(jsonArrayTop.toString(), object : TypeToken<MutableList<Int>>() {}.type)
        }

        val jsonArrayAbstain = data.getJSONArray("abstainSeatNumbers")
        if (jsonArrayAbstain != null) {
            this.abstainSeatNumbers =
                JsonUtil.fromJsonType(jsonArrayAbstain.toString(), object : TypeToken<MutableList<Int>>() {}.type)
        }

        this.nextTurn = data.getIntValue("nextTurn")

        this.nextRound = data.getIntValue("nextRound")

        // getBooleanValue gives false for a missing key, so isDrawAgain is never null after a full
        // parse, and absence cannot be told apart from false.
        this.isDrawAgain = data.getBooleanValue("isDrawAgain")

        this.nextStartTime = data.getLongValue("nextStartTime")

        this.outIdentity = data.getIntValue("outIdentity")

        this.timestamp = data.getLongValue("timestamp")

        val jsonObject = data.getJSONObject("gameResultInfo")
        if (jsonObject != null) {
            this.gameResultInfo = JsonUtil.fromJsonType(jsonObject.toString(), object : TypeToken<SpyGameResultInfo>() {}.type)
        }
        // Pairs with the AppMethodBeat.i call above through the same id; an early return added
        // between the two would leave the i call unmatched.
        AppMethodBeat.o(41999)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
