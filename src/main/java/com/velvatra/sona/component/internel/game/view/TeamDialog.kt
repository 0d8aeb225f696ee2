/*
 * Shows a team panel for one game: its icon, name, member count and a grid of seats, with buttons
 * to leave the team, invite more players or fill seats with robots. newInstance must supply the
 * game id, the first TeamSeat and the GameComponentBridge before the views are built, because
 * initView registers gameMessageObserver on that bridge and binds the first seats. After that,
 * bridge messages either close the panel or call loadTeamSeat, which fetches the seats again
 * through GameApi and redraws them with bindTeamSeat. User actions call GameApi (finishGame,
 * addRobot) or send inner messages back through the bridge, and onDestroy cancels the pending seat
 * request and removes the observer.
 */
package com.velvatra.sona.component.internel.game.view

import android.app.Dialog
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.exception.ApiException
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.internel.game.FastClickLimitUtil
import com.velvatra.sona.component.internel.game.GameComponentBridge
import com.velvatra.sona.component.internel.game.GameInnerMessage
import com.velvatra.sona.component.internel.game.R
import com.velvatra.sona.component.internel.game.api.GameApi
import com.velvatra.sona.component.internel.game.data.GameStage
import com.velvatra.sona.component.internel.game.data.RobotResp
import com.velvatra.sona.component.internel.game.data.RunningGameData
import com.velvatra.sona.component.internel.game.data.TeamSeat
import com.velvatra.sona.component.internel.game.data.ViewContainer
import com.velvatra.sona.component.internel.game.helper.Constants
import com.velvatra.sona.component.internel.game.helper.DialogHelper
import com.velvatra.sona.component.internel.game.helper.ImageLoader
import com.velvatra.sona.component.internel.game.showToast
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.plugin.config.GameConfig
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import java.util.HashMap

/**
 * Each early return and each callback calls AppMethodBeat.o before it exits, matching the
 * AppMethodBeat.i at its start, so any new return path should do the same.
 */
class TeamDialog : BaseKotlinDialogFragment() {
    /**
     * Set only by newInstance. A null value is sent to the API as an empty string in doEnterRobot
     * and in the tracking maps.
     */
    private var gameId: String? = ""
    /**
     * The seats passed in at creation, bound once in initView. Later refreshes from loadTeamSeat
     * are drawn straight from the response and do not update this field.
     */
    private var teamSeat: com.velvatra.sona.component.internel.game.data.TeamSeat? = null

    private var adapter: com.velvatra.sona.component.internel.game.view.TeamAdapter? = null

    /**
     * Holds only the latest getTeamSeat request, so loadTeamSeat can cancel an older one and
     * onDestroy can cancel whatever is still running.
     */
    private var requestDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Loaded from the asset font the first time bindTeamSeat has a context, then reused on every
     * later bind.
     */
    private var typeface: android.graphics.Typeface? = null
    /**
     * Null unless set through newInstance. Every bridge call uses ?. so, without a bridge,
     * observer setup, uid lookups and inner messages are all skipped.
     */
    private var gameBridge: com.velvatra.sona.component.internel.game.GameComponentBridge? = null

    override fun getLayoutId(): Int {
        return R.layout.sona_game_team_layout
    }

    /**
     * The base dialog is given Gravity.BOTTOM as its placement.
     */
    override fun getGravity(): Int {
        return android.view.Gravity.BOTTOM
    }

    override fun initView() {
        AppMethodBeat.i(73014)
        // Registered before any binding so that team changes arriving while the panel is open
        // trigger a reload. It is removed in onDestroy, or earlier after a successful leave.
        gameBridge?.addObserver(gameMessageObserver)
        // The adapter starts empty. Its rows come only from bindTeamSeat through setNewData.
        adapter = TeamAdapter(null)
        // The seat grid has four columns, so a team with more seats than that wraps onto further
        // rows.
        rootView.findViewById<RecyclerView>(R.id.rvInvite).layoutManager = GridLayoutManager(context, 4)
        rootView.findViewById<RecyclerView>(R.id.rvInvite).adapter = adapter
        rootView.findViewById<TextView>(R.id.ivGameLeave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(72943)
                // Gives the owner uid of the current teamSeat, or null when the seat or its game
                // info is missing.
                val ownerUid = teamSeat?.getGameVO()?.let {
                    if (teamSeat != null) {
                        teamSeat?.getGameVO()?.getOwnerUid()
                    } else null
                }
                val currentUid = gameBridge?.acquire(UserData::class.java)?.uid
                // TextUtils.equals treats two nulls as equal, so if both uids are missing the user
                // gets the owner prompt, which warns that the team will be dissolved.
                if (TextUtils.equals(ownerUid, currentUid)) {
                    DialogHelper.showConfirmDialog(context, "离开后队伍将被解散，确定离开？",
                        "离开",
                        "取消",

                        object : DialogHelper.DialogCallback {
                            override fun onAction(dialog: Dialog, action: DialogHelper.DialogAction?) {
                                AppMethodBeat.i(72921)
                                // Any action other than NEGATIVE, including a null action, counts
                                // as confirming. The dialog closes and doLeaveTeam runs.
                                if (action == DialogHelper.DialogAction.NEGATIVE) {
                                    dialog.dismiss()
                                } else {
                                    dialog.dismiss()
                                    // doLeaveTeam only sends the request. This panel closes later,
                                    // in its success callback, and only when the server returns
                                    // true.
                                    doLeaveTeam()
                                    val map = HashMap<String, String>(2)
                                    map["sonaRoomId"] = gameBridge?.acquire(SonaRoomData::class.java)?.roomId ?: ""
                                    map["gameId"] = gameId ?: ""
                                    YppTracker.trackClickWithParams("ElementId-DBB7494D", "PageId-7FCG6D6F", map)
                                }
                                AppMethodBeat.o(72921)
                            }
                        })
                } else {
                    DialogHelper.showConfirmDialog(context,
                        "确定离开游戏队伍？",
                        "确定",
                        "取消", object : DialogHelper.DialogCallback {
                            override fun onAction(dialog: Dialog, action: DialogHelper.DialogAction?) {
                                AppMethodBeat.i(72933)
                                if (action == DialogHelper.DialogAction.NEGATIVE) {
                                    dialog.dismiss()
                                } else {
                                    dialog.dismiss()
                                    // A non-owner goes through the same finishGame call as the
                                    // owner. Only the confirmation text differs.
                                    doLeaveTeam()
                                    val map = HashMap<String, String>(2)
                                    map["sonaRoomId"] = gameBridge?.acquire(SonaRoomData::class.java)?.roomId ?: ""
                                    map["gameId"] = gameId ?: ""
                                    YppTracker.trackClickWithParams("ElementId-DBB7494D", "PageId-7FCG6D6F", map)
                                }
                                AppMethodBeat.o(72933)
                            }
                        })
                }
                AppMethodBeat.o(72943)
            }
        })
        rootView.findViewById<TextView>(R.id.tvInvitePlayer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(72950)
                // Taps on the invite and robot buttons that come too quickly are ignored before
                // any request or message is sent.
                if (FastClickLimitUtil.isFastClick()) {
                    AppMethodBeat.o(72950)
                    return
                }
                doContinueInvite()
                AppMethodBeat.o(72950)
            }
        })
        // A second invite button, shown inside the robot-or-invite row when robots are allowed. It
        // does the same as tvInvitePlayer.
        rootView.findViewById<TextView>(R.id.tvInvitePlayer1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(72960)
                if (FastClickLimitUtil.isFastClick()) {
                    AppMethodBeat.o(72960)
                    return
                }
                doContinueInvite()
                AppMethodBeat.o(72960)
            }
        })
        rootView.findViewById<QMUIRoundButton>(R.id.btEnterRobot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(72966)
                if (FastClickLimitUtil.isFastClick()) {
                    AppMethodBeat.o(72966)
                    return
                }
                // The click is tracked right away, whether or not addRobot later succeeds.
                doEnterRobot()
                val map = HashMap<String, String>(2)
                map["sonaRoomId"] = gameBridge?.acquire(SonaRoomData::class.java)?.roomId ?: ""
                map["gameId"] = gameId ?: ""
                YppTracker.trackClickWithParams("ElementId-8836F2GB", "PageId-58F7722D", map)
                AppMethodBeat.o(72966)
            }
        })

        // Draws the seats passed to newInstance. If none were given, the grid stays empty until a
        // bridge message calls loadTeamSeat.
        teamSeat?.let {
            bindTeamSeat(it)
        }
        // Page tracking happens once, when the views are built, using the room id from the bridge
        // if one is available.
        val map = HashMap<String, String>(3)
        map["pageId"] = "PageId-7FCG6D6F"
        map["sonaRoomId"] = gameBridge?.acquire(SonaRoomData::class.java)?.roomId ?: ""
        map["gameId"] = gameId ?: ""
        YppTracker.trackPage(this, map)
        AppMethodBeat.o(73014)
    }

    override fun getSizeMode(): Int {
        return 1
    }

    /**
     * Tapping outside cancels the dialog only when the bridge provides a GameConfig whose enabled
     * flag is true. A missing bridge or config gives false.
     */
    override fun canceledOnTouchOutside(): Boolean {
        AppMethodBeat.i(73011)
        gameBridge?.acquire(GameConfig::class.java)?.let { it ->
            if (it.enabled) {
                AppMethodBeat.o(73011)
                return true
            }
        }

        AppMethodBeat.o(73011)
        return false
    }

    override fun onDestroy() {
        AppMethodBeat.i(73031)
        super.onDestroy()
        // Cancels any seat request still running, so its callbacks cannot bind views or dismiss a
        // fragment that is already destroyed.
        requestDisposable?.dispose()
        gameBridge?.removeObserver(gameMessageObserver)
        ViewContainer.removeFlags(1)
        AppMethodBeat.o(73031)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(73059)
        super.onDestroyView()
        AppMethodBeat.o(73059)
    }


    /**
     * 点击按钮，进入机器人组局
     */
    private fun doEnterRobot() {
        AppMethodBeat.i(73020)
        // First request, with mode 1. The reply code selects the outcome: "200" closes the panel,
        // "401" asks for a confirmation and may retry, and any other code shows the server
        // message. A null reply does nothing.
        GameApi.addRobot(gameId ?: "", 1)?.subscribeWith(object : ApiSubscriber<RobotResp>() {
            override fun onSuccess(data: RobotResp?) {
                AppMethodBeat.i(72901)
                if (data != null) {
                    if (data?.getCode() == "200") {
                        dismiss()
                    } else if (data?.getCode() == "401") {
                        context?.let {
                            DialogHelper.showConfirmDialog(it,
                                data.getMsg(),
                                "退出",
                                "取消",
                                object : DialogHelper.DialogCallback {
                                    override fun onAction(dialog: Dialog, action: DialogHelper.DialogAction?) {
                                        AppMethodBeat.i(72893)
                                        if (action == DialogHelper.DialogAction.POSITIVE) {
                                            // This retry is not kept in requestDisposable, so
                                            // onDestroy does not cancel it.
                                            GameApi.addRobot(gameId ?: "", 2)
                                                ?.subscribeWith(object : ApiSubscriber<RobotResp>() {
                                                    override fun handleError(e: Throwable?) {
                                                        AppMethodBeat.i(72884)
                                                        if (e is ApiException) {
                                                            showToast(e.message.toString())
                                                        } else {
                                                            showToast("服务器错误")
                                                        }
                                                        AppMethodBeat.o(72884)
                                                    }

                                                    override fun onSuccess(data: RobotResp?) {
                                                        AppMethodBeat.i(72878)
                                                        // A null reply here falls into the else branch and
                                                        // shows the text form of a null message.
                                                        if (data?.getCode() == "200") {
                                                            dismiss()
                                                        } else {
                                                            showToast(data?.getMsg().toString())
                                                        }

                                                        AppMethodBeat.o(72878)
                                                    }
                                                })
                                        }
                                        dialog.dismiss()
                                        AppMethodBeat.o(72893)
                                    }
                                })
                        }
                    } else {
                        showToast(data.getMsg().toString())
                    }
                }
                AppMethodBeat.o(72901)
            }

            // ApiException messages are shown as they are. Any other error shows a fixed
            // server-error toast.
            override fun handleError(e: Throwable?) {
                AppMethodBeat.i(72906)
                if (e is ApiException) {
                    showToast(e.message.toString())
                } else {
                    showToast("服务器错误")
                }
                AppMethodBeat.o(72906)
            }
        })
        AppMethodBeat.o(73020)
    }

    /**
     * The panel closes before the inner message is sent, so whatever handles
     * GAME_IN_CONTINUE_INVITE runs with this dialog already dismissed.
     */
    private fun doContinueInvite() {
        AppMethodBeat.i(73017)
        dismiss()
        gameBridge?.sendInnerMessage(GameInnerMessage.GAME_IN_CONTINUE_INVITE, gameId)
        val map = HashMap<String, String>(2)
        map["sonaRoomId"] = gameBridge?.acquire(SonaRoomData::class.java)?.roomId ?: ""
        map["gameId"] = gameId ?: ""
        YppTracker.trackClickWithParams("ElementId-85A5AFE8", "PageId-7FCG6D6F", map)
        AppMethodBeat.o(73017)
    }

    //关闭队伍
    private fun doLeaveTeam() {
        AppMethodBeat.i(73028)
        // The panel only acts on a success value of exactly true. A false or null result leaves it
        // open and unchanged.
        GameApi.finishGame(gameId).subscribeWith(object : ApiSubscriber<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                AppMethodBeat.i(72981)
                super.onSuccess(data)
                if (data == true) {
                    // Sets the shared RunningGameData to IDLE by editing the existing value in
                    // place. If there is no RunningGameData yet, it creates one with empty fields
                    // and zero size and ratio.
                    gameBridge?.observe(RunningGameData::class.java)?.update {
                        var resultBody = ((it as? RunningGameData)?.apply {
                            gameStage = GameStage.IDLE
                        }) ?: RunningGameData(
                            gameStage = GameStage.IDLE,
                            gameId = "",
                            gameName = "",
                            gameIcon = "",
                            gameUrl = "",
                            gameSize = 0,
                            gameRatio = 0.0f,
                            gameCode = "",
                            gamePath = ""
                        )

                        return@update resultBody
                    }
                    // Other components learn that the team was left only after the shared game
                    // state has been set to IDLE.
                    gameBridge?.sendInnerMessage(
                        GameInnerMessage.GAME_IN_LEAVE_TEAM,
                        gameId
                    )
                    // Removed here as well as in onDestroy, so bridge messages that follow this
                    // leave (for example a dissolution) no longer reach this panel.
                    gameBridge?.removeObserver(gameMessageObserver)
                    dismiss()
                }
                AppMethodBeat.o(72981)
            }

            override fun handleError(e: Throwable?) {
                AppMethodBeat.i(72987)
                super.handleError(e)
                // Only ApiException errors show a toast. Other errors are passed to the base
                // subscriber and nothing more.
                when (e) {
                    is ApiException -> {
                        showToast(e.message.toString())
                    }
                    else -> {

                    }
                }
                AppMethodBeat.o(72987)
            }
        })
        AppMethodBeat.o(73028)
    }

    /**
     * Sorts bridge messages into three groups: close the panel, reload the seats, or ignore. Types
     * not listed are ignored.
     */
    private val gameMessageObserver = object : GameComponentBridge.GameMessageObserver {
        override fun onMessage(type: GameInnerMessage, payload: String?) {
            AppMethodBeat.i(72915)
            when (type) {
                GameInnerMessage.GAME_OUT_RECEIVE_OVER -> {
                    showToast("游戏已结束")
                    dismiss()
                }
                // Accepted invites and members leaving change the seat counts, so the seats are
                // fetched again rather than edited locally.
                GameInnerMessage.GAME_OUT_ACCEPT_INVITE, GameInnerMessage.GAME_OUT_RECEIVE_ACCEPT, GameInnerMessage.GAME_OUT_TEAM_LEAVE -> {
                    loadTeamSeat()
                }

                GameInnerMessage.GAME_OUT_START -> {
                    dismiss()
                }

                // The payload is compared with the current uid, so the user who dissolved the team
                // does not see this toast. The dialog is closed here.
                GameInnerMessage.GAME_OUT_DISSOLUTION -> {
                    if (!TextUtils.equals(payload, gameBridge?.acquire(UserData::class.java)?.uid)) {
                        showToast("发起人已解散队伍")
                    }
                    dismiss()
                }
                else -> {
                }
            }
            AppMethodBeat.o(72915)
        }

    }

    /**
     * Draws one TeamSeat: header, member count, which owner controls are shown, and the seat grid.
     * It is called from initView and from each successful loadTeamSeat.
     */
    private fun bindTeamSeat(teamSeat: TeamSeat) {
        AppMethodBeat.i(73026)
        ImageLoader.loadRoundedImage(rootView.findViewById(R.id.ivGameIcon),
            teamSeat?.getGameVO()?.getImgUrl() ?: "", ScreenUtil.dpToPx(10f), R.drawable.sona_game_icon_default)
        rootView.findViewById<TextView>(R.id.tvGameName).text = teamSeat?.getGameVO()?.getName() ?: ""

        // If there is no context yet, the typeface stays null and the count uses the default font
        // until a later bind can load it.
        if (typeface == null) {
            context?.let {
                typeface = Typeface.createFromAsset(it.assets, Constants.dinFontPath)
            }
        }

        typeface?.let {
            rootView.findViewById<TextView>(R.id.tvGameTeamNum).typeface = it
        }

        // The count is shown as members over total seats, for example "2/4".
        rootView.findViewById<TextView>(R.id.tvGameTeamNum).text =
            "${teamSeat.getTeamMemberCount()}/${teamSeat.getTeamTotalCount()}"
        rootView.findViewById<TextView>(R.id.tvGameTeamHint).text = teamSeat.getIntro()

        val ownerUid = teamSeat?.getGameVO()?.getOwnerUid()
        val currentUid = gameBridge?.acquire(UserData::class.java)?.uid
        // Only the owner sees the divider and an invite control. Which control appears depends on
        // the game's isRobot flag.
        if (TextUtils.equals(ownerUid, currentUid)) {
            rootView.findViewById<View>(R.id.divideLevelTwo).visibility = View.VISIBLE
            // With isRobot equal to 1, the owner gets the row with the robot button and the second
            // invite button instead of the single invite button.
            if (teamSeat.getGameVO()?.isRobot() == 1) {
                rootView.findViewById<LinearLayout>(R.id.llJoinRobotOrInvite).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tvInvitePlayer).visibility = View.GONE
            } else {
                rootView.findViewById<TextView>(R.id.tvInvitePlayer).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.llJoinRobotOrInvite).visibility = View.GONE
            }
        } else {
            rootView.findViewById<View>(R.id.divideLevelTwo).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.tvInvitePlayer).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.llJoinRobotOrInvite).visibility = View.GONE
        }

        // Placeholders are added straight into the member list returned by the seat. If that list
        // is null, nothing is marked or added and the adapter gets null.
        val data = teamSeat.getTeamMemberList()
        // Real members are marked as accepted so the adapter can tell them from the placeholders
        // added below.
        data?.forEach { it ->
            it.setAccept(true)
        }
        // Only a team that is not full gets placeholders. A full team (members greater than or
        // equal to total) shows just its members.
        if (teamSeat.getTeamMemberCount() < teamSeat.getTeamTotalCount()) {
            if (teamSeat.getTeamInviteCount() > 0) {
                // otherInvite is the number of empty seats. Example: total 4 and members 1 gives
                // 3.
                val otherInvite = teamSeat.getTeamTotalCount() - teamSeat.getTeamMemberCount()
                // When there are enough pending invites to cover every empty seat, all of them
                // become role 2. Example: total 4, members 2, invites 5 gives 2 ≤ 5, so two role-2
                // seats.
                if (otherInvite <= teamSeat.getTeamInviteCount()) {
                    for (i in 1..(teamSeat.getTeamTotalCount() - teamSeat.getTeamMemberCount())) {
                        data?.add(TeamSeat.Invite().apply {
                            setAccept(false)
                            setRole(2)
                        })
                    }
                } else {
                    // When there are fewer invites than empty seats, there is one role-2 seat per
                    // invite and role 3 for the rest. Example: 3 empty seats and 1 invite gives
                    // one role 2 and two role 3.
                    for (i in 1..teamSeat.getTeamInviteCount()) {
                        data?.add(TeamSeat.Invite().apply {
                            setAccept(false)
                            setRole(2)
                        })
                    }
                    for (i in 1..(otherInvite - teamSeat.getTeamInviteCount())) {
                        data?.add(TeamSeat.Invite().apply {
                            setAccept(false)
                            setRole(3)
                        })
                    }
                }
            } else {
                // With no pending invites, every empty seat is role 3. Example: total 5 and
                // members 2 gives three role-3 seats.
                for (i in 1..(teamSeat.getTeamTotalCount() - teamSeat.getTeamMemberCount())) {
                    data?.add(TeamSeat.Invite().apply {
                        setAccept(false)
                        setRole(3)
                    })
                }
            }
        }
        // Replaces the whole grid, so each bind redraws every seat.
        adapter?.setNewData(data)

        AppMethodBeat.o(73026)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            gameId: String, teamSeat: TeamSeat,
            bridge: com.velvatra.sona.component.internel.game.GameComponentBridge
        ): TeamDialog {
            AppMethodBeat.i(72862)
            val dialog = TeamDialog().apply {
                this.gameId = gameId
                this.teamSeat = teamSeat
                this.gameBridge = bridge
            }
            AppMethodBeat.o(72862)
            return dialog
        }
    }

    /**
     * Public so the observer (and any other holder of this dialog) can refresh the seats. A
     * successful reply is drawn through bindTeamSeat.
     */
    fun loadTeamSeat() {
        AppMethodBeat.i(73022)
        // Cancels the previous fetch first, so only the newest reply is bound even when several
        // bridge messages arrive close together.
        requestDisposable?.dispose()
        requestDisposable = GameApi.getTeamSeat(gameId)
            .subscribeWith(object : com.velvatra.sona.api.ApiSubscriber<TeamSeat>() {
                override fun onSuccess(data: TeamSeat?) {
                    AppMethodBeat.i(72992)
                    super.onSuccess(data)
                    // A null reply leaves the seats on screen as they were.
                    data?.let {
                        bindTeamSeat(it)
                    }
                    AppMethodBeat.o(72992)
                }

                override fun handleError(e: Throwable?) {
                    AppMethodBeat.i(72997)
                    super.handleError(e)
                    // Any failure to reload closes the panel instead of leaving stale seats on
                    // screen.
                    dismiss()
                    AppMethodBeat.o(72997)
                }
            })
        AppMethodBeat.o(73022)
    }
}
