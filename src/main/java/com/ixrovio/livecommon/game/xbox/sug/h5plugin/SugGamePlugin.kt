/*
 * Bridges game page actions from the H5 container into the live event bus. onPrepare registers
 * five action names with the filter, and handleEvent dispatches on the action name. Load-result
 * and start actions become start events. The user-status action is parsed into per-user box
 * updates plus a playing or not-playing signal. The avatar-status action is forwarded as raw JSON.
 * The gameState field persists across calls, so the playing signal is posted only when it changes.
 */
package com.ixrovio.livecommon.game.xbox.sug.h5plugin

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

import org.json.JSONObject

class SugGamePlugin : H5SimplePlugin() {
    private val TAG = "SugGamePlugin"

    private val ACTION_CR_LOAD_SUCCESS = "cr_game_loadSuccess"//游戏开始游戏成功
    private val ACTION_CR_LOAD_FAILURE = "cr_game_loadFailure"//游戏开始游戏失败
    private val ACTION_CR_GAME_START = "cr_game_startGame"//游戏start
    private val ACTION_SUG_GAME_UPDATEUSERSSTATUS =
        "sug_game_updateUsersStatus"//用户信息(sug_game_updateUsersStatus)
    private val ACTION_CR_GAME_UPDATEAVATARSSTATUS =
        "cr_game_updateAvatarsStatus"//麦位信息(cr_game_updateAvatarsStatus)

    /**
     * Last mapped game state (0, 1 or 2), null until the first user-status entry; it is kept per
     * plugin instance across calls, so a repeated equal state posts nothing.
     */
    private var gameState: Int? = null

    override fun handleEvent(bridgeContext: H5BridgeContext?, event: H5Event?) {
        // Without a bridge context that has a context, nothing is dispatched, including the load
        // and start events.
        if (bridgeContext?.context == null) {
            return
        }

        val jsonObj = event?.params
        val connectCommand = event?.action

        if (connectCommand == ACTION_CR_LOAD_SUCCESS) {
            LogUtil.i(TAG, "cr_game_loadSuccess  jsonObj:$jsonObj")
            LiveHelper.postEvent(LiveEvent.SugGameStartStateEvent(true))
        } else if (connectCommand == ACTION_CR_LOAD_FAILURE) {
            LogUtil.i(TAG, "cr_game_loadFailure jsonObj:$jsonObj")
            LiveHelper.postEvent(LiveEvent.SugGameStartStateEvent(false))
        } else if (connectCommand == ACTION_CR_GAME_START) {
            LogUtil.i(TAG, "cr_game_startGame jsonObj:$jsonObj")
            LiveHelper.postEvent(LiveEvent.SugGameStateStartEvent)
        } else if (connectCommand == ACTION_SUG_GAME_UPDATEUSERSSTATUS) {
            // Parses the params object as {data:[{uid,status}]}; both the list and its entries may
            // be null.
            val gson = JsonUtil.fromJsonClass(
                jsonObj.toString(),
                SUGGameUserStateListBean::class.java
            )
            LogUtil.i(TAG, "sug_game_updateUsersStatus jsonObj:$jsonObj")

            gson.data?.forEach { state ->
                state?.let {
                    val obj = JSONObject().apply {
                        put("uid", state.uid)
                        //根据麦位对象的状态修改小块盒子的状态
                        val uiState = when (state.status) {
                            1 -> 3
                            2 -> 4
                            else -> 0
                        }
                        put("state", uiState)
                    }

                    LiveHelper.postEvent(
                        LiveEvent.LiveMultiLinkXBoxGameCallBackEvent(
                            1,
                            obj
                        )
                    )
                }

                // A null entry skips the box update but still reaches this mapping and counts as
                // state 0.
                val gameMicState = when (state?.status) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }

                // Entries are compared in list order, so statuses [2, 1] starting from null post
                // playing true for the first entry, then playing false for the second, leaving 1
                // stored.
                if (gameState == null || gameMicState != gameState) {
                    gameState = gameMicState

                    // Only a change into state 2 posts callback type 2 with state 2, ahead of the
                    // playing event.
                    if (gameState != null && gameState == 2) {
                        val obj = JSONObject().apply {
                            put("state", 2)
                        }
                        LiveHelper.postEvent(
                            LiveEvent.LiveMultiLinkXBoxGameCallBackEvent(
                                2,
                                obj
                            )
                        )
                    }

                    LiveHelper.postEvent(
                        LiveEvent.SugGameStatePlayingEvent(
                            gameState != null && gameState == 2
                        )
                    )
                }
            }
        } else if (connectCommand == ACTION_CR_GAME_UPDATEAVATARSSTATUS) {
            LogUtil.i(TAG, "cr_game_updateAvatarsStatus jsonObj:$jsonObj")
            // The avatar payload is passed on as an unparsed string, and only when params are
            // present.
            jsonObj?.let {
                LiveHelper.postEvent(
                    LiveEvent.DoricEvent(
                        "XBOX_GAME_AVATAR_STATUS",
                        jsonObj.toString()
                    )
                )
            }
        }
    }

    override fun onPrepare(filter: H5EventFilter?) {
        // handleEvent only receives the actions registered here, so a new action needs both a
        // filter entry and a dispatch branch.
        filter?.addEvent(ACTION_CR_LOAD_SUCCESS)
        filter?.addEvent(ACTION_CR_LOAD_FAILURE)
        filter?.addEvent(ACTION_CR_GAME_START)
        // 游戏用户状态
        filter?.addEvent(ACTION_SUG_GAME_UPDATEUSERSSTATUS)
        //游戏麦位盒子状态
        filter?.addEvent(ACTION_CR_GAME_UPDATEAVATARSSTATUS)
    }
}
