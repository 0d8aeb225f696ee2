/*
 * Holds an announcement about an anchor: parseData copies five string fields from the JSON, and
 * needFilter returns true. Every property write goes through a setter that first asks the
 * dispatcher. When the dispatcher reports support, the setter drops the assignment and keeps the
 * old value.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 王者公告
 */
class ChampionNoticeMessage : AbsCRoomMessage(11486) {

    /**
     * Starts empty; the initializer sets the field directly without calling the setter.
     */
    var anchorUid: String = ""
        set(anchorUid) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(anchorUid), this, false, 12864, 0).isSupported) {
                return
            }
            AppMethodBeat.i(33269)
            field = anchorUid
            AppMethodBeat.o(33269)
        }

    var anchorName: String = ""
        set(anchorName) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(anchorName), this, false, 12864, 1).isSupported) {
                return
            }
            AppMethodBeat.i(33271)
            field = anchorName
            AppMethodBeat.o(33271)
        }

    var anchorAvatar: String = ""
        set(anchorAvatar) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(anchorAvatar), this, false, 12864, 2).isSupported) {
                return
            }
            AppMethodBeat.i(33274)
            field = anchorAvatar
            AppMethodBeat.o(33274)
        }

    var anchorContent: String = ""
        set(anchorContent) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(anchorContent), this, false, 12864, 3).isSupported) {
                return
            }
            AppMethodBeat.i(33277)
            field = anchorContent
            AppMethodBeat.o(33277)
        }

    var nextUrl: String = ""
        set(nextUrl) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(nextUrl), this, false, 12864, 4).isSupported) {
                return
            }
            AppMethodBeat.i(33280)
            field = nextUrl
            AppMethodBeat.o(33280)
        }

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        // A supported dispatch skips parsing entirely, leaving every field at its previous value.
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12864, 5).apply {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(33283)
        super.parseData(data)
        // The elvis fallback is needed because these properties are non-null String. Assigning the
        // platform-typed null from a missing key would throw instead. Each assignment still runs
        // through its setter and dispatcher check.
        anchorUid = data.getString("anchorUid") ?: ""
        anchorName = data.getString("anchorName") ?: ""
        anchorAvatar = data.getString("anchorAvatar") ?: ""
        anchorContent = data.getString("anchorContent") ?: ""
        nextUrl = data.getString("nextUrl") ?: ""
        AppMethodBeat.o(33283)
    }
}
