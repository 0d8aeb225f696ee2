/*
 * This component runs the streamer's bottom control bar in a live room. It inflates the panel once
 * from a view stub and wires each button to posting LiveEvents, opening dialogs or routing. It
 * keeps the sponsor bubble, the task count and the game and sound hints in step with incoming room
 * messages, events and network results. onCreate must inflate the panel before the list load and
 * the music hint run, because both write into bottomPanel. The cached mGameList is filled by two
 * fetches and read by the game box and by findGameBean. Every method first asks
 * PatchDispatcher.dispatch whether the call is supported and skips its own body when it is.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import android.text.TextUtils
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AnchorTaskTipMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.GameBean
import com.ixrovio.live.liveroom.common.data.bean.GameCatBean
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GiftEffectSwitch
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.CheckPushStateHelper
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.data.bean.TaskDot
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmAbsBottomPanelComponent
import com.ixrovio.streaming.room.gamecontainer.link.AcceptLinkState
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkStatus
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.previewcontainer.room.SpeedChoiceDialog
import com.ixrovio.streaming.screen.util.StmTraceUtils
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker

class StmBottomPanelComponent : StmAbsBottomPanelComponent() {
    /**
     * The init block only brackets an empty body with tracing calls, so construction does no work
     * and all setup waits for onCreate.
     */
    init {
        AppMethodBeat.i(76928)
        AppMethodBeat.o(76928)
    }

    /**
     * Last value carried by UpdatePrivateTipEvent; it starts false. It enables the panel and is
     * passed into every new MoreDialog, so a dialog opened after the event still reflects it.
     */
    private var show = false
    /**
     * Lives as long as the component: its views are attached in updateBottomPanel and its timer is
     * cancelled in onDestroy.
     */
    private val sponsorBubbleUtils = SponsorBubbleUtils()
    /**
     * Null before inflation and again after onDestroy; every use is a safe call, so late callbacks
     * after destroy do nothing to the view.
     */
    private var bottomPanel: BottomPanel? = null
    /**
     * Replaced on each More click, so UpdatePrivateTipEvent only updates the most recently opened
     * dialog.
     */
    private var dialogMore: MoreDialog? = null
    /**
     * Game categories from the latest successful fetch; null until then, and while null the game
     * box cannot open.
     */
    private var mGameList: ArrayList<GameCatBean>? = null
    private var gameBoxDialog: GameBoxDialog? = null

    override fun onCreate() {
        // Order matters here: bgMusicTip reads bottomPanel synchronously, so with
        // updateBottomPanel moved after it the sound hint would be silently skipped.
        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1341, 0).isSupported) {
            AppMethodBeat.i(76902)
            super.onCreate()
            // The live type id decides which buttons showForLive displays.
            updateBottomPanel(LiveRepository.getInstance().getLiveTypeEnum().typeId)
            loadGameList()
            bgMusicTip()
            AppMethodBeat.o(76902)
        }
    }

    private fun bgMusicTip() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 1341, 14).isSupported) {
            return
        }
        AppMethodBeat.i(76926)
        val preference = StreamPreference.getInstance()
        // The preference instance is null-checked because getInstance may return null here; the
        // hint only appears while isFirstAmeMusic still holds.
        if (preference != null && preference.isFirstAmeMusic()) {
            bottomPanel?.setSoundVisible(true)
        }
        AppMethodBeat.o(76926)
    }

    override fun onDestroy() {
        // bottomPanel is nulled so that pending task-dot or game-list callbacks become no-ops, and
        // the game box listener is cleared so the dialog drops its reference to this component.
        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1341, 2).isSupported) {
            AppMethodBeat.i(76905)
            super.onDestroy()
            bottomPanel = null
            sponsorBubbleUtils.cancelTimer()
            gameBoxDialog?.setItemClickListener(null)
            gameBoxDialog = null
            AppMethodBeat.o(76905)
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (!PatchDispatcher.dispatch(arrayOf(message), this, false, 1341, 3).isSupported) {
            AppMethodBeat.i(76907)
            // Other message types are ignored; the reward count feeds the same path as the network
            // task-dot result.
            if (message is AnchorTaskTipMessage) {
                updateTaskTip(message.needGetRewardCount)
            }
            AppMethodBeat.o(76907)
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (!PatchDispatcher.dispatch(arrayOf(event), this, false, 1341, 4).isSupported) {
            AppMethodBeat.i(76910)
            when (event) {
                is LiveEvent.UpdatePrivateTipEvent -> {
                    // Stored as well as applied, because a MoreDialog created later reads show
                    // when it is built.
                    show = event.show
                    bottomPanel?.setPanelEnabled(show)
                    dialogMore?.setShowMore(show)
                }

                is LiveEvent.GameBoxDialogEvent -> {
                    // Only type 1 that is not hidden opens the box; every other combination is
                    // ignored.
                    if (event.type == 1 && !event.hidden) {
                        showGameBox()
                    }
                }

                is LiveEvent.TipShowEvent -> {
                    // Count becomes a prefix: 150 gives "99+人", 5 gives "5人", and 0 or a negative
                    // count gives no prefix at all.
                    var text = ""
                    if (event.count > 99) {
                        text = "99+人"
                    } else if (event.count > 0) {
                        text = "${event.count}人"
                    }
                    // Known kinds append their own suffix; for an unknown kind the whole text is
                    // replaced by popTip, but only when both kind and popTip are non-empty,
                    // otherwise the bare count prefix stays.
                    when (event.kind) {
                        "DRAW" -> text += "赞助你画我猜"
                        "ADVENTURE" -> text += "报名大冒险"
                        "DOODLE_CHANCE_GUIDE" -> text += "你画我猜免费次数增加啦"
                        "VOICE_LINK" -> {
                            text += "申请连麦"
                            // Zero hides the panel and any other count shows it, negatives
                            // included.
                            if (event.count == 0) {
                                bottomPanel?.setPanelVisible(false)
                            } else {
                                bottomPanel?.setPanelVisible(true)
                            }
                        }

                        else -> {
                            if (!event.kind.isNullOrEmpty() && !event.popTip.isNullOrEmpty()) {
                                text = event.popTip.orEmpty()
                            }
                        }
                    }
                    // A zero count drops that kind's queued message. Any other count, except for
                    // VOICE_LINK, hides the guide bubble and the game hint, queues the text and
                    // hides the sound hint. For example, DOODLE_CHANCE_GUIDE with -1 queues
                    // "你画我猜免费次数增加啦" because -1 is not 0.
                    if (event.count == 0) {
                        sponsorBubbleUtils.removeMessage(event.kind)
                    } else if (event.kind != "VOICE_LINK") {
                        sponsorBubbleUtils.hideBubble()
                        bottomPanel?.setGameVisible(false)
                        sponsorBubbleUtils.addMessage(event.kind, text)
                        bottomPanel?.setSoundVisible(false)
                    }
                }

                is LiveEvent.MusicAnimEvent -> {
                    // Mirrors the music playback state onto the panel animation.
                    bottomPanel?.setPlaying(event.isPlay)
                }
            }
            AppMethodBeat.o(76910)
        }
    }

    /**
     * The null check makes inflation and listener wiring happen once; bubble view binding, the
     * guide choice, showForLive and the task-dot fetch run on every call.
     */
    private fun updateBottomPanel(liveType: Int) {
        if (!PatchDispatcher.dispatch(arrayOf(liveType), this, false, 1341, 5).isSupported) {
            AppMethodBeat.i(76911)
            if (bottomPanel == null) {
                // A ViewStub can be inflated only once, which the bottomPanel null check guards.
                // The stub's root must be a BottomPanel, since the cast fails on any other view
                // type.
                bottomPanel = (getView(R.id.bottomViewStub) as ViewStub?)?.inflate() as BottomPanel?
                bottomPanel?.setBottomPanelListener(object : BottomPanelListener {
                    override fun onLinkClicked() {
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1338, 2).isSupported) {
                            AppMethodBeat.i(76594)
                            YppTracker.clickElement("ElementId-7BG46C4D", "PageId-4D5DFHCC")

                            //判断房间是否在连麦状态
                            val linkData = acquire(MultiLinkData::class.java)
                            // A null isLinking counts as not linking; while linking the multi-link
                            // apply panel opens through postEvent, otherwise RTPPanelEvent(1) goes
                            // through LiveHelper.
                            if (booleanOrFalse(linkData?.isLinking)) {
                                postEvent(LiveEvent.OpenMultiLinkApplyPanel())
                            } else {
                                LiveHelper.postEvent(LiveEvent.RTPPanelEvent(1))
                            }
                            AppMethodBeat.o(76594)
                        }
                    }

                    override fun onMusicClicked() {
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1338, 5).isSupported) {
                            AppMethodBeat.i(76598)
                            LiveHelper.postEvent(LiveEvent.ShowEffectMusicEvent)
                            YppTracker.clickEvent("ElementId-852FCCFD", "PageId-4D5DFHCC", null)
                            // Clicking music clears the sound hint that bgMusicTip may have shown.
                            bottomPanel?.setSoundVisible(false)
                            AppMethodBeat.o(76598)
                        }
                    }

                    override fun onFansGroupClicked() {
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1338, 1).isSupported) {
                            AppMethodBeat.i(76592)
                            // The empty default means that a missing config key makes the button
                            // do nothing.
                            val url = ConfigService.getInstance().getString("liveFansGroupUrl", "")
                            if (!TextUtils.isEmpty(url)) {
                                RouterUtils.openUrlWithParams(
                                    url,
                                    mapOf("anchorUid" to LiveRepository.getInstance().anchorUid),
                                    true
                                )
                            }
                            AppMethodBeat.o(76592)
                        }
                    }

                    override fun onChatClicked() {
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1338, 0).isSupported) {
                            AppMethodBeat.i(76591)
                            postEvent(LiveEvent.ChatClickEvent)
                            YppTracker.clickEvent("ElementId-C64ED823", "PageId-4D5DFHCC", null)
                            AppMethodBeat.o(76591)
                        }
                    }

                    override fun onGameClicked() {
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1338, 4).isSupported) {
                            AppMethodBeat.i(76596)
                            // The list is fetched again on each click, and the callback stores it
                            // before showGameBox so the box shows the fresh list. Tracking and
                            // hiding the game hint run right after the request is issued, not
                            // after it returns.
                            fetchGameList(true) { gameData ->
                                if (!PatchDispatcher.dispatch(arrayOf(gameData), this, false, 1334, 0)
                                        .isSupported
                                ) {
                                    AppMethodBeat.i(76560)
                                    mGameList = gameData.displayGameList
                                    showGameBox()
                                    AppMethodBeat.o(76560)
                                }
                            }
                            YppTracker.clickEvent(
                                "ElementId-H4DAG33B",
                                "PageId-H89A69BG",
                                mapOf("roomId" to LiveRepository.getInstance().liveRoomId)
                            )
                            bottomPanel?.setGameVisible(false)
                            AppMethodBeat.o(76596)
                        }
                    }

                    override fun onMoreClicked() {
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1338, 3).isSupported) {
                            AppMethodBeat.i(76595)
                            // A new dialog is built on every click with the current show value,
                            // overwriting the previous reference.
                            dialogMore = MoreDialog.newInstance(show)
                            dialogMore?.setClickListener(object : MoreDialog.OnClickListener {
                                override fun onSoundEffectClick() {
                                    if (!PatchDispatcher.dispatch(
                                            arrayOf(),
                                            this,
                                            false,
                                            1337,
                                            0
                                        ).isSupported
                                    ) {
                                        AppMethodBeat.i(76580)
                                        LiveHelper.postEvent(LiveEvent.ShowEffectMusicEvent)
                                        AppMethodBeat.o(76580)
                                    }
                                }

                                override fun onMicToggled() {
                                    if (!PatchDispatcher.dispatch(
                                            arrayOf(),
                                            this,
                                            false,
                                            1337,
                                            1
                                        ).isSupported
                                    ) {
                                        AppMethodBeat.i(76582)
                                        val rtcService = SonaSingleton
                                        // Flips the current state: when muted the new value is
                                        // false with an "on" toast, otherwise true. The same value
                                        // goes to the dialog, to isPrivacyEnabled and into the
                                        // event JSON, for example {"muteState":true}.
                                        val mute = if (rtcService.audioVideoStatus.isMute) {
                                            ToastUtil.show("麦克风已开启")
                                            false
                                        } else {
                                            ToastUtil.show("已闭麦\n观众不会听到你的声音")
                                            true
                                        }
                                        dialogMore?.setMicMuted(mute)
                                        rtcService.isPrivacyEnabled = mute
                                        // Fully qualified because the name JSONObject is already
                                        // bound to the fastjson import.
                                        val jsonObject = org.json.JSONObject()
                                        jsonObject.put("muteState", mute)
                                        postEvent(
                                            LiveEvent.DoricEvent(
                                                "XYZAnchorRoomEventTypeMuteChange",
                                                jsonObject.toString()
                                            )
                                        )
                                        AppMethodBeat.o(76582)
                                    }
                                }

                                override fun onStickerClick() {
                                    if (!PatchDispatcher.dispatch(
                                            arrayOf(),
                                            this,
                                            false,
                                            1337,
                                            2
                                        ).isSupported
                                    ) {
                                        AppMethodBeat.i(76584)
                                        postEvent(LiveEvent.StmShowFaceUDialog)
                                        AppMethodBeat.o(76584)
                                    }
                                }

                                override fun onQualityClick() {
                                    if (!PatchDispatcher.dispatch(
                                            arrayOf(),
                                            this,
                                            false,
                                            1337,
                                            3
                                        ).isSupported
                                    ) {
                                        AppMethodBeat.i(76587)
                                        val module = StreamingModule
                                        val qualityChoices = module.qualityChoices
                                        // With no quality choices configured, clicking quality
                                        // does nothing.
                                        if (qualityChoices != null) {
                                            SpeedChoiceDialog().let {
                                                val dialog = it.newInstance(qualityChoices, false)
                                                // Preselects the quality saved under the video live
                                                // type id, the same key the click handler saves
                                                // under.
                                                dialog.setSelectedQuality(
                                                    module.getSavedQuality(
                                                        PushStmType.videoLiveTypeId
                                                    )
                                                )
                                                dialog.itemClickListener = (object :
                                                    SpeedChoiceDialog.OnItemClickListener {
                                                    override fun onItemClick(data: QualityChoice?) {
                                                        if (!PatchDispatcher.dispatch(
                                                                arrayOf(data),
                                                                this,
                                                                false,
                                                                1335,
                                                                0
                                                            ).isSupported
                                                        ) {
                                                            AppMethodBeat.i(76561)
                                                            // A null pick is ignored without any toast or save.
                                                            if (data == null) {
                                                                AppMethodBeat.o(76561)
                                                                return
                                                            }
                                                            // Everything runs only while a host activity exists.
                                                            // The toast, the save under videoLiveTypeId,
                                                            // applying with the current nowPushType, clearing
                                                            // the push-state records and the encoder-rate report
                                                            // all happen in that order.
                                                            if (hostActivity() != null) {
                                                                //切换
                                                                LuxToast.showToast("切换成功")
                                                                val module = StreamingModule
                                                                module.saveQuality(
                                                                    data,
                                                                    PushStmType.videoLiveTypeId
                                                                )
                                                                SonaSingleton.applyQuality(
                                                                    data,
                                                                    nowPushType
                                                                )
                                                                CheckPushStateHelper.getInstance()
                                                                    .clearStateInfos()
                                                                // A null id falls back to 1; the response is ignored
                                                                // by the empty subscriber.
                                                                val disposable =
                                                                    StreamApi
                                                                        .updateEncoderRate(
                                                                            LiveRepository.getInstance().liveRoomId.toLong(),
                                                                            data.id
                                                                                ?.toInt() ?: 1
                                                                        )
                                                                        .subscribe { }
                                                                // Added to the composite so that the request is tied
                                                                // to the component's lifecycle.
                                                                disposable?.let { it1 ->
                                                                    addToComposite(
                                                                        it1
                                                                    )
                                                                }
                                                            }
                                                            AppMethodBeat.o(76561)
                                                        }
                                                    }
                                                })
                                                // Without a current fragment manager the dialog is
                                                // built but never shown.
                                                currentFragmentManager?.let { manager ->
                                                    dialog.show(manager)
                                                }
                                            }
                                        }
                                        AppMethodBeat.o(76587)
                                    }
                                }

                                override fun onEffectsHidden() {
                                    if (!PatchDispatcher.dispatch(
                                            arrayOf(),
                                            this,
                                            false,
                                            1337,
                                            4
                                        ).isSupported
                                    ) {
                                        AppMethodBeat.i(76588)
                                        // Toggles the switch: when absent or not shielding, it
                                        // provides true and posts SwitchGiftEffectEvent(true).
                                        // Otherwise it provides false and posts no event.
                                        val ges = acquire(GiftEffectSwitch::class.java)
                                        if (!booleanOrFalse(ges?.shield)) {
                                            LuxToast.showToast("已屏蔽粉丝送礼/开通贵族等特效")
                                            provide(GiftEffectSwitch(true))
                                            postEvent(LiveEvent.SwitchGiftEffectEvent(true))
                                        } else {
                                            LuxToast.showToast("已恢复送礼/开通贵族等特效")
                                            provide(GiftEffectSwitch(false))
                                        }
                                        AppMethodBeat.o(76588)
                                    }
                                }
                            })
                            // The mic state is seeded from SonaSingleton before showing, so the
                            // dialog opens with the real state.
                            dialogMore?.setMicMuted(SonaSingleton.audioVideoStatus.isMute)
                            dialogMore?.show(topFragmentManager)
                            YppTracker.clickEvent("ElementId-C53HE9GB", "PageId-4D5DFHCC", null)
                            // Opening More clears both the game hint and the sound hint.
                            bottomPanel?.setGameVisible(false)
                            bottomPanel?.setSoundVisible(false)
                            AppMethodBeat.o(76595)
                        }
                    }

                    override fun onBeautyClicked() {
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1338, 6).isSupported) {
                            AppMethodBeat.i(76599)
                            LiveHelper.postEvent(LiveEvent.BeautyDialogEvent(true))
                            YppTracker.clickEvent("ElementId-DAAE47B5", "PageId-4D5DFHCC", null)
                            AppMethodBeat.o(76599)
                        }
                    }
                })
            }

            // Bubble text views are rebound on every call; when a view is missing the matching
            // binding is skipped.
            bottomPanel?.findViewById<TextView>(R.id.sponsorBubble)?.let {
                sponsorBubbleUtils.setMessageView(it)
            }
            bottomPanel?.findViewById<TextView>(R.id.sponsorMoreBubble)?.let {
                sponsorBubbleUtils.setTaskCountView(it)
            }
            // When showBubble is false, anchors below level 6 get a DOODLE_CHANCE_GUIDE tip with
            // count -1 instead: level 5 posts it, level 6 does not. The preference is updated
            // either way within this branch.
            if (LivePreference.getInstance().showBubble()) {
                bottomPanel?.let { panel ->
                    sponsorBubbleUtils.bindBubble(
                        panel.findViewById<ImageView>(R.id.newGuideBubble),
                        panel.findViewById<ImageView>(R.id.newGuideBubbleArrow)
                    )
                }
            } else {
                if (LiveRepository.getInstance().anchorLevel < 6) {
                    postEvent(LiveEvent.TipShowEvent("DOODLE_CHANCE_GUIDE", -1))
                }
                LivePreference.getInstance().firstLoginAfterUpdateBottom(true)
            }
            // Room type comes from RoomSingleton's room data.
            bottomPanel?.showForLive(liveType, RoomSingleton.getInstance().roomData.roomType)

            // A null response counts as 0, which still hides the bubble and game hint but leaves
            // the sound hint alone.
            addToComposite(
                StreamApi
                    .getTaskDot()
                    .subscribeWith(object : XxqResultSubscriber<TaskDot>() {
                        override fun onSuccesses(t: TaskDot?) {
                            if (!PatchDispatcher.dispatch(arrayOf(t), this, false, 1339, 0)
                                    .isSupported
                            ) {
                                AppMethodBeat.i(76604)
                                super.onSuccesses(t)
                                updateTaskTip(t?.dotCount ?: 0)
                                AppMethodBeat.o(76604)
                            }
                        }
                    })
            )
            AppMethodBeat.o(76911)
        }
    }

    /**
     * The work is posted with runOnUiThread so the view changes land on the UI thread whatever
     * thread the message or network callback arrives on.
     */
    private fun updateTaskTip(count: Int) {
        if (!PatchDispatcher.dispatch(arrayOf(count), this, false, 1341, 6).isSupported) {
            AppMethodBeat.i(76912)
            runOnUiThread {
                if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1340, 0).isSupported) {
                    AppMethodBeat.i(76615)
                    sponsorBubbleUtils.hideBubble()
                    sponsorBubbleUtils.setTaskCount(count)
                    bottomPanel?.setGameVisible(false)
                    // Only a positive count hides the sound hint; a zero count still hides the
                    // bubble and the game hint.
                    if (count > 0) {
                        bottomPanel?.setSoundVisible(false)
                    }
                    AppMethodBeat.o(76615)
                }
            }
            AppMethodBeat.o(76912)
        }
    }

    /**
     * Fetches without the flag that onGameClicked passes, then starts the game-mall entrance
     * request right after issuing this one.
     */
    private fun loadGameList() {
        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1341, 1).isSupported) {
            AppMethodBeat.i(76904)
            fetchGameList { gameData ->
                if (!PatchDispatcher.dispatch(arrayOf(gameData), this, false, 1332, 0).isSupported) {
                    AppMethodBeat.i(76546)
                    // The panel URL is only set when the response carries one, keeping any earlier
                    // value otherwise.
                    gameData.svgaUrl?.let { url ->
                        bottomPanel?.setPanelUrl(url)
                    }
                    mGameList = gameData.displayGameList
                    // A null list is checked as an empty list, so no hint is shown.
                    checkLinkingBubble(gameData.displayGameList ?: arrayListOf())
                    AppMethodBeat.o(76546)
                }
            }
            fetchGameMallEntranceInfo()
            AppMethodBeat.o(76904)
        }
    }

    private fun checkLinkingBubble(catGameList: java.util.ArrayList<GameCatBean>) {
        if (!PatchDispatcher.dispatch(arrayOf(catGameList), this, false, 1341, 13).isSupported) {
            AppMethodBeat.i(76924)
            // Only the first category is searched: a MULTI_LINK game in the second category
            // produces no hint.
            val voiceGame =
                catGameList.getOrNull(0)?.gameList?.firstOrNull { it.gameInfo.scene == "MULTI_LINK" }
            // Both the game and the notice preference are required; all bubble views are hidden so
            // the game hint shows alone.
            if (voiceGame != null && LivePreference.getInstance().showVoiceLinkNotice()) {
                sponsorBubbleUtils.hideAllViews()
                bottomPanel?.setGameVisible(true)
            }
            AppMethodBeat.o(76924)
        }
    }

    private fun showGameBox() {
        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 1341, 11).isSupported) {
            AppMethodBeat.i(76922)
            sponsorBubbleUtils.hideBubble()
            // The kind of the message the bubble is currently showing decides which of two paths
            // runs.
            val sugKind = sponsorBubbleUtils.getCurrentKind()
            // A real suggestion acts as if its game was tapped and the box does not open. SUD
            // kinds are dequeued first, while others such as "DRAW" stay queued.
            if (!TextUtils.isEmpty(sugKind) && sugKind != "DOODLE_CHANCE_GUIDE") {
                //点击红点 自动点击游戏
                if (isSudGame(sugKind)) sponsorBubbleUtils.removeMessage(stringOrEmpty(sugKind))
                handleClick(sugKind, findGameBean(sugKind))
            } else {
                // Reached for an empty kind or the doodle guide; the guide message is dropped when
                // the box opens.
                if (sugKind == "DOODLE_CHANCE_GUIDE" || isSudGame(sugKind)) {
                    //点击互动图标 消失红点
                    sponsorBubbleUtils.removeMessage(stringOrEmpty(sugKind))
                }
                //打开游戏弹窗
                mGameList?.let {
                    // A fresh dialog is built each time from the cached list.
                    gameBoxDialog = GameBoxDialog.newInstance(it)
                    gameBoxDialog?.setItemClickListener(object : GameBoxItemClickListener {
                        override fun onItemClick(scene: String, gameBean: GameBean?) {
                            if (!PatchDispatcher.dispatch(
                                    arrayOf(
                                        scene,
                                        gameBean
                                    ), this, false, 1333, 0
                                ).isSupported
                            ) {
                                AppMethodBeat.i(76553)
                                // The red dot is updated before the click is handled, whatever the
                                // scene.
                                refreshLinkGameRedDot(gameBean)
                                handleClick(scene, gameBean)
                                AppMethodBeat.o(76553)
                            }
                        }
                    })
                    // Without a current fragment manager the box is never shown.
                    currentFragmentManager?.let { manager ->
                        gameBoxDialog?.show(manager)
                    }
                }
            }
            AppMethodBeat.o(76922)
        }
    }

    private fun refreshLinkGameRedDot(gameBean: GameBean?) {
        if (!PatchDispatcher.dispatch(arrayOf(gameBean), this, false, 1341, 12).isSupported) {
            AppMethodBeat.i(76923)

            // A null bean has no scene to key the red dot on, so it returns at once.
            if (gameBean == null) {
                AppMethodBeat.o(76923)
                return
            }

            // A null newGame counts as not new; only new games still needing a dot are marked
            // shown under their scene key.
            val isNewGame = booleanOrFalse(gameBean.newGame)
            val key = gameBean.gameInfo.scene

            if (isNewGame && LivePreference.getInstance().needShowRedDot(key)) {
                LivePreference.getInstance().markRedDotShown(key)
            }
            AppMethodBeat.o(76923)
        }
    }

    private fun handleClick(kind: String?, gameBean: GameBean?) {
        if (!PatchDispatcher.dispatch(arrayOf(kind, gameBean), this, false, 1341, 7).isSupported) {
            AppMethodBeat.i(76913)
            // Tracking fires for every click, with an empty name when there is no bean.
            YppTracker.clickEvent(
                "ElementId-D835D5B6",
                "PageId-4D5DFHCC",
                mapOf("anchor_show_icon_name" to stringOrEmpty(gameBean?.gameInfo?.name))
            )

            // SUD-supplied games return here, so they never reach the GAMING_TOGETHER check or the
            // kind switch below.
            if (gameBean != null && "SUD" == gameBean.gameInfo?.gameSupplier) {
                val scene = gameBean.gameInfo.scene
                // Here JSONObject is the imported fastjson class.
                JSONObject().let {
                    it.put("titleStr", gameBean.gameInfo.name)
                    it.put("ruleUrl", gameBean.gameRule?.ruleUrl.orEmpty())
                    it.put("scene", scene)
                    LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showAnchorGameStartDialog", it.toString()))
                }
                AppMethodBeat.o(76913)
                return
            }

            // && binds tighter than ||: this is scene GAMING_TOGETHER, or a non-empty kind
            // containing SUD_MULTI. For example, "SUD_MULTI_X" with a null bean lands here.
            if (gameBean?.gameInfo?.scene == "GAMING_TOGETHER" || kind.isNullOrEmpty().not() && kind?.contains("SUD_MULTI") == true) {
                //GameBox跳转一起玩
                if (handleCanClick("一起玩")) {
                    LiveHelper.postEvent(LiveEvent.InitMultiGameXBoxPanel())
                }
                AppMethodBeat.o(76913)
                return
            }

            // Matches on kind, not the bean's scene; unknown kinds fall through with only the
            // tracking event sent.
            when (kind) {
                "NEW_FACE_LINK" -> {
                    //开始视频连麦
                    postEvent(LiveEvent.OpenAnchorLinkPanelEvent)
                    StmTraceUtils.trackButtonClick("11")
                }

                "VOICE_LINK" -> {
                    // Each branch tracks liveType as "1" for video and "2" otherwise, plus its own
                    // btnType.
                    LiveHelper.postEvent(LiveEvent.RTPPanelEvent(1))
                    YppTracker.clickEvent(
                        "ElementId-57ECB5BH", "PageId-4D5DFHCC",
                        mapOf(
                            "liveType" to if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) "1" else "2"
                            ,
                            "btnType" to "4"
                        )
                    )
                }

                "REDPACKET" -> {
                    //红包
                    ARouter.getInstance()
                        .build("/live/redpacket")
                        .withString("uid", LiveRepository.getInstance().anchorUid)
                        .withString("liveRoomId", LiveRepository.getInstance().liveRoomId)
                        .withString("anchorNickName", LiveRepository.getInstance().anchorName)
                        .withString("fansClubName", LiveRepository.getInstance().fansClubInfo?.fansClubName)
                        .navigation()

                    // Tracking runs after navigation is requested; fansClubName is null when there
                    // is no fans club info.
                    YppTracker.clickEvent(
                        "ElementId-57ECB5BH", "PageId-4D5DFHCC",
                        mapOf(
                            "liveType" to if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) "1" else "2"
                            ,
                            "btnType" to "1"
                        )
                    )
                }

                "DRAW" -> {
                    //画我猜
                    if (handleCanClick("你画我猜")) {
                        // Both the event and its tracking fire only when no link blocks the game.
                        LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1, 0))
                        YppTracker.clickEvent(
                            "ElementId-57ECB5BH", "PageId-4D5DFHCC",
                            mapOf(
                                "liveType" to if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) "1" else "2"
                                ,
                                "btnType" to "2"
                            )
                        )
                    }
                }

                "ADVERT_ACTIVITY" -> {
                    //广告
                    RouterUtils.navigate(gameBean?.gameInfo?.schema)
                    YppTracker.clickEvent(
                        "ElementId-57ECB5BH", "PageId-4D5DFHCC",
                        mapOf(
                            "liveType" to if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) "1" else "2"
                            ,
                            "btnType" to "14"
                        )
                    )
                }

                "BOKE" -> {
                    // Posted without any link-state check, unlike DRAW and ADVENTURE.
                    LiveHelper.postEvent(LiveEvent.BokePetEvent(1, 0))
                    YppTracker.clickEvent(
                        "ElementId-57ECB5BH", "PageId-4D5DFHCC",
                        mapOf(
                            "liveType" to if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) "1" else "2"
                            ,
                            "btnType" to "10"
                        )
                    )
                }

                "ADVENTURE" -> {
                    //大冒险
                    if (handleCanClick("大冒险")) {
                        // Both the event and its tracking fire only when no link blocks the game.
                        LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(1))
                        YppTracker.clickEvent(
                            "ElementId-57ECB5BH", "PageId-4D5DFHCC",
                            mapOf(
                                "liveType" to if (LiveRepository.getInstance().getLiveTypeEnum().isVideo) "1" else "2"
                                ,
                                "btnType" to "6"
                            )
                        )
                    }
                }

                "SUD_WAR_OF_KINGS" -> {
                    // An empty ext sends nothing. A non-empty ext must be valid JSON, since
                    // fastjson throws on malformed input, and a missing barrageGame key reads as
                    // false.
                    val ext = gameBean?.gameInfo?.ext.orEmpty()
                    if (TextUtils.isEmpty(ext).not() && JSON.parseObject(ext).getBooleanValue("barrageGame")) {
                        //弹幕游戏
                        postEvent(
                            LiveEvent.StartBarrageGameEvent(stringOrEmpty(gameBean?.gameInfo?.scene))
                        )
                    }
                }

                "MULTI_LINK" -> {
                    //打开连麦弹窗
                    JSONObject().let {
                        // A missing AcceptLinkState counts as closed; the link type is always
                        // MULTI_LINK_FOUR.
                        val enableReceiveLink = booleanOrFalse(acquire(AcceptLinkState::class.java)?.open)
                        it.put("enableReceiveLink", enableReceiveLink)
                        it.put("multiLinkType", "MULTI_LINK_FOUR")
                        postEvent(
                            LiveEvent.DoricEvent(
                                "DoricEvent_ShowMultiLinkStartPanel",
                                it.toString()
                            )
                        )
                    }

                    StmTraceUtils.trackButtonClick("15")
                }
            }
            AppMethodBeat.o(76913)
        }
    }

    private fun handleCanClick(gameName: String): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(gameName), this, false, 1341, 8)
        if (result.isSupported) {
            // The dispatched result is cast straight to Boolean.
            return result.result as Boolean
        }
        AppMethodBeat.i(76915)
        // Checks run in order: avLinkStatus 2 (inviting), then 1 (matching), then an active
        // AVLink. Each shows its own toast and returns false, and missing objects pass. For
        // example, status 0 with no AVLink returns true.
        val linkStatus = acquire(StmLinkStatus::class.java)
        if (linkStatus != null && linkStatus.avLinkStatus == 2) {
            LuxToast.showToast("正在连麦邀请中，无法开启$gameName")
            AppMethodBeat.o(76915)
            return false
        }
        if (linkStatus != null && linkStatus.avLinkStatus == 1) {
            LuxToast.showToast("正在连麦匹配中，无法开启$gameName")
            AppMethodBeat.o(76915)
            return false
        }
        val link = acquire(AVLink::class.java)
        if (link != null && link.isLinking) {
            LuxToast.showToast("正在连麦中，无法开启$gameName")
            AppMethodBeat.o(76915)
            return false
        }
        AppMethodBeat.o(76915)
        return true
    }

    private fun findGameBean(showKind: String?): GameBean? {
        val result = PatchDispatcher.dispatch(arrayOf(showKind), this, false, 1341, 10)
        if (result.isSupported) {
            // The dispatched result replaces the lookup.
            return result.result as GameBean?
        }
        AppMethodBeat.i(76920)
        // the last matching game wins
        val gameBean = mGameList?.let { catList ->
            catList.flatMap { it.gameList.orEmpty() }.lastOrNull { it.gameInfo?.scene == showKind }
        }
        AppMethodBeat.o(76920)
        return gameBean
    }

    private fun isSudGame(showKind: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(showKind), this, false, 1341, 9)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(76918)
        // A null kind gives false; "SUD_WAR_OF_KINGS" gives true and "DRAW" false.
        val isSudGame = booleanOrFalse(showKind?.startsWith("SUD"))
        AppMethodBeat.o(76918)
        return isSudGame
    }
}
