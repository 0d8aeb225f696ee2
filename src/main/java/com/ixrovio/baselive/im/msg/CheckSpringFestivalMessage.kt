/*
 * Spring festival activity message: parseData reads the activity id, description and scheme. build
 * passes the description, the system color, the number 11495 and the scheme to the inherited
 * buildContent to form content. Filtering and the local flag come from mutable fields rather than
 * fixed values.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 春节活动消息
 */
class CheckSpringFestivalMessage : AbsCRoomMessage(11495) {

    var activityId: String? = null

    var scheme: String? = null
    var desc: String? = null
    /**
     * Read by needFilter() below. It stays true unless a caller changes it.
     */
    var needFilter: Boolean = true

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 12865, 0).apply {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(33289)
        super.parseData(data)
        activityId = data.getString("activityId")
        // The description comes from the payload's content key.
        desc = data.getString("content")
        scheme = data.getString("scheme")
        AppMethodBeat.o(33289)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 12865, 1).apply {
            if (isSupported) {
                return (result as CRoomMessage)
            }
        }
        AppMethodBeat.i(33290)
        this.richFormat = false
        val spannableString = SpanUtils()
        // A null scheme becomes an empty string before it is handed to buildContent.
        val schemeStr = scheme.stringOrEmpty()
        buildContent(spannableString, desc, LiveColorHelper.getSysMsgColor(), 11495, schemeStr)
        content = spannableString.create()

        AppMethodBeat.o(33290)
        return this
    }

    override fun needFilter(): Boolean {
        return needFilter
    }

    override val isLocalMessage: Boolean get() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 12865, 2).apply {
            if (isSupported) {
                return (result as Boolean)
            }
        }
        AppMethodBeat.i(33292)
        // Reports the inherited isLocal value unless the dispatcher supplies a result.
        val result = isLocal
        AppMethodBeat.o(33292)
        return result
    }
}
