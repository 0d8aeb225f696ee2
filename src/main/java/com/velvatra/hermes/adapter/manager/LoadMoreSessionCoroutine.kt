/*
 * Does no loading; its body holds only the paired AppMethodBeat calls.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat

internal suspend inline fun SessionManager.loadMoreSessionCoroutine() {
    AppMethodBeat.i(57932);
    AppMethodBeat.o(57932);
}
