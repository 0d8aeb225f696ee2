/*
 * Drives the live room's bottom panel. On the first INIT or RESTORE refresh it inflates the panel
 * from a view stub and wires the panel's button callbacks to posted LiveEvents, tracking calls and
 * network requests. It then keeps the panel in step with incoming room events and IM messages. The
 * fields bottomPanel, gameBoxDialog and the fans countdown views stay null until updateBottomPanel
 * or showGameBox fills them, so handlers use safe calls and do nothing before that. INIT or
 * RESTORE registers the fans-discount countdown listener and the first-recharge listener;
 * onRoomExit and onDestroy remove both and unregister the EventManager handlers.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomFansJoinMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.FirstRechargeSuccessMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleHideType
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleQueueHelper
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleType
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountConfigRoomInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomMeta
import com.ixrovio.live.liveroom.common.data.bean.RoomUserMeta
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.BGuideStatus
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.common.entity.GiftEffectSwitch
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.dialogcontainer.fans.discount.FansDiscountCounter
import com.ixrovio.live.liveroom.dialogcontainer.trade.diamondrp.DiamondRPManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideManager
import com.ixrovio.live.liveroom.dialogcontainer.trade.light.LightTradeGuideManager
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.dataSource.GiftLocalDataSource
import com.ixrovio.live.utils.LiveShareUtil
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.FirstRechargeInfo
import com.ixrovio.userinfo.bean.FirstRechargeInfoManager
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil

/**
 * A room component that receives LiveEvents, room IM messages, and refresh, exit, orientation and
 * destroy callbacks from LiveComponent.
 */
class XYZBottomPanelComponent : LiveComponent() {

	private var bottomPanel: BottomPanel? = null
	/**
	 * Private-message tip flag set by UpdatePrivateTipEvent. Each new GameBoxDialog receives it,
	 * so the dialog's message red dot starts in the matching state.
	 */
	private var show = false
	private var giftPanelShown = false
	/**
	 * The dialog's dismiss callback clears this reference, so later events only update a dialog
	 * that is still open.
	 */
	private var gameBoxDialog: GameBoxDialog? = null
	private var hdDialog: HDDialog? = null
	/**
	 * Looked up right after the panel inflates and null until then; FansBottomPopEvent decides
	 * whether the container is visible.
	 */
	private var fansCountContainer: View? = null
	private var fansCountText: TextView? = null
	/**
	 * Last first-recharge status, set by FirstRechargeEvent or the first-recharge listener. The
	 * listener compares against it to skip redundant icon updates, and onDestroy resets it to
	 * false.
	 */
	private var hasRecharged = false
	private var liveType: LiveType? = null
	/**
	 * Receives each countdown tick from FansDiscountCounter. It is kept as a stored instance
	 * because addListener and removeListener must be given the same object.
	 */
	private val fansCountDownListener: (String, Boolean) -> Unit = object : (String, Boolean) -> Unit {
		@SuppressLint("SetTextI18n")
		override fun invoke(countDownText: String, isEnd: Boolean) {
			// Text is written only while the countdown is still running and the container is
			// visible; the final tick leaves the text unchanged.
			if (!isEnd) {
				fansCountContainer?.run {
					if (this.visibility == View.VISIBLE) {
						fansCountText?.text = countDownText
					}
				}
			}
		}
	}

	/**
	 * Dispatches room-wide LiveEvents; event types not listed here have no effect.
	 */
	override fun onReceiveEvent(event: LiveEvent) {
		when (event) {
			is LiveEvent.RTPUserRequestSuccess -> bottomPanel?.setVerticalBtnPanelAction(event.action)
			is LiveEvent.ControlPanelEvent -> onPanelChange(event.visible)
			is LiveEvent.FirstRechargeEvent -> hasRecharged = event.status
			is LiveEvent.UpdateGamesEvent -> {
				// Runs only if a GamesList has been provided. Panel enablement here follows the
				// event's showVoiceLink flag, not the list's own flag.
				acquire(GamesList::class.java)?.run {
					gameBoxDialog?.updateGameList(data.displayGameList)
					bottomPanel?.setVerticalBtnPanelEnabled(event.showVoiceLink)
				}
			}
			is LiveEvent.GiftPanelEvent -> giftPanelShown = event.showing
			is LiveEvent.UpdatePrivateTipEvent -> {
				// The flag is stored so that a game box opened later starts with the same red-dot
				// state.
				show = event.show
				LogUtil.i("Msg UpdatePrivateTipEvent:$show")
				bottomPanel?.setVerticalBtnPanelSelected(show)
				gameBoxDialog?.setMessageRedDot(show)
			}
			is LiveEvent.OpenSameLiveRoomEvent -> {
				// A pending openPanel value of 1 opens the game box once and is then cleared, so a
				// repeated event does not reopen it.
				val room = LiveRepository.instance
				room.openPanel?.let { openPanel ->
					if (openPanel == 1) {
						showGameBox()
						room.openPanel = null
					}
				}
			}
			is LiveEvent.GameBoxDialogEvent -> {
				// Only type 0 together with hidden false opens the game box; every other
				// combination is ignored.
				if (event.type == 0) {
					if (!event.hidden) {
						showGameBox()
					}
				}
			}
			is LiveEvent.OpenShareDialogEvent -> shareTo()
			is LiveEvent.VoiceLinkSuccessEvent -> {
				// The landscape setting and refresh buttons are hidden while a voice link is
				// active; RTPStopEvent below brings them back.
				bottomPanel?.setLandSettingVisible(false)
				bottomPanel?.setLandRefreshVisible(false)
			}
			is LiveEvent.RTPStopEvent -> {
				bottomPanel?.setLandSettingVisible(true)
				bottomPanel?.setLandRefreshVisible(true)
			}
			is LiveEvent.FansBottomPopEvent -> {
				val fansDiscountRoomInfo = acquire(FansDiscountConfigRoomInfo::class.java)
				if (fansDiscountRoomInfo != null) {
					LogUtil.i("FansDiscount, FansBottomPopEvent $fansDiscountRoomInfo, $event")
					// The countdown container shows only when a discount exists, time remains and
					// no pop is showing. For example, hasDiscount true with discountCountDown 30
					// shows it when isShowPop is false and hides it when isShowPop is true.
					// Without provided room info nothing changes.
					if (fansDiscountRoomInfo.hasDiscount && fansDiscountRoomInfo.discountCountDown > 0 && !event.isShowPop) {
						fansCountContainer?.visibleOrGone(true)
					} else {
						fansCountContainer?.visibleOrGone(false)
					}
				}
			}
			is LiveEvent.RequestLayoutEvent -> {
				// Hot words are hidden on each layout request while the provided BGuideStatus
				// reports visible.
				acquire(BGuideStatus::class.java)?.run {
					if (this.visible) {
						bottomPanel?.hideHotWords()
					}
				}
			}
			is LiveEvent.ClickMessageReturnEvent -> {
				// Takes the same path as tapping the gift button.
				onBottomPanelGiftClick()
			}
		}
	}

	/**
	 * The fans-join update is moved onto the UI thread before it touches the panel.
	 */
	override fun onReceiveMsg(message: CRoomMessage) {
		when (message) {
			is CRoomFansJoinMessage -> runOnUiThread { fansClubJoined() }
			is FirstRechargeSuccessMessage -> {
				// Picks a single tab from the message's tab ids, then posts a first-recharge
				// success bubble that carries the gift id and that tab.
				val tabId: Int = GiftLocalDataSource.findFirstTabId(message.tabIds)
				postEvent(LiveEvent.ShowBubbleEvent("首充豪礼已放到背包", BubbleType.FIRST_RECHARGE_SUCCESS.type, message.giftId, tabId))
				val manager = FirstRechargeInfoManager
				manager.logMessage("首充成功，" + tabId + ", " + message)
				val info = manager.firstRechargeInfo
				if (info != null) {
					manager.logMessage("首充成功，" + info)
					// Clears the first-recharge flag on the cached info and passes the info back
					// through updateInfo.
					info.firstRechargeUser = false
					manager.updateInfo(info)
				}
			}
		}
	}

	/**
	 * Hides the panel with the argument false, unlike the no-argument hidePanel call in
	 * onPanelChange.
	 */
	override fun onRoomReset(type: WhereType) {
		bottomPanel?.hidePanel(false)
	}

	/**
	 * Only INIT and RESTORE register listeners, inflate or reapply the panel, consume the new-user
	 * bubble flag and set up events; other refresh types only affect the game box and liveType.
	 */
	override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
		when (type) {
			RefreshType.INIT, RefreshType.RESTORE -> {
				FansDiscountCounter.addListener(fansCountDownListener)
				addFirstRechargeListener()
				updateBottomPanel(isVertical)
				// The static flag is cleared before posting, so the bubble is posted once until
				// setNeedShowNewGuidBubble raises the flag again.
				if (needShowNewGuidBubble) {
					needShowNewGuidBubble = false
					LiveHelper.postEvent(LiveEvent.ShowBubbleEvent("礼物已放入背包~", BubbleType.NEW_USER_LEAD.type))
				}
				initEvent(type)
			}
			else -> {
			}
		}
		val room = LiveRepository.instance
		// On INIT or RESTORE, a pending openPanel value of 1 opens the game box and clears the
		// request. Every other case dismisses any open game box.
		if (room.openPanel == 1 && (type == RefreshType.INIT || type == RefreshType.RESTORE)) {
			showGameBox()
			room.openPanel = null
		} else {
			gameBoxDialog?.dismiss()
		}
		this.liveType = liveType
	}

	override fun onRoomExit(type: WhereType) {
		FansDiscountCounter.removeListener(fansCountDownListener)
		removeFirstRechargeListener()
		// Unregisters every handler this instance holds in EventManager, including the roomMeta
		// and userMeta handlers from initEvent.
		EventManager.instance.unregisterAny(this)
	}

	/**
	 * Repeats the onRoomExit cleanup. It also drops the panel reference, so a later
	 * updateBottomPanel would inflate again, and resets hasRecharged.
	 */
	override fun onDestroy() {
		super.onDestroy()
		FansDiscountCounter.removeListener(fansCountDownListener)
		removeFirstRechargeListener()
		bottomPanel = null
		hasRecharged = false
		EventManager.instance.unregisterAny(this)
	}

	override fun onChangeOrientation(isVertical: Boolean) {
		bottomPanel?.setOrientation(isVertical)
	}

	/**
	 * Inflates at most once, since the stub is inflated only while bottomPanel is null, and
	 * attaches the listener at that point. Every call reapplies the room mode and the
	 * first-recharge gift icon.
	 */
	private fun updateBottomPanel(isVertical: Boolean) {
		if (bottomPanel == null) {
			bottomPanel = (getView(R.id.bottomViewStub) as ViewStub?)?.inflate() as BottomPanel?
			postEvent(LiveEvent.LiveBottomPanelInflatedEvent)
			fansCountContainer = getView(R.id.fansCountContainer)
			fansCountText = getView(R.id.fansCountText) as TextView?
			bottomPanel?.setBottomPanelListener(object : BottomPanelListener {
				override fun onBokeClick() {
					// Triggers the sendLoveStory request.
					sendLoveStory()
				}

				override fun onPanelShown() {
					// Runs the gift-button flow, which opens the gift panel and notifies the trade
					// guides.
					onBottomPanelGiftClick()
				}

				override fun onMoreClick() {
					postEvent(LiveEvent.RefreshPlayEvent)
				}

				override fun onFinsClick() {
					postEvent(LiveEvent.ChatClickEvent)
					YppTracker.trackClickWithArgs("ElementId-3H2FE9BH", "PageId-H89A69BG", "anchorId", LiveRepository.instance.anchorUid)
				}

				override fun onLinkClick() {
					postEvent(LiveEvent.FansClickEvent("BottomPanel", "join_fans_bottom", 5))
					postEvent(LiveEvent.BubbleDismissEvent(BubbleHideType.FANS_CLICK.case))
					LiveTraceUtil.reportFansState()
				}

				// Acts only when the repository reports an active live that is currently living.
				// During a multi-link it opens the multi-link apply panel; otherwise it opens the
				// RTP panel with argument 1. If the live is not active and living, it shows a
				// toast instead.
				override fun onBackClick() {
					val liveRepository = LiveRepository.instance
					if (liveRepository.isLiveActive() && liveRepository.getLiveTypeEnum().isLiving) {
						YppTracker.trackClick("ElementId-ECHED8F4", "PageId-H89A69BG")
						val linkData = acquire(MultiLinkData::class.java)
						if (linkData?.isLinking == true) {
							postEvent(LiveEvent.OpenMultiLinkApplyPanel())
						} else {
							LiveHelper.postEvent(LiveEvent.RTPPanelEvent(1))
						}
					} else {
						LuxToast.show("主播休息中")
					}
				}

				// These four setters forward display toggles as events: link maps to danmu, more
				// to effect, bubble to noble entry messages and fins to noble barrage.
				override fun setLinkVisible(show: Boolean) {
					postEvent(LiveEvent.SwitchDanmuEvent(show))
				}

				override fun setMoreVisible(show: Boolean) {
					postEvent(LiveEvent.SwitchEffectEvent(show))
				}

				override fun setBubbleVisible(show: Boolean) {
					postEvent(LiveEvent.SwitchNobleEntryMsg(show))
				}

				override fun setFinsVisible(show: Boolean) {
					postEvent(LiveEvent.SwitchNobleBarrageEvent(show))
				}

				override fun setHotWord(hotWord: String) {
					postEvent(LiveEvent.EncodeMsgEvent(hotWord = hotWord))
				}

				override fun onPanelHidden() {
					postEvent(LiveEvent.BubbleDismissEvent(BubbleHideType.MORE_CLICK.case))
					// Dismisses the more-click bubble and then opens the game box.
					showGameBox()
					YppTracker.trackClick("ElementId-HFADBA6F", "PageId-H89A69BG")
				}

				override fun setNormalLikeState(isNormalLike: Boolean) {
					EffectTradeGuideManager.instance.logMessage("LikeClick: $isNormalLike")
					// A normal like posts LikeClickEvent and tracks the anchor, room and room
					// type; any other like posts LikeEffectClickEvent with 4.
					if (isNormalLike) {
						postEvent(LiveEvent.LikeClickEvent)
						val liveRepository = LiveRepository.instance
						YppTracker.trackClickWithParams("ElementId-22GF5B98", "PageId-H89A69BG", mapOf(
								"anchorId" to liveRepository.anchorUid,
								"roomId" to liveRepository.liveRoomId,
								"liveRoomType" to liveRepository.roomType.type
						))
					} else {
						postEvent(LiveEvent.LikeEffectClickEvent(4))
					}
				}
			})
		}
		// 刷新房间模式，包括房间类型和房主身份, 然后将各个入口就位
		bottomPanel?.applyRoomMode(isVertical, LiveRepository.instance.isSelfAnchor(), LiveRepository.instance.roomType == RoomType.ROUND)
		val firstRechargeInfo = FirstRechargeInfoManager.firstRechargeInfo
		// This local shadows the field and can be null. It is passed to the panel unchanged, so
		// the panel receives null when no first-recharge info is cached.
		val hasRecharged = firstRechargeInfo?.firstRechargeUser
		FirstRechargeInfoManager.logMessage("BottomPanel, updateGiftBottom")
		bottomPanel?.setVerticalBtnPanelIcon(hasRecharged, R.drawable.live_first_recharge_bottom_gift)
	}

	/**
	 * When the provided bubble carries a BaseGiftConfig, opens the gift panel aimed at that gift.
	 * For example, tabId null and giftId 12 become tab 0 and gift 12 through intOrZero. Otherwise
	 * the gift panel opens with no target.
	 */
	private fun onBottomPanelGiftClick() {
		val item = acquire(BubbleQueueHelper.BubbleItemInfo::class.java)
		var tabId = ""
		var giftId = ""
		when (item?.data) {
			is BaseGiftConfig -> {
				tabId = (item?.data as BaseGiftConfig).tabId.intOrZero.toString()
				giftId = (item?.data as BaseGiftConfig).giftId.intOrZero.toString()
				postEvent(LiveEvent.OpenGiftPanelEvent(CLICK_GIFT_ACTION, giftId.toInt(), tabId.toInt()))
			}
			else -> {
				postEvent(LiveEvent.OpenGiftPanelEvent(CLICK_GIFT_ACTION))
			}
		}
		postEvent(LiveEvent.BubbleDismissEvent(BubbleHideType.GIFT_CLICK.case))
		// Each request may return null; only non-null disposables are added to the component's
		// composite.
		LightTradeGuideManager.instance.scheduleGiftIconRequest()?.let { addToComposite(it) }
		EffectTradeGuideManager.instance.notifyServiceAfterGiftIconClick()?.let { addToComposite(it) }
		DiamondRPManager.notifyServiceAfterGiftIconClick()?.let { addToComposite(it) }
	}

	private fun onPanelChange(visible: Boolean) {

		// The landscape setting and refresh buttons stay hidden while a V audio link is linking; a
		// missing link entity counts as not linking.
		val isVRTP = acquire(V_AudioLink::class.java)?.isLinking ?: false

		bottomPanel?.setLandSettingVisible(!isVRTP)
		bottomPanel?.setLandRefreshVisible(!isVRTP)

		if (visible) {
			bottomPanel?.showPanel()
		} else {
			bottomPanel?.hidePanel()
		}

		// Posted after the panel itself has been shown or hidden.
		postEvent(LiveEvent.PanelChangeEvent(visible))
	}

	private fun fansClubJoined() {
		bottomPanel?.setFansJoined(true)
	}

	/**
	 * INIT registers the roomMeta and userMeta handlers and fetches the game mall entrance once.
	 * RESTORE skips all of that and only refreshes game data and hot words.
	 */
	private fun initEvent(type: RefreshType) {
		if (type == RefreshType.INIT) {
			// Each roomMeta stores its hot words in the repository before the panel shows them,
			// then game data is refreshed.
			EventManager.instance.registerHandler("roomMeta", this) { roomMeta: RoomMeta? ->
				LiveRepository.instance.setHotWords(roomMeta?.hotWordList)
				bottomPanel?.showHotWords()
				checkGameData()
			}
			// Each userMeta reapplies the room mode and refreshes button enablement from the games
			// list, treating a null showVoiceLink as false.
			EventManager.instance.registerHandler("userMeta", this) { roomUserMeta: RoomUserMeta? ->
				// 刷新房间模式，包括房间类型和房主身份, 然后将各个入口就位
				bottomPanel?.applyRoomMode(isVertical, LiveRepository.instance.isSelfAnchor(), LiveRepository.instance.roomType == RoomType.ROUND)
				acquire(GamesList::class.java)?.run {
					bottomPanel?.setVerticalBtnPanelEnabled(data.showVoiceLink.booleanOrFalse)
				}
			}
			fetchGameMallEntranceInfo()
		} else {
			checkGameData()
			bottomPanel?.showHotWords()
		}
	}

	private fun showGameBox() {
		// Builds a fresh dialog on every call, replacing the previous reference, and seeds it with
		// the tip flag and the current AV link state.
		gameBoxDialog = GameBoxDialog.newInstance(show, acquire(AVLink::class.java)?.isLinking ?: false)
		gameBoxDialog?.dismissCallback = {
			gameBoxDialog = null
		}
		gameBoxDialog?.setOnOtherItemClickListener(object : GameBoxDialog.OnOtherItemClickListener {
			override fun onMessageClick() {
				postEvent(LiveEvent.PrivateDialogClickEvent(0, null))
			}

			override fun onShareClick() {
				YppTracker.trackClickWithArgs("ElementId-D4CA35EE", "PageId-H89A69BG", "anchorId", LiveRepository.instance.anchorUid)
				shareTo()
			}

			override fun onFairyStoneStoreClick() {
				RouterUtils.navigate(acquire(LivePendantMeta::class.java)?.spiritStoneMallUrl)
			}

			override fun onConsumeLimitClick() {
				RouterUtils.navigate(acquire(LivePendantMeta::class.java)?.consumeLimitUrl)
			}

			// Navigates only when a non-empty pendant page schema has been provided.
			override fun onDressUpClick() {
				super.onEffectClick()
				val pageSchema = acquire(LivePendantMeta::class.java)?.pendantPageSchema.stringOrEmpty
				if (!TextUtils.isEmpty(pageSchema)) {
					RouterUtils.navigate(pageSchema)
				}
			}

			override fun onHdClick() {
				hdDialog = HDDialog.newInstance()

				// The HD dialog is shown only when a top fragment manager exists.
				topFragmentManager?.let {
					hdDialog?.show(it)
				}

			}

			override fun onHelpCenterClick() {
				// The help center URL comes from remote config with an empty default, so nothing
				// opens when it is unset; otherwise a sceneId query parameter is appended.
				val xxqHelpCenterUrl = ConfigService.getInstance().getString("xxqHelpCenterUrl", "")

				if (!TextUtils.isEmpty(xxqHelpCenterUrl)) {
					RouterUtils.navigate("$xxqHelpCenterUrl?sceneId=3")
				}
			}

			override fun onEffectClick() {

				// A missing switch counts as unshielded. The first tap therefore provides
				// GiftEffectSwitch(true) and posts SwitchGiftEffectEvent(true), and the next tap
				// provides false without posting any event.
				val shield = acquire(GiftEffectSwitch::class.java)?.shield.booleanOrFalse

				if (!shield) {
					LuxToast.show("已屏蔽自己和他人的送礼/开通贵族等特效")
					provide(GiftEffectSwitch(true))
					postEvent(LiveEvent.SwitchGiftEffectEvent(true))
				} else {
					LuxToast.show("已恢复自己和他人的送礼/开通贵族等特效")
					provide(GiftEffectSwitch(false))
				}

			}
		})
		// The dialog is shown only when a top fragment manager exists; otherwise it is created and
		// kept but never displayed.
		topFragmentManager?.let { manager ->
			gameBoxDialog?.show(manager)
		}
	}

	private fun shareTo() {
		LiveShareUtil.shareLive(context, "live")
	}

	/**
	 * 更新游戏列表
	 */

	private fun checkGameData() {
		// Same refresh as in UpdateGamesEvent, except that enablement comes from the list's own
		// flag, with null counting as false.
		acquire(GamesList::class.java)?.run {
			gameBoxDialog?.updateGameList(data.displayGameList)
			bottomPanel?.setVerticalBtnPanelEnabled(data.showVoiceLink.booleanOrFalse)
		}
	}

	private fun fetchGameMallEntranceInfo() {
		// Only a successful response is handled, and the subscription is added to the composite.
		val disposable = LiveApi.getGameMallEntrance().subscribeWith(object : XxqResultSubscriber<GameMallEntranceInfo?>() {
			override fun onSuccesses(model: GameMallEntranceInfo?) {
				provideGameMallEntranceInfo(model)
			}
		})
		addToComposite(disposable)
	}

	private fun provideGameMallEntranceInfo(model: GameMallEntranceInfo?) {
		// Only non-null results are provided.
		if (model != null) {
			Provider.instance.provide(model)
		}
	}

	private fun sendLoveStory() {
		// Logged-out users send nothing.
		if (!AccountService.getInstance().isLoggedIn) {
			return
		}
		// Errors and failure reasons are only logged, after the superclass handling runs.
		val disposable = LiveApi.sendLoveStory(LiveRepository.instance.liveRoomId).subscribeWith(object : XxqResultSubscriber<Any?>(null, true, null, false) {
			override fun onError(e: Throwable) {
				super.onError(e)
				LogUtil.d("土味情话发送error：" + e.message)
			}

			override fun reportError(reason: String) {
				super.reportError(reason)
				LogUtil.d("土味情话发送失败：$reason")
			}

		})
		addToComposite(disposable)
	}

	/**
	 * Registers under a fixed key, which removeFirstRechargeListener later uses. The icon updates
	 * only when the info is null or its flag differs from hasRecharged. For example, a stored
	 * false and an incoming true sets true and redraws, a repeated true is skipped, and null info
	 * resets the flag to false.
	 */
	private fun addFirstRechargeListener() {
		val manager = FirstRechargeInfoManager
		manager.logMessage("BottomPanel, addListener")
		manager.addListener("live_bottom_panel") { firstRechargeInfo: FirstRechargeInfo? ->
			manager.logMessage("BottomPanel, listener, $firstRechargeInfo")
			if (firstRechargeInfo == null || hasRecharged != firstRechargeInfo.firstRechargeUser) {
				hasRecharged = firstRechargeInfo != null && firstRechargeInfo.firstRechargeUser
				bottomPanel?.setVerticalBtnPanelIcon(hasRecharged, R.drawable.live_first_recharge_bottom_gift)
			}
		}
	}

	private fun removeFirstRechargeListener() {
		FirstRechargeInfoManager.removeListener("live_bottom_panel")
	}

	companion object {
		/**
		 * Action code passed with every OpenGiftPanelEvent posted from the gift-button flow.
		 */
		const val CLICK_GIFT_ACTION = 100
		const val NEW_GIFT_TAG_ID = "live_issue_gift_outer"
		/**
		 * Set from outside through setNeedShowNewGuidBubble; the next INIT or RESTORE refresh of
		 * any instance consumes it.
		 */
		@Volatile
		private var needShowNewGuidBubble = false

		fun setNeedShowNewGuidBubble(isNeed: Boolean) {
			needShowNewGuidBubble = isNeed
		}
	}
}
