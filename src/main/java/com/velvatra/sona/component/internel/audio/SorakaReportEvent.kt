/*
 * Object with no members; initializing it only calls AppMethodBeat.i then AppMethodBeat.o.
 */
package com.velvatra.sona.component.internel.audio

import com.bx.soraka.trace.core.AppMethodBeat

object SorakaReportEvent {
  init {
    AppMethodBeat.i(4670)
    AppMethodBeat.o(4670)
  }
}
