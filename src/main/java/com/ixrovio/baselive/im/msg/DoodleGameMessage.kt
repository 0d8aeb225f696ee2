/*
 * Room message, type 11400 unless a subclass passes another, that maps the whole payload onto
 * DoodleGameInfo, so the info's fields are read from the top-level keys of the same object the
 * base parser receives.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import kotlinx.android.parcel.Parcelize

/**
 * 你画我猜游戏消息；DoodleJoinMessage 继承自此类
 */
open class DoodleGameMessage(type: Int = 11400) : AbsCRoomMessage(type) {

    var gameInfo: DoodleGameInfo? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        gameInfo = data.toJavaObject(DoodleGameInfo::class.java)
    }

    @Parcelize
    data class DoodleGameInfo(
            var drawId: String? = null,
            var sponsorUid: String? = null,
            var sponsorName: String? = null,
            var sponsorType: Int = 0,
            var secret: Boolean? = false,
            var readyDuration: Long = 0,
            var gameDuration: Int = 0,
            var channelSwitch: Int = 0,
            var answerLength: Int? = 0,
            var answerDesc: String? = null,
            /** 题目答案，只发给画的主播 */
            var answer: String = ""
    ) : Parcelable {
        /**
         * A null secret counts as not secret, so callers get a plain Boolean.
         */
        val isSecret: Boolean get() = secret == true
    }
}
