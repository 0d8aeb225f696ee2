/*
 * Drives the live-room gift panel in response to room lifecycle events, bus events and chat
 * messages. An open request either points a panel that is already showing at the requested gift,
 * or builds a new panel, attaches its show, dismiss and height listeners, and shows it through the
 * room activity's fragment manager. The panelShowing flag is changed only by those show and
 * dismiss listeners. Fan-club and nobility messages read that flag to stop gifts being sent, but
 * only when the message is about the current user. onCreate registers the component as a
 * LiveRepository observer, and onDestroy unregisters it.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.alibaba.android.arouter.utils.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.executeOnView
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.FansClubUpObserver
import com.ixrovio.live.liveroom.common.FansJoinOrRenewObserver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.OpenBagDetail
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class XYZGiftComponent : BaseComponent(), FansClubUpObserver, FansJoinOrRenewObserver {

    /**
     * The panel most recently built by openGiftPanel; it is replaced on each new open and cleared
     * only in onDestroy, so it can still point at a dismissed dialog.
     */
    private var giftPanel: LiveGiftPanel? = null
    /**
     * Set only by the panel's show and dismiss listeners, so it lags behind the call that opens
     * the panel.
     */
    private var panelShowing: Boolean = false
    private var heightListener: LiveGiftPanel.GiftPanelHeightListener? = null

    override fun onCreate() {
        AppMethodBeat.i(5861);
        super.onCreate()
        // Built once and attached to every new panel, so each height change posts
        // GiftPanelChangeEvent before checking for a pending bag-detail request.
        heightListener = object : LiveGiftPanel.GiftPanelHeightListener {
            override fun onHeightChanged(height: Int) {
                AppMethodBeat.i(5854);
                postEvent(LiveEvent.GiftPanelChangeEvent(height))
                tryJumpToBagDetail(height)
                AppMethodBeat.o(5854);
            }
        }
        // Fan-club and renew callbacks from the repository both end up in refreshPanel.
        LiveRepository.getInstance().setFansClubUpObserver(this)
        LiveRepository.getInstance().setFansJoinOrRenewObserver(this)
        AppMethodBeat.o(5861);
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(5862);
        AppMethodBeat.o(5862);
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(5862);
        AppMethodBeat.o(5862);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(5863);
        when (type) {
            // Switching or turning the room closes the panel, resets the free-gift timer and
            // reloads the gift config; other refresh types leave everything as is.
            RefreshType.SWITCH, RefreshType.TURN -> {
                closeGiftPanel()
                LiveFreeTimer.getInstance().reset()
                LiveGiftDataSource.loadGiftConfig()
            }
            else -> {
            }
        }
        AppMethodBeat.o(5863);
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(5862);
        AppMethodBeat.o(5862);
    }

    override fun onDestroy() {
        AppMethodBeat.i(5861);
        super.onDestroy()
        LiveRepository.getInstance().setFansClubUpObserver(null)
        LiveRepository.getInstance().setFansJoinOrRenewObserver(null)
        giftPanel = null
        panelShowing = false
        heightListener = null
        AppMethodBeat.o(5861);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(5864);
        when (event) {
            is LiveEvent.OpenGiftPanelEvent -> {
                // In round rooms a panel opens only when the shared RoundMicInfo names an anchor;
                // a null info or empty anchorUid shows a toast and returns early, after the
                // matching trace exit call.
                if (LiveRepository.getInstance().getRoomType() == RoomType.ROUND) {
                    val roundMicInfo = acquire(RoundMicInfo::class.java)
                    if (TextUtils.isEmpty(roundMicInfo?.anchorUid)) {
                        LuxToast.show("无主播直播，无法打开")
                        AppMethodBeat.o(5864);
                        return
                    }
                }
                openGiftPanel(event)
            }
            is LiveEvent.GiftPanelCloseEvent -> closeGiftPanel()
        }
        AppMethodBeat.o(5864);
    }

    private fun openGiftPanel(event: LiveEvent.OpenGiftPanelEvent) {
        AppMethodBeat.i(5865);
        // The extra scheme is opened on every request, before deciding whether to reuse the panel
        // or build a new one.
        val extraScheme = event.extraAwakenScheme
        RouterUtils.openScheme(extraScheme)
        LogUtil.log("[XYZGiftComponent][openGiftPanel]-> panelShowing = $panelShowing，tabId = ${event.tabId}，giftId = ${event.giftId}，giftNumber = ${event.giftNumber}")
        // Reuse needs both the flag and a panel; otherwise a new panel is created, and it is wired
        // and shown only when isLoaded is false, so a panel that reports itself loaded is not
        // shown here.
        if (panelShowing && giftPanel != null) {
            giftPanel?.selectGift(event.tabId, event.giftId, event.giftNumber)
        } else {
            giftPanel = LiveGiftPanel.create(event.giftId, event.tabId, event.giftNumber)
            if (giftPanel?.isLoaded == false) {
                giftPanel?.setOnDismissListener {
                    AppMethodBeat.i(5855);
                    panelShowing = false
                    postEvent(LiveEvent.GiftPanelEvent(false))
                    AppMethodBeat.o(5855);
                }
                giftPanel?.setOnShowListener {
                    AppMethodBeat.i(5856);
                    panelShowing = true
                    postEvent(LiveEvent.GiftPanelEvent(true))

                    //礼物打开，上报数据
                    LiveTraceUtil.trackRoomInfo()
                    AppMethodBeat.o(5856);
                }
                giftPanel?.setHeightListener(heightListener)
                showPanel()
            }
        }
        AppMethodBeat.o(5865);
    }

    private fun showPanel() {
        AppMethodBeat.i(5861);
        // The manager is looked up by the activity name, and it can be null early in the room's
        // life.
        val manager = getFragmentManager("LiveRoomActivity")
        if (manager != null) {
            giftPanel?.show(manager)
        } else {
            // the fragment manager may not be ready yet, retry once after a short delay
            val disposable = Flowable.timer(600, TimeUnit.MILLISECONDS)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(Consumer {
                        AppMethodBeat.i(5859);
                        AppMethodBeat.i(5860);
                        getFragmentManager("LiveRoomActivity")?.let {
                            giftPanel?.show(it)
                        }
                        AppMethodBeat.o(5860);
                        AppMethodBeat.o(5859);
                    })
            addToComposite(disposable)
        }
        AppMethodBeat.o(5861);
    }

    private fun tryJumpToBagDetail(height: Int) {
        AppMethodBeat.i(5866);
        // OpenBagDetail acts as a one-shot request: it fires only once the panel reports a
        // positive height, and it is removed even when context is null, so later height changes do
        // not reopen the detail.
        val bagDetail = acquire(OpenBagDetail::class.java)
        if (bagDetail != null && height > 0) {
            context?.let {
                RouterUtils.openBagDetail(it, height)
            }
            remove(OpenBagDetail::class.java)
        }
        AppMethodBeat.o(5866);
    }

    private fun closeGiftPanel() {
        AppMethodBeat.i(5861);
        // Dismisses only a dialog that exists and is showing, so closing before any open, or
        // closing twice, does nothing.
        if (giftPanel?.dialog != null && giftPanel?.dialog?.isShowing == true) {
            giftPanel?.dismiss()
        }
        AppMethodBeat.o(5861);
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(5867);
        // When the current user opens nobility chat while the panel is flagged showing and loaded,
        // every pending gift send is stopped.
        if (message is NobilityOpenChatMessage) {
            if (myselfByUid(message.uid) && panelShowing) {
                if (giftPanel != null && giftPanel?.isLoaded == true) {
                    giftPanel?.stopAllGiftSending()
                }
            }
        }
        AppMethodBeat.o(5867);
    }

    override fun onFansClubUp(msg: CRoomFansClubUpMessage) {
        AppMethodBeat.i(5868);
        refreshPanel(msg.uid, "onFansClubUp")
        AppMethodBeat.o(5868);
    }

    /**
     * Stricter than the field alone: it also requires the dialog to exist and be showing.
     */
    private fun panelShowing(): Boolean {
        AppMethodBeat.i(5869);
        val flag = giftPanel != null && giftPanel?.dialog != null && giftPanel?.dialog?.isShowing == true && panelShowing
        AppMethodBeat.o(5869);
        return flag
    }

    override fun onFansJoinOrRenew(msg: CRoomFansAddMessage) {
        AppMethodBeat.i(5870);
        refreshPanel(msg.uid, "onFansJoinOrRenew")
        AppMethodBeat.o(5870);
    }

    private fun myselfByUid(uid: String?): Boolean {
        AppMethodBeat.i(5871);
        val ret = LiveUserManager.getInstance().isMyself(uid)
        AppMethodBeat.o(5871);
        return ret
    }

    /**
     * Messages about other users are ignored. For the current user, the showing check runs inside
     * executeOnView, so the panel state is read when the block runs, not when the message arrives.
     */
    private fun refreshPanel(uid: String?, msgType: String) {
        AppMethodBeat.i(5872);
        if (myselfByUid(uid)) {
            LogUtil.log("[XYZGiftComponent][refreshPanel]-> msgType = $msgType]")
            executeOnView {
                AppMethodBeat.i(5857);
                AppMethodBeat.i(5858);
                if (panelShowing()) {
                    giftPanel?.stopCurrentSending()
                }
                AppMethodBeat.o(5858);
                AppMethodBeat.o(5857);
            }
        }
        AppMethodBeat.o(5872);
    }

}
