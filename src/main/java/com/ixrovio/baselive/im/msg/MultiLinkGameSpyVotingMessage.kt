/*
 * Maps the start-of-voting push (type 11595) onto the seats allowed to vote and the vote
 * countdown. voteCountdownDuration is in seconds while voteStartTime is in milliseconds, so the
 * deadline is voteStartTime + voteCountdownDuration * 1000; for example, 1000000 + 30 * 1000 =
 * 1030000.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * Desc: 卧底投票开始通知
 * tp = 11595L
 */
class MultiLinkGameSpyVotingMessage : MultiLinkGameBaseMessage(11595) {
    /**
     * 座位号
     */
    var canVoteSeatNumbers: MutableList<Int>? = null

    /**
     * 投票倒计时（秒）
     */
    var voteCountdownDuration: Int? = null

    /**
     * 投票倒计时开始时间戳（毫秒）
     */
    var voteStartTime: Long? = null

    var timestamp: Long? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 13039, 0).isSupported) {
            return
        }
        AppMethodBeat.i(42000)

        super.parseData(data)

        // A missing numeric key becomes 0, not null, so a duration of 0 may mean the key was
        // absent.
        this.voteCountdownDuration = data.getIntValue("voteCountdownDuration")

        this.voteStartTime = data.getLongValue("voteStartTime")

        this.timestamp = data.getLongValue("timestamp")

        // canVoteSeatNumbers stays null when the array is absent; otherwise the list is rebuilt
        // through Gson from the array's JSON text.
        val widgetList = data.getJSONArray("canVoteSeatNumbers")
        if (widgetList != null) {
            this.canVoteSeatNumbers =
                JsonUtil.fromJsonType(widgetList.toString(), object : TypeToken<MutableList<Int>>() {}.type)
        }
        AppMethodBeat.o(42000)
    }

    override fun needFilter(): Boolean {
        return true
    }
}
