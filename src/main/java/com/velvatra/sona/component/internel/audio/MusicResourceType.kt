/*
 * Memberless object whose initializer only makes a paired AppMethodBeat.i and o call.
 */
package com.velvatra.sona.component.internel.audio

import com.bx.soraka.trace.core.AppMethodBeat

object MusicResourceType {
  init {
    AppMethodBeat.i(4665)
    AppMethodBeat.o(4665)
  }
}
