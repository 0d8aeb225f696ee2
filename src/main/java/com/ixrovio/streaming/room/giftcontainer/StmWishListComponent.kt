/*
 * Keeps a gift wish list panel in a stream room in step with server data and live room traffic. It
 * fetches the list on creation or when the dialog opens, and rebuilds it from wish list messages,
 * stage messages and scene events into a GiftWishListLocalInfo. upData stores that info with
 * provide and posts the niche visibility event, then updateWishListPanel renders it on every view
 * in viewList. Views are inflated only when the niche callback's getView runs, and are reset and
 * dropped when it hides them or on destroy. The wishListSwitch config flag gates visibility,
 * rendering and the dialog, and ROUND rooms skip creation work and messages.
 */
package com.ixrovio.streaming.room.giftcontainer

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.callback.IRoomResNicheNativeCallBack
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomWishListChangeMessage
import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.ixrovio.baselive.im.msg.VoiceSceneStageProgressMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStageUpgradeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.live.liveroom.common.data.bean.WishListInfo
import com.ixrovio.live.liveroom.common.data.util.toGiftWishListLocalInfo
import com.ixrovio.live.liveroom.common.data.util.effectInfoToPendant
import com.ixrovio.live.liveroom.common.data.util.progressMessageToPendant
import com.ixrovio.live.liveroom.common.data.util.upgradeMessageToPendant
import com.ixrovio.live.liveroom.common.data.util.wishListInfoToLocal
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.livecommon.entity.GiftWishListLocalInfo
import com.ixrovio.livecommon.gift.widget.LcWishListPanelView
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.generateWishListMessage
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import java.util.ArrayList

class StmWishListComponent() : StmComponent() {
    /**
     * Replaced by wishPanelH5Link on each successful fetch; while it is empty, showWishListDialog
     * does not navigate.
     */
    private var wishListUrl: String? = ""
    /**
     * Holds every view generateWishListView made, including null entries when no context existed;
     * cleared on destroy and when the niche is hidden.
     */
    private val viewList = mutableListOf<LcWishListPanelView?>()

    override fun onCreate() {
        // When PatchDispatcher reports the call supported, the method returns before its own
        // logic; most methods below open with the same guard.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2404, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94711)
        super.onCreate()
        // ROUND rooms skip the chat message and the fetch; AppMethodBeat.o runs before this return
        // and the later ones so every i call is closed.
        if (RoomType.ROUND.type == RoomSingleton.getInstance().roomData.roomType) {
            AppMethodBeat.o(94711)
            return
        }
        if (ConfigService.getInstance().getBoolean("wishListSwitch", false)) {
            val instance = StreamPreference.getInstance()
            // The local chat message is added only while the preference flag reads false, and the
            // flag is set right after, so it normally appears once.
            if (!booleanOrFalse(instance ?.isWishListChatListShow())) {
                IMSdk.getInstance().addLocalMessage(generateWishListMessage())
                val instance2 = StreamPreference.getInstance()
                instance2?.setWishListChatListShow()
            }
        }
        // The fetch runs even with wishListSwitch off; upData then reports the niche as hidden.
        reqWishListData()
        AppMethodBeat.o(94711)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2404, 13).isSupported) {
            return
        }
        AppMethodBeat.i(94734)
        super.onDestroy()
        // Views are reset with updateState(true) before the list is cleared, as in the hide path
        // of callBack.
        getWishListViews {
            AppMethodBeat.i(94668)
            it?.updateState(true)
            AppMethodBeat.o(94668)
        }
        viewList.clear()
        AppMethodBeat.o(94734)
    }

    private fun generateWishListView(): LcWishListPanelView ? {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2404, 3)
        if (result.isSupported) {
            return result.result as LcWishListPanelView?
        }
        AppMethodBeat.i(94715)
        // With no context the null result is still added to viewList, and getView falls back to a
        // blank View.
        val view = context;
        var inflate: LcWishListPanelView ? = null
        if (view != null) {
            // The cast throws ClassCastException if the layout root is not an LcWishListPanelView.
            val viewInflate = View.inflate(view, R.layout.live_view_wish_list_container, null)
            inflate = viewInflate as LcWishListPanelView
        }
        // Registering before any update means later updateWishListPanel calls reach this view.
        viewList.add(inflate)
        initPageEvent(inflate)
        AppMethodBeat.o(94715)
        return inflate
    }

    private fun getWishListViews(function: (LcWishListPanelView ? ) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(function), this, false, 2404, 4).isSupported) {
            return
        }
        AppMethodBeat.i(94716)
        // Null entries are passed through too, so every caller uses it?. on the view.
        viewList.forEach {
            function(it)
        }
        AppMethodBeat.o(94716)
    }

    private fun initPageEvent(wishListView: LcWishListPanelView ? ) {
        if (PatchDispatcher.dispatch(arrayOf(wishListView), this, false, 2404, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94712)
        // A click opens the dialog, posts a GIFT_WISH item click event and tracks it. Example:
        // position 0 with an itemType 1 item gives content "1", order "1", title "2"; itemType 3
        // gives content and order "0"; itemType 2 gives title "1"; a null item behaves like type
        // 1.
        wishListView?.pageClickCallBack = ({
            position: Int,
            item: MsgWishListItem ? -> showWishListDialog()
            postEvent(LiveEvent.LiveRoomResNicheNativeItemClickEvent("GIFT_WISH"))
            YppTracker.trackClickWithParams("ElementId-8G9FA3C8", "PageId-H89A69BG", mapOf("anchorId" to LiveRepository.getInstance().getAnchorUid(), "object" to "1", "content" to (if (item ?.itemType == 3) "0" else "1"), "order" to if (item ?.itemType == 3) "0" else (position + 1).toString(), "pool-id" to item ?.giftPoolId, "title" to if (item ?.itemType == 2) "1" else "2"))
        })

        // Page changes send the same parameter map as clicks but do not open the dialog or post an
        // event.
        wishListView?.pageSelectedCallBack = ({
            position: Int,
            item: MsgWishListItem? ->
            YppTracker.trackClickWithParams("ElementId-57E75F8D", "PageId-H89A69BG", mapOf("anchorId" to LiveRepository.getInstance().getAnchorUid(), "object" to "1", "content" to (if (item?.itemType == 3) "0" else "1"), "order" to if (item?.itemType == 3) "0" else (position + 1).toString(), "pool-id" to item?.giftPoolId, "title" to if (item?.itemType == 2) "1" else "2"))
        })

        AppMethodBeat.o(94712)
    }

    private fun reqWishListData() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2404, 2).isSupported) {
            return
        }
        AppMethodBeat.i(94714)
        // The subscription is handed to addToComposite; a null model leaves the URL and stored
        // info unchanged.
        val subscribe = StreamApi.getWishList()
            .subscribeWith(object : XxqResultSubscriber < WishListInfo ? > () {
                override fun onSuccesses(model: WishListInfo ? ) {
                    AppMethodBeat.i(94686)
                    handleWishListInfo(model)
                    AppMethodBeat.o(94686)
                }

                fun handleWishListInfo(model: WishListInfo ? ) {
                    if (PatchDispatcher.dispatch(arrayOf(model), this, false, 2398, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(94684)
                    model ?.let {
                        // The URL is replaced even with an empty link, which then stops dialog
                        // navigation.
                        wishListUrl = it.wishPanelH5Link
                        val localInfo = it.wishListInfoToLocal()
                        // Storing before rendering lets acquire elsewhere see the new info by the
                        // time the views update.
                        upData(localInfo)
                        updateWishListPanel(localInfo)
                    }
                    AppMethodBeat.o(94684)
                }
            })
        addToComposite(subscribe)
        AppMethodBeat.o(94714)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 2404, 12).isSupported) {
            return
        }
        AppMethodBeat.i(94732)
        if (RoomType.ROUND.type == RoomSingleton.getInstance().roomData.roomType) {
            AppMethodBeat.o(94732)
            return
        }
        // Each branch does its work inside runOnUiThread, where the views and the stored info are
        // updated.
        if (message is CRoomWishListChangeMessage) {
            LogUtil.i("[Stm][WishList][onReceiveMsg] CRoomWishListChangeMessage")
            runOnUiThread{
                AppMethodBeat.i(94674)
                message.toGiftWishListLocalInfo().run {
                    // A null list is replaced with an empty one so the carried item below can be
                    // appended.
                    if (this.wishItemList == null) {
                        this.wishItemList = ArrayList()
                    }
                    // keep the current item that carries a wish background
                    acquire(GiftWishListLocalInfo::class.java)?.wishItemList?.firstOrNull {
                        it.wishBgUrl.isNullOrEmpty().not()
                    }?.let {
                        // Only the first such item is carried over, appended at the end; with no
                        // stored info nothing is added.
                        this.wishItemList?.add(it)
                    }
                    upData(this)
                    updateWishListPanel(this)
                }
                AppMethodBeat.o(94674)
            }
        } else if (message is VoiceSceneStageUpgradeMessage) {
            LogUtil.i("[Stm][WishList][onReceiveMsg] VoiceSceneStageUpgradeMessage")
            runOnUiThread{
                AppMethodBeat.i(94678)
                // A null conversion result is ignored.
                message.upgradeMessageToPendant()?.let { updateWishListPendantByStage(it) }
                AppMethodBeat.o(94678)
            }
        } else if (message is VoiceSceneStageProgressMessage) {
            LogUtil.i("[Stm][WishList][onReceiveMsg] VoiceSceneStageProgressMessage")
            runOnUiThread{
                AppMethodBeat.i(94682)
                // Progress is applied only while intOrZero(currentLevel) is 0; upgrade messages
                // above are applied at any level.
                if (0 == intOrZero(message.liveVoiceStageGiftWishVO?.currentLevel)) {
                    message.progressMessageToPendant()?.let {
                        updateWishListPendantByStage(it)
                    }
                }
                AppMethodBeat.o(94682)
            }
        }
        AppMethodBeat.o(94732)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 2404, 10).isSupported) {
            return
        }
        AppMethodBeat.i(94728)
        // This event opens the dialog without the ROUND room check used for messages.
        if (event is LiveEvent.OpenWishListEvent) {
            showWishListDialog()
        } else if (event is LiveEvent.AudioSceneStart) {
            LogUtil.i("[Stm][WishList][onReceiveEvent] AudioSceneStart")
            // The pendant comes from VoiceSceneConfig's effectInfo, and only when the enter config
            // says the stage is open.
            if (booleanOrFalse(acquire(LiveEnterConfig::class.java)?.voiceSceneInfo?.stageOpen)) {
                acquire(VoiceSceneConfig::class.java)?.effectInfo ?.let {
                    updateWishListPendantByStage(it.effectInfoToPendant())
                }
            }
        }
        AppMethodBeat.o(94728)
    }

    private fun updateWishListPendantByStage(itemInfo: MsgWishListItem) {
        if (PatchDispatcher.dispatch(arrayOf(itemInfo), this, false, 2404, 11).isSupported) {
            return
        }
        AppMethodBeat.i(94730)
        // Works on the stored info, or a new GiftWishListLocalInfo from getOrProvide, so changes
        // go into that object.
        getOrProvide(GiftWishListLocalInfo::class.java, GiftWishListLocalInfo()) ?.let {
            if (it.wishItemList == null) {
                it.wishItemList = ArrayList()
            }
            // replace the existing stage pendant item (type 4) with the new one
            it.wishItemList?.removeAll {
                AppMethodBeat.i(94707)
                val wishListItem = it
                val matches = wishListItem.itemType == 4
                AppMethodBeat.o(94707)
                matches
            }
            // At most one type 4 item remains, at the end. Example: [A(type 1), P(type 4)] with
            // new P2 becomes [A, P2].
            it.wishItemList?.add(itemInfo)
            upData(it)
            updateWishListPanel(it)
        }
        AppMethodBeat.o(94730)
    }

    /**
     * Every update re-posts the visibility event before storing the info, so the niche host is
     * told again each time.
     */
    fun upData(localInfo: GiftWishListLocalInfo) {
        if (PatchDispatcher.dispatch(arrayOf(localInfo), this, false, 2404, 8).isSupported) {
            return
        }
        AppMethodBeat.i(94725)
        LogUtil.i("[Stm][WishList][upData]")
        val config = ConfigService.getInstance()
        // Visibility follows only the config flag; an empty list stays visible and shows the
        // placeholder item.
        setWishListVisible(config.getBoolean("wishListSwitch", false))
        provide(localInfo)
        AppMethodBeat.o(94725)
    }

    private fun setWishListVisible(visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(visible), this, false, 2404, 9).isSupported) {
            return
        }
        AppMethodBeat.i(94727)
        // callBack goes with the event so the niche host can ask for views and toggle them.
        postEvent(LiveEvent.LiveRoomResNicheChangeEvent("GIFT_WISH", visible, "", callBack))
        AppMethodBeat.o(94727)
    }

    /**
     * setVisible(true) re-renders from stored info; false resets and drops all views, as in
     * onDestroy.
     */
    val callBack = object : IRoomResNicheNativeCallBack {
        override fun setVisible(visible: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf(visible), this, false, 2391, 1).isSupported) {
                return
            }
            AppMethodBeat.i(94654)
            if (visible) {
                acquire(GiftWishListLocalInfo::class.java)?.let {
                    updateWishListPanel(it)
                }
            } else {
                getWishListViews {
                    AppMethodBeat.i(94649)
                    it ?.updateState(true)
                    AppMethodBeat.o(94649)
                }
                // After clearing, the next getView call inflates a fresh view.
                viewList.clear()
            }

            AppMethodBeat.o(94654)
        }

        override fun getView(): View {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 2391, 0)
            if (result.isSupported) {
                return result.result as View
            }
            AppMethodBeat.i(94653)
            // Each call inflates and registers a new view, so viewList can hold several at once.
            var view: View? = generateWishListView()
            if (view == null) {
                view = View(context)
            }
            AppMethodBeat.o(94653)
            return view
        }
    }
    private fun showWishListDialog() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2404, 5).isSupported) {
            return
        }
        AppMethodBeat.i(94718)
        // With the switch off, neither navigation nor the refetch happens.
        if (false == ConfigService.getInstance().getBoolean("wishListSwitch", false)) {
            AppMethodBeat.o(94718)
            return
        }
        // Tracking runs 3000 ms after navigation, on whichever activity is current then.
        wishListUrl?.takeIf { it.isNotEmpty() }?.let {
            RouterUtils.navigate(generateJumpUrl(it))
            delayOnUiThread(3000L) {
                AppMethodBeat.i(94689)
                val currentAct = AppLifecycleManager.getInstance().getCurrentActivity()
                YppTracker.setActivityParamsMap(currentAct, mapOf("anchorId" to LiveRepository.getInstance().getAnchorUid(), "object" to "1"))
                YppTracker.trackActivityPage(currentAct, "PageId-CAE88F5F")
                AppMethodBeat.o(94689)
            }
        }
        // The list is refetched whether or not navigation happened, which refreshes wishListUrl
        // for the next open.
        reqWishListData()
        AppMethodBeat.o(94718)
    }

    /**
     * Uses a taller container when the list holds a stage pendant item (type 4).
     */
    private fun generateJumpUrl(jumpUrl: String): String {
        val result = PatchDispatcher.dispatch(arrayOf(jumpUrl), this, false, 2404, 6)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(94720)
        val item = acquire(GiftWishListLocalInfo::class.java) ?.let {
            it.wishItemList?.firstOrNull {
                it.itemType == 4
            }
        }
        // Example: "...containerHeight=400..." becomes "...containerHeight=506..." when a type 4
        // item is stored; replace changes every occurrence, and URLs without that text stay as
        // they are.
        val generateJumpUrl = if (null != item) jumpUrl.replace("containerHeight=400", "containerHeight=506") else jumpUrl
        AppMethodBeat.o(94720)
        return generateJumpUrl
    }

    /**
     * Renders one of three cases on every view: a placeholder, a lone pendant padded with a blank
     * item, or the list as given.
     */
    private fun updateWishListPanel(localInfo: GiftWishListLocalInfo ? = null) {

        if (PatchDispatcher.dispatch(arrayOf(localInfo), this, false, 2404, 7).isSupported) {
            return
        }
        AppMethodBeat.i(94721)
        LogUtil.i("[Stm][WishList][updateWishListPanel]")
        if (false == ConfigService.getInstance().getBoolean("wishListSwitch", false)) {
            AppMethodBeat.o(94721)
            return
        }
        val list = localInfo ?.wishItemList
        // A null or empty list shows one blank MsgWishListItem in a new info object; the stored
        // info is not changed.
        if (localInfo == null || list.isNullOrEmpty()) {
            val arrayList = arrayListOf<MsgWishListItem>()
            arrayList.add(MsgWishListItem())
            getWishListViews {
                AppMethodBeat.i(94695)
                it ?.updateState(false, GiftWishListLocalInfo(wishItemList = arrayList))
                AppMethodBeat.o(94695)
            }
            AppMethodBeat.o(94721)
            return
        } else if (intOrZero(list?.size) == 1 && (list?.get(0) ?.itemType == 4)) {
            // a lone stage pendant item gets an empty item appended
            localInfo.wishItemList?.let {
                // This changes the list held by the stored info itself, so it then has two items
                // and a later call with it will not pad it again.
                it.add(MsgWishListItem())
            }
            getWishListViews {
                AppMethodBeat.i(94700)
                it ?.updateState(false, localInfo)
                AppMethodBeat.o(94700)
            }
            AppMethodBeat.o(94721)
            return
        } else {
            // Lists with two or more items, or one item of another type, are rendered unchanged.
            getWishListViews {
                AppMethodBeat.i(94703)
                it ?.updateState(false, localInfo)
                AppMethodBeat.o(94703)
            }
        }
        AppMethodBeat.o(94721)
    }
}
