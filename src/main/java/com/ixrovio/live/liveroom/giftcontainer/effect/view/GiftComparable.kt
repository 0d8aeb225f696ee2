/*
 * Sorts special gift plays with the highest trickLevel first; when trick levels are equal, the
 * higher diamondValue comes first.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.Comparator

class GiftComparable : Comparator<GiftSpecialPlay> {

  override fun compare(o1: GiftSpecialPlay, o2: GiftSpecialPlay): Int {
    AppMethodBeat.i(95763);
    // 降序排列
    val retValue = if (o1.trickLevel != o2.trickLevel) {
      o2.trickLevel - o1.trickLevel
    } else {
      (o2.diamondValue - o1.diamondValue).toInt()
    }
    AppMethodBeat.o(95763);
    return retValue
  }

}
