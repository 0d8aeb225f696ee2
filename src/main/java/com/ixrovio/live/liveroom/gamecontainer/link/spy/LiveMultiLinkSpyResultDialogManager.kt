/*
 * Shows the spy game's two Doric result panels: one for the vote result and one for the game
 * result. Each panel's data comes from SpyDoricDataConvert and is passed to the dialog as a JSON
 * string. Each show method first closes the panel instance it already holds if that panel is
 * visible. It then creates a new dialog, makes the "DismissPanel" intent close it, and shows it
 * through the held FragmentManager. Showing the game result also closes a visible vote panel.
 * After release() clears the FragmentManager, show calls still create dialogs but never display
 * them.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.spy

import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.doric.util.showAllowingStateLoss
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.pxToDp
import com.velvatra.util.base.JsonUtil

/**
 * 卧底游戏结果弹窗管理器
 */
class LiveMultiLinkSpyResultDialogManager(private var fragmentManager: FragmentManager?) {

    /**
     * 投票结果弹窗
     */
    private var voteResultDialog: XxqCustomDoricDialog? = null

    /**
     * 游戏结束弹窗
     */
    private var gameResultDialog: XxqCustomDoricDialog? = null

    /**
     * 设置弹窗尺寸等配置
     */
    private fun createLayoutConfig(): DialogLayoutConfig {
        return DialogLayoutConfig().apply {
            contentHeight = 437.toFloat()
            modals = true
            // Width is the full screen width, converted from pixels with pxToDp.
            contentWidth = LuxScreenUtil.getScreenWidth().pxToDp().toFloat()
            animEnterType = -1
            animOutType = -1
            bgAlpha = 0.5.toFloat()
            needLoadStyle = false
        }
    }

    /**
     * 显示投票结果
     */
    fun showTurnVoteResult() {
        // A null result from the converter returns before any dialog is touched, so a vote panel
        // already on screen stays up.
        val data = SpyDoricDataConvert.buildVoteResult() ?: return

        // dialog 配置
        val layoutConfig = createLayoutConfig()

        // 关闭已弹出的弹窗
        if (voteResultDialog?.dialog?.isShowing.booleanOrFalse) {
            voteResultDialog?.dismiss()
            voteResultDialog = null
        }

        voteResultDialog = XxqCustomDoricDialog.newInstance("LiveMultiLinkGame_VoteResultPanel", true, JsonUtil.toJsonString(data), layoutConfig)

        voteResultDialog?.registerIntent("DismissPanel") {
            voteResultDialog?.dismiss()
        }

        // 展示 dialog
        fragmentManager?.let {
            // Appending the current time in milliseconds gives each show its own fragment tag.
            voteResultDialog?.showAllowingStateLoss(
                it,
                "LiveMultiLinkGame_VoteResultPanel" + System.currentTimeMillis()
            )
        }
    }

    /**
     * 显示卧底游戏的游戏结果
     */
    fun showSpyGameResult() {
        val data = SpyDoricDataConvert.buildGameResult() ?: return

        // dialog 配置
        val layoutConfig = createLayoutConfig()

        // 关闭已弹出的弹窗
        if (gameResultDialog?.dialog?.isShowing.booleanOrFalse) {
            gameResultDialog?.dismiss()
            gameResultDialog = null
        }

        // The vote panel is closed before the game result opens, so the two do not stack.
        if (voteResultDialog?.dialog?.isShowing.booleanOrFalse) {
            voteResultDialog?.dismiss()
            voteResultDialog = null
        }

        gameResultDialog = XxqCustomDoricDialog.newInstance("LiveMultiLinkGame_GameResultPanel", true, JsonUtil.toJsonString(data), layoutConfig)

        gameResultDialog?.registerIntent("DismissPanel") {
            gameResultDialog?.dismiss()
        }

        // 展示 dialog
        fragmentManager?.let {
            gameResultDialog?.showAllowingStateLoss(
                it,
                "LiveMultiLinkGame_GameResultPanel" + System.currentTimeMillis()
            )
        }
    }


    /**
     * 释放所有弹窗
     */
    fun dismissDialogs() {
        // Dismisses without checking isShowing, unlike the show methods.
        voteResultDialog?.dismiss()
        voteResultDialog = null

        gameResultDialog?.dismiss()
        gameResultDialog = null
    }


    /**
     * 释放管理器
     */
    fun release() {
        dismissDialogs()
        fragmentManager = null
    }

    companion object
}
