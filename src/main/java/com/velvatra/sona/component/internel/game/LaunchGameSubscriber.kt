/*
 * Handles the server's reply to a game launch request by its code. A success either opens the
 * continue-invite flow or writes a READY game and starts it right away. Known error codes show a
 * toast or an alert dialog, and any other code is dispatched as a business event. Errors are
 * turned into toasts.
 */
package com.velvatra.sona.component.internel.game

import android.app.Dialog
import com.elralix.net.exception.ApiException
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.internel.game.api.ApiCode
import com.velvatra.sona.component.internel.game.data.GameLaunchResponse
import com.velvatra.sona.component.internel.game.data.GameStage
import com.velvatra.sona.component.internel.game.data.RunningGameData
import com.velvatra.sona.component.internel.game.helper.DialogHelper
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.plugin.config.GameConfig
import com.velvatra.sona.plugin.entity.GameBusinessBean
import com.velvatra.sona.plugin.entity.GameData

class LaunchGameSubscriber : ApiSubscriber<Any?>() {
    /**
     * Must be set before a response or error arrives; reading it earlier throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var component: GameComponent

    /**
     * API errors show their own message; any other error shows a generic server-error text.
     */
    override fun handleError(e: Throwable?) {
        if (e is ApiException) {
            showToast(e.message.toString())
        } else {
            showToast("服务器错误")
        }
    }

    fun handleLaunchResponse(response: GameLaunchResponse) {
        when (response.code) {
            ApiCode.successCode -> {
                // startNow 0 means the team still needs members. A missing gameVO passes "" as the
                // id, which still counts as content, so the invite dialog can open.
                if (response.startNow == 0) {
                    //继续邀请
                    component.sendInnerMessage(GameInnerMessage.GAME_IN_CONTINUE_INVITE, response.gameVO?.gameId
                            ?: "")
                } else if (response.startNow == 1 && response.gameVO != null) {
                    //直接玩游戏
                    component.observe(RunningGameData::class.java)?.set {
                        // Replaces any existing state with a new READY state. The values 600 and
                        // 0f are used when gameSize or gameRatio is null.
                        return@set RunningGameData(GameStage.READY,
                                response.gameVO?.gameId,
                                response.gameVO?.name,
                                response.gameVO?.gameUrl,
                                response.gameVO?.gameUrl,
                                response.gameVO?.gameSize ?: 600,
                                response.gameVO?.gameRatio ?: 0f,
                                response.gameVO?.gameCode,
                                response.gameVO?.gamePath,
                                component.resolveStyle(response.gameVO?.gameCode))

                    }

                    // The current user is the only player. GameData is stored before GAME_START is
                    // dispatched, so listeners can acquire it.
                    val gameData = GameData(response.gameVO?.gameId,
                            response.gameVO?.name,
                            response.gameVO?.gameUrl)
                    val player = GameData.GamePlayer()
                    player.playerId = component.acquire(UserData::class.java)?.uid
                    gameData.players = mutableListOf(player)
                    component.provide(gameData)
                    component.dispatchMessage(ComponentMessage.GAME_START, gameData)
                }
            }
            ApiCode.errorCode1 -> {
                showToast(response.msg.toString())
            }
            ApiCode.errorCode2 -> {
                // The alert is shown only if GameConfig and its activity are available; otherwise
                // nothing is shown.
                component.acquire(GameConfig::class.java)?.activity?.let {
                    DialogHelper.showAlertDialog(it,
                            response.msg
                                    ?: "发起游戏失败",
                            "我知道了", object : DialogHelper.DialogCallback {
                        override fun onAction(dialog: Dialog?, action: DialogHelper.DialogAction?) {
                            dialog?.dismiss()
                        }

                    })
                }
            }
            else -> {
                // A null code dispatches nothing. Any other code is read as an integer to become
                // the business event id.
                response.code?.apply {
                    component.dispatchMessage(ComponentMessage.GAME_BUSINESS,
                            GameBusinessBean(id = Integer.parseInt(this),
                                    message = response.msg ?: "发起游戏失败"))
                }
            }
        }
    }

    /**
     * Every successful payload is treated as a GameLaunchResponse.
     */
    override fun onSuccess(o: Any?) {
        handleLaunchResponse(o as GameLaunchResponse)
    }
}
