/*
 * Runs the in-room game feature: it restores game state when the component is assembled, reacts to
 * server game messages (invite, accept, reject, leave, team complete, game over, play again) and
 * moves a shared RunningGameData through the IDLE, TEAM, READY, ING and END stages. State lives in
 * shared objects read with acquire, written with provide or observe(...).set, and removed with
 * remove: RunningGameData, GameData and SonaRoomData. Inner messages arrive through
 * sendInnerMessage and go out to registered observers through notifyObservers. Outward events go
 * through dispatchMessage. ViewContainer flags stop the same dialog from being opened twice.
 */
package com.velvatra.sona.component.internel.game

import android.os.Handler
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.elralix.net.exception.ApiException
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.base.BindSona
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.game.GameMessage
import com.velvatra.sona.component.internel.game.api.GameApi
import com.velvatra.sona.component.internel.game.data.GameStage
import com.velvatra.sona.component.internel.game.data.GameStyle
import com.velvatra.sona.component.internel.game.data.InviteBean
import com.velvatra.sona.component.internel.game.data.RunningGameData
import com.velvatra.sona.component.internel.game.data.TeamSeat
import com.velvatra.sona.component.internel.game.data.UserInfo
import com.velvatra.sona.component.internel.game.data.ViewContainer
import com.velvatra.sona.component.internel.game.render.Render
import com.velvatra.sona.component.internel.game.view.InviteDialog
import com.velvatra.sona.component.internel.game.view.TeamCompleteDialog
import com.velvatra.sona.component.internel.game.view.TeamDialog
import com.velvatra.sona.component.internel.game.view.TeamInviteDialog
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

@BindSona
class GameComponent : com.velvatra.sona.component.game.GameComponent(), GameComponentBridge {

    /**
     * Listeners that notifyObservers calls in the order they were registered. The list is emptied
     * in unAssembling, so observers must register again after the component is reassembled.
     */
    private val observers = ArrayList<GameComponentBridge.GameMessageObserver>()
    /**
     * Runs the delayed game start after a completed team. All pending callbacks are removed in
     * unAssembling so that a start posted earlier cannot run after teardown.
     */
    private val handler = Handler()

    /**
     * Game renderer set from outside this class. It is told to leave on unassembly and is stopped
     * when the current user starts a new team after a game.
     */
    internal var render: Render? = null
    /**
     * Created and registered in assembling, and unregistered in unAssembling.
     */
    private var lifeCycle: GameLifeCycle? = null

    override fun addObserver(observer: GameComponentBridge.GameMessageObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: GameComponentBridge.GameMessageObserver) {
        observers.remove(observer)
    }

    /**
     * Handles messages raised inside the game UI. A continue-invite request opens the invite
     * dialog, an invite-complete request enters the TEAM stage and loads the seats, and a
     * leave-team request reports that the team has ended. Any other message is ignored.
     */
    override fun sendInnerMessage(message: GameInnerMessage, content: Any?) {
        when (message) {
            GameInnerMessage.GAME_IN_CONTINUE_INVITE -> {
                // The content is the game id and is cast to String. A null content, or a missing
                // fragment manager, shows nothing.
                if (content != null) {
                    val fragmentManager = findFragmentManager()
                    if (fragmentManager != null) {
                        //继续邀请弹框未显示时才弹出
                        if (!ViewContainer.hasFlags(2)) {
                            // Flag 2 is set before the dialog is shown, so a second request that
                            // arrives while the dialog is open is skipped. fetchTeamSeat also
                            // checks this flag.
                            ViewContainer.addFlags(2)
                            TeamInviteDialog.newInstance(content as String, this).show(fragmentManager)
                        }
                    }
                }
            }

            GameInnerMessage.GAME_IN_INVITE_COMPLETE -> {
                val gameData = acquire(RunningGameData::class.java)
                // Only runs when no game is starting or running. If the stage is READY or ING, the
                // team state must not overwrite it.
                if (gameData?.gameStage != GameStage.ING && acquire(RunningGameData::class.java)?.gameStage != GameStage.READY) {
                    val gameId = content as? String
                    //缓存游戏组队信息
                    observe(RunningGameData::class.java)?.set { data: RunningGameData? ->
                        return@set data?.apply {
                            gameStage = GameStage.TEAM
                            this.gameId = gameId
                        } ?: RunningGameData(GameStage.TEAM, gameId, "", "", "", 0, 0f, "", "")
                    }
                    // The stage was set to TEAM just above, which is the stage fetchTeamSeat
                    // requires before it shows its dialog.
                    if (gameId != null) {
                        fetchTeamSeat(gameId)
                    }
                } else {
                    return
                }
            }
            GameInnerMessage.GAME_IN_LEAVE_TEAM -> {
                // Reports the end of the team with an empty GameData instead of the stored one.
                dispatchMessage(ComponentMessage.GAME_TEAM_END, GameData())
            }
            else -> {

            }
        }
    }

    /**
     * Rebuilds state from the room data when the component is assembled. Every player id in
     * gameConfig goes into a fresh GameData, and the method checks whether the current user is one
     * of those players.
     */
    override fun assembling() {
        // Clears dialog flags left over from an earlier assembly so dialogs can open again.
        ViewContainer.clearFlags()
        acquire(SonaRoomData::class.java)?.apply {
            var find = false
            gameConfig?.let { gameConfig ->
                val gameData = GameData(gameConfig.gameId, gameConfig.name, gameConfig.imgUrl)
                // A null players list leaves GameData.players null and find false.
                gameConfig.players?.forEach {
                    if (gameData.players == null) {
                        gameData.players = ArrayList()
                    }
                    val gamePlayer = GameData.GamePlayer()
                    gamePlayer.playerId = it
                    gameData.players?.add(gamePlayer)
                    if (it == acquire(UserData::class.java)?.uid) {
                        find = true
                    }
                }
                if (find) {
                    //自己加入的游戏，自己退出
                    val runningGameData = RunningGameData(GameStage.READY, gameConfig.gameId, gameConfig.name, gameConfig.imgUrl, gameConfig.gameUrl, gameConfig.gameSize, gameConfig.gameRatio, gameConfig.gameCode, gameConfig.gamePath, resolveStyle(gameConfig.gameCode))
                    // A NATIVE game (game code "GUESS") that already includes the current user is
                    // cancelled on the server, and no state is provided. For a WEB game, the READY
                    // state and the players are kept.
                    if (resolveStyle(gameConfig.gameCode) == GameStyle.NATIVE) {
                        GameApi.cancelGame(gameConfig.gameId)
                                .subscribeWith(object : ApiSubscriber<Any?>() {

                                })
                    } else {
                        provide(runningGameData)
                        provide(gameData)
                    }

                } else {
                    // If the user is not one of the players, the game state is still provided as
                    // READY, so this client can follow the game in progress.
                    val runningGameData = RunningGameData(GameStage.READY, gameConfig.gameId, gameConfig.name, gameConfig.imgUrl, gameConfig.gameUrl, gameConfig.gameSize, gameConfig.gameRatio, gameConfig.gameCode, gameConfig.gamePath, resolveStyle(gameConfig.gameCode))
                    provide(runningGameData)
                    provide(gameData)
                }
            }
        }
        lifeCycle = GameLifeCycle(this)
        lifeCycle?.registerCallbacks()

        // Sent on every assembly, including when the room has no gameConfig.
        dispatchMessage(ComponentMessage.GAME_INIT_SUCCESS, "游戏初始化成功")
    }

    /**
     * Tears down in reverse. An unfinished team is closed on the server, then the renderer,
     * pending callbacks, lifecycle hooks, observers and dialog flags are released.
     */
    override fun unAssembling() {
        val gameData = acquire(RunningGameData::class.java)
        // The stage is set to IDLE before the call, so code that reads the state afterwards no
        // longer sees a live team. Only the TEAM stage is finished here; READY or ING games are
        // not.
        if (gameData != null && gameData.gameStage == GameStage.TEAM) {
            gameData.gameStage = GameStage.IDLE
            val subscriber = object : ApiSubscriber<Any?>() {}
            GameApi.finishGame(gameData.gameId).subscribeWith(subscriber)
        }
        render?.leave()
        handler.removeCallbacksAndMessages(null)
        lifeCycle?.unregisterCallbacks()
        observers.clear()
        ViewContainer.clearFlags()
    }

    /**
     * Routes one server game message by type. Each branch reports the event, checks the current
     * stage to drop messages that no longer apply, parses the JSON content and updates the shared
     * state. Any exception, such as malformed JSON, is caught and printed, and the rest of that
     * message's handling is skipped.
     */
    override fun handleGameMessage(gameMessage: GameMessage) {
        try {
            when (gameMessage.type) {
                GameMessage.Type.GAME_RECEIVE_INVITE -> {
                    val event = SonaReportEvent.Builder().setCode(61000).setContent("收到邀请: ${gameMessage.content}").setType(3).build()
                    SonaReport.report(event)

                    val gameData = acquire(RunningGameData::class.java)
                    // Invites are ignored while a game is running.
                    if (gameData?.gameStage == GameStage.ING) {
                        return
                    }

                    //接受邀请
                    notifyObservers(GameInnerMessage.GAME_OUT_RECEIVE_ACCEPT)
                    val json = JSON.parseObject(gameMessage.content)
                    val uid = json.getString("uid")
                    // Every client tells its observers that an invite was received, but only the
                    // invited user, whose uid matches the current user, gets the invite dialog.
                    // The dialog is shown after the inviter's nickname has loaded.
                    if (TextUtils.equals(uid, acquire(UserData::class.java)?.uid)) {
                        val ownerUid = json.getString("ownerUid")
                        GameApi.getUserInfo2(ownerUid).subscribeWith(object : ApiSubscriber<UserInfo>() {
                            override fun onSuccess(t: UserInfo?) {
                                if (t != null) {
                                    val inviteData = InviteBean(gameId = json.getString("gameId"),
                                            gameIcon = json.getString("imgUrl"),
                                            gameName = json.getString("name"),
                                            inviteesUid = json.getString("uid"),
                                            inviteUid = json.getString("ownerUid"),
                                            inviteNickName = t.nickname)
                                    notifyObservers(GameInnerMessage.GAME_OUT_RECEIVE_INVITE_ME)
                                    // If no fragment manager exists, the observers have already
                                    // been told but no dialog appears.
                                    findFragmentManager()?.let {
                                        InviteDialog.newInstance(inviteData, this@GameComponent).show(it)
                                    }
                                }
                            }
                        })
                    }
                }

                GameMessage.Type.GAME_ACCEPT_INVITE -> {
                    val event = SonaReportEvent.Builder().setCode(61001).setContent("同意邀请: ${gameMessage.content}").setType(3).build()
                    SonaReport.report(event)

                    val gameData = acquire(RunningGameData::class.java)
                    // Acceptances that arrive after the game has started or is about to start are
                    // dropped.
                    if (gameData?.gameStage == GameStage.ING || acquire(RunningGameData::class.java)?.gameStage == GameStage.READY) {
                        return
                    }
                    val json = JSON.parseObject(gameMessage.content)
                    val uid = json.getString("uid")
                    val gameId = json.getString("gameId")
                    val gameName = json.getString("name")
                    val gameIcon = json.getString("imgUrl")

                    // If the current user is the one who accepted, they enter the TEAM stage and
                    // load the seats. Otherwise the raw content is passed on to the observers.
                    if (TextUtils.equals(uid, acquire(UserData::class.java)?.uid)) {
                        //游戏组队信息
                        if (acquire(RunningGameData::class.java)?.gameStage == GameStage.TEAM) {
                            // An earlier return here skips the outward team update below, so a
                            // repeated acceptance changes nothing.
                            return
                        }
                        //缓存游戏组队信息
                        observe(RunningGameData::class.java)?.set { data: RunningGameData? ->
                            return@set data?.apply {
                                gameStage = GameStage.TEAM
                                this.gameId = gameId
                            } ?: RunningGameData(GameStage.TEAM, gameId, "", "", "", 0, 0f, "", "")
                        }
                        fetchTeamSeat(gameId)
                    } else {
                        // Whichever branch runs, sendTeamInfo2OutSide below does nothing unless
                        // the stage is TEAM.
                        notifyObservers(GameInnerMessage.GAME_OUT_ACCEPT_INVITE, gameMessage.content)
                    }
                    //通知外部群消息变化
                    sendTeamInfo2OutSide(gameId,
                            gameName,
                            gameIcon,
                            json.getIntValue("teamMemberCount"),
                            json.getIntValue("gameNum"))
                }

                GameMessage.Type.GAME_REJECT_INVITE -> {
                    val event = SonaReportEvent.Builder().setCode(61002).setContent("拒绝邀请: ${gameMessage.content}").setType(3).build()
                    SonaReport.report(event)
                    val gameData = acquire(RunningGameData::class.java)
                    if (gameData?.gameStage == GameStage.ING || acquire(RunningGameData::class.java)?.gameStage == GameStage.READY) {
                        return
                    }
                    val json = JSON.parseObject(gameMessage.content)
                    val ownerUid = json.getString("ownerUid")//房主
                    val uid = json.getString("uid")//被邀请人
                    // Only the team owner sees who declined; the other clients ignore the message.
                    if (ownerUid == acquire(UserData::class.java)?.uid) {
                        GameApi.getUserInfo2(uid)
                                .subscribeWith(object : ApiSubscriber<UserInfo>() {
                                    override fun onSuccess(t: UserInfo?) {
                                        t?.apply {
                                            showToast("$nickname 拒绝了你的邀请")
                                        }
                                    }
                                })
                    }
                }

                GameMessage.Type.GAME_TEAM_LEAVE -> {
                    val event = SonaReportEvent.Builder().setCode(61003).setContent("离开组队: ${gameMessage.content}").setType(3).build()
                    SonaReport.report(event)
                    val json = JSON.parseObject(gameMessage.content)
                    val ownerUid = json.getString("ownerUid")//房主
                    val uid = json.getString("uid")//离开人uid
                    val gameId = json.getString("gameId")
                    val gameName = json.getString("name")
                    val gameIcon = json.getString("imgUrl")
                    val teamMemberCount = json.getIntValue("teamMemberCount")
                    val gameNum = json.getIntValue("gameNum")
                    // The owner leaving dissolves the team. All game fields are reset to IDLE,
                    // observers get the owner uid, and GameData is removed. Any other member
                    // leaving only notifies the observers and sends the new counts outward.
                    if (TextUtils.equals(ownerUid, uid)) {
                        //解散
                        if (acquire(RunningGameData::class.java)?.gameStage == GameStage.TEAM) {
                            // Checked before the reset below, because after it the stage is always
                            // IDLE.
                            dispatchMessage(ComponentMessage.GAME_TEAM_END, GameData())
                        }
                        //缓存游戏组队信息
                        observe(RunningGameData::class.java)?.set { data: RunningGameData? ->
                            return@set data?.apply {
                                gameStage = GameStage.IDLE
                                this.gameId = ""
                                this.gameName = ""
                                gameUrl = ""
                                gameSize = 0
                                gameRatio = 0f
                                this.gameIcon = ""
                                this.gameCode = ""
                                this.gamePath = ""
                            } ?: RunningGameData(GameStage.IDLE, "", "", "", "", 0, 0f, "", "")
                        }

                        notifyObservers(GameInnerMessage.GAME_OUT_DISSOLUTION, ownerUid)

                        remove(GameData::class.java)
                    } else {
                        //其他人离开
                        notifyObservers(GameInnerMessage.GAME_OUT_TEAM_LEAVE)

                        //通知外部群消息变化
                        sendTeamInfo2OutSide(gameId, gameName, gameIcon, teamMemberCount, gameNum)
                    }
                }

                // Handles a finished team. It builds the player list, picks this client's game
                // URL, writes GameData, the room's gameConfig and the READY state, and then starts
                // the game.
                GameMessage.Type.GAME_TEAM_COMPLETE -> {
                    var startNow = false
                    val event = SonaReportEvent.Builder().setCode(61004).setContent("组队完成: ${gameMessage.content}").setType(3).build()
                    SonaReport.report(event)
                    val gameData = acquire(RunningGameData::class.java)
                    // A duplicate completion while the stage is already READY is ignored.
                    if (gameData?.gameStage == GameStage.READY) {
                        return
                    }
                    val json = JSON.parseObject(gameMessage.content)
                    val gameId = json.getString("gameId")
                    val gameCode = json.getString("gameCode")

                    val gamePath = json.getString("gamePath")
                    val gameIcon = json.getString("imgUrl")
                    val gameName = json.getString("name")
                    val gameSize = json.getIntValue("gameSize")
                    val gameRatio = json.getFloatValue("gameRatio")
                    val defaultUrl = json.getString("viewerUrl")
                    val owner = json.getString("ownerUid")
                    // Ends up holding the current user's own member gameUrl. If there is none, it
                    // falls back to viewerUrl.
                    var ownerUrl = ""

                    val players = ArrayList<GameData.GamePlayer>()
                    val array = json.getJSONArray("members")
                    array?.apply {
                        for (i in 0 until size) {
                            val playUid = getJSONObject(i).getString("uid")
                            val playerUrl = getJSONObject(i).getString("gameUrl")

                            val gamePlayer = GameData.GamePlayer()
                            gamePlayer.playerId = playUid
                            players.add(gamePlayer)

                            // If the user appears more than once in members, the last match wins.
                            if (playUid == acquire(UserData::class.java)?.uid) {
                                ownerUrl = playerUrl
                            }
                        }
                    }
                    // Example: if the user is a member with gameUrl "u1", ownerUrl is "u1" and
                    // startNow is true. If the user is not a member, or the URL is empty, ownerUrl
                    // becomes viewerUrl (or stays "" if viewerUrl is null) and startNow stays
                    // false.
                    ownerUrl = if (TextUtils.isEmpty(ownerUrl)) {
                        defaultUrl ?: ownerUrl
                    } else {
                        startNow = true
                        ownerUrl
                    }
                    // The stored GameData is replaced outright, not merged, so any earlier
                    // teamInfo or result is dropped.
                    observe(GameData::class.java)?.set {
                        return@set GameData(gameId, gameName, gameIcon).apply {
                            this.players = players
                        }
                    }
                    // If no SonaRoomData exists, the lambda returns null and no gameConfig is
                    // stored.
                    observe(SonaRoomData::class.java)?.set { room ->
                        val gameConfig = RoomInfo.GameConfig()
                        gameConfig.gameId = gameId
                        gameConfig.gameUrl = ownerUrl
                        gameConfig.imgUrl = gameIcon
                        gameConfig.name = gameName
                        gameConfig.gameSize = gameSize
                        gameConfig.gameRatio = gameRatio
                        gameConfig.gameCode = gameCode
                        gameConfig.gamePath = gamePath
                        room?.gameConfig = gameConfig
                        return@set room
                    }

                    notifyObservers(GameInnerMessage.GAME_OUT_TEAM_COMPLETE)
                    // An existing state is updated in place. If there is none, a new READY state
                    // is built from the same values.
                    observe(RunningGameData::class.java)?.set {
                        return@set it?.apply {
                            gameStage = GameStage.READY
                            this.gameId = gameId
                            this.gameName = gameName
                            this.gameUrl = ownerUrl
                            this.gameIcon = gameIcon
                            this.gameSize = gameSize
                            this.gameRatio = gameRatio
                            this.gameCode = gameCode
                            this.gamePath = gamePath
                            this.gameStyle = resolveStyle(gameCode)
                        } ?: RunningGameData(GameStage.READY, gameId, gameName, gameIcon, ownerUrl, gameSize, gameRatio, gameCode, gamePath, resolveStyle(gameCode))
                    }
                    // Members see the completion dialog, and the start fires 200 ms later. A
                    // spectator, with startNow false, starts immediately without the dialog.
                    if (startNow) {
                        val fm = findFragmentManager()
                        if (fm != null) {
                            TeamCompleteDialog.newInstance(this).show(fm)
                        }
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                val curData = acquire(RunningGameData::class.java)
                                // The game may have ended during the delay, for example when a
                                // game-over message arrives first; in that case the start is
                                // dropped.
                                if (curData?.gameStage == GameStage.END) {
                                    return
                                }

                                notifyObservers(GameInnerMessage.GAME_OUT_START)
                                // GAME_START is dispatched only if GameData still exists when the
                                // delayed start runs.
                                if (acquire(GameData::class.java) != null) {
                                    dispatchMessage(ComponentMessage.GAME_START, acquire(GameData::class.java))
                                }
                                val event = SonaReportEvent.Builder().setCode(61005).setContent("开始游戏").setType(3).build()
                                SonaReport.report(event)
                            }
                        }, 200)
                    } else {
                        notifyObservers(GameInnerMessage.GAME_OUT_START)

                        dispatchMessage(ComponentMessage.GAME_START, acquire(GameData::class.java))
                        val event = SonaReportEvent.Builder().setCode(61005).setContent("开始游戏").setType(3).build()
                        SonaReport.report(event)
                    }
                }
                // Marks the game as ended, fills GameData with the game info and the parsed
                // result, and reports it outward. GameData is then removed.
                GameMessage.Type.GAME_GAME_OVER -> {
                    //已经结束了
                    val runningData = acquire(RunningGameData::class.java)
                    // Guards against handling the same game-over twice.
                    if (runningData?.gameStage == GameStage.END) {
                        return
                    }
                    observe(RunningGameData::class.java)?.set { gameData ->
                        return@set gameData?.apply {
                            gameStage = GameStage.END
                        } ?: RunningGameData(GameStage.END, "", "", "", "", 0, 0f, "", "")
                    }
                    // An existing GameData keeps its players and teamInfo, but its game fields and
                    // result are replaced from the message. Otherwise a new GameData is built from
                    // the message alone.
                    observe(GameData::class.java)?.set {
                        return@set it?.apply {
                            val json = JSON.parseObject(gameMessage.content)
                            val data = GameData()
                            data.gameId = json.getString("gameId")
                            data.gameIcon = json.getString("imgUrl")
                            data.gameName = json.getString("name")
                            data.baseGameId = json.getString("baseGameId")
                            // If the result string is missing or unparsable, the exception is
                            // printed, result stays null and the game over still goes through.
                            try {
                                data.result = JSON.parseObject(json.getString("result"), GameData.GameResult::class.java)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                            result = data.result
                            gameId = data.gameId
                            gameName = data.gameName
                            gameIcon = data.gameIcon
                            baseGameId = data.baseGameId
                        } ?: GameData().apply {
                            val json = JSON.parseObject(gameMessage.content)
                            gameId = json.getString("gameId")
                            gameIcon = json.getString("imgUrl")
                            gameName = json.getString("name")
                            baseGameId = json.getString("baseGameId")
                            try {
                                result = JSON.parseObject(json.getString("result"), GameData.GameResult::class.java)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                    notifyObservers(GameInnerMessage.GAME_OUT_RECEIVE_OVER)
                    dispatchMessage(ComponentMessage.GAME_END, acquire(GameData::class.java))
                    // GAME_END receives the filled GameData first. The data is removed only after
                    // that dispatch.
                    remove(GameData::class.java)
                }
                // Handles a replay request. With startNow 1, the game starts at once with the
                // owner as the only player. Otherwise, if the current user started the new round,
                // they go back to forming a team.
                GameMessage.Type.GAME_GAME_AGAIN -> {
                    val json = JSON.parseObject(gameMessage.content)
                    if (json.getIntValue("startNow") == 1) {
                        //直接开始
                        val gameId = json.getString("gameId")
                        val gameCode = json.getString("gameCode")

                        val gamePath = json.getString("gamePath")
                        val gameName = json.getString("name")
                        val gameIcon = json.getString("imgUrl")
                        val gameUrl = json.getString("gameUrl")
                        val defaultUrl = json.getString("viewerUrl")
                        val gameSize = json.getIntValue("gameSize")
                        val gameRatio = json.getFloatValue("gameRatio")

                        val owner = json.getString("ownerUid")
                        // Only the owner is listed as a player, and this GameData replaces the
                        // stored one.
                        val data = GameData(gameId, gameName, gameIcon)
                        val gamePlayer = GameData.GamePlayer()
                        gamePlayer.playerId = owner
                        data.players = mutableListOf(gamePlayer)
                        provide(data)

                        // The owner always plays at gameUrl. Others use viewerUrl when it is
                        // non-empty, otherwise gameUrl. For example, if viewerUrl is "" and
                        // gameUrl is "g", a non-owner gets "g".
                        val ownerUrl = if (owner == acquire(UserData::class.java)?.uid) {
                            gameUrl
                        } else {
                            if (!TextUtils.isEmpty(defaultUrl)) {
                                defaultUrl
                            } else {
                                gameUrl
                            }
                        }

                        //缓存游戏组队信息
                        observe(RunningGameData::class.java)?.set { data: RunningGameData? ->
                            return@set data?.apply {
                                gameStage = GameStage.READY
                                this.gameId = gameId
                                this.gameName = gameName
                                this.gameIcon = gameIcon
                                this.gameUrl = ownerUrl
                                this.gameSize = gameSize
                                this.gameRatio = gameRatio
                                this.gameCode = gameCode
                                this.gamePath = gamePath
                                this.gameStyle = resolveStyle(gameCode)
                            } ?: RunningGameData(GameStage.READY,
                                    gameId,
                                    gameName,
                                    gameIcon,
                                    ownerUrl,
                                    gameSize,
                                    gameRatio,
                                    gameCode,
                                    gamePath,
                                    resolveStyle(gameCode))
                        }

                        dispatchMessage(ComponentMessage.GAME_START, data)
                    } else {
                        //开始组队
                        val ownerUid = json.getString("ownerUid")//发起组队人
                        val gameId = json.getString("gameId")
                        // Other users get no update for a team-mode replay.
                        if (ownerUid == acquire(UserData::class.java)?.uid) {
                            //缓存游戏组队信息
                            observe(RunningGameData::class.java)?.set { data: RunningGameData? ->
                                return@set data?.apply {
                                    gameStage = GameStage.TEAM
                                    this.gameId = gameId
                                } ?: RunningGameData(GameStage.TEAM, gameId, "", "", "", 0, 0f, "", "")
                            }
                            render?.stopRender()
                            // Opens the continue-invite dialog with the game id, using the same
                            // path as an inner message.
                            sendInnerMessage(GameInnerMessage.GAME_IN_CONTINUE_INVITE, gameId)

                        }
                    }
                }
                else -> {

                }
            }
        } catch (e: Throwable) {
            // Any exception is printed and not rethrown, so one bad message does not stop later
            // ones.
            e.printStackTrace()
        }
    }

    /**
     * Passes the message to every observer in the order they were registered. The content is null
     * unless the caller gives one.
     */
    fun notifyObservers(message: GameInnerMessage, content: String? = null) {
        for (o in observers) {
            o.onMessage(message, content)
        }
    }

    /**
     * Maps a game code to how it is shown. Only the exact string "GUESS" gives NATIVE; null and
     * every other code give WEB.
     */
    fun resolveStyle(gameCode: String?): GameStyle {
        return if (gameCode == "GUESS") {
            GameStyle.NATIVE
        } else {
            GameStyle.WEB
        }
    }

    /**
     * Sends team progress outward, but only while the stage is TEAM. The id, name and icon are
     * used only when no GameData exists yet; otherwise only teamInfo is replaced. For example,
     * acceptNum 2 and requireNum 4 store TeamInfo(2, 4) and dispatch GAME_TEAM.
     */
    fun sendTeamInfo2OutSide(gameId: String?, gameName: String?, gameIcon: String?, acceptNum: Int, requireNum: Int) {
        val gameData = acquire(RunningGameData::class.java)
        if (gameData?.gameStage == GameStage.TEAM) {
            observe(GameData::class.java)?.set { gameDataTeam: GameData? ->
                return@set gameDataTeam?.apply {
                    val teamInfo = GameData.TeamInfo()
                    teamInfo.acceptNum = acceptNum
                    teamInfo.requireNum = requireNum
                    this.teamInfo = teamInfo
                } ?: GameData(gameId, gameName, gameIcon).apply {
                    val teamInfo = GameData.TeamInfo()
                    teamInfo.acceptNum = acceptNum
                    teamInfo.requireNum = requireNum
                    this.teamInfo = teamInfo
                }
            }
            dispatchMessage(ComponentMessage.GAME_TEAM, acquire(GameData::class.java))
        }
    }

    /**
     * Loads the seat state for a team from the server. If the team still has open seats, it shows
     * the team dialog and sends the counts outward.
     */
    fun fetchTeamSeat(gameId: String) {
        GameApi.getTeamSeat(gameId)
                .subscribeWith(object : ApiSubscriber<TeamSeat>() {
                    override fun onSuccess(t: TeamSeat?) {
                        super.onSuccess(t)
                        val gameData = acquire(RunningGameData::class.java)
                        // The stage is checked again because the user may have left TEAM while the
                        // request was pending.
                        if (gameData?.gameStage == GameStage.TEAM) {
                            //显示组队弹框
                            if (t != null && t.teamMemberCount < t.teamTotalCount) {

                                val fragmentManager = findFragmentManager()
                                if (fragmentManager != null) {
                                    //组队弹框或继续邀请弹框已显示时不再弹出
                                    if (!ViewContainer.hasFlags(1)
                                            && !ViewContainer.hasFlags(2)) {
                                        // Flag 1 is set before the dialog is shown, so later seat
                                        // loads do not open a second copy.
                                        ViewContainer.addFlags(1)
                                        TeamDialog.newInstance(gameId, t, this@GameComponent).show(fragmentManager)
                                    }
                                }
                                // The counts are sent even when no fragment manager exists or a
                                // dialog is already open.
                                sendTeamInfo2OutSide(t.gameVO?.gameId, t.gameVO?.name, t.gameVO?.imgUrl,
                                        t.teamMemberCount, t.teamTotalCount)
                            }
                        }
                    }

                    // Only API errors show their message. Any other failure is silently ignored.
                    override fun handleError(e: Throwable?) {
                        if (e is ApiException) {
                            showToast(e.message.toString())
                        }
                    }

                })
    }

}
