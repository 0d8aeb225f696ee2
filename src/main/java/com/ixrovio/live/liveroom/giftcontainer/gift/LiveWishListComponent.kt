/*
 * Drives the live room wish list: pendant views hosted by the room's resource niche, and a Doric
 * dialog panel opened from them. Data arrives from the wish list API, from a "pendantMeta" event
 * and from IM messages. Each path becomes a GiftWishListLocalInfo that goes through upData, which
 * sets niche visibility and calls provide, and then updateWishListPanel, which repaints every
 * pendant view. While the dialog is open, a five-second poll refreshes it, skipping ticks while
 * hasComboFlags records a combo animation. Gift sends from the dialog pass through
 * checkFirstReward and a RewardGiftEvent, whose RewardResultEvent later triggers the combo and a
 * targeted refresh.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.view.View
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.callback.IRoomResNicheNativeCallBack
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomStageChangeMessage
import com.ixrovio.baselive.im.msg.CRoomWishListChangeMessage
import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.ixrovio.baselive.im.msg.VoiceSceneStageProgressMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStageUpgradeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.doric.util.showAllowingStateLoss
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.live.liveroom.common.data.bean.WishItemCheckResult
import com.ixrovio.live.liveroom.common.data.bean.WishListInfo
import com.ixrovio.live.liveroom.common.data.util.progressMessageToPendant
import com.ixrovio.live.liveroom.common.data.util.upgradeMessageToPendant
import com.ixrovio.live.liveroom.common.data.util.wishListInfoToLocal
import com.ixrovio.live.liveroom.common.data.util.toGiftWishListLocalInfo
import com.ixrovio.livecommon.common.widget.LcTipsDialog
import com.ixrovio.livecommon.entity.GiftWishListLocalInfo
import com.ixrovio.livecommon.gift.widget.LcWishListPanelView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.pxToDp
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Hooks into LiveComponent's room lifecycle through the onRoomResume, onRoomRefresh,
 * onReceiveEvent, onReceiveMsg, onRoomExit and onDestroy overrides below; the resume, event and
 * message handlers do nothing in ROUND rooms.
 */
class LiveWishListComponent : LiveComponent() {
    /**
     * Holds every pendant view built by generateWishListView, including a null entry when no
     * context was available. It is cleared on hide, room exit and destroy, so detached views stop
     * receiving updates.
     */
    private val viewList: ArrayList<LcWishListPanelView?> = ArrayList()
    /**
     * Interval subscription behind the dialog poll; startPollingReq disposes any previous one
     * first, so at most one poll runs at a time.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Last Doric panel created; the reference outlives dismissal, which is why every Doric call is
     * guarded by isAdded.
     */
    private var doricDialog: XxqCustomDoricDialog? = null
    /**
     * Keys are wishItemId strings of items whose combo animation is playing, for example item 12
     * stored as "12". Entries are added on a successful wish list reward, removed by
     * DoricEvent_WishListComboAnimEnd and cleared by stopPollingReq.
     */
    private val hasComboFlags: HashMap<String, Boolean> = HashMap()
    /**
     * wishItemId of the last confirmed send, assigned only inside the confirm callback;
     * RewardResultEvent and updateWishListItem use it to target that item.
     */
    var itemId: Int? = 0
    /**
     * Copied from each Doric send event. A value of 2 routes checkFirstReward to the server check
     * and suppresses the combo call on a reward result; any other value uses the local
     * confirmation preference.
     */
    var sendSource: Int? = 1
    /**
     * Last known stage-guard state; user info is re-requested only when a CRoomStageChangeMessage
     * flips it. Reset to false on room exit.
     */
    private var isMyStageGuard = false

    /**
     * Passed to the niche in every LiveRoomResNicheChangeEvent; the niche calls getView to obtain
     * a pendant and setVisible when showing or hiding it.
     */
    val callBack: IRoomResNicheNativeCallBack = object : IRoomResNicheNativeCallBack {
        override fun setVisible(isVisible: Boolean) {
            AppMethodBeat.i(96921)
            if (isVisible) {
                // On show, repaints all views from the info last handed to provide; nothing
                // happens if none is stored yet.
                acquire(GiftWishListLocalInfo::class.java)?.let { localInfo ->
                    updateWishListPanel(localInfo)
                }
            } else {
                // On hide, views are put in their empty state and then dropped, so a later getView
                // builds and registers a fresh view.
                getWishListViews {
                    AppMethodBeat.i(96916)
                    it?.updateState(true)
                    AppMethodBeat.o(96916)
                }
                viewList.clear()
            }
            AppMethodBeat.o(96921)
        }

        override fun getView(): View {
            AppMethodBeat.i(96919)
            // A blank View keeps the niche supplied when there is no context; generateWishListView
            // has still added a null entry to viewList in that case.
            val res = generateWishListView() ?: View(context)
            AppMethodBeat.o(96919)
            return res
        }
    }

    /**
     * 打开心愿单面板
     * 1.打开面板
     * 2.页面埋点
     */
    private fun showWishListDialog() {
        // The dialog is built only after a successful fetch; a failed or null response leaves the
        // panel closed.
        AppMethodBeat.i(97056)
        reqWishListData(true) {
            AppMethodBeat.i(96993)
            // Whether stageGiftWish is present picks the Doric page and the height, 506 with a
            // stage wish and 400 without.
            val anim = if (it?.stageGiftWish != null) {
                "Live_WishListCompleteAudiencePanel"
            } else {
                "Live_WishListAudiencePanel"
            }
            val param = DialogLayoutConfig().apply {
                contentHeight = if (it?.stageGiftWish != null) 506f else 400f
                // Width is the full screen width converted to dp, since the layout config takes dp
                // values.
                contentWidth = LuxScreenUtil.getScreenWidth().pxToDp().toFloat()
                animEnterType = 2
                animOutType = 3
                needLoadStyle = false
                bgAlpha = 0.3f
            }
            // The page name doubles as the fragment tag. Without a fragment manager the dialog is
            // not shown, but doricDialog is still assigned.
            doricDialog = XxqCustomDoricDialog.newInstance(anim, false, JsonUtil.toJsonString(it), param).also { dialog ->
                currentFragmentManager?.let { manager -> dialog.showAllowingStateLoss(manager, anim) }
            }
            // Dialog teardown stops the poll so the timer cannot outlive the panel.
            doricDialog?.dialogListener = object : BaseDialogFragment.DialogListener {
                override fun onDestroy() {
                    AppMethodBeat.i(96989)
                    stopPollingReq()
                    AppMethodBeat.o(96989)
                }
            }
            // The poll's first tick fires at once, so a second fetch follows the one that opened
            // the panel.
            startPollingReq()
            YppTracker.setActivityParamsMap(currentActivity, mapOf(
                    "anchorId" to LiveRepository.getInstance().anchorUid,
                    "object" to "2")
            )
            YppTracker.trackActivityPage(currentActivity, "PageId-CAE88F5F")
            AppMethodBeat.o(96993)
        }
        AppMethodBeat.o(97056)
    }

    /**
     * 每5秒请求一次面板数据
     * 1.连击播放期间不刷新礼物数据
     * 2.每次连击结束从连击礼物池中删除
     */
    private fun startPollingReq() {
        AppMethodBeat.i(97074)
        LogUtil.i("[Live][WishList] startPollingReq")
        // Disposing first stops repeated dialog opens from stacking several timers.
        timerDisposable?.dispose()
        // Ticks are observed on the main thread, so hasComboFlags and the dialog are only touched
        // there.
        timerDisposable = Flowable.interval(0, 5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleSubscriber<Long>() {
            override fun onResult(success: Boolean, t: Long?) {
                AppMethodBeat.i(96999)
                // While a combo is playing the tick is skipped rather than queued; the next check
                // happens five seconds later.
                if (hasComboView()) {
                    AppMethodBeat.o(96999)
                    return
                }
                hasComboFlags.clear()
                t?.let {
                    reqWishListData(true) {
                        AppMethodBeat.i(96997)
                        // The dialog may already be dismissed, so data is pushed only while it is
                        // still added.
                        if (doricDialog != null && doricDialog?.isAdded.booleanOrFalse() == true) {
                            // Picks the update method that matches the page chosen in
                            // showWishListDialog: updateDataLoop with a stage wish, updateData
                            // without.
                            if (it?.stageGiftWish != null) {
                                doricDialog?.callDoricMethod("updateDataLoop", it)
                            } else {
                                doricDialog?.callDoricMethod("updateData", it)
                            }
                        }
                        AppMethodBeat.o(96997)
                    }
                }
                AppMethodBeat.o(96999)
            }
        })
        AppMethodBeat.o(97074)
    }

    /**
     * 关闭轮询
     */
    private fun stopPollingReq() {
        AppMethodBeat.i(97076)
        LogUtil.i("[Live][WishList] stopPollingReq")
        timerDisposable?.dispose()
        timerDisposable = null
        // Drops leftover combo flags so a later poll is not blocked by an animation whose end
        // event never arrived.
        hasComboFlags.clear()
        AppMethodBeat.o(97076)
    }

    /**
     * 数据请求
     * 1.初始化页面
     * 2.界面轮询
     * 3.doric事件中转
     */
    fun reqWishListData(updatePanel: Boolean = false, callBack: ((resVO: WishListInfo?) -> Unit)? = null) {
        AppMethodBeat.i(97037)
        LogUtil.i("[Live][WishList] reqWishListData updatePanel：$updatePanel")
        // The request is keyed by the current anchor uid, and its subscription is handed to
        // addToComposite.
        addToComposite(LiveApiNew.getWishList(LiveRepository.getInstance().anchorUid).subscribeWith(object : XxqResultSubscriber<WishListInfo>() {
            override fun onSuccesses(model: WishListInfo?) {
                AppMethodBeat.i(96979)
                // A null model skips both the panel update and the callback, so callers waiting on
                // it never run.
                model?.let {
                    // upData runs before updateWishListPanel so niche visibility and the provided
                    // info are set before the views repaint.
                    if (updatePanel) {
                        val localInfo = model.wishListInfoToLocal()
                        upData(localInfo)
                        updateWishListPanel(localInfo)
                    }
                    // The callback receives the raw WishListInfo, not the converted local info.
                    callBack?.invoke(model)
                }
                AppMethodBeat.o(96979)
            }
        }))
        AppMethodBeat.o(97037)
    }

    /**
     * 首次打赏审核
     */
    private fun checkFirstReward(giftName: String, giftPoolId: String, giftId: Int, giftType: Int, callBack: (() -> Unit)?) {
        AppMethodBeat.i(97066)
        // Source 2 always asks the server first, and the alert text depends on whether the gift is
        // a backpack gift; the send callback runs only on the positive button.
        if (sendSource == 2) {
            addToComposite(LiveApiNew.wishGiftRewardCheck(giftPoolId, giftId.toString(), giftType.toString(), LiveRepository.getInstance().anchorUid).subscribeWith(object : XxqResultSubscriber<WishItemCheckResult>(null, true) {

                override fun onSuccesses(model: WishItemCheckResult?) {
                    AppMethodBeat.i(96923)
                    super.onSuccesses(model)
                    if (model?.isBag.booleanOrFalse()) {
                        showAlertDialog("${giftName.stringOrEmpty()}为背包礼物，确认赠送?", callBack)
                    } else {
                        showAlertDialog("确认赠送${giftName.stringOrEmpty()}*1?", callBack)
                    }
                    AppMethodBeat.o(96923)
                }
            }))
        } else {
            // Other sources confirm locally, and only while the preference still asks for
            // confirmation.
            if (LivePreference.getInstance().needWishRewardConfirm()) {
                // 拉起二次确认弹窗
                LcTipsDialog.newInstance("确认赠送 $giftName" + "x1？").apply {
                    // choose is the confirm decision; opa, when confirmed, turns the prompt off
                    // for later sends. Both are tracked, as "1" for true and "2" for false.
                    setOnCallback { opa, choose ->
                        AppMethodBeat.i(96928)
                        YppTracker.trackClickWithParams("ElementId-H8AB2BEB", "PageId-CAE88F5F", mapOf(
                                "anchorId" to LiveRepository.getInstance().anchorUid,
                                "pool-id" to giftPoolId,
                                "confirm" to if (choose) "1" else "2",
                                "check" to if (opa) "1" else "2"))
                        if (choose) {
                            if (opa) {
                                LivePreference.getInstance().disableWishRewardConfirm()
                            }
                            callBack?.invoke()
                        }
                        AppMethodBeat.o(96928)
                    }
                }.also { dialog -> currentFragmentManager?.let { dialog.show(it) } }
            } else {
                // Confirmation was turned off earlier, so the gift is sent straight away.
                callBack?.invoke()
            }
        }
        AppMethodBeat.o(97066)
    }

    /**
     * 弹出确认弹窗
     */
    private fun showAlertDialog(message: String, callBack: (() -> Unit)?) {
        AppMethodBeat.i(97068)
        // Cancel only dismisses; confirm runs the callback before dismissing.
        LuxAlertDialog.Builder(context).setMessage(message).setNegativeButton("取消") { dialog, _ ->
            AppMethodBeat.i(96982)
            dialog.dismiss()
            AppMethodBeat.o(96982)
        }.setPositiveButton("确定") { dialog, _ ->
            AppMethodBeat.i(96986)
            callBack?.invoke()
            dialog.dismiss()
            AppMethodBeat.o(96986)
        }.show()
        AppMethodBeat.o(97068)
    }
    /**
     * 更新挂件面板
     */
    private fun updateWishListPanel(localInfo: GiftWishListLocalInfo) {
        AppMethodBeat.i(97040)
        LogUtil.i("[Live][WishList] reqWishListData updateWishListPanel")
        // A null or empty list puts every view in its empty state; otherwise each view gets the
        // full local info.
        if (localInfo.wishItemList == null || localInfo.wishItemList?.isEmpty() == true) {
            getWishListViews {
                AppMethodBeat.i(97009)
                it?.updateState(true)
                AppMethodBeat.o(97009)
            }
        } else {
            getWishListViews {
                AppMethodBeat.i(97018)
                it?.updateState(false, localInfo)
                AppMethodBeat.o(97018)
            }
        }
        AppMethodBeat.o(97040)
    }

    /**
     * 更新状态
     * 1.更新礼物列表
     */
    private fun updateWishListItem() {
        AppMethodBeat.i(97045)
        reqWishListData(true) {
            AppMethodBeat.i(97004)
            if (doricDialog != null && doricDialog?.isAdded.booleanOrFalse() == true) {
                // Only the item whose wishItemId equals itemId is pushed; null is passed if the
                // refreshed list no longer has it.
                doricDialog?.callDoricMethod("updateItem", it?.wishItemList?.firstOrNull { item -> item?.wishItemId == itemId })
            }
            AppMethodBeat.o(97004)
        }
        AppMethodBeat.o(97045)
    }

    /**
     * 更新舞台心愿进度
     */
    private fun updateWishListStage() {
        AppMethodBeat.i(97047)
        reqWishListData(true) {
            AppMethodBeat.i(97029)
            if (doricDialog != null && doricDialog?.isAdded.booleanOrFalse() == true) {
                // Only the stage wish part is pushed, leaving the regular item list untouched.
                doricDialog?.callDoricMethod("updateStageWishProgress", it?.stageGiftWish)
            }
            AppMethodBeat.o(97029)
        }
        AppMethodBeat.o(97047)
    }

    /**
     * 生成心愿单View
     */
    private fun generateWishListView(): LcWishListPanelView? {
        AppMethodBeat.i(97050)
        val wishListView = context?.run {
            // The layout's root must be an LcWishListPanelView, or this cast throws.
            View.inflate(this, R.layout.live_view_wish_list_container, null) as LcWishListPanelView
        }
        // Added even when null, so list size counts calls rather than live views.
        viewList.add(wishListView)
        initPageEvent(wishListView)
        AppMethodBeat.o(97050)
        return wishListView
    }

    /**
     * 遍历所有心愿单View
     */
    private fun getWishListViews(function: (LcWishListPanelView?) -> Unit) {
        AppMethodBeat.i(97048)
        viewList.forEach {
            function(it)
        }
        AppMethodBeat.o(97048)
    }

    /**
     * view事件注册
     */
    private fun initPageEvent(wishListView: LcWishListPanelView?) {
        AppMethodBeat.i(97036)
        // Both callbacks already set means the view was wired before, and rewiring is skipped.
        if (wishListView?.pageClickCallBack != null && wishListView.pageSelectedCallBack != null) {
            AppMethodBeat.o(97036)
            return
        }
        // A pendant click opens the panel and reports a niche click. In tracking, itemType 3 sends
        // content and order "0", otherwise order is the one-based position (position 0 gives "1");
        // itemType 2 sends title "1".
        wishListView?.pageClickCallBack = { position, itemVo ->
            AppMethodBeat.i(96932)
            // 弹出doric弹窗
            showWishListDialog()
            postEvent(LiveEvent.LiveRoomResNicheNativeItemClickEvent("GIFT_WISH"))
            YppTracker.trackClickWithParams("ElementId-8G9FA3C8", "PageId-H89A69BG", mapOf(
                    "anchorId" to LiveRepository.getInstance().anchorUid,
                    "object" to "2",
                    "content" to if (itemVo?.itemType == 3) "0" else "1",
                    "order" to if (itemVo?.itemType == 3) "0" else (position + 1).toString(),
                    "pool-id" to itemVo?.giftPoolId,
                    "title" to if (itemVo?.itemType == 2) "1" else "2"
            ))
            AppMethodBeat.o(96932)
        }
        // Page swipes are only tracked, with the same parameter rules as clicks.
        wishListView?.pageSelectedCallBack = { position, itemVo ->
            AppMethodBeat.i(96937)
            LogUtil.d("pageSelectedCallBack position$position")
            YppTracker.trackClickWithParams("ElementId-57E75F8D", "PageId-H89A69BG", mapOf(
                    "anchorId" to LiveRepository.getInstance().anchorUid,
                    "object" to "2",
                    "content" to if (itemVo?.itemType == 3) "0" else "1",
                    "order" to if (itemVo?.itemType == 3) "0" else (position + 1).toString(),
                    "pool-id" to itemVo?.giftPoolId,
                    "title" to if (itemVo?.itemType == 2) "1" else "2"
            ))
            AppMethodBeat.o(96937)
        }
        AppMethodBeat.o(97036)
    }

    /**
     * 更新页面
     */
    fun upData(localInfo: GiftWishListLocalInfo) {
        AppMethodBeat.i(97043)
        LogUtil.i("[Live][WishList] upData")
        // The pendant is shown only for a non-null, non-empty list; this posts a niche change
        // event carrying callBack.
        setWishListVisible(localInfo.wishItemList != null && localInfo.wishItemList?.isEmpty() == false)
        // Incoming info does not carry isMyGuide, so the value from the previously stored info is
        // copied in, defaulting to false.
        localInfo.isMyGuide = acquire(GiftWishListLocalInfo::class.java)?.isMyGuide.booleanOrFalse()
        provide(localInfo)
        AppMethodBeat.o(97043)
    }

    /**
     * 礼物打赏
     */
    private fun rewardGift(giftId: Int = 0, giftType: Int = 0, giftCount: Int = 1, isStage: Boolean = false, opId: Int = 0) {
        AppMethodBeat.i(97070)
        // The source label given here returns as RewardResultEvent.from and selects the branch
        // there; it also marks the send as coming from the wish list.
        LiveHelper.postEvent(LiveEvent.RewardGiftEvent(
                giftId,
                giftType,
                if (isStage) "舞台心愿" else "愿望单",
                true,
                giftCount,
                opId
        ))
        AppMethodBeat.o(97070)
    }

    private fun setWishListVisible(isVisible: Boolean) {
        AppMethodBeat.i(97072)
        // The empty string and callBack go with every visibility change, so the niche can always
        // reach getView and setVisible.
        postEvent(LiveEvent.LiveRoomResNicheChangeEvent("GIFT_WISH", isVisible, "", callBack))
        AppMethodBeat.o(97072)
    }

    /**
     * 判断是否有连击弹窗在展示
     */
    fun hasComboView(): Boolean {
        AppMethodBeat.i(97033)
        // Any remaining entry counts as a playing combo, including one for an item no longer
        // listed.
        val res = hasComboFlags.size > 0
        AppMethodBeat.o(97033)
        return res
    }

    /**
     * 刷新礼物列表状态
     */
    private fun updateWishListPendantByStage(item: MsgWishListItem?) {
        AppMethodBeat.i(97042)
        // Edits the stored info in place, or stores a new empty one if none exists, before pushing
        // it through upData.
        val localInfo = getOrProvide(GiftWishListLocalInfo::class.java, GiftWishListLocalInfo()).also {
            if (it.wishItemList == null) {
                it.wishItemList = ArrayList()
            }
            // itemType 4 entries are removed before adding, so at most one such item remains; a
            // null item only removes, which is how room close clears it.
            it.wishItemList?.removeAll { info -> info.itemType == 4 }
            if (item != null) {
                it.wishItemList?.add(item)
            }
        }
        upData(localInfo)
        updateWishListPanel(localInfo)
        AppMethodBeat.o(97042)
    }

    override fun onRoomResume(isRestore: Boolean) {
        AppMethodBeat.i(97034)
        // ROUND rooms get no wish list, so neither path below runs.
        if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
            AppMethodBeat.o(97034)
            return
        }
        // A restore reuses the stored info directly; a fresh entry waits for the "pendantMeta"
        // event, which unregisterAny drops on exit or destroy.
        if (isRestore) {
            acquire(GiftWishListLocalInfo::class.java)?.let {
                upData(it)
                updateWishListPanel(it)
            }
        } else {
            EventManager.registerHandler("pendantMeta", this) { meta: LivePendantMeta? ->
                AppMethodBeat.i(96976)
                // Metadata without a wish part is ignored and leaves the pendant as it was.
                meta?.wish?.wishListInfoToLocal()?.let {
                    upData(it)
                    updateWishListPanel(it)
                }
                AppMethodBeat.o(96976)
            }
        }
        AppMethodBeat.o(97034)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(97065)
        super.onRoomRefresh(type, roomType, liveType)
        when (type) {
            RefreshType.CLOSE -> {
                LogUtil.i("[Live][WishList][CLOSE]")
                // On room close the itemType 4 entry is removed and user info is re-requested.
                updateWishListPendantByStage(null)
                LocalRoomUserInfoManager.requestUserInfoByCurrentRoom()
            }
            else -> {
            }
        }
        AppMethodBeat.o(97065)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(97062)
        if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
            AppMethodBeat.o(97062)
            return
        }
        when (event) {
            is LiveEvent.AudioSceneStartWithOutState -> {
                // Refetches only when the voice scene has its stage open.
                if (LiveRepository.getInstance().voiceSceneInfo?.stageOpen.booleanOrFalse()) {
                    reqWishListData(true)
                }
            }
            is LiveEvent.OpenWishListEvent -> {
                showWishListDialog()
            }
            is LiveEvent.DoricEvent -> {
                // Send and combo clicks share one path; fastjson's getIntValue yields 0 for
                // missing keys.
                if (event.key == "DoricEvent_WishListSendImgClicked" || event.key == "DoricEvent_WishListComboClicked") {
                    val jsonObject = JSON.parseObject(event.data)
                    val giftPoolId = jsonObject.getString("giftPoolId")
                    // Set before checkFirstReward, because it reads sendSource to choose the
                    // confirmation route.
                    sendSource = jsonObject.getIntValue("sendSource")
                    checkFirstReward(jsonObject.getString("giftName"), giftPoolId, jsonObject.getIntValue("giftId"), jsonObject.getIntValue("giftType")) {
                        // itemId changes only once the user confirms, so a cancelled send leaves
                        // the previous target.
                        itemId = jsonObject.getIntValue("wishItemId")
                        rewardGift(jsonObject.getIntValue("giftId"), jsonObject.getIntValue("giftType"), opId = jsonObject.getIntValue("opId"))

                    }
                    // 打点
                    YppTracker.trackClickWithParams("ElementId-64AF632E", "PageId-CAE88F5F", mapOf(
                            "anchorId" to LiveRepository.getInstance().anchorUid,
                            "pool-id" to giftPoolId,
                            "double_hit" to if (event.key == "DoricEvent_WishListComboClicked") "2" else "1"
                    ))
                } else if (event.key == "DoricEvent_WishListGuarderImgClicked") {
                    postEvent(LiveEvent.UserClickEvent(JSON.parseObject(event.data).getString("guarderUid")))
                } else if (event.key == "DoricEvent_WishListComboAnimEnd") {
                    // The key is built the same way as in RewardResultEvent, so item 12 removes
                    // "12".
                    hasComboFlags.remove(JSON.parseObject(event.data).getIntValue("wishItemId").toString())
                } else if (event.key == "DoricEvent_StageWishListSendImgClicked" || event.key == "DoricEvent_StageWishListComboClicked") {
                    val jsonObject = JSON.parseObject(event.data)
                    val giftPoolId = jsonObject.getString("giftPoolId")
                    sendSource = jsonObject.getIntValue("sendSource")
                    checkFirstReward(jsonObject.getString("giftName"), giftPoolId, jsonObject.getIntValue("giftId"), jsonObject.getIntValue("giftType")) {
                        itemId = jsonObject.getIntValue("wishItemId")
                        rewardGift(jsonObject.getIntValue("giftId"), jsonObject.getIntValue("giftType"), isStage = true, opId = jsonObject.getIntValue("opId"))
                    }
                } else if (event.key == "DoricEvent_StageWishListGuarderImgClicked") {
                    postEvent(LiveEvent.UserClickEvent(JSON.parseObject(event.data).getString("guarderUid")))
                }
            }
            is LiveEvent.RewardResultEvent -> {
                if (event.success) {
                    if (event.from == "愿望单") {
                        // The combo is shown and flagged only while the dialog is open and the
                        // send did not come from source 2.
                        if (doricDialog != null && doricDialog?.isAdded.booleanOrFalse() == true && sendSource != 2) {
                            doricDialog?.callDoricMethod("needShowComboWithItemId", itemId)
                            hasComboFlags[itemId.toString()] = true
                        }
                        // The refresh runs even with the dialog closed, which still updates the
                        // pendant.
                        updateWishListItem()
                    } else if (event.from == "舞台心愿") {
                        // Stage combos are not flagged, so they never pause polling.
                        if (doricDialog != null && doricDialog?.isAdded.booleanOrFalse() == true && sendSource != 2) {
                            doricDialog?.callDoricMethod("needShowStageCombo", "")
                        }
                        updateWishListStage()
                    }
                }
            }
        }
        AppMethodBeat.o(97062)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(97052)
        // Views are emptied before clearing, then handlers, views, poll and guard state are reset
        // so a later room starts clean.
        getWishListViews {
            AppMethodBeat.i(96970)
            it?.updateState(true)
            AppMethodBeat.o(96970)
        }
        EventManager.unregisterAny(this)
        viewList.clear()
        stopPollingReq()
        isMyStageGuard = false
        AppMethodBeat.o(97052)
    }

    override fun onDestroy() {
        AppMethodBeat.i(97054)
        // Same teardown as exit, ending with the base class cleanup.
        getWishListViews {
            AppMethodBeat.i(96942)
            it?.updateState(true)
            AppMethodBeat.o(96942)
        }
        EventManager.unregisterAny(this)
        viewList.clear()
        stopPollingReq()
        super.onDestroy()
        AppMethodBeat.o(97054)
    }

    /**
     * IM消息接收
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(97064)
        if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
            AppMethodBeat.o(97064)
            return
        }
        when (message) {
            is CRoomWishListChangeMessage -> {
                LogUtil.i("[Live][WishList][onReceiveMsg] CRoomWishListChangeMessage")
                // Messages may arrive off the main thread, so each one is handled on the UI
                // thread.
                runOnUiThread(this) {
                    AppMethodBeat.i(96955)
                    // A missing list becomes an empty one, so the carried-over item below can be
                    // added.
                    message.toGiftWishListLocalInfo().also { localInfo ->
                        if (localInfo.wishItemList == null) {
                            localInfo.wishItemList = ArrayList()
                        }
                        val pendantInfo = acquire(GiftWishListLocalInfo::class.java)
                        // The first stored item with a non-empty wishBgUrl is appended, since the
                        // change message alone would drop it.
                        pendantInfo?.wishItemList?.firstOrNull { !it.wishBgUrl.isNullOrEmpty() }?.let {
                            localInfo.wishItemList?.add(it)
                        }
                        upData(localInfo)
                        updateWishListPanel(localInfo)
                        // Read after upData, which copied the earlier isMyGuide into the new info,
                        // so this is the prior value. For example, old false with needReqUserInfo
                        // true requests user info and sets true; matching values do nothing.
                        val old = acquire(GiftWishListLocalInfo::class.java)?.isMyGuide.booleanOrFalse()
                        if (!old && message.needReqUserInfo()) {
                            LocalRoomUserInfoManager.requestUserInfoByCurrentRoom()
                            acquire(GiftWishListLocalInfo::class.java)?.let {
                                it.isMyGuide = true
                            }
                        } else if (old && !message.needReqUserInfo()) {
                            LocalRoomUserInfoManager.requestUserInfoByCurrentRoom()
                            acquire(GiftWishListLocalInfo::class.java)?.let {
                                it.isMyGuide = false
                            }
                        }
                    }
                    AppMethodBeat.o(96955)
                }
            }
            is CRoomStageChangeMessage -> {
                LogUtil.i("[Live][WishList][onReceiveMsg] CRoomStageChangeMessage")
                runOnUiThread(this) {
                    AppMethodBeat.i(96958)
                    // Same flip rule as the guide flag: user info is requested only on a change,
                    // such as false to true.
                    if (!isMyStageGuard && message.needReqUserInfo()) {
                        LocalRoomUserInfoManager.requestUserInfoByCurrentRoom()
                        isMyStageGuard = true
                    } else if (isMyStageGuard && !message.needReqUserInfo()) {
                        LocalRoomUserInfoManager.requestUserInfoByCurrentRoom()
                        isMyStageGuard = false
                    }
                    AppMethodBeat.o(96958)
                }
            }
            is VoiceSceneStageUpgradeMessage -> {
                LogUtil.i("[Live][WishList][onReceiveMsg] VoiceSceneStageUpgradeMessage")
                runOnUiThread(this) {
                    AppMethodBeat.i(96963)
                    // The upgrade replaces any itemType 4 entry with the converted item.
                    updateWishListPendantByStage(message.upgradeMessageToPendant())
                    AppMethodBeat.o(96963)
                }
            }
            is VoiceSceneStageProgressMessage -> {
                LogUtil.i("[Live][WishList][onReceiveMsg] VoiceSceneStageProgressMessage")
                runOnUiThread(this) {
                    AppMethodBeat.i(96967)
                    // Only progress at level 0, including a null level, updates the pendant;
                    // higher levels are ignored here.
                    if (message.liveVoiceStageGiftWishVO?.currentLevel.intOrZero() == 0) {
                        updateWishListPendantByStage(message.progressMessageToPendant())
                    }
                    AppMethodBeat.o(96967)
                }
            }
        }
        AppMethodBeat.o(97064)
    }
}
