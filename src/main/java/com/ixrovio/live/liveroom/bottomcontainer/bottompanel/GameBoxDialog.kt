/*
 * Builds a bottom-anchored live-room panel with a grid of games grouped by category and a row of
 * utility entries, some of which appear only for certain room, user and config states. initView2
 * fills the grid from the cached GamesList, then requests a fresh list; that result replaces the
 * cache and is broadcast as an UpdateGamesEvent rather than redrawing the grid directly. A grid
 * tap is matched by scene against gameBeans, which updateGameList rebuilds, and sent to a route, a
 * bus event or a toast. Most utility taps dismiss and forward to the host's
 * OnOtherItemClickListener, and red dots live on shared OtherItemData instances that refresh
 * methods change before notifying the adapter.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.chatcontainer.gamecard.card.GameCardConfig
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.GameBean
import com.ixrovio.live.liveroom.common.data.bean.GameCatBean
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.common.entity.GiftEffectSwitch
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.toSectionDataList
import com.ixrovio.livecommon.common.widget.LcMoreGridView
import com.ixrovio.lux.widget.scroll.MaxHeightNestedScrollView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.leftMargin
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

/**
 * A ManagedDialogFragment that uses live_dialog_game_box and bottom gravity; callers should create
 * it through newInstance so the "show" and "isLinking" arguments are present.
 */
@PageId(name = "PageId-7CEDAEBG")
class GameBoxDialog : ManagedDialogFragment() {
    /**
     * Set by the host through setOnOtherItemClickListener; while it is null, the utility taps that
     * forward to it only dismiss the dialog.
     */
    private var otherItemClickListener: OnOtherItemClickListener? = null
    /**
     * Created in initView2, so refreshNobleRedDot or setMessageRedDot called before then only
     * change the item flags, and the adapter picks them up later through setNewData.
     */
    private var otherItemAdapter: MoreOtherItemAdapter? = null
    /**
     * The games of every category flattened into one list, used by the grid click handler to look
     * up a game by its scene; updateGameList replaces its contents.
     */
    private val gameBeans : ArrayList<GameBean> = ArrayList()
    /**
     * Fires once: onDismiss invokes it and then clears it, so later dismiss events do not run it
     * again.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_game_box
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        // When the dispatch result reports isSupported, the method returns straight away and skips
        // its AppMethodBeat.i/o pair; the same guard opens most methods here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3630, 1).isSupported) {
            return
        }
        // Paired with AppMethodBeat.o(25448) at the end; each method here calls o with its own id
        // before every return, so the pairs stay balanced.
        AppMethodBeat.i(25448)
        requireView().findViewById<MaxHeightNestedScrollView>(R.id.containerView).easyRoundView(R.dimen.qb_px_14)

        // 埋点
        YppTracker.trackClick("ElementId-AB6DF244", "PageId-H89A69BG")

        // The cache may not be filled yet on the first open, and then a null list is passed on,
        // which leaves gameBeans empty.
        val gamesList = Provider.instance.acquire(GamesList::class.java)
        val initialDisplayGames = gamesList?.data?.displayGameList
        // The game grid is hidden for the room's own anchor, and the "other" title then gets a
        // 15dp left margin instead of 0dp; for example, an anchor gets 15f.dp.
        requireView().findViewById<LcMoreGridView>(R.id.cvMoreList).visibleOrGone(!LiveRepository.instance.isSelfAnchor)
        requireView().findViewById<TextView>(R.id.titleOther2).leftMargin(
            (if (LiveRepository.instance.isSelfAnchor) {
                15f
            } else {
                0f
            }).dp
        )

        // The listener is attached before the first updateGameList, so taps on the first drawn
        // grid are already handled.
        requireView().findViewById<LcMoreGridView>(R.id.cvMoreList).gridItemClickListener = gridItemClickListener
        // forceUpdate is needed because the dialog may not be showing yet during init, and the
        // isShowing check in updateGameList would otherwise skip the fill.
        updateGameList(initialDisplayGames, forceUpdate = true)

        // 异常上报入口
        LiveGameExceptionReportHelper.bindEntrance(
            requireView().findViewById(R.id.tvAbnormalReport),
            "PageId-7CEDAEBG",
            "ElementId-C5B7G2EF"
        ) { disposable ->
            AppMethodBeat.i(25432)
            // The helper's subscription goes through addDisposable, the same path as the game-list
            // request below.
            addDisposable(disposable)
            AppMethodBeat.o(25432)
        }

        // Requests the game list with 2 as its first argument and the current top category and
        // room ids; the fresh data reaches this grid only through whoever handles
        // UpdateGamesEvent.
        addDisposable(LiveApi.instance.getDrawGameList(2, LiveRepository.instance.topCategoryId, LiveRepository.instance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<GameData>() {
                override fun onSuccesses(gameList: GameData?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(gameList), this, false, 3626, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(25433)
                    gameList?.let { gameList ->
                        val cachedGame = Provider.instance.acquire(GamesList::class.java)
                        // The old svgaUrl is read before provide overwrites the cache, so the flag
                        // below compares old with new; TextUtils.equals handles null, so a
                        // null-to-non-null change counts as changed and two equal strings give
                        // false.
                        val originSvgaUrl = cachedGame?.data?.svgaUrl
                        Provider.instance.provide(GamesList(gameList))
                        val isSVGAUrlChanged = !TextUtils.equals(originSvgaUrl, gameList.svgaUrl)
                        // A missing showVoiceLink is sent as false.
                        LiveHelper.postEvent(LiveEvent.UpdateGamesEvent(isSVGAUrlChanged, gameList.showVoiceLink ?: false))
                        // view?. is used because the response can arrive after the view is gone;
                        // in that case null is passed to the helper.
                        LiveGameExceptionReportHelper.updateEntranceButton(
                            view?.findViewById<TextView>(R.id.tvAbnormalReport)
                        )
                    }
                    AppMethodBeat.o(25433)
                }
            })
        )

        // 初次设置消息红点
        setMessageRedDot(arguments?.getBoolean("show", false) ?: false)
        // Reads the noble red-dot state from preferences into nobleItem before that item is added
        // to the list.
        refreshNobleRedDot()

        otherItemAdapter = MoreOtherItemAdapter()
        otherItemAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.gameBoxOtherRecycler))
        // 初始化其他区域
        val otherItemList = ArrayList<OtherItemData>()
        acquireService(GameCardConfig::class.java)?.catId?.takeIf { it.isNotEmpty() }?.let {
            otherItemList.add(OtherItemData("upScoreCard"))
        }
        if (!LiveRepository.instance.isSelfAnchor) {
            // nobleItem and messageItem are the field instances, so later red-dot updates change
            // the very entries held by the adapter.
            otherItemList.add(nobleItem)
        }
        if (!ProjectConfigServiceImpl.isShareHidden(false)) {
            otherItemList.add(OtherItemData("share"))
        }
        val liveEffectShield = LivePreference.getInstance().isEffectRedDotVisible()
        // The effect entry's red dot comes from the preference check, even though the local
        // variable is named as a shield flag.
        otherItemList.add(OtherItemData("effect", liveEffectShield))
        otherItemList.add(messageItem)
        otherItemList.add(OtherItemData("dressUp"))
        if (arguments?.getBoolean("isLinking", false) == true) {
            otherItemList.add(OtherItemData("HD"))
        }
        if (!ProjectConfigServiceImpl.isHelpCenterHidden(false)) {
            otherItemList.add(OtherItemData("helpCenter"))
        }
        if (!TextUtils.isEmpty(acquireService(LivePendantMeta::class.java)?.spiritStoneMallUrl)) {
            otherItemList.add(OtherItemData("fairyStoneStore"))
        }
        if (!TextUtils.isEmpty(acquireService(LivePendantMeta::class.java)?.consumeLimitUrl)) {
            otherItemList.add(OtherItemData("consumeLimit"))
        }
        otherItemAdapter?.setNewData(otherItemList)
        // Each branch below dismisses the dialog first; keys with no branch do nothing apart from
        // the trace calls.
        otherItemAdapter?.setOnItemClickListener { adapter, _, position ->
            AppMethodBeat.i(25437)
            // A null item, or an item that is not OtherItemData, ends the handler after closing
            // the trace.
            val data = adapter.getItem(position) ?: run {
                AppMethodBeat.o(25437)
                return@setOnItemClickListener
            }
            if (data !is OtherItemData) {
                AppMethodBeat.o(25437)
                return@setOnItemClickListener
            }
            when (data.itemKey) {
                "HD" -> {
                    dismiss()
                    otherItemClickListener?.onHdClick()
                }
                "share" -> {
                    dismiss()
                    otherItemClickListener?.onShareClick()

                    // 埋点
                    YppTracker.trackClickWithParams("ElementId-D4CA35EE", "PageId-H89A69BG", null)
                }
                "message" -> {
                    dismiss()
                    otherItemClickListener?.onMessageClick()

                    // 埋点
                    YppTracker.trackClickWithParams("ElementId-DE9C9GD2", "PageId-H89A69BG", null)
                }
                "effect" -> {
                    dismiss()
                    // Only the stored red-dot flag is cleared; this item's in-memory flag is left
                    // as it is, since the dialog is closing anyway.
                    LivePreference.getInstance().hideEffectRedDot()
                    otherItemClickListener?.onEffectClick()
                }
                "helpCenter" -> {
                    dismiss()
                    otherItemClickListener?.onHelpCenterClick()
                }
                "noble" -> {
                    dismiss()
                    // The stealth panel is opened through a bus event; the preference is then
                    // cleared, and refreshNobleRedDot re-reads it, which sets nobleItem's dot to
                    // false.
                    showNobleStealthPanel()
                    LivePreference.getInstance().hideNobleRedDot()
                    refreshNobleRedDot()
                }
                "upScoreCard" -> {
                    dismiss()
                    // upScoreCard is handled by a bus event instead of the listener.
                    LiveHelper.postEvent(LiveEvent.GameCardSendEvent)
                }
                "dressUp" -> {
                    dismiss()
                    otherItemClickListener?.onDressUpClick()
                    // 埋点
                    YppTracker.trackClickWithParams("ElementId-2BGABCH5", "PageId-H89A69BG", null)
                }
                "fairyStoneStore" -> {
                    dismiss()
                    otherItemClickListener?.onFairyStoneStoreClick()
                }
                "consumeLimit" -> {
                    dismiss()
                    otherItemClickListener?.onConsumeLimitClick()
                }
            }
            AppMethodBeat.o(25437)
        }

        // The mall entrance is read once at init; the row is visible only when its scheme is
        // non-empty, and the click handler uses this same snapshot.
        val gameMallEntranceInfo = Provider.instance.acquire(GameMallEntranceInfo::class.java)
        requireView().findViewById<LinearLayout>(R.id.layGameShop)
            .visibleOrGone(!gameMallEntranceInfo?.scheme.isNullOrEmpty())
        requireView().findViewById<LinearLayout>(R.id.layGameShop).setOnClickListener {
            AppMethodBeat.i(25440)
            // The scheme is checked again, so a click on an empty or null scheme does nothing.
            if (gameMallEntranceInfo?.scheme?.isNotEmpty() == true) {
                dismiss()
                RouterUtils.navigate(gameMallEntranceInfo?.scheme.stringOrEmpty)
            }
            AppMethodBeat.o(25440)
        }

        AppMethodBeat.o(25448)
    }

    /**
     * Marks a game's scene as read only when the game is flagged new and its scene is still
     * unread; a null bean, or a bean whose newGame is null or false, leaves preferences untouched.
     */
    private fun recordNewGameSeen(gameBean: GameBean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gameBean), this, false, 3630, 0).isSupported) {
            return
        }
        AppMethodBeat.i(25446)
        if (gameBean == null) {
            AppMethodBeat.o(25446)
            return
        }
        val isNewProp = gameBean.newGame.booleanOrFalse
        val sceneProp = gameBean.gameInfo.scene
        if (isNewProp && LivePreference.getInstance().isNewGameUnread(sceneProp)) {
            LivePreference.getInstance().markNewGameRead(sceneProp)
        }
        AppMethodBeat.o(25446)
    }

    /**
     * These two items are kept as fields so the red-dot setters can change them in place after
     * they are added to the adapter list.
     */
    private val nobleItem = OtherItemData("noble")
    private val messageItem = OtherItemData("message")

    /**
     * Handles grid taps: it checks login, finds the game by scene, picks an action from the
     * supplier and the scene, reports a click with a buttonType, and finally marks the game as
     * seen.
     */
    private val gridItemClickListener = object : LcMoreGridView.OnClickListener {
        override fun onGridItemClick(itemKey: String) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(itemKey), this, false, 3629, 0).isSupported) {
                return
            }
            AppMethodBeat.i(25442)
            // 判断用户是否登录
            val accountService = AccountService.getInstance()
            // A user who is not logged in only has the session cleared; no game action and no
            // seen-marking happen.
            if (!accountService.isLoggedIn()) {
                AccountService.getInstance().clearSession()
                AppMethodBeat.o(25442)
                return
            }

            // The first game whose scene equals the tapped key wins, so if a scene repeats across
            // categories, the earliest category's entry is used.
            val gameBean = gameBeans.firstOrNull { it.gameInfo.scene == itemKey } ?: run {
                recordNewGameSeen(null)
                AppMethodBeat.o(25442)
                return
            }

            val gameInfo = gameBean.gameInfo ?: run {
                recordNewGameSeen(gameBean)
                AppMethodBeat.o(25442)
                return
            }

            // The default buttonType is "2", which is what gets reported for scenes that never
            // overwrite it, such as DRAW.
            var reportActionType = "2"

            when {
                // 九宫格H5游戏 需要通过关键字判断
                gameInfo.gameSupplier == "SUD" || gameInfo.gameSupplier == "SUG" -> {
                    dismiss()
                    val doricParamJson = JSONObject()
                    val extObject = JSON.parseObject(gameBean.gameInfo.ext.stringOrEmpty)
                    val gameRule = gameBean.gameRule
                    val ruleUrl = gameRule?.ruleUrl.stringOrEmpty
                    // backUrl is read from the game's ext string after parsing it as JSON; a
                    // missing key ends up as an empty string.
                    val imageResUrl = extObject?.getString("backUrl").stringOrEmpty
                    val liveRoomId = LiveRepository.instance.liveRoomId
                    doricParamJson.put("titleStr", gameBean.gameInfo.name)
                    doricParamJson.put("tipStr", "与主播来一场${gameBean.gameInfo.name}")
                    doricParamJson.put("scene", gameBean.gameInfo.scene)
                    doricParamJson.put("ruleUrl", ruleUrl)
                    doricParamJson.put("liveRoomId", liveRoomId)
                    doricParamJson.put("imageResUrl", imageResUrl)
                    // A scene containing "SUD_MULTI" or "SUG" goes to the multi-game panel event;
                    // any other scene goes to the apply-container Doric event. For example, a
                    // scene "SUD_MULTI_A" takes the first route.
                    if (!TextUtils.isEmpty(gameInfo.scene)
                        && (gameInfo.scene.contains("SUD_MULTI") || gameInfo.scene.contains("SUG"))
                    ) {

                        LiveHelper.postEvent(LiveEvent.InitMultiGameXBoxPanel(doricParamJson.toString()))
                    } else {
                        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showGameApplyContainer", doricParamJson.toString()))
                    }
                    reportActionType = "12"
                    // 埋点
                    YppTracker.trackClickWithParams("ElementId-E299C4GB", "PageId-7CEDAEBG",
                        mapOf(
                            "buttonType" to reportActionType,
                            "click_icon_name" to gameBean.gameInfo.name.stringOrEmpty
                        )
                    )
                    AppMethodBeat.o(25442)
                    return
                }
                // 一般游戏
                else -> {
                    when (gameInfo.scene) {
                        "REDPACKET" -> {
                            // By default the red packet targets the room's anchor and fans club;
                            // in ROUND rooms it targets the anchor currently on the mic instead.
                            var anchorUid = LiveRepository.instance.anchorUid
                            var fansClubName = LiveRepository.instance.fansClubInfo?.fansClubName.orEmpty()
                            if (LiveRepository.instance.roomType == RoomType.ROUND) {
                                // 如果未上麦
                                val roundMicInfo: RoundMicInfo? = Provider.instance.acquire(RoundMicInfo::class.java)
                                // With no mic anchor, a toast is shown, the game is marked as
                                // seen, and the method returns without dismissing or reporting.
                                if (TextUtils.isEmpty(roundMicInfo?.anchorUid)) {
                                    LuxToast.showIconToast("主播离开，无法发红包")
                                    recordNewGameSeen(gameBean)
                                    AppMethodBeat.o(25442)
                                    return
                                } else {
                                    dismiss()
                                    anchorUid = roundMicInfo?.anchorUid.orEmpty()
                                    fansClubName = roundMicInfo?.fansClubName.orEmpty()
                                }
                            } else {
                                dismiss()
                            }
                            // The red-packet page URL comes from the "xxqRedPacketUrl" config key
                            // and defaults to an empty string.
                            val redPacketUrl: String = ConfigService.getInstance().getString("xxqRedPacketUrl", "")
                            ARouter.getInstance().build("/live/redpacket")
                                    .withString("url", redPacketUrl)
                                    .withString("uid", anchorUid)
                                    .withString("liveRoomId", LiveRepository.instance.liveRoomId)
                                    .withString("fansClubName", fansClubName)
                                    .navigation()
                            reportActionType = "1"
                        }
                        "VOICE_LINK" -> {
                            // 开始语音 Rtp 连麦
                            if (LiveRepository.instance.isLiveActive && LiveRepository.instance.getLiveTypeEnum().isLiving) {
                                dismiss()
                                LiveHelper.postEvent(LiveEvent.RTPPanelEvent(1))
                            } else {
                                LuxToast.showIconToast("主播休息中")
                            }
                            reportActionType = "4"
                        }
                        "STAR_TREASURE" -> {
                            dismiss()
                            RouterUtils.navigate(gameInfo.schema)
                            reportActionType = "3"
                        }
                        "STARCOIN_EDEN" -> {
                            // This scene navigates before dismissing, the reverse of the
                            // STAR_TREASURE order above.
                            RouterUtils.navigate(gameInfo.schema)
                            dismiss()
                            reportActionType = "11"
                        }
                        "DRAW" -> {
                            // DRAW leaves buttonType at "2" and uses the same live-state check as
                            // VOICE_LINK.
                            if (LiveRepository.instance.isLiveActive && LiveRepository.instance.getLiveTypeEnum().isLiving) {
                                dismiss()
                                LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1, 0))
                            } else {
                                LuxToast.showIconToast("主播休息中")
                            }
                        }
                        "ADVERT_ACTIVITY" -> {
                            RouterUtils.navigate(gameInfo.schema)
                            dismiss()
                            reportActionType = "14"
                        }
                        "GUESS" -> {
                            dismiss()
                            LiveHelper.postEvent(LiveEvent.OpenGuessPanel)
                            LiveTraceUtil.reportResource("2")
                            reportActionType = "7"
                        }
                        "ADVENTURE" -> {
                            if (LiveRepository.instance.isLiveActive && LiveRepository.instance.getLiveTypeEnum().isLiving) {
                                dismiss()
                                LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(1))
                            } else {
                                LuxToast.showIconToast("主播休息中")
                            }
                            reportActionType = "6"
                        }
                        "TIME_BOX" -> {
                            dismiss()
                            LiveHelper.postEvent(LiveEvent.DoricEvent("TimeBoxListPanelShowEvent"))
                            reportActionType = "9"
                        }
                        "BOKE" -> {
                            // In ROUND rooms the pet event needs a mic anchor, and a toast is
                            // shown without one; other room types post the event right away.
                            if (LiveRepository.instance.roomType == RoomType.ROUND) {
                                val roundMicInfo: RoundMicInfo? = Provider.instance.acquire(RoundMicInfo::class.java)
                                if (TextUtils.isEmpty(roundMicInfo?.anchorUid)) {
                                    LuxToast.showIconToast("主播离开，无法玩游戏")
                                } else {
                                    dismiss()
                                    LiveHelper.postEvent(LiveEvent.BokePetEvent(1, 0))
                                }
                            } else {
                                dismiss()
                                LiveHelper.postEvent(LiveEvent.BokePetEvent(1, 0))
                            }
                            reportActionType = "10"
                            dismiss()
                        }
                        "GATE_PASS" -> {
                            // GATE_PASS and GIFT_PRIVILEGE navigate only when a schema is present,
                            // but they report their buttonType either way.
                            if (!gameInfo.schema.isNullOrEmpty()) {
                                dismiss()
                                RouterUtils.navigate(gameInfo.schema)
                            }
                            reportActionType = "16"
                        }
                        "GIFT_PRIVILEGE" -> {
                            if (!gameInfo.schema.isNullOrEmpty()) {
                                dismiss()
                                RouterUtils.navigate(gameInfo.schema)
                            }
                            reportActionType = "17"
                        }
                        else -> {
                            // Unlisted scenes navigate when a schema exists; their empty
                            // buttonType skips the click report below.
                            if (!gameInfo.schema.isNullOrEmpty()) {
                                dismiss()
                                RouterUtils.navigate(gameInfo.schema)
                            }
                            reportActionType = ""
                        }
                    }
                }
            }
            // The report is skipped only when buttonType is empty, which happens only in the
            // unlisted-scene branch.
            if (reportActionType.isNotEmpty()) {
                // 埋点
                YppTracker.trackClickWithParams("ElementId-E299C4GB", "PageId-7CEDAEBG",
                    mapOf(
                        "buttonType" to reportActionType,
                        "click_icon_name" to gameBean.gameInfo.name.stringOrEmpty
                    )
                )
            }
            // Every path that falls through to here marks the tapped game as seen, including the
            // toast-only cases.
            recordNewGameSeen(gameBean)
            AppMethodBeat.o(25442)
        }
    }

    /**
     * Copies the stored noble red-dot state onto nobleItem and redraws the whole list; before
     * initView2 the adapter is null, so only the flag changes.
     */
    fun refreshNobleRedDot() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3630, 7).isSupported) {
            return
        }
        AppMethodBeat.i(25464)
        nobleItem.redDotVisible = LivePreference.getInstance().isNobleRedDotVisible()
        otherItemAdapter?.notifyDataSetChanged()
        AppMethodBeat.o(25464)
    }

    /**
     * Stores the host's listener; the utility branches in initView2 read it at tap time, so it can
     * be set after the dialog is created.
     */
    fun setOnOtherItemClickListener(onOtherItemClickListener: OnOtherItemClickListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(onOtherItemClickListener), this, false, 3630, 5).isSupported) {
            return
        }
        AppMethodBeat.i(25460)
        otherItemClickListener = onOtherItemClickListener
        AppMethodBeat.o(25460)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(25478)
        super.onDestroyView()
        AppMethodBeat.o(25478)
    }

    /**
     * The callback is cleared before super.onDismiss, so a second dismiss event will not run it
     * again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 3630, 3).isSupported) {
            return
        }
        AppMethodBeat.i(25454)
        dismissCallback?.invoke()
        dismissCallback = null
        super.onDismiss(dialog)
        AppMethodBeat.o(25454)
    }

    /**
     * Builds the uid and room id as JSON for the Doric stealth panel and posts that panel's event;
     * the red-dot handling is left to the caller.
     */
    private fun showNobleStealthPanel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3630, 2).isSupported) {
            return
        }
        AppMethodBeat.i(25451)
        val doricParamJson = JSONObject()
        doricParamJson.put("uid", LiveUserManager.getInstance().uid5)
        doricParamJson.put("liveRoomId", LiveRepository.instance.liveRoomId)
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showNobleStealthPanel", doricParamJson.toString()))
        AppMethodBeat.o(25451)
    }

    /**
     * Rebuilds gameBeans and the grid only while the dialog is showing, or when forced; a forced
     * call needs the view to exist, because requireView throws when it does not.
     */
    fun updateGameList(list: List<GameCatBean>?, forceUpdate: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list, forceUpdate), this, false, 3630, 4).isSupported) {
            return
        }
        AppMethodBeat.i(25456)
        if ((dialog?.isShowing == true) || forceUpdate) {
            gameBeans.clear()
            // Categories are flattened in order, and a category with a null gameList adds nothing;
            // for example, categories of 3 and 2 games give 5 beans.
            list?.forEach { gameCatBean ->
                gameCatBean.gameList?.forEach { gameBeans.add(it) }
            }
            // The grid gets sectioned data built from the same list, so grid keys and gameBeans
            // come from one source.
            requireView().findViewById<LcMoreGridView>(R.id.cvMoreList).updateData(list.toSectionDataList())
            LiveGameExceptionReportHelper.updateEntranceButton(
                requireView().findViewById(R.id.tvAbnormalReport))
        }
        AppMethodBeat.o(25456)
    }

    /**
     * Sets the message entry's red dot and redraws the list; before initView2 only the flag is
     * stored.
     */
    fun setMessageRedDot(show: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(show), this, false, 3630, 6).isSupported) {
            return
        }
        AppMethodBeat.i(25462)
        messageItem.redDotVisible = show
        otherItemAdapter?.notifyDataSetChanged()
        AppMethodBeat.o(25462)
    }

    // 其他区域的 item 的数据
    data class OtherItemData(val itemKey: String, var redDotVisible: Boolean = false)

    /**
     * onEffectClick has an empty default body, so implementers must supply only the other seven
     * callbacks.
     */
    interface OnOtherItemClickListener {
        fun onEffectClick() {}
        fun onMessageClick()
        fun onDressUpClick()
        fun onFairyStoneStoreClick()
        fun onHdClick()
        fun onConsumeLimitClick()
        fun onShareClick()
        fun onHelpCenterClick()
    }

    class MoreOtherItemAdapter : BaseQuickAdapter<OtherItemData, BaseViewHolder>(R.layout.live_game_box_item_view) {
        /**
         * Binds each known key to its title and an image or icon-font glyph; a key with no branch
         * only gets its red-dot visibility set.
         */
        override fun convert(holder: BaseViewHolder, item: OtherItemData?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 3622, 0).isSupported) {
                return
            }
            AppMethodBeat.i(25394)
            item ?: run {
                AppMethodBeat.o(25394)
                return
            }
            when (item.itemKey) {
                "HD" -> {
                    // HD first binds with resource id 0, then loads the icon URL from the pull
                    // protocol into the same image view.
                    bindIconItem(holder, "清晰度", 0)
                    holder.itemView.findViewById<YppImageView>(R.id.gbiContentImg).loadString(
                        LiveRepository.instance.getPullProtocol()?.iconUrl
                    )
                }
                "share" -> bindIconFontItem(holder, "分享", R.string.live_icfont_share)
                "message" -> bindIconFontItem(holder, "消息", R.string.live_icfont_message)
                "effect" -> {
                    // The effect icon shows the current shield state: shield true gives the
                    // "close" icon, and false or a missing switch gives the "open" icon.
                    val switch = acquireService(GiftEffectSwitch::class.java)
                    bindIconItem(holder, "特效屏蔽", if (switch?.shield.booleanOrFalse) R.drawable.live_effect_close_icon else R.drawable.live_effect_open_icon)
                }
                "helpCenter" -> bindIconFontItem(holder, "帮助中心", R.string.live_icfont_helper_center)
                "noble" -> bindIconItem(holder, "特权隐身", R.drawable.live_game_box_noble_hide)
                "dressUp" -> bindIconFontItem(holder, "装扮中心", R.string.live_icfont_dress_up)
                "upScoreCard" -> bindIconItem(holder, if (acquireService(GameCardConfig::class.java)?.gameCardId.takeIf { !it.isNullOrEmpty() } != null) "我的游戏名片" else "添加游戏名片", R.drawable.live_game_box_up_score)
                "fairyStoneStore" -> bindIconItem(holder, "灵石商城", R.drawable.live_fairy_stone_store_more_icon)
                "consumeLimit" -> bindIconItem(holder, "理性消费助手", R.drawable.live_consume_limit_more_icon, true)
            }
            holder.itemView.findViewById<View>(R.id.gbiRedDotIcon).visibility = if (item.redDotVisible) View.VISIBLE else View.GONE
            AppMethodBeat.o(25394)
        }

        /**
         * 绑定图标显示
         */
        private fun bindIconItem(holder: BaseViewHolder, title: String, @DrawableRes resId: Int, isSmallTitle: Boolean = false) {
            // Shows the image view and hides the icon-font text; bindIconFontItem does the
            // reverse, so a recycled holder never shows both.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, title, resId, isSmallTitle), this, false, 3622, 1).isSupported) {
                return
            }
            AppMethodBeat.i(25397)
            holder.itemView.findViewById<YppImageView>(R.id.gbiContentImg).visibility = View.VISIBLE
            holder.itemView.findViewById<YppImageView>(R.id.gbiContentImg).setImageResource(resId)
            holder.itemView.findViewById<TextView>(R.id.gbiContentTv).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.gbiTitle).text = title
            applyTitleStyle(holder.itemView.findViewById(R.id.gbiTitle))
            AppMethodBeat.o(25397)
        }

        /**
         * 绑定功能图标中的 icon 显示
         */
        private fun bindIconFontItem(holder: BaseViewHolder, title: String, @StringRes iconRes: Int) {
            // Makes the icon-font text visible and fills it with the glyph resource, hiding the
            // image view that bindIconItem may have shown on this holder.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, title, iconRes), this, false, 3622, 2).isSupported) {
                return
            }
            AppMethodBeat.i(25403)
            holder.itemView.findViewById<TextView>(R.id.gbiContentTv).visibility = View.VISIBLE
            IconFontUtils.applyIconFontRes(holder.itemView.findViewById(R.id.gbiContentTv), iconRes)
            holder.itemView.findViewById<YppImageView>(R.id.gbiContentImg).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.gbiTitle).text = title
            applyTitleStyle(holder.itemView.findViewById(R.id.gbiTitle))
            AppMethodBeat.o(25403)
        }

        /**
         * getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid scaling it
         * a second time.
         */
        private fun applyTitleStyle(textView: TextView) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(textView), this, false, 3622, 3).isSupported) {
                return
            }
            AppMethodBeat.i(25405)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.resources.getDimension(R.dimen.dp_11))
            AppMethodBeat.o(25405)
        }
    }

    companion object {
        /**
         * Puts both flags into the fragment arguments that initView2 reads; when the dispatch
         * result reports isSupported, its result is cast and returned in place of a new dialog.
         */
        fun newInstance(show: Boolean, isLinking: Boolean): GameBoxDialog {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(show, isLinking), this, false, 3621, 0)
            if (result.isSupported) {
                return result.result as GameBoxDialog
            }
            AppMethodBeat.i(25389)
            val dialog = GameBoxDialog()
            val arguments = Bundle()
            arguments.putBoolean("show", show)
            arguments.putBoolean("isLinking", isLinking)
            dialog.arguments = arguments
            AppMethodBeat.o(25389)
            return dialog
        }
    }
}
