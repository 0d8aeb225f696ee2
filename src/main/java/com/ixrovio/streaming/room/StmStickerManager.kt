/*
 * Keeps process-wide state for the streaming room's sticker: which sticker type is showing and
 * whether the LINK sticker is active. showSticker records the type and passes the path to
 * SonaSingleton.applySticker, and clearLinkSticker undoes that only when the type is LINK. The
 * query methods just read the two fields. Each method that calls PatchDispatcher returns the
 * dispatcher's result, and skips its own body, whenever isSupported is true. reset,
 * setCurrentStickerType and setLinkStickerActive change only the fields and never touch the
 * applied sticker.
 */
package com.ixrovio.streaming.room

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkPKGameSticker
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

object StmStickerManager {

    /** LINK 贴图是否处于激活状态 */
    private var linkStickerActive = false

    /** 当前展示的贴图类型 */
    private var currentStickerType: StickerType? = null

    /** 当前贴图既不是 LINK 也不是 GIFT */
    fun isPropSticker(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1265, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(74500)
        // A null current type counts as a prop sticker, because both comparisons fail, so this
        // returns true right after reset.
        val result = !isCurrentSticker(StickerType.LINK) && !isCurrentSticker(StickerType.GIFT)
        AppMethodBeat.o(74500)
        return result
    }

    /** LINK PK 倒计时中且 LINK 贴图已激活时返回 true */
    fun canShowLinkPkSticker(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1265, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(74493)
        // Both conditions must hold; a running countdown in StmLinkPKGameSticker alone is not
        // enough.
        val result = if (StmLinkPKGameSticker.instance.isCountingDown() && linkStickerActive) true else false
        AppMethodBeat.o(74493)
        return result

    }

    /** 当前为 LINK 贴图时清除贴图 */
    fun clearLinkSticker() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1265, 2).isSupported) {
            return
        }
        AppMethodBeat.i(74494)
        // Only a LINK type is cleared, so a GIFT or prop sticker stays applied and keeps its type.
        if (currentStickerType == StickerType.LINK) {
            currentStickerType = null
            // Passes a null path with the same 0 argument that showSticker uses.
            SonaSingleton.applySticker(null, 0)
        }
        AppMethodBeat.o(74494)
    }


    /**
     * Clears both fields without calling applySticker, so a sticker already applied stays as it
     * is.
     */
    fun reset() {
        linkStickerActive = false
        currentStickerType = null
    }

    fun setLinkStickerActive(active: Boolean) {
        linkStickerActive = active
    }

    fun getLinkStickerActive() = linkStickerActive

    fun showSticker(stickPath: String, stickerType: StickerType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(stickPath, stickerType), this, false, 1265, 3).isSupported) {
            return
        }
        AppMethodBeat.i(74498)
        currentStickerType = stickerType
        SonaSingleton.applySticker(stickPath, 0)
        LogUtil.i("[StmStickerManager][showSticker][$stickPath]")
        AppMethodBeat.o(74498)
    }

    /**
     * Unlike showSticker, this only records the type and applies nothing.
     */
    fun setCurrentStickerType(stickerType: StickerType?) {
        currentStickerType = stickerType
    }

    fun isCurrentSticker(stickerType: StickerType): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(stickerType), this, false, 1265, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(74492)
        // Plain equality, so asking about any type while the current type is null gives false.
        var result = if (currentStickerType != stickerType) false else true
        AppMethodBeat.o(74492)
        return result
    }
}
