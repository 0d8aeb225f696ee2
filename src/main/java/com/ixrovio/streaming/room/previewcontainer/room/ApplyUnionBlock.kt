/*
 * Parses the string argument into UnionData with JsonUtil and routes to its applyScheme through
 * RouterUtils; when parsing yields null, nothing opens. Being an object, one shared instance with
 * no state serves every caller.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.streaming.data.bean.UnionData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * 去签约公会
 */
object ApplyUnionBlock : Function1<String?, Unit> {

    override fun invoke(p1: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(p1), this, false, 2636, 0).isSupported) {
            return
        }
        com.bx.soraka.trace.core.AppMethodBeat.i(96237)
        val data = JsonUtil.fromJsonClass<UnionData>(p1, UnionData::class.java)
        if (data != null) {
            RouterUtils.navigate(data.applyScheme)
        }
        com.bx.soraka.trace.core.AppMethodBeat.o(96237)
    }
}
