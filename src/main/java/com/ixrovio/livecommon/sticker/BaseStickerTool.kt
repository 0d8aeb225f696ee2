/*
 * Records or clears the active sticker type by writing the shared LcStickerManager.currentType,
 * which every reader of that singleton then sees.
 */
package com.ixrovio.livecommon.sticker

import com.bx.soraka.trace.core.AppMethodBeat

open class BaseStickerTool {

    fun setStickerType(stickerType: StickerType) {
        AppMethodBeat.i(43843)
        LcStickerManager.currentType = stickerType
        AppMethodBeat.o(43843)
    }

    fun clearSticker() {
        AppMethodBeat.i(43845)
        LcStickerManager.currentType = null
        AppMethodBeat.o(43845)
    }
}
