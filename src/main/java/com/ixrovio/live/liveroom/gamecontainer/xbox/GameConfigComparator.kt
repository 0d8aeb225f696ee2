/*
 * Pure, stateless checks used when a game container's config refreshes. They decide whether the
 * game is still the same, or whether it switched between the H5 kind and the other kind. The "same
 * game" checks first compare ids, then require both sides flagged as sud with an equal gameType,
 * or both unflagged. The "changed" checks return the exclusive-or of the two H5 flags. Null
 * configs and null flags count as false through booleanOrFalse.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @desc 空盒游戏，配置刷新比较器
 */
public object GameConfigComparator {
    /**
     * 是否是相同的sud游戏
     */
    public fun isSameSudGame(lastConfig: SudGameConfig?, newConfig: SudGameConfig?): Boolean {
        // A supported dispatch supplies the answer directly, and that result is cast to Boolean.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(lastConfig, newConfig), this, false, 5851, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94058)
        // Two null configs have equal (null) ids and no sud flags, so they reach the second branch
        // and yield true.
        if (lastConfig?.sudGameId == newConfig?.sudGameId) {
            // Example: ids equal, both sud, gameType 2 vs 2 gives true. With gameType 2 vs 3,
            // neither branch matches because the flags are still set, so the result is false.
            if (booleanOrFalse(lastConfig?.isSugGame) && booleanOrFalse(newConfig?.isSugGame) && newConfig?.gameType == lastConfig?.gameType) {
                //依旧是同一款sud游戏
                AppMethodBeat.o(94058)
                return true
            } else if (!booleanOrFalse(newConfig?.isSugGame) && !booleanOrFalse(lastConfig?.isSugGame)) {
                //都不是 sud 游戏
                AppMethodBeat.o(94058)
                return true
            }
        }
        AppMethodBeat.o(94058)
        // Reached when ids differ or when exactly one side is flagged sud.
        return false
    }

    /**
     * 是否是相同的sud游戏
     */
    public fun isSameSudGameForLink(lastConfig: XboxGameMultiLinkData?, newConfig: SudGameConfig?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(lastConfig, newConfig), this, false, 5851, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94060)
        // The link data's gameId is compared against the config's sudGameId. Beyond that, the rule
        // is the same as isSameSudGame, using isSug() as the old side's flag.
        if (lastConfig?.gameId == newConfig?.sudGameId) {
            if (booleanOrFalse(lastConfig?.isSug()) && booleanOrFalse(newConfig?.isSugGame) && newConfig?.gameType == lastConfig?.gameType) {
                //依旧是同一款sud游戏
                AppMethodBeat.o(94060)
                return true
            } else if (!booleanOrFalse(newConfig?.isSugGame) && !booleanOrFalse(lastConfig?.isSug())) {
                //都不是 sud 游戏
                AppMethodBeat.o(94060)
                return true
            }
        }
        AppMethodBeat.o(94060)
        return false
    }

    /**
     * 传统自有H5游戏、空盒游戏，互相之间做了更新
     */
    public fun isH5GameChangedForContainer(data: XxqXboxContainerData?, isPlayer: Boolean?, config: SudGameConfig?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data, isPlayer, config), this, false, 5851, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94062)
        val isOldH5Game = booleanOrFalse(data?.isSugGameH5)
        val isNewH5Game = booleanOrFalse(config?.isSugH5Game)
        // This is true exactly when one side is H5 and the other is not. Example: old false and
        // new true gives true, while both true or both false gives false.
        val result = isNewH5Game && !isOldH5Game || isOldH5Game && !isNewH5Game
        AppMethodBeat.o(94062)
        return result
    }

    /**
     * 传统自有H5游戏、空盒游戏，互相之间做了更新
     */
    public fun isH5GameChanged(lastConfig: SudGameConfig?, newConfig: SudGameConfig?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(lastConfig, newConfig), this, false, 5851, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94066)
        val isOldH5Game = booleanOrFalse(lastConfig?.isSugH5Game)
        val isNewH5Game = booleanOrFalse(newConfig?.isSugH5Game)
        // Both null configs give false, since both flags default to false.
        val result = isNewH5Game && !isOldH5Game || isOldH5Game && !isNewH5Game
        AppMethodBeat.o(94066)
        return result
    }

    /**
     * 传统自有H5游戏、空盒游戏，互相之间做了更新
     */
    public fun isH5GameChangedForLink(lastConfig: XboxGameMultiLinkData?, newConfig: SudGameConfig?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(lastConfig, newConfig), this, false, 5851, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(94068)
        // The old side's H5 flag comes from isSugDefaultType() on the link data.
        val isOldH5Game = booleanOrFalse(lastConfig?.isSugDefaultType())
        val isNewH5Game = booleanOrFalse(newConfig?.isSugH5Game)
        val result = isNewH5Game && !isOldH5Game || isOldH5Game && !isNewH5Game
        AppMethodBeat.o(94068)
        return result
    }

}
