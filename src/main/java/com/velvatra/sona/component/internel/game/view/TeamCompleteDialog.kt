/*
 * Shows a team-complete popup that closes itself when the bridge relays GAME_OUT_START.
 * newInstance stores the bridge. initView registers the message observer and onDestroy removes it,
 * so messages reach it only while the fragment lives. The class sets no click handlers, and
 * tapping outside does not close it.
 */
package com.velvatra.sona.component.internel.game.view

import com.velvatra.sona.component.internel.game.GameComponentBridge
import com.velvatra.sona.component.internel.game.GameInnerMessage
import com.velvatra.sona.component.internel.game.R

/**
 * 组队完成弹窗
 */
class TeamCompleteDialog : BaseKotlinDialogFragment() {

    /**
     * Set only by newInstance. If it is null, no observer is registered and nothing here ever
     * dismisses the dialog.
     */
    private var bridge: GameComponentBridge? = null

    /**
     * 监听消息
     */
    private val gameMessageObserver: GameComponentBridge.GameMessageObserver =
        object : GameComponentBridge.GameMessageObserver {
            override fun onMessage(
                gameInnerMessage: GameInnerMessage,
                content: String?
            ) {
                when (gameInnerMessage) {
                    GameInnerMessage.GAME_OUT_START -> {
                        dismiss()
                    }
                    else -> {}
                }
            }
        }

    companion object {
        fun newInstance(bridge: GameComponentBridge): TeamCompleteDialog {
            val inviteDialog = TeamCompleteDialog()
            inviteDialog.bridge = bridge
            return inviteDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sona_game_team_complete_layout
    }

    override fun initView() {
        super.initView()
        //监听消息
        bridge?.addObserver(gameMessageObserver)

    }

    override fun onDestroy() {
        super.onDestroy()
        //取消监听消息
        bridge?.removeObserver(gameMessageObserver)
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

}
