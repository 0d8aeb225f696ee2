/*
 * Parses a room-switch payload into the target live id, room id, layout flags, stream list and
 * playback info, and always asks to be filtered. parseData reads only these keys and does not call
 * super.parseData.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.ixrovio.baselive.extension.jsonObjectTo
import com.velvatra.avenger.base.PatchDispatcher

class CRoomSwitchMessage : AbsCRoomMessage(11212) {
    var liveId: String? = ""
    var liveRoomId: String? = ""
    var liveType: Int = 0
    var firstCategoryId = 0
    var landscape = 0
    var background: String? = ""
    var gif = 0
    /**
     * Kept as the raw JSON array; no per-entry parsing happens here.
     */
    var pullStreamInfoList: JSONArray? = null
    var playbackInfo: PlaybackInfo? = null
    var carryAccompany: Boolean = false

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 12849, 0).isSupported) return
        AppMethodBeat.i(32617);
        liveId = data.getString("liveId")
        liveRoomId = data.getString("liveRoomId")
        liveType = data.getIntValue("liveType")
        firstCategoryId = data.getIntValue("firstCategoryId")
        landscape = data.getIntValue("landscape")
        background = data.getString("background")
        gif = data.getIntValue("gif")
        pullStreamInfoList = data.getJSONArray("pullStreamInfoList")
        // playbackInfo is read as a string and converted only when present. A missing key leaves
        // the previous value in place, which is null on a new instance.
        val playbackJson = data.getString("playbackInfo")
        if (playbackJson != null) {
            playbackInfo = this.jsonObjectTo(playbackJson, PlaybackInfo::class.java)
        }
        // getBoolean yields null for a missing key, which becomes false here.
        carryAccompany = data.getBoolean("carryAccompany") ?: false
        AppMethodBeat.o(32617)
    }

    override fun needFilter(): Boolean {
        return true
    }

}
