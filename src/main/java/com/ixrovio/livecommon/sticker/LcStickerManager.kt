/*
 * Holds process-wide sticker state: currentType, which BaseStickerTool writes and isTypeActive
 * checks, plus a pending flag; resetState clears both.
 */
package com.ixrovio.livecommon.sticker

import com.bx.soraka.trace.core.AppMethodBeat

object LcStickerManager {

    var currentType: StickerType? = null

    @JvmField
    var pending = false

    /**
     * Uses == on a non-null argument, so a null currentType is never active for any type.
     */
    fun isTypeActive(stickerType: StickerType): Boolean {
        AppMethodBeat.i(44076)
        val active = currentType == stickerType
        AppMethodBeat.o(44076)
        return active
    }

    /**
     * 当前贴纸既不是 [StickerType.LINK] 也不是 [StickerType.GIFT] 时返回 true。
     */
    fun isStickerFree(): Boolean {
        AppMethodBeat.i(44083)
        val s = !isTypeActive(StickerType.LINK) && !isTypeActive(StickerType.GIFT)
        AppMethodBeat.o(44083)
        return s
    }

    fun resetState() {
        currentType = null
        pending = false
    }
}
