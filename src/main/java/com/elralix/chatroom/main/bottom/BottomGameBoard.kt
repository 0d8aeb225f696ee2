/*
 * Shows the bottom game button and, for the host, a team-formation icon with a progress popup.
 * setup wires everything only when the room supports games, so every view field stays null
 * otherwise. The four game and team messages update the shared PlayGameModel's teamIng flag and
 * show, refresh or remove the popup. Changes to CRoomInfoModel re-pick the button image, and
 * onDestroy dismisses the popup.
 */
package com.elralix.chatroom.main.bottom

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.game.GameTeamHintPopWindow
import com.elralix.chatroom.kotlin.setApngImage
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.PlayGameModel
import com.elralix.chatroom.main.SleepModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.game.GameListDialog
import com.elralix.chatroom.main.getDriver
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.isCurrentUserHost
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.pattern.Container
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil

/**
 * 文件描述：底部展示组队的按钮
 */

class BottomGameBoard(container: Container) : ChatRoomBoard(container) {
    /**
     * Bound in setup only when games are supported, so every later ?. call on it does nothing in
     * rooms without games.
     */
    private var ivGame: ImageView? = null
    private var ivGameIcon: ImageView? = null
    /**
     * Non-null means the popup was already created; the team-in-progress branch uses this to
     * decide between creating it and only updating its text.
     */
    private var hintPopWindow: GameTeamHintPopWindow? = null

    private var gameListDialog: GameListDialog? = null

    /**
     * Only these four messages reach onReceiveMessage; the else branch there never runs for routed
     * messages.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_GAME_GAME_START
                || msgType == BoardMessage.MSG_GAME_GAME_END
                || msgType == BoardMessage.MSG_GAME_TEAM_ING
                || msgType == BoardMessage.MSG_GAME_TEAM_END
    }

    override fun onReceiveMessage(msgType: BoardMessage, payload: Any?) {
        when (msgType) {
            // Start and end of a game both end team formation, but only the host's model and popup
            // are touched here.
            BoardMessage.MSG_GAME_GAME_START, BoardMessage.MSG_GAME_GAME_END -> {
                runOnUIThread {
                    getDriver(this)?.let {
                        if (isCurrentUserHost(it)) {
                            observe(PlayGameModel::class.java)?.set {
                                it?.teamIng = false
                                it
                            }
                            // runCatching keeps an exception thrown while dismissing from
                            // escaping, so the field reset and icon hiding below still run.
                            hintPopWindow?.runCatching {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            // Clearing the field makes the next team-in-progress message build a
                            // fresh popup instead of updating a dismissed one.
                            hintPopWindow = null
                            ivGameIcon?.visibility = View.GONE
                        }
                    }
                }
            }
            BoardMessage.MSG_GAME_TEAM_ING -> {
                // 开始组队
                runOnUIThread {
                    // The payload must be a GameData for this message.
                    val sd = payload as GameData
                    // Reuses an existing model by flipping teamIng on, or creates one carrying
                    // this game's id and name so the icon click can start it.
                    observe(PlayGameModel::class.java)?.set {
                        if (it != null) {
                            it.teamIng = true
                            it
                        } else {
                            PlayGameModel(false, false, true, sd.gameId, sd.gameName)
                        }
                    }

                    getDriver(this)?.let {
                        if (isCurrentUserHost(it)) {
                            // For example acceptNum 2 and requireNum 5 give the text "2/5".
                            val hintText = "${sd.teamInfo?.acceptNum}/${sd.teamInfo?.requireNum}"
                            // The first message builds the popup above the icon; later ones only
                            // change its text. With no icon view, nothing is shown.
                            if (hintPopWindow == null && ivGameIcon != null) {
                                val hintPhotoUrl = sd.gameIcon
                                ImageLoader.loadUrlWithPlaceholder(hintPhotoUrl, ivGameIcon!!, R.drawable.chatroom_bg_chatroom_img_default)
                                ivGameIcon?.visibility = View.VISIBLE
                                hintPopWindow = GameTeamHintPopWindow(context, hintText).apply {
                                    // Offsets shift the popup 55dp left and 80dp up relative to
                                    // the icon.
                                    showAsDropDown(ivGameIcon!!, -ScreenUtil.dp2px(55F), -ScreenUtil.dp2px(80F), Gravity.TOP)
                                }
                            } else {
                                hintPopWindow?.setHint(hintText)
                            }
                        }
                    }
                }
            }
            BoardMessage.MSG_GAME_TEAM_END -> {
                runOnUIThread {
                    // Unlike the popup cleanup, teamIng is cleared for every user, not only the
                    // host.
                    observe(PlayGameModel::class.java)?.set {
                        it?.teamIng = false
                        it
                    }

                    getDriver(this)?.let {
                        if (isCurrentUserHost(it)) {
                            hintPopWindow?.runCatching {
                                if (isShowing) {
                                    dismiss()
                                }
                            }
                            hintPopWindow = null
                            ivGameIcon?.visibility = View.GONE
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun setup(root: ViewGroup) {
        // Nothing is bound when isGameSupport is not true, so the board stays inert.
        if (container?.acquire(CRoomCreateModel::class.java)?.isGameSupport == true) {
            ivGame = root.findViewById(R.id.ivPlayGame)
            ivGame?.visibility = View.VISIBLE
            ivGame?.setOnClickListener {
                if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
                // Checks run in order: sleeping, then playing, then joined; each failing check
                // shows a toast and stops the click.
                acquire(SleepModel::class.java)?.let {
                    //如果连睡中 点击不给有任何操作
                    if (it.sleeping) {
                        showToast("当前连睡中，无法进行操作")
                        return@setOnClickListener
                    }
                }
                // 判断自己是否在游戏中
                getDriver(this)?.let {
                    it.gameChannel?.let { model ->
                        if (model.isPlaying) {
                            showToast("当前游戏中，无法进行操作")
                            return@setOnClickListener
                        }
                    }
                }
                if (getDriver(this)?.isJoined == true) {
                    // The previous dialog is dismissed first so only one game list is held and
                    // shown at a time.
                    gameListDialog?.dismiss()
                    gameListDialog = null
                    gameListDialog = GameListDialog.newInstance(container as? ChatRoomContainer).apply {
                        showInFragmentManager(getFragmentManager(this@BottomGameBoard))
                    }
                    // Falls back to an empty room id when the driver instance is missing.
                    YppTracker.trackClick("ElementId-25AHH47F", "PageId-58F7722D", "roomId", ChatRoomDriver.instance?.getRoomId2() ?: "")
                } else {
                    showToast("正在加载，请稍后操作")
                }
            }

            ivGameIcon = root.findViewById(R.id.ivPlayGameIcon)
            ivGameIcon?.visibility = View.GONE
            // Hidden until a team-in-progress message shows it for the host.
            ivGameIcon?.setOnClickListener {
                if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
                // Starts the game stored in PlayGameModel, passing an empty id when no model
                // exists.
                ChatRoomDriver.instance?.room?.getPlugin(GamePlugin::class.java)?.startGame(acquire(PlayGameModel::class.java)?.gameId
                        ?: "")
            }

            // Applied once now, then again on every CRoomInfoModel change, always on the UI
            // thread.
            handleGameIcon()
            observe(CRoomInfoModel::class.java)?.addObserver {
                runOnUIThread {
                    handleGameIcon()
                }
            }
        }
    }

    private fun handleGameIcon() {
        ivGame?.run {
            // Intimate mode uses an animated image; all other rooms use the static icon.
            if (getRoomInfoModel(this@BottomGameBoard).isIntimateMode()) {
                setApngImage(R.raw.chatroom_apng_sleep_game)
            } else {
                setImageResource(R.drawable.chatroom_icon_play_game)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same guarded dismissal as the message handlers, so destroying the board never leaves the
        // popup on screen.
        hintPopWindow?.runCatching {
            if (isShowing) {
                dismiss()
            }
        }
        hintPopWindow = null
        ivGame?.setImageDrawable(null)
    }
}
