/*
 * Drives the game layer of a live room's link session, where linked hosts play a game together. It
 * starts or ends a game on room IM messages, SEI data from the stream and LiveEvents. Starting a
 * game builds header, footer and popup decor views by reflection from LiveLinkDecorConfig, fills
 * them from the shared AVLinkData and AVLinkExtraData, and marks LinkData as in a game through
 * acquire/provide. Ending a game reverses that state and restores the room background. Every
 * message, SEI info object and event is then forwarded to the current header, footer and popup,
 * and needFilter can switch off all but exit and destroy.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.LinkGameState
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AVLinkPkLinkLocalMessage
import com.ixrovio.baselive.im.msg.AVPKLinkExtraData
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkGameBeginMessage
import com.ixrovio.baselive.im.msg.LinkGameEndMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.link.base.LiveLinkDecorConfig
import com.ixrovio.livecommon.link.utils.toFlagInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.toJson
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

// 直播间 连麦游戏 模块
class LiveLinkGameComponent : LiveComponent() {

    /**
     * Cached decor container, filled on first use by getLiveLinkDecor; releaseDecorView reads this
     * field directly so that teardown never inflates the view.
     */
    private var viewLinkDecor: LiveLinkDecorView? = null

    private var liveBackground: YppImageView? = null

    /**
     * Looks for an already inflated container first and inflates the ViewStub only if none exists,
     * since a ViewStub can inflate once and then leaves its parent. If both lookups fail the cache
     * stays null and the next call tries again.
     */
    private fun getLiveLinkDecor(): LiveLinkDecorView? {
        AppMethodBeat.i(88588)
        if (viewLinkDecor == null) {
            var decorView = getView(R.id.linkDecorViewContainer) as LiveLinkDecorView?
            if (decorView == null) {
                val rightViewStub = getView(R.id.linkDecorViewStub) as ViewStub?
                decorView = rightViewStub?.inflate() as LiveLinkDecorView?
            }
            viewLinkDecor = decorView
        }
        AppMethodBeat.o(88588)
        return viewLinkDecor
    }

    /**
     * Lazily looks up and caches the room background image that startLinkGame and endLinkGame
     * swap.
     */
    private fun getLiveBackground(): YppImageView? {
        AppMethodBeat.i(88573)
        if (liveBackground == null) {
            liveBackground = getView(R.id.ivLiveBackground) as YppImageView?
        }
        AppMethodBeat.o(88573)
        return liveBackground
    }

    /**
     * Set by buildDecorView only when the created view implements ILiveLinkDecorGameView, and
     * cleared by releaseDecorView. They receive forwarded room messages, SEI info and events.
     */
    var headerView: ILiveLinkDecorGameView? = null
    var footerView: ILiveLinkDecorGameView? = null

    private var avLinkPopup: LiveLinkPopup? = null

    /**
     * Inside the live room activity the popup is built in code, hidden and sized to its parent,
     * and replaceView puts it in place of the stub under rootView. Elsewhere the stub is inflated.
     * The result is cached either way, and it stays null if context is null.
     */
    private fun getLinkPopup(): LiveLinkPopup? {
        AppMethodBeat.i(88595)
        if (avLinkPopup == null) {
            if (LiveRepository.getInstance().isInLiveRoomActivity(context)) {
                context?.let {
                    avLinkPopup = LiveLinkPopup(it)
                    val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    avLinkPopup?.visibility = View.GONE
                    avLinkPopup?.layoutParams = lp
                    replaceView(R.id.avLinkPopupViewStub, getView(R.id.rootView) as ViewGroup?, avLinkPopup)
                }
            } else {
                avLinkPopup = (getView(R.id.avLinkPopupViewStub) as ViewStub?)?.inflate() as LiveLinkPopup?
            }
        }
        AppMethodBeat.o(88595)
        return avLinkPopup
    }

    /**
     * Rebuilds the game decoration for one game code. If no config item matches, no views are
     * created, but the header and footer containers are still cleared and made visible. Each decor
     * class is instantiated through its public single-Context constructor, and getConstructor
     * throws if that constructor does not exist.
     */
    private fun buildDecorView(gameCode: String, startInRoom: Boolean, showAnim: Boolean) {
        AppMethodBeat.i(88568)
        val item = LiveLinkDecorConfig.items.find { it.gameCode == gameCode }
        // The link timer is hidden while a game runs; releaseDecorView shows it again if the link
        // is still active.
        getLiveLinkDecor()?.hideLinkTime()
        val layoutHeader = getLiveLinkDecor()?.findViewById<FrameLayout?>(R.id.flHeaderDecorRoot)
        val layoutFooter = getLiveLinkDecor()?.findViewById<FrameLayout?>(R.id.flFooterDecorRoot)
        // The popup is fetched, and created if needed, before the decor views, because its context
        // is used to build the popup view.
        val popupPosition = getLinkPopup()
        // Removes the views of any earlier game so that a game switch never stacks two
        // decorations.
        layoutHeader?.removeAllViews()
        layoutHeader?.visibility = View.VISIBLE

        layoutFooter?.removeAllViews()
        layoutFooter?.visibility = View.VISIBLE

        val headerLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val footerLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val headerView = item?.headerDecorClz?.getConstructor(Context::class.java)?.newInstance(getLiveLinkDecor()?.context) as View?
        val footerView = item?.footerDecorClz?.getConstructor(Context::class.java)?.newInstance(getLiveLinkDecor()?.context) as View?
        val popupDecorView = item?.popUpClz?.getConstructor(Context::class.java)?.newInstance(popupPosition?.context) as View?

        val decorGameData = acquire(AVLinkData::class.java)
        val decorExtraData = acquire(AVLinkExtraData::class.java)
        if (headerView != null) {
            layoutHeader?.addView(headerView, headerLayoutParams)
            (headerView as? IDriverDecorView)?.let {
                it.setFooter(footerView)
                it.setPopup(popupDecorView)
            }
            (headerView as? ILiveLinkDecorGameView)?.let {
                this.headerView = it
                // The provider reads currentFragmentManager only when the view calls it, and the
                // !! throws if it is null at that moment.
                it.setFragmentManagerProvider(fun(): FragmentManager {
                    return currentFragmentManager!!
                })
                // Data is bound only when AVLinkData exists. Missing extra data becomes an empty
                // AVLinkExtraData, and face creation is allowed unless LinkData reports it
                // disabled.
                decorGameData?.let { data ->
                    val extraData = decorExtraData
                            ?: AVLinkExtraData()
                    val canCreateFace = !acquire(LinkData::class.java)?.isFaceDisabled().booleanOrFalse()
                    it.showLinkGame(data, extraData, canCreateFace)
                    it.showGameStart(startInRoom, showAnim)
                }
            }
        }

        footerView?.let {
            layoutFooter?.addView(it, footerLayoutParams)
            (it as? ILiveLinkDecorGameView)?.let {
                this.footerView = it
                it.setFragmentManagerProvider(fun(): FragmentManager {
                    return currentFragmentManager!!
                })
                decorGameData?.let { data ->
                    val extraData = decorExtraData
                            ?: AVLinkExtraData()
                    val canCreateFace = !acquire(LinkData::class.java)?.isFaceDisabled().booleanOrFalse()
                    it.showLinkGame(data, extraData, canCreateFace)
                    it.showGameStart(startInRoom, showAnim)
                }
            }
        }

        // The popup decor is bound only if it implements ILiveLinkDecorGameView and AVLinkData is
        // present.
        if (popupDecorView != null && popupDecorView is ILiveLinkDecorGameView) {
            decorGameData?.let { data ->
                val extraData = decorExtraData
                        ?: AVLinkExtraData()
                val canCreateFace = !acquire(LinkData::class.java)?.isFaceDisabled().booleanOrFalse()
                popupPosition?.bindDecorGameView(data, extraData, canCreateFace, popupDecorView)
                popupPosition?.showDecorView(startInRoom, showAnim)
            }
        }
        AppMethodBeat.o(88568)
    }

    /**
     * Tears down the current game views. The containers become INVISIBLE rather than GONE, so they
     * keep their layout space.
     */
    private fun releaseDecorView() {
        AppMethodBeat.i(88571)
        val layoutHeader = viewLinkDecor?.findViewById<FrameLayout?>(R.id.flHeaderDecorRoot)
        val layoutFooter = viewLinkDecor?.findViewById<FrameLayout?>(R.id.flFooterDecorRoot)
        layoutHeader?.removeAllViews()
        layoutFooter?.removeAllViews()
        layoutHeader?.visibility = View.INVISIBLE
        layoutFooter?.visibility = View.INVISIBLE
        val linkData = acquire(LinkData::class.java)
        // Brings back the link timer that buildDecorView hid, but only while the plain link is
        // still running.
        if (linkData?.isLinking().booleanOrFalse()) {
            viewLinkDecor?.showLinkTime()
        }
        headerView?.hideGame()
        headerView = null

        footerView?.hideGame()
        avLinkPopup?.reset()
        // Extra data belongs to a single game; the next begin message provides a fresh copy.
        remove(AVLinkExtraData::class.java)
        footerView = null
        AppMethodBeat.o(88571)
    }

    /**
     * startInRoom is true when a begin IM message starts the game. It is false for starts from SEI
     * or from the end of the link start animation.
     */
    private fun startLinkGame(gameCode: String, startInRoom: Boolean, showAnim: Boolean = true) {
        AppMethodBeat.i(88558)
        // The game code is converted before the support check and the view build, so all later
        // steps use the converted code.
        val code = LinkGameType.convertLinkType(gameCode)
        LogUtil.i("[LiveRoom][LinkProcess] startLinkGame gameCode:${gameCode}inRoomStart:${startInRoom}")
        val context = getLiveLinkDecor()?.context
        // A null context means the decor container could not be found or inflated, so nothing is
        // started and no state changes.
        if (context == null || !LinkGameType.isSupported(code)) {
            AppMethodBeat.o(88558)
            return
        }
        buildDecorView(code, startInRoom, showAnim)
        // 直播中直播背景换为麦上背景
        val isLink = LinkGameType.needLinkBackground(code)
        if (isLink) {
            getLiveBackground()?.loadResourceId(R.drawable.live_pk_link_bg)
            getLiveBackground()?.visibility = View.VISIBLE
        }
        // 开始PK，添加本地IM消息
        if (code == LinkGameType.PK.linkType) {
            IMSdk.instance.addLocalMessage(AVLinkPkLinkLocalMessage())
        }
        // LinkData is changed in place and then provided again so that other components read the
        // new game state.
        val linkData = acquire(LinkData::class.java)
        linkData?.let {
            it.setLinkingGame(true)
            it.setSudGame(LinkGameType.isSudGame(code))
            it.setGameCode(code)
            provide(it)
        }
        // The start event, the layout request and the punish-face removal are posted only after
        // LinkData already reflects the game.
        postEvent(LiveEvent.LiveLinkGameStartEvent(code, startInRoom))
        postEvent(LiveEvent.RequestLayoutEvent)
        postEvent(LiveEvent.RemoveAudioPunishFaceEvent)
        AppMethodBeat.o(88558)
    }

    /**
     * Reverses startLinkGame and can run when no game is active, since onRoomExit and onRoomReset
     * call it without checking.
     */
    private fun endLinkGame() {
        AppMethodBeat.i(88561)
        LogUtil.i("[LiveRoom][LinkProcess] endLinkGame)")
        releaseDecorView()
        val repository = LiveRepository.getInstance()
        // Video rooms hide the background image; other rooms show it again and reload the room's
        // own background, with a default drawable.
        if (repository.getLiveTypeEnum().isVideo) {
            getLiveBackground()?.visibleOrGone(false)
        } else {
            getLiveBackground()?.visibleOrGone(true)
            RoomBackgroundLoader.loadBackground(repository.getBackground(), repository.gif, getLiveBackground(), R.drawable.live_bg_live_pc)
        }
        val linkData = acquire(LinkData::class.java)
        linkData?.let {
            it.setSudGame(false)
            it.setLinkingGame(false)
            it.setGameCode("")
            provide(it)
        }
        val decorGameData = acquire(AVLinkData::class.java)
        // The game id and game code are cleared to empty strings, not null, so later checks treat
        // this as no game.
        decorGameData?.gameCode = ""
        decorGameData?.gameId = ""
        decorGameData?.let {
            provide(it)
        }
        remove(LinkGameState::class.java)
        postEvent(LiveEvent.LiveLinkGameEndEvent)
        postEvent(LiveEvent.RequestLayoutEvent)
        AppMethodBeat.o(88561)
    }


    /**
     * Handles messages only when not filtered, and all work runs in the runOnUiThread block.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(88540)
        if (needFilter()) {
            AppMethodBeat.o(88540)
            return
        }
        runOnUiThread(this) {
            when (message) {
                is LinkGameBeginMessage -> {
                    // A begin message takes effect only for a supported game code and only if
                    // AVLinkData already exists.
                    if (LinkGameType.isSupported(message.gameCode)) {
                        message.gameCode?.let { gameCode ->
                            val decorGameData = acquire(AVLinkData::class.java)
                            decorGameData?.let {
                                // Sud games take their title from the message config; other games
                                // take it from LinkGameType.
                                val title = if (LinkGameType.isSudGame(gameCode)) { message.sudGameConfig?.name } else { LinkGameType.getGameName(gameCode) }
                                LuxToast.showIconToast("即将进入 $title...")
                                decorGameData.gameId = message.gameId.stringOrEmpty()
                                decorGameData.gameCode = message.gameCode.stringOrEmpty()
                                provide(it)
                                // A new extra-data object replaces the previous one, and its
                                // timestamp falls back to zero when the message has no start time.
                                provide(AVLinkExtraData().apply {
                                    word = message.word
                                    biscuitGift = message.biscuitGift
                                    ext = AVPKLinkExtraData(message.pkInfo, pkPunishPendant = message.pkPunishPendant)
                                    barrierInfo = message.barrierInfo
                                    flagInfo = message.toFlagInfo()
                                    timeStamp = message.startTime.longOrZero()
                                })
                                startLinkGame(gameCode, true)
                            }
                        }
                    }
                }
                is LinkGameEndMessage -> {
                    LuxToast.showIconToast("玩法结束，回到连麦阶段")
                    endLinkGame()
                }
            }
            // Forwarding happens after the begin or end handling, so views just built for a game
            // also receive the begin message.
            headerView?.onRoomMessage(message)
            footerView?.onRoomMessage(message)
            getLinkPopup()?.dispatchMessage(message)
        }
        AppMethodBeat.o(88540)
    }

    /**
     * Only AnchorLinkData is handled, and only while a link is active.
     */
    override fun onReceiveSEI(data: SEIData) {
        AppMethodBeat.i(88557)
        if (needFilter()) {
            AppMethodBeat.o(88557)
            return
        }
        if (data is SEIData.AnchorLinkData) {
            val linkData = acquire(LinkData::class.java)
            if (linkData?.isLinking().booleanOrFalse()) {
                LogUtil.i("[LiveRoom][LinkProcess onReceiveSEI] game data:${data.toJson()}")
                with(data) {
                    // Game code 0 means no game. It ends a running game and is ignored otherwise.
                    if (gameCode == 0) {
                        // 关闭pk
                        if (linkData?.isLinkingGame().booleanOrFalse()) {
                            endLinkGame()
                        }
                    } else {
                        // A non-zero code that fromSeiCode cannot map gives null or empty, and the
                        // game state is then left unchanged.
                        val seiGameCode = LinkGameType.fromSeiCode(gameCode.intOrZero())
                        if (!seiGameCode.isNullOrEmpty()) {
                            val linkedGameCode = linkData?.getGameCode()
                            if (linkData?.isLinkingGame().booleanOrFalse()) {
                                LogUtil.i("[LiveRoom][LinkProcess] linked game data:${data.toJson()}")
                            }
                            // If a game is running under another code, it is replaced. For
                            // example, a running game "A" with SEI mapping to "B" calls
                            // endLinkGame and then startLinkGame("B", false). The same code leaves
                            // the game untouched.
                            if (linkedGameCode != null && linkData?.isLinkingGame() == true) {
                                if (linkedGameCode != seiGameCode) {
                                    endLinkGame()
                                    startLinkGame(seiGameCode, startInRoom = false)
                                }
                            } else {
                                LogUtil.i("[LiveRoom][LinkProcess] seiStart seiGameCode:${seiGameCode}")
                                // No game is running, so the mapped code starts one without the
                                // in-room flag.
                                startLinkGame(seiGameCode, startInRoom = false)
                            }
                        }
                    }
                    // Info is forwarded whatever the game code was. SharkData is also provided as
                    // shared data, and the popup receives the whole SEI object rather than the
                    // info.
                    info?.let {
                        if (it is SEIData.SharkData) {
                            provide(it)
                        }
                        headerView?.onSeiReceived(it)
                        footerView?.onSeiReceived(it)
                        getLinkPopup()?.dispatchSEIData(data)
                    }
                }
            }
        }
        AppMethodBeat.o(88557)
    }

    /**
     * Handles link game events when not filtered, and then forwards every event to the header,
     * footer and popup.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(88555)
        if (needFilter()) {
            AppMethodBeat.o(88555)
            return
        }
        if (event is LiveEvent.LiveLinkStartAnimEndEvent) {
            val linkData = acquire(LinkData::class.java)
            LogUtil.i("[LiveRoom][LinkProcess] LiveLinkStartAnimEndEvent gameCode:${linkData?.getGameCode()} isLinkingGame:${linkData?.isLinkingGame()}")
            // Starts the game code already stored in LinkData when the link start animation ends,
            // unless a game is running. The non-empty check also makes the toString call non-null.
            if (!linkData?.getGameCode().isNullOrEmpty() && !linkData?.isLinkingGame().booleanOrFalse()) {
                startLinkGame(linkData?.getGameCode().toString(), false, event.showAnim)
            }
        } else if (event is LiveEvent.LiveLinkEndEvent) {
            val linkData = acquire(LinkData::class.java)
            if (linkData?.isLinkingGame().booleanOrFalse()) {
                endLinkGame()
            }
            // Posted on every link end, whether or not a game was running.
            postEvent(LiveEvent.RemoveAudioPunishFaceEvent)
        } else if (event is LiveEvent.ShowAudioPunishFaceEvent) {
            // Punish-face events act only when the common decor view is the audio variant.
            val commonView = getLiveLinkDecor()?.commonView
            if (commonView is LiveLinkCommonAudioDecorView) {
                commonView.onShowPunishFaceEvent(event)
            }
        } else if (event is LiveEvent.RemoveAudioPunishFaceEvent) {
            val commonView = getLiveLinkDecor()?.commonView
            if (commonView is LiveLinkCommonAudioDecorView) {
                commonView.hidePunishFace()
            }
        }
        headerView?.onLiveEvent(event)
        footerView?.onLiveEvent(event)
        getLinkPopup()?.dispatchEvent(event)
        AppMethodBeat.o(88555)
    }

    /**
     * Removes the game views before the base class is destroyed; the shared LinkData is not reset
     * here.
     */
    override fun onDestroy() {
        AppMethodBeat.i(88552)
        releaseDecorView()
        super.onDestroy()
        AppMethodBeat.o(88552)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(88546)
        if (needFilter()) {
            AppMethodBeat.o(88546)
            return
        }
        // A reset of type DEFAULT keeps the current game; every other reset type ends it.
        if (type != WhereType.DEFAULT) {
            endLinkGame()
        }
        AppMethodBeat.o(88546)
    }

    /**
     * Runs without the needFilter check, so game state is cleared on every room exit.
     */
    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(88572)
        endLinkGame()
        AppMethodBeat.o(88572)
    }

    /**
     * True while the older face link mode is on, meaning hasFaceLink is set and newFaceLink is
     * not. In that case messages, SEI, events and resets are ignored.
     */
    override fun needFilter(): Boolean {
        AppMethodBeat.i(88530)
        val result = LiveRepository.getInstance().hasFaceLink && !LiveRepository.getInstance().newFaceLink
        AppMethodBeat.o(88530)
        return result
    }
}
