/*
 * Picks which IXBoxView implementation to build from a user identity string and the container
 * data, then constructs that view with the given context. createView asks resolveViewType for a
 * GameViewType. resolveViewType sends the audience identity to chooseSugViewType and every other
 * identity to chooseIdentityViewType. The choice depends only on the identity string, flags on the
 * container data and the IPCXBoxGameUtil switch, so the resolve and choose functions can be called
 * on their own to learn the outcome without building a view.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context

import com.ixrovio.baselive.utils.IPCXBoxGameUtil
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.sug.XboxSugGameView

class GameViewFactory {

    fun createView(context: Context, userIdentity: String, gameData: XxqXboxContainerData): IXBoxView {
        val type = resolveViewType(userIdentity, gameData)
        return when (type) {
            GameViewType.IPC_XBOX_GAME_VIEW -> IPCXBoxGameView(context)
            GameViewType.XBOX_SUG_GAME_VIEW -> XboxSugGameView(context)
            GameViewType.XBOX_GAME_MULTI_LINK_VIEW -> XboxGameMultiLinkView(context)
            GameViewType.XBOX_AUDIENCE_VIEW -> XBoxAudienceView(context = context)
        }
    }

    /**
     * Only the exact string "XBoxUserIdentityAudience" takes the else branch; any other identity,
     * anchor or not, goes through chooseIdentityViewType.
     */
    fun resolveViewType(userIdentity: String, gameData: XxqXboxContainerData): GameViewType = when {
        isNotAudienceIdentity(userIdentity) -> chooseIdentityViewType(gameData, userIdentity)
        else -> chooseSugViewType(gameData)
    }

    /**
     * Only a SUG game that is also H5 gets the SUG view, so non-SUG games and non-H5 SUG games
     * both end at the multi-link view.
     */
    fun chooseSugViewType(gameData: XxqXboxContainerData): GameViewType = when {
        !gameData.isSugGame() -> GameViewType.XBOX_GAME_MULTI_LINK_VIEW
        gameData.isSugGameH5() -> GameViewType.XBOX_SUG_GAME_VIEW
        else -> GameViewType.XBOX_GAME_MULTI_LINK_VIEW
    }

    fun chooseIdentityViewType(gameData: XxqXboxContainerData, userIdentity: String): GameViewType = when {
        // Checked first, so an anchor with the XBox feature enabled gets the IPC view; since
        // isIpcAnchorGame excludes H5 SUG games, those fall to the next branch.
        isIpcAnchorGame(gameData, userIdentity) -> GameViewType.IPC_XBOX_GAME_VIEW
        gameData.isSugGameH5() -> GameViewType.XBOX_SUG_GAME_VIEW
        else -> GameViewType.XBOX_GAME_MULTI_LINK_VIEW
    }

    fun isNotAudienceIdentity(userIdentity: String) = userIdentity != "XBoxUserIdentityAudience"

    fun isIpcAnchorGame(gameData: XxqXboxContainerData, userIdentity: String): Boolean =
            IPCXBoxGameUtil.isXBoxGameEnabled() &&
                    !gameData.isSugGameH5() &&
                    userIdentity == "XBoxUserIdentityAnchor"
}
