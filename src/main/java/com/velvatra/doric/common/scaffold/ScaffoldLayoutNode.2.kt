package com.velvatra.doric.common.scaffold

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.velvatra.avenger.base.PatchDispatcher

private fun JSObject.getViewId(): String {
    // When the dispatcher reports the call as handled, its result is cast and returned, and the
    // local lookup below never runs.
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 10543, 0)
    if (result.isSupported) {
        return result.result as String
    }
    AppMethodBeat.i(40506)
    // The tracing marks wrap only the local path, so the dispatched path is never traced here.
    val asString = a("id").asString().value()
    AppMethodBeat.o(40506)
    return asString
}

private fun JSObject.getViewProps(): JSObject {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 10543, 2)
    if (result.isSupported) {
        return result.result as JSObject
    }
    AppMethodBeat.i(40509)
    val asObject = a("props").asObject()
    AppMethodBeat.o(40509)
    return asObject
}

private fun JSObject.getViewType(): String {
    val result = PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 10543, 1)
    if (result.isSupported) {
        return result.result as String
    }
    AppMethodBeat.i(40508)
    val asString = a("type").asString().value()
    AppMethodBeat.o(40508)
    return asString
}
