/*
 * Marks gift-wall lighten messages of type 11534 as filtered through needFilter, while
 * filterSpecial reports the parent's needFilter result instead of this override.
 */
package com.ixrovio.baselive.im.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class CRoomGiftWallLightenSpecialMessage : AbsGiftPlayingMethodMessage(11534) {
    override fun filterSpecial(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12815, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(32001)
        // The super call reaches the parent's needFilter, so filterSpecial can return false even
        // though needFilter below is fixed to true.
        val needFilter = super.needFilter()
        AppMethodBeat.o(32001)
        return needFilter
    }

    override fun needFilter(): Boolean {
        return true
    }
}
