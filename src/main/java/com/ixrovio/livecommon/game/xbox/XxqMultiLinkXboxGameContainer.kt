/*
 * Hosts the multi-link game screen for a live room: it inflates a fixed layout of header, chat
 * list, swipe view, props panel and mall icon, then builds an IXBoxView game view from
 * GameViewFactory and places it underneath them. onGameDataChanged either refreshes the current
 * view in place or tears it down and rebuilds it, and exitGame/resetContainer tear it down again.
 * Header buttons, touch forwarding and EventBus events feed into shared flags (userIdentity,
 * startSuccess, gameState, sugGamePlaying, micMuted). Those flags decide which buttons, dialogs
 * and game actions apply, and results go out through containerCallback. EventBus delivery only
 * works while the view is attached to a window.
 */
package com.ixrovio.livecommon.game.xbox

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.data.bean.SudJoinGameModel
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.extension.floatOrZero
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.livecommon.chatmessage.LiveCommonChatView
import com.ixrovio.livecommon.entity.GamePlayerDTO
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.callback.XxqXBoxContainerCallback
import com.ixrovio.livecommon.game.xbox.sug.XboxSugGameView
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.ixrovio.livecommon.game.xbox.widget.GameViewFactory
import com.ixrovio.livecommon.game.xbox.widget.IPCXBoxGameView
import com.ixrovio.livecommon.game.xbox.widget.IXBoxView
import com.ixrovio.livecommon.game.xbox.widget.XBoxAudienceView
import com.ixrovio.livecommon.game.xbox.widget.XBoxGameMultiLinkHeaderSettingView
import com.ixrovio.livecommon.game.xbox.widget.XBoxSwipeView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.livecommon.game.xbox.widget.XboxGamePropsPanelView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameViewListener
import com.ixrovio.livecommon.game.xbox.widget.XboxMultiLinkHeaderView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.elralix.zedui.widget.utils.FastClickLimitUtil
import com.velvatra.android.sudwrapper.state.SudAPPState
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.android.xbox.utils.XBoxJsonUtils
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.utils.dp
import com.velvatra.lux.widget.dialog.LuxDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor inflates the layout and wires the fixed child views once; the game view itself
 * is only added later by onGameDataChanged.
 */
class XxqMultiLinkXboxGameContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives every user-facing outcome such as exit, dismiss, errors and mute reports. It is set
     * to null by resetContainer when the game is not being reselected, so every call through it is
     * null-safe.
     */
    var containerCallback: XxqXBoxContainerCallback? = null

    var fragmentManager: FragmentManager? = null

    /**
     * Current game data, replaced by onGameDataChanged and refreshGameData and cleared by a full
     * reset. Most visibility checks read it, and treat a null value as false.
     */
    var data: XxqXboxContainerData? = null

    /**
     * Created lazily by findViewCached; it maps layout ids to views so each id is looked up in the
     * hierarchy only once.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Current game view from GameViewFactory. Its concrete type (multi-link, IPC, SUG or audience)
     * selects branches throughout this class, and it is not nulled when the view is released.
     */
    var xBoxView: IXBoxView? = null

    private val gameViewFactory = GameViewFactory()

    /**
     * Holds one of the identity strings set by updateUserIdentity, or empty after a full reset.
     * isNotAudience treats the empty value as a non-audience user.
     */
    var userIdentity: String = ""

    /**
     * Becomes true only through a SugGameStartStateEvent with success == true, and is reset to
     * false whenever the game changes or the container resets. It is one of the gates for the
     * refresh button.
     */
    private var startSuccess: Boolean = false

    /**
     * Changed only by updateMuteState for players, and cleared whenever new game data arrives.
     */
    private var micMuted: Boolean = false

    val gameMuteState: Boolean
        get() = micMuted

    /**
     * Starts true; the message-switch click reads it to choose the animation direction, and a full
     * reset restores it along with its icon.
     */
    private var msgListPackedUp = true

    /**
     * -1 means no state has been received since the last game (re)load. updateGameState relies on
     * this value to show the mall entrance only on the first IDLE.
     */
    private var gameState: Int? = -1

    /**
     * Nullable because it copies SugGameStatePlayingEvent.isPlaying directly; readers use
     * booleanOrFalse, so null behaves like not playing.
     */
    private var sugGamePlaying: Boolean? = false

    init {
        View.inflate(context, R.layout.livecommon_multi_link_game_xbox_container, this)

        initViewListeners()

        bindMsgSwitchClick()

        // The provider is a lambda, so the panel reads playerList at the time it asks and picks up
        // whichever game view is current then, not the one present at init.
        findViewCached<XboxGamePropsPanelView>(R.id.flGamePropsPanel)?.playerListProvider = {
            playerList
        }
    }

    /**
     * Asks for confirmation only when leaving would interrupt a round in progress; in every other
     * case it exits at once through notifyContainerExit.
     */
    private fun confirmExitGame() {
        // While a link is active, exiting never shows the dialog.
        if (acquireService(LinkData::class.java)?.isLinking().booleanOrFalse()) {
            notifyContainerExit()
            return
        }
        // Only multi-link and IPC views report a state here; for any other view type both casts
        // yield null, the comparisons with PLAYING are true, and the exit is immediate.
        if ((xBoxView as? XboxGameMultiLinkView)?.getGameState() != GameState.PLAYING && (xBoxView as? IPCXBoxGameView)?.getGameState() != GameState.PLAYING) {
            notifyContainerExit()
            return
        }
        LuxDialog.Builder()
            .setMessage("正在游戏中，确定要中途退出吗？")
            .setTitle("退出游戏")
            .setPositiveButton("退出", DialogInterface.OnClickListener { di, _ ->
                this@XxqMultiLinkXboxGameContainer.notifyContainerExit()
                di.dismiss()
            })
            .setNegativeButton("取消") { di, _ -> di.dismiss() }
            .show(fragmentManager)
    }

    private fun confirmRefreshGame() {
        // Taps less than 500 ms apart are ignored, and without a fragment manager no dialog can be
        // shown.
        if (FastClickLimitUtil.isFastClick(500)) return
        this.fragmentManager ?: return
        LuxDialog.Builder()
            .setMessage("您是否要重新加载游戏")
            .setPositiveButton("是") { dialog, _ -> dialog.dismiss() }
            .setNegativeButton("否") { dialog, _ -> dialog.dismiss() }
            .show(this@XxqMultiLinkXboxGameContainer.fragmentManager)
    }

    /**
     * Reached from the header's more-settings callback; confirming sends the surrender request for
     * the current room.
     */
    private fun confirmSurrender() {
        LuxDialog.Builder()
            .setMessage("投降后将立即结束本轮游戏，游戏结果将被判定为失败")
            .setTitle("提示")
            .setPositiveButton("确定投降", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // A missing room id is sent as an empty string; the subscriber only turns on the
                // network-error toast and adds no success handling.
                LiveCommonApi.surrenderGame(data?.getLiveRoomId()
                    .stringOrEmpty())
                    .subscribe(object : XxqResultSubscriber<Boolean>(netErrorToast = true) {})
            })
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .show(fragmentManager)
    }

    private fun initViewListeners() {
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).setAvatarClickBlock {
            containerCallback?.onUserSelected(data?.getAnchorUid().stringOrEmpty())
        }

        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).setListener(object : XBoxGameMultiLinkHeaderSettingView.XboxHeaderSettingViewListener {
            override fun onMenuClick() {
                requestChangeGame()
            }

            override fun onRefreshClick() {
                confirmRefreshGame()
            }

            override fun onCloseClick() {
                containerCallback?.onFinish()
            }

            // Reports the header's current mic-mute value, stops the game view and hides the swipe
            // view, in that order.
            override fun onReduceClick() {
                containerCallback?.onMuteChanged(findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().micMute)
                xBoxView?.stop()
                findViewCached<XBoxSwipeView>(R.id.viewSwipe).visibleOrGone(false)
            }

            // The base implementation runs first, then the surrender confirmation opens.
            override fun onMoreSettingShow() {
                super.onMoreSettingShow()
                confirmSurrender()
            }

            override fun onMicClick(isMute: Boolean) {
                containerCallback?.onMuteStateReported(isMute)
            }

            override fun onExitClick() {
                confirmExitGame()
            }

            override fun onExtraAction() {
                containerCallback?.onCancel()
            }
        })

        findViewCached<YppImageView>(R.id.ivGameMail).setOnClickListener { }
    }

    /**
     * Animates the barrage area height between 124dp and 24dp in 200 ms and swaps the switch icon
     * when the animation ends.
     */
    private fun bindMsgSwitchClick() {
        findViewCached<YppImageView>(R.id.ivMsgSwitch).setOnClickListener {
            // When the flag is true the area shrinks from 124dp to 24dp; otherwise it grows back.
            val animator = if (msgListPackedUp) {
                ValueAnimator.ofInt(124.dp, 24.dp)
            } else {
                ValueAnimator.ofInt(24.dp, 124.dp)
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                // By the time this runs the flag has already been flipped on click. For example,
                // true at click leads to the shrink, the flag becomes false, and the unfold icon
                // is shown.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    if (msgListPackedUp) {
                        findViewCached<YppImageView>(R.id.ivMsgSwitch).setImageResource(R.drawable.livecommon_barrage_game_msg_pack_up_icon)
                    } else {
                        findViewCached<YppImageView>(R.id.ivMsgSwitch).setImageResource(R.drawable.livecommon_barrage_game_msg_unfold_icon)
                    }
                }
            })
            // Each frame writes the animated height into the existing layout params and calls
            // requestLayout so the new height is applied; a non-Int value falls back to 0.
            animator.addUpdateListener {
                val height = it.animatedValue as? Int
                findViewCached<LinearLayout>(R.id.llBarrageGame).layoutParams.height = height.intOrZero()
                findViewCached<LinearLayout>(R.id.llBarrageGame).requestLayout()
            }
            animator.duration = 200L
            animator.start()
            // The flag is flipped right after start, not at the end of the animation, so a second
            // quick tap animates in the other direction from the other start value.
            msgListPackedUp = !msgListPackedUp
        }
    }

    /**
     * The game view fills the container and is pinned to its start and top edges.
     */
    private fun createGameLayoutParams(): ConstraintLayout.LayoutParams {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        return params
    }

    /**
     * Four outcomes: linked and idle dismisses, linked and playing asks before dismissing,
     * unlinked and idle dismisses, and unlinked and playing only shows a notice that switching is
     * not supported.
     */
    private fun requestChangeGame() {
        if (acquireService(LinkData::class.java)?.isLinking().booleanOrFalse()) {
            // The same PLAYING test as in confirmExitGame; view types other than multi-link and
            // IPC count as not playing.
            if ((xBoxView as? XboxGameMultiLinkView)?.getGameState() != GameState.PLAYING && (xBoxView as? IPCXBoxGameView)?.getGameState() != GameState.PLAYING) {
                containerCallback?.onDismiss()
                return
            }
            LuxDialog.Builder()
                .setMessage("当前在互动玩法中，确定要切换玩法吗？")
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("确定") { _, _ ->
                    containerCallback?.onDismiss()
                }
                .show(fragmentManager)
            return
        }
        if ((xBoxView as? XboxGameMultiLinkView)?.getGameState() != GameState.PLAYING && (xBoxView as? IPCXBoxGameView)?.getGameState() != GameState.PLAYING) {
            containerCallback?.onDismiss()
            return
        }
        LuxDialog.Builder()
            .setMessage("游戏中不支持切换")
            .setPositiveButton("知道了") { dialog, _ -> dialog.dismiss() }
            .show(fragmentManager)
    }

    private fun notifyContainerExit() {
        containerCallback?.onGameExit()
    }

    /**
     * Pins the chat list to the parent's bottom-start with a 62dp bottom margin. Non-audience
     * users get a 100dp list and audience users a 170dp list, because they read userIdentity,
     * which must be set before this runs.
     */
    private fun adjustChatLayout() {
        val params = findViewCached<LiveCommonChatView>(R.id.xboxMsgList).layoutParams
        if (params is LayoutParams) {
            params.startToStart = LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomMargin = 62.dp
            params.height = if (isNotAudience()) 100.dp else 170.dp
            // Clears the container's own background, not the chat list's.
            background = null
            findViewCached<LiveCommonChatView>(R.id.xboxMsgList).layoutParams = params
        }
    }

    /**
     * True for the anchor, the player and the empty identity left after a full reset; only the
     * audience string returns false.
     */
    fun isNotAudience(): Boolean {
        return userIdentity != "XBoxUserIdentityAudience"
    }

    val isSugGameH5Data
        get() = data?.isSugGameH5().booleanOrFalse()

    fun refreshHeaderSetting() {
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().hideReduceButton()
    }

    fun resetHeaderSettingView() {
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().updateReduceButtonByAudioScene()
    }

    /**
     * All four conditions must hold. For example, refreshButton = 1 on an H5 SUG game stays hidden
     * until the start-success event sets startSuccess.
     */
    fun updateRefreshButtonState(data: XxqXboxContainerData?) {
        val state =
            data != null && data.getRefreshButton() == 1 && data.isSugGameH5().booleanOrFalse() && startSuccess
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().setRefreshButtonVisible(state)
    }

    /**
     * Stores the new flag on the current data, if any, and re-evaluates visibility at once.
     */
    fun updateRefreshButton(refreshButton: Int) {
        this.data?.setRefreshButton(refreshButton)
        updateRefreshButtonState(data)
    }

    /**
     * For a SUG view it only syncs swipe visibility. For a multi-link view, non-audience users
     * send the join action, audience users send the leave signals, and auto-join is then updated
     * for the identity.
     */
    fun refreshMultiLinkState() {
        if (xBoxView is XboxSugGameView) {
            // The swipe view shows only while a SUG round is playing in ghost-dorm mode, and that
            // mode requires the audience identity.
            findViewCached<XBoxSwipeView>(R.id.viewSwipe)?.visibleOrGone((sugGamePlaying.booleanOrFalse() && isGhostDormMode()))
        } else if (xBoxView is XboxGameMultiLinkView) {
            if (isNotAudience()) sendJoinGame(SudJoinGameModel(false)) else sendLeaveGameSignal(
                SudJoinGameModel(false)
            )
            (xBoxView as? XboxGameMultiLinkView)?.updateAutoJoin(this.isNotAudience())
        }
    }

    fun setMessageAdapter(adapter: RecyclerView.Adapter<BaseViewHolder>) {
        findViewCached<LiveCommonChatView>(R.id.xboxMsgList).setMessageAdapter(adapter)
    }

    fun updateChatMessageCount(size: Int) {
        findViewCached<LiveCommonChatView>(R.id.xboxMsgList).smoothScrollToEnd(size)
    }

    fun setChatListHidden(hide: Boolean) {
        findViewCached<LiveCommonChatView>(R.id.xboxMsgList).setNewMessageButtonHidden(hide)
    }

    fun clearChatMessages() {
        findViewCached<LiveCommonChatView>(R.id.xboxMsgList).scrollToBottom()
    }

    fun isChatListShowing() = findViewCached<LiveCommonChatView>(R.id.xboxMsgList).isAtBottom()

    fun addChatItemDecoration(decoration: RecyclerView.ItemDecoration) {
        findViewCached<LiveCommonChatView>(R.id.xboxMsgList).addDecoration(decoration)
    }

    /**
     * Hands the header's follow-button container to the caller, which decides what to do with it.
     */
    fun provideFollowView(findFollowView: (FrameLayout) -> Unit) {
        val followLayout = findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderInfoView()
            .findViewById<FrameLayout>(R.id.btnFollowLayout)
        findFollowView(followLayout)
    }

    /**
     * Switches the game within the current container: the view is kept and the data is updated
     * from the config.
     */
    fun switchGameByConfig(config: SudGameConfig?) {
        // Choosing the game that is already loaded only shows a toast, and only for non-audience
        // users; an audience user selecting the same id still goes through.
        if (config?.sudGameId.stringOrEmpty() == data?.getGameId() && isNotAudience()) {
            ToastUtil.show("当前游戏已经是" + config?.name.stringOrEmpty())
            return
        }
        // The mall icon, gameState and startSuccess are reset so the new game starts its lifecycle
        // from scratch.
        findViewCached<YppImageView>(R.id.ivGameMail).visibleOrGone(false)
        gameState = -1
        startSuccess = false
        data?.let {
            it.updateDataByConfig(config)
            findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderInfoView().setGameName(it.getGameName())
            findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().updateUserIdentityButtons(it)
            updateRefreshButtonState(it)
            // Only non-audience users, or any user when the config is a SUG game, end the current
            // round with the self-end action before the view switches; others just get the
            // refreshed header.
            if (isNotAudience() || config?.isSugGame.booleanOrFalse()) {
                xBoxView?.sendAction(
                    "app_common_self_end",
                    XBoxJsonUtils.instance.toJson(SudAPPState.APPCommonSelfEnd())
                )
                xBoxView?.switchGame(it)
            }
        }
    }

    /**
     * Data with the same game id and type updates the existing view in place. Anything else
     * releases and detaches the old view and builds a new one through the factory.
     */
    fun onGameDataChanged(data: XxqXboxContainerData?) {
        if (isSameGameData(data)) {
            refreshGameData(data)
            refreshMultiLinkState()
        } else {
            // Teardown runs even when the new data is null; in that case nothing is rebuilt, and
            // data and xBoxView keep their old references.
            xBoxView?.release()
            (xBoxView as? View)?.let { CommonUtils.removeFromParent(it) }
            data?.let {
                micMuted = false

                this.data = it

                startSuccess = false

                // Identity must be resolved first, because the chat layout, the header setup and
                // the factory below all read userIdentity.
                updateUserIdentity(it)

                adjustChatLayout()

                findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).startGameInit(it.isStreaming())

                findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().setUserType(userIdentity)

                findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderInfoView().bindHeaderInfo(it.getAnchorAvatar(), it.getGameName(), userIdentity == "XBoxUserIdentityAnchor")

                findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderInfoView().updateFollowState(it.isFollowAnchor(), true, it.isFans())

                findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).setAddUserVisible(false)

                findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().setMicButtonVisible(false)

                findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().updateUserIdentityButtons(it)

                updateRefreshButtonState(it)

                findViewCached<YppImageView>(R.id.ivGameMail).visibleOrGone(false)

                gameState = -1

                // The factory chooses the view type from the identity and the data; the type it
                // returns decides the mic area and swipe handling below.
                xBoxView = gameViewFactory.createView(context, userIdentity, it)
                // The mic area is shown only over the audience view. The empty click listener
                // makes it clickable, so taps there land on it rather than on the views beneath.
                if (xBoxView !is XBoxAudienceView) {
                    findViewCached<View>(R.id.viewMicArea).visibility = View.GONE
                } else {
                    findViewCached<View>(R.id.viewMicArea).visibility = View.VISIBLE
                    findViewCached<View>(R.id.viewMicArea).setOnClickListener { }
                }
                (xBoxView as? View)?.let { gameView ->
                    addView(gameView, 0, createGameLayoutParams())
                }
                // A new SUG view starts as not playing, with the swipe view hidden until a playing
                // event arrives.
                if (xBoxView is XboxSugGameView) {
                    sugGamePlaying = false
                    findViewCached<XBoxSwipeView>(R.id.viewSwipe).visibleOrGone(false)
                }
                // The listener is attached before bindContainerData, so it is already in place
                // when the view receives its data.
                bindXboxViewListener()

                xBoxView?.bindContainerData(it)
            }
        }
    }

    /**
     * Routes game-view callbacks to the container callback.
     */
    private fun bindXboxViewListener() {
        xBoxView?.setXboxViewListener(object : XboxGameViewListener {
            override fun onReselect(reselect: Boolean) {
                containerCallback?.onReselect(reselect)
                // With auto-join enabled, each reselect also sends the join action.
                if (data?.getAutoJoin().booleanOrFalse()) sendJoinGame(SudJoinGameModel(false))
            }

            override fun onMessage(msg: String) {
                // Any message from the game view hides the entire container before the error is
                // forwarded.
                this@XxqMultiLinkXboxGameContainer.visibleOrGone(false)
                containerCallback?.onError(msg)
            }

        })
    }

    /**
     * EventBus throws when an already registered subscriber registers again, hence the
     * isRegistered guard; registration is tied to window attachment so the events below arrive
     * only while the view is shown.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Compares game id and game type only, so two null data values count as the same. For example,
     * the same id with a different type forces a rebuild.
     */
    private fun isSameGameData(newData: XxqXboxContainerData?) =
        data?.getGameId() == newData?.getGameId() && data?.getGameType() == newData?.getGameType()

    /**
     * In-place update that keeps the game view. It repeats the identity, chat layout and header
     * steps of a rebuild but does not touch the view, the mall icon or gameState.
     */
    private fun refreshGameData(newData: XxqXboxContainerData?) {
        newData?.let {
            micMuted = false

            this.data = it

            updateUserIdentity(it)

            adjustChatLayout()

            findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().setUserType(userIdentity)

            findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().updateUserIdentityButtons(data)

            updateRefreshButtonState(it)
        }
    }

    /**
     * The multi-link view exposes an inner game view, while the IPC and SUG views are themselves
     * the game view; any other type, including the audience view, yields null.
     */
    val gameView: View?
        get() = when (xBoxView) {
            is XboxGameMultiLinkView -> (xBoxView as? XboxGameMultiLinkView)?.getGameView()
            is IPCXBoxGameView -> (xBoxView as? IPCXBoxGameView)
            is XboxSugGameView -> (xBoxView as? XboxSugGameView)
            else -> null
        }

    /**
     * Starts the current game view and makes the container visible.
     */
    fun startGameView() {
        xBoxView?.start()
        setVisible(true)
    }


    /**
     * Cached by id only, and the reified cast is checked on every call, so a given id must always
     * be requested with a compatible type.
     */
    private inline fun <reified T : View> findViewCached(@IdRes id: Int): T {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(id) { findViewById<T>(id) } as T
    }


    /**
     * Releases and detaches the game view and clears the SUG mic state. With reselectGame = false
     * it also drops the callback, the fragment manager, the data and the identity, and collapses
     * the message switch back to its initial icon.
     */
    fun resetContainer(reselectGame: Boolean) {
        SugGameMicStateManager.clearState()
        xBoxView?.release()
        (xBoxView as? ViewGroup)?.let { CommonUtils.removeFromParent(it) }
        (xBoxView as? View)?.let { CommonUtils.removeFromParent(it) }
        // startSuccess is cleared before the refresh-button check, so the refresh button always
        // ends up hidden here.
        startSuccess = false
        updateRefreshButtonState(data)
        if (!reselectGame) {
            fragmentManager = null
            containerCallback = null
            data = null
            userIdentity = ""
            msgListPackedUp = true
            findViewCached<YppImageView>(R.id.ivMsgSwitch).setImageResource(R.drawable.livecommon_barrage_game_msg_pack_up_icon)
            findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().dismissMoreSettingPopup()
        }
        findViewCached<XBoxSwipeView>(R.id.viewSwipe).visibleOrGone(false)
        gamePropsPanelView?.hidePanel()
        propsEnterView?.visibleOrGone(false)
    }

    /**
     * 退出游戏
     *
     */
    fun exitGame(reselectGame: Boolean = false) {
        // Only a non-audience user in a SUD game sends self-end first; the reset then waits 200
        // ms, so the view is not released right after the action is sent. Every other case resets
        // immediately.
        if (isNotAudience() && data?.isSUDGame.booleanOrFalse()) {
            xBoxView?.sendAction(
                "app_common_self_end",
                XBoxJsonUtils.instance.toJson(SudAPPState.APPCommonSelfEnd())
            )
            delayOnUiThreadFunction(200L) {
                resetContainer(reselectGame)
            }
        } else {
            resetContainer(reselectGame)
        }
    }

    /**
     * Defaults to audience. The anchor rule applies only while streaming, and the join-uid rule
     * runs last and wins.
     */
    fun updateUserIdentity(data: XxqXboxContainerData) {
        val myUserId = LiveUserManager.getInstance().getUid5()
        userIdentity = "XBoxUserIdentityAudience"
        if (data.isStreaming() && !myUserId.isNullOrBlank() && myUserId == data.getAnchorUid()) userIdentity = "XBoxUserIdentityAnchor"
        // For example, if my uid matches both uids and the room is streaming, the result is
        // anchor; if my uid matches only the join uid and the room is not streaming, the result is
        // player. A blank uid always leaves the audience identity.
        if (!myUserId.isNullOrBlank() && myUserId == data.getJoinUid()) userIdentity = if (!data.isStreaming()) "XBoxUserIdentityPlayer" else "XBoxUserIdentityAnchor"
    }

    /**
     * Requires the ghost-dorm flag on the data and the audience identity together; a null flag
     * counts as false.
     */
    fun isGhostDormMode(): Boolean {
        return data?.isGhostDorm().booleanOrDefault(false) && !isNotAudience()
    }

    fun isSudGameForPlayer(): Boolean {
        return isNotAudience() && data?.isSUDGame.booleanOrFalse()
    }

    /**
     * Only multi-link and IPC views supply players; any other view, or no view, gives null.
     */
    val playerList: ArrayList<GamePlayerDTO>?
        get() {
            return when (xBoxView) {
                is XboxGameMultiLinkView -> {
                    (xBoxView as XboxGameMultiLinkView).getPlayerList()
                }
                is IPCXBoxGameView -> {
                    (xBoxView as IPCXBoxGameView).getPlayerList()
                }
                else -> {
                    null
                }
            }
        }

    /**
     * Both getters go through findViewCached, so they return the same cached instances that init
     * and resetContainer use.
     */
    val gamePropsPanelView: XboxGamePropsPanelView? get() = findViewCached(R.id.flGamePropsPanel)
    val propsEnterView: ImageView? get() = findViewCached(R.id.ivGamePropsEnter)

    /**
     * A null model sends nothing. Otherwise it sends a self-in action with random seating and team
     * 1, using the model's seat index or -1 when it is null.
     */
    fun sendJoinGame(joinGameModel: SudJoinGameModel?) {
        if (joinGameModel != null) {
            val selfInBean = SudAPPState.APPCommonSelfIn()
            selfInBean.isIn = true
            selfInBean.seatIndex = joinGameModel.seatIndex.intOrDefault(-1)
            selfInBean.isSeatRandom = true
            selfInBean.teamId=1
            xBoxView?.sendAction(
                "app_common_self_in", XBoxJsonUtils.instance.toJson(
                    selfInBean
                )
            )
        }
    }

    fun removeUserFromGame(uid: String?) {
        xBoxView?.setUid(uid)
    }

    /**
     * Makes the container visible, resumes the view, and re-applies the swipe rule: SUG playing
     * and ghost-dorm mode.
     */
    fun resetGameView() {
        setVisible(true)
        xBoxView?.resume()
        findViewCached<XBoxSwipeView>(R.id.viewSwipe).visibleOrGone((sugGamePlaying.booleanOrFalse() && isGhostDormMode()))
    }

    fun setRoomMicMute(micRoomMute: Boolean) {
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().setRoomMicState(micRoomMute)
    }

    fun setHeaderSettingVisible(visible: Boolean) {
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().setMicButtonVisible(visible)
    }

    /**
     * Ignored unless the identity is player. 1 mutes and 2 unmutes; any other value keeps micMuted
     * as it is but still pushes it to the header with the toast flag.
     */
    fun updateMuteState(isMute: Int, showToast: Boolean) {
        if (userIdentity != "XBoxUserIdentityPlayer") return
        when (isMute) {
            1 -> micMuted = true
            2 -> micMuted = false
        }
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderSettingView().updateMicState(micMuted, showToast)
    }

    /**
     * The header receives the negation of status, so status = true is passed as false; a null
     * isFans counts as false.
     */
    fun updateFollowState(status: Boolean, isFans: Boolean?) {
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).getHeaderInfoView().updateFollowState(!status, false, isFans.booleanOrFalse())
    }

    /**
     * Despite its name, this method toggles the header's add-user control.
     */
    fun setHeaderVisible(visible: Boolean) {
        findViewCached<XboxMultiLinkHeaderView>(R.id.xBoxHeaderView).setAddUserVisible(visible)
    }

    /**
     * Incoming values are compared to GameState ordinals. The mall icon can appear only on the
     * first IDLE after a reset (gameState == -1) and only when the service's id list contains the
     * current game id, and it is hidden on PLAYING.
     */
    fun updateGameState(gameState: Int?) {
        if (gameState == GameState.IDLE.ordinal && this.gameState == -1) {
            val gameMallEntranceInfo = acquireService(GameMallEntranceInfo::class.java)
            val gameIdList = gameMallEntranceInfo?.getGameIdList()
            val gameId = data?.getGameId().stringOrEmpty()
            if (gameIdList != null && gameId.isNotEmpty() && gameIdList.contains(gameId)) {
                findViewCached<YppImageView>(R.id.ivGameMail).visibleOrGone(true)
            }
        } else if (gameState == GameState.PLAYING.ordinal) {
            findViewCached<YppImageView>(R.id.ivGameMail).visibleOrGone(false)
        }
        // Every value is stored, null included. For example, -1 → IDLE may show the icon, but a
        // later IDLE → IDLE skips the check because the stored state is no longer -1.
        this.gameState = gameState
    }

    /**
     * Repeats the mall-list check without the state condition; it can only show the icon, never
     * hide it.
     */
    fun showGameMallEntrance() {
        val gameMallEntranceInfo = acquireService(GameMallEntranceInfo::class.java)
        val gameIdList = gameMallEntranceInfo?.getGameIdList()
        val gameId = data?.getGameId().stringOrEmpty()
        if (gameIdList != null && gameId.isNotEmpty() && gameIdList.contains(gameId)) {
            findViewCached<YppImageView>(R.id.ivGameMail).visibleOrGone(true)
        }
    }

    /**
     * False when there is no game view or when it returns null.
     */
    fun isUserInGame(uid: String?): Boolean {
        return xBoxView?.isUidValid(uid).booleanOrFalse()
    }

    /**
     * For SUG and IPC views, touches whose raw screen point falls on the chat list are also given
     * to the game view. Normal dispatch still runs afterwards, so both receive the same event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (xBoxView is XboxSugGameView || xBoxView is IPCXBoxGameView) {
            if (isPointInsideView(
                    findViewCached<LiveCommonChatView>(R.id.xboxMsgList),
                    ev?.rawX.floatOrZero(),
                    ev?.rawY.floatOrZero()
                )
            ) (xBoxView as? View)?.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断点（x, y）是否在给定的View内部
     *
     * @param view 给定的View
     * @param x    点的x坐标
     * @param y    点的y坐标
     * @return true表示点在View内部，false表示点在View外部
     */
    fun isPointInsideView(view: View?, x: Float, y: Float): Boolean {
        // Uses the on-screen position and measured size, with inclusive edges. For example, a view
        // at (10, 200) sized 300×100 contains (310, 300); a null view returns false.
        if (view != null) {
            // 获取View在屏幕上的位置
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = left + view.measuredWidth
            val bottom = top + view.measuredHeight

            // 判断点是否在View的范围内
            return x >= left && x <= right && y >= top && y <= bottom
        }
        return false
    }

    /**
     * A null model sends nothing. Otherwise it sends two actions in order: ready = false, then
     * self-in with isIn = false and seat -1, leaving the seat before dropping out.
     */
    private fun sendLeaveGameSignal(joinGameModel: SudJoinGameModel?) {
        if (joinGameModel != null) {
            val selfReadyBean = SudAPPState.APPCommonSelfReady()
            selfReadyBean.isReady = false
            xBoxView?.sendAction(
                "app_common_self_ready", XBoxJsonUtils.instance.toJson(
                    selfReadyBean
                )
            )
            val selfInBean = SudAPPState.APPCommonSelfIn()
            selfInBean.isIn = false
            selfInBean.seatIndex = -1
            selfInBean.isSeatRandom = true
            selfInBean.teamId = 1
            xBoxView?.sendAction(
                "app_common_self_in", XBoxJsonUtils.instance.toJson(
                    selfInBean
                )
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: LiveEvent.SugGameStartStateEvent) {
        // Only an explicit true counts as success; false or null clears startSuccess, and the
        // refresh button is re-evaluated right away.
        startSuccess = event.success == true
        updateRefreshButtonState(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: LiveEvent.SugGameStatePlayingEvent) {
        // The new playing value, possibly null, is applied to the swipe view under the same
        // SUG-playing and ghost-dorm rule used elsewhere.
        sugGamePlaying = event.isPlaying
        findViewCached<XBoxSwipeView>(R.id.viewSwipe)?.visibleOrGone((sugGamePlaying.booleanOrFalse() && isGhostDormMode()))
    }

}
