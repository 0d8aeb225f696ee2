/*
 * Lets subclasses set or clear the current sticker type held by StmStickerManager. Both methods
 * write the same shared value, so the most recent call from any tool decides which sticker type is
 * current.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.StickerType
import com.ixrovio.streaming.room.StmStickerManager
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 贴纸封装
 */
open class BaseStickerTool {

    fun setSticker(stickerType: StickerType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stickerType), this, false, 2572, 0).isSupported) {
            return
        }
        AppMethodBeat.i(95834);
        StmStickerManager.setCurrentStickerType(stickerType)
        AppMethodBeat.o(95834);
    }
    fun clearSticker() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2572, 1).isSupported) {
            return
        }
        AppMethodBeat.i(95836);
        // Clearing means passing null as the current sticker type.
        StmStickerManager.setCurrentStickerType(null)
        AppMethodBeat.o(95836);
    }

}
