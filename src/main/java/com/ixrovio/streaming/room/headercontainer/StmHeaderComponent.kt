/*
 * Drives the streamer-side top bar of a live room: the anchor panel, a strip of audience avatars
 * with a count badge, and the close button. onCreate inflates the header from a ViewStub, caches
 * its child views, fills the anchor panel and sticker, then registers an OnlineRefreshImpl
 * listener and requests a refresh. That listener and UpdateTopAudienceMessage both feed
 * updateOnlineMember. The close button and back-press events go through handleExit, which picks a
 * round-room event, a blocking toast, a plain end-live dialog or a dialog offering a floating
 * window. Room state such as link, multi-link and game status is read with acquire, and sticker
 * info is written back with provide.
 */
package com.ixrovio.streaming.room.headercontainer

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LiveStickerMessage
import com.ixrovio.baselive.im.msg.UpdateTopAudienceMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.liveroom.common.LiveComplianceUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.OnlineUserAvatarAdapter
import com.ixrovio.live.liveroom.common.data.bean.LiveStickerInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.XboxGameMultiLinkData
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineMemberListDialog
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineRefreshImpl
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.NetworkInfoEvent
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.dialog.DialogHelper
import com.ixrovio.streaming.dialog.StmExitDialog
import com.ixrovio.streaming.module.float_.StmFloatWindowHelper
import com.ixrovio.streaming.room.BaseCloseComponent
import com.ixrovio.streaming.room.gamecontainer.barragegame.BarrageGameInfo
import com.ixrovio.streaming.room.gamecontainer.barragegame.BarrageGameState
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkStatus
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.NetworkUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 顶部栏组件，头像，关播按钮
 */
class StmHeaderComponent : BaseCloseComponent() {

    /**
     * Assigned only if the inflated header holds this view, and every use is null-safe.
     */
    private var anchorInfoView: StmAnchorPanelView? = null

    private var rvVerticalOnline: RecyclerView? = null                              //主播头像后展示的用户头像

    /**
     * Created lazily on the first updateOnlineMember call, which also attaches it to
     * rvVerticalOnline with a horizontal layout manager.
     */
    private var onlineAvatarAdapter: OnlineUserAvatarAdapter? = null                //展示顶部的三个观众头像Adapter

    /**
     * Root of the inflated header; set to null in onDestroy.
     */
    private var headerView: ConstraintLayout? = null

    private var tvVerticalOnlineCountImg: YppImageView? = null                      //顶部展示观众的数量的背景图片

    private var tvVerticalOnlineCountText: TextView? = null                         //顶部展示观众的数量

    private var tvVerticalOnlineCount: FrameLayout? = null                          //观众数量按钮（整体，方便用户进行点击）

    /**
     * Fills the anchor panel from the LiveRepository singleton; the id line is a resource string
     * formatted with anchorShowNo.
     */
    private fun updateUserHeadView() {
        // Each method brackets its work with AppMethodBeat.i and AppMethodBeat.o using the same
        // number, and early returns call o first so the pair stays matched.
        AppMethodBeat.i(95115)
        anchorInfoView?.updateAnchor(
                avatar = LiveRepository.instance.getAnchorAvatar(),
                name = LiveRepository.instance.anchorName,
                avatarFrame = LiveRepository.instance.anchorAvatarFrame,
                id = ResourceUtil.getString(com.ixrovio.live.R.string.live_universe_no_text, LiveRepository.instance.anchorShowNo)
        )
        AppMethodBeat.o(95115)
    }


    private fun checkMultiLink(): Boolean {
        AppMethodBeat.i(95124)
        val multiLinkData = acquire(MultiLinkData::class.java)
        // isNullOrEmpty is true for a null receiver, so a missing MultiLinkData or id counts as no
        // multi-link.
        val b = !multiLinkData?.multiLinkId.isNullOrEmpty()
        AppMethodBeat.o(95124)
        return b
    }

    override fun onCreate() {
        AppMethodBeat.i(95111)
        super.onCreate()
        // If the stub is absent or its inflated root is not a ConstraintLayout, the safe cast
        // yields null and none of the view fields below are assigned.
        headerView = (getView<ViewStub>(R.id.headViewStub)?.inflate() as? ConstraintLayout)?.apply {

            anchorInfoView = findViewById(R.id.anchorVerticalPanel)

            //新头像滚动条
            tvVerticalOnlineCountImg = findViewById(R.id.tvVerticalOnlineCountImg)
            tvVerticalOnlineCountText = findViewById(R.id.tvVerticalOnlineCountText)

            tvVerticalOnlineCount = findViewById(R.id.tvVerticalOnlineCount)
            rvVerticalOnline = findViewById(R.id.rvVerticalOnline)

            // The close button takes the same exit path as a back-press event.
            findViewById<ImageButton>(R.id.btnClose)?.setOnClickListener {
                handleExit()
            }
            // The count area and, once the adapter exists, any avatar tap both open the online
            // member dialog.
            tvVerticalOnlineCount?.setOnClickListener { showOnlineDialog() }
        }

        updateUserHeadView()

        updateLiveSticker()

        // A null result clears the avatars with an empty list and a zero count; unlike the message
        // path, nobleCount here is not passed through limitAudienceCount.
        OnlineRefreshImpl.addListener {
            updateOnlineMember(it?.getOnlineTopAvatar() ?: arrayListOf(), it?.nobleCount.intOrZero())
        }
        // Refresh is requested after the listener is registered, so the listener is in place when
        // results are delivered.
        OnlineRefreshImpl.refresh()
        AppMethodBeat.o(95111)
    }

    override fun onDestroy() {
        AppMethodBeat.i(95116)
        super.onDestroy()
        headerView = null
        // Pairs with the addListener and refresh done in onCreate.
        OnlineRefreshImpl.reset()
        AppMethodBeat.o(95116)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(95117)
        super.onReceiveEvent(event)
        // Only these two events are handled here; others are left to the superclass.
        when (event) {
            is LiveEvent.BackPressEvent -> handleExit()
            is LiveEvent.AnchorVoiceAnimEvent -> anchorInfoView?.startVoicePlaying()
        }
        AppMethodBeat.o(95117)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(95118)
        when (message) {
            is UpdateTopAudienceMessage -> {
                // The update touches views, so it is run through runOnUiThread.
                runOnUiThread {
                    AppMethodBeat.i(95091)
                    val linked = acquire(MultiLinkData::class.java)?.isLinking.booleanOrFalse()
                    //收到消息和当前状态不匹配时做过滤操作
                    if (linked != message.isMultiLinking.booleanOrFalse()) {
                        AppMethodBeat.o(95091)
                        return@runOnUiThread
                    }
                    // A null nobleCount becomes 0 before limitAudienceCount is applied.
                    val nobleCount = LiveComplianceUtils.limitAudienceCount(message.nobleCount.intOrZero())
                    updateOnlineMember(message.onlineTopAvatar, nobleCount)
                    AppMethodBeat.o(95091)
                }
            }
            is LiveStickerMessage -> {
                runOnUiThread {
                    AppMethodBeat.i(95096)
                    // provide stores the sticker info as room state first, because
                    // updateLiveSticker reads it back through acquire; swapping the two lines
                    // would show the previous sticker.
                    provide(LiveStickerInfo(message.effects, message.baseImg))
                    updateLiveSticker()
                    AppMethodBeat.o(95096)
                }
            }
        }
        AppMethodBeat.o(95118)
    }

    private fun handleExit() {
        AppMethodBeat.i(95119)
        // Round rooms skip every local check and only post ShowRoundRoomGooutEvent.
        if (LiveRepository.instance.roomType == RoomType.ROUND) {
            LiveHelper.postEvent(LiveEvent.ShowRoundRoomGooutEvent)
        } else {
            // An active game blocks leaving with a toast saying exit is allowed only after the
            // game ends; otherwise the float-window helper decides which dialog appears.
            if (hasGaming()) {
                ToastUtil.showToast("游戏结束后才能退出哦~")
            } else if (StmFloatWindowHelper.instance.isNotEnabled) {
                exitWithoutFloatWindow()
            } else {
                exitWithFloatWindow()
            }
        }
        AppMethodBeat.o(95119)
    }

    private fun hasGaming(): Boolean {
        AppMethodBeat.i(95126)
        // True only when GameStatus is present and any of these holds: the Xbox multi-link game is
        // running, a doodle game is running, isAdventureExits is set, or the barrage game state
        // equals PLAYING.state; without GameStatus the result is false whatever the other entities
        // say.
        val gaming = acquire(GameStatus::class.java)?.let {
            val gameEntity = acquire(XboxGameMultiLinkData::class.java)
            gameEntity?.isGaming.booleanOrFalse()
                    || it.isDoodleGaming                                 //主播正在涂鸦游戏中
                    || it.isAdventureExits             //主播存在冒险岛房间/正在冒险岛列表中
                    || acquire(BarrageGameInfo::class.java)?.gameState == BarrageGameState.PLAYING.state
        } ?: false
        AppMethodBeat.o(95126)
        return gaming
    }

    private fun exitWithoutFloatWindow() {
        AppMethodBeat.i(95122)
        context?.apply {
            // The message comes from endContent; the lambda cancels link matching when
            // avLinkStatus is 1 (matching), then asks the service to stop the live.
            DialogHelper.generateExitDialog(this, endContent()) {
                AppMethodBeat.i(95070)
                val disposable = acquire(StmLinkStatus::class.java)?.let {
                    // 匹配中时取消匹配
                    if (it.avLinkStatus == 1) {
                        StreamApi
                                .stopLinkingMatching()
                                .subscribe()
                    } else null
                }
                // Any status other than 1 yields null, so only a real subscription is added to the
                // composite.
                disposable?.let { addToComposite(disposable) }
                notifyServiceStopLive()
                AppMethodBeat.o(95070)
            }
        }
        AppMethodBeat.o(95122)
    }

    private fun exitWithFloatWindow() {
        AppMethodBeat.i(95120)
        // With no topFragmentManager, no dialog is shown and nothing else happens.
        topFragmentManager?.apply {
            //是否处理忙碌状态
            val livingBusy = StmFloatWindowHelper.instance.isLiveBusy
            val multiLink = checkMultiLink()
            // 忙碌时不允许小窗
            val rightText = if (livingBusy) "继续直播" else "小窗继续直播"
            val dialog = StmExitDialog.newInstance("点击关闭是希望进行如下哪项操作？", rightText)
            // Left button ends the live the same way as exitWithoutFloatWindow, then dismisses the
            // dialog.
            dialog.leftClickListener = {
                AppMethodBeat.i(95060)
                val disposable = acquire(StmLinkStatus::class.java)?.let {
                    // 匹配中时取消匹配
                    if (it.avLinkStatus == 1) {
                        StreamApi
                                .stopLinkingMatching()
                                .subscribe()
                    } else null
                }
                disposable?.let { addToComposite(disposable) }
                notifyServiceStopLive()
                it.dismiss()
                AppMethodBeat.o(95060)
            }
            // Right button: when busy it only dismisses; during a multi-link it dismisses and
            // shows an alert that multi-person links do not support the small window; otherwise it
            // moves the live into the floating window.
            dialog.rightClickListener = {
                AppMethodBeat.i(95064)
                when {
                    livingBusy -> {
                        it.dismiss()
                    }
                    multiLink -> {
                        it.dismiss()
                        LuxAlertDialog.Builder(context)
                                .setMessage("多人连麦暂不支持小窗直播")
                                .setPositiveButton("确定", NoOpClickListener.NO_OP_CLICK_LISTENER)
                                .show()
                    }
                    else -> {
                        val disposable = acquire(StmLinkStatus::class.java)?.let {
                            // 匹配中时取消匹配
                            if (it.avLinkStatus == 1) {
                                StreamApi
                                        .stopLinkingMatching()
                                        .subscribe()
                            } else null
                        }
                        disposable?.let { addToComposite(disposable) }
                        // The floating window is shown before the host activity finishes, and
                        // notifyServiceStopLive is not called on this path.
                        StmFloatWindowHelper.instance.showWindowWithFloat()
                        hostActivity()?.finish()
                        it.dismiss()
                    }
                }
                AppMethodBeat.o(95064)
            }
            dialog.show(this)
        }
        AppMethodBeat.o(95120)
    }

    /**
     * EventBus delivers this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkChange(networkInfoEvent: NetworkInfoEvent?) {
        AppMethodBeat.i(95128)
        if (null == networkInfoEvent) {
            AppMethodBeat.o(95128)
            return
        }
        // Reacts only to a switch to MOBILE while connected and before the tip has been marked
        // shown.
        if ("MOBILE" == networkInfoEvent.info) {
            if (!NetworkUtils.isNetworkConnected()) {
                AppMethodBeat.o(95128)
                return
            }
            if (!LivePreference.getInstance().isNetworkChangeTipShown) {
                showNetworkChangeDialog()
            }
        }
        AppMethodBeat.o(95128)
    }

    private fun showNetworkChangeDialog() {
        AppMethodBeat.i(95130)
        context?.apply {
            DialogHelper.generateNetworkChangedDialog(this, {
                AppMethodBeat.i(95102)
                // Only this callback marks the tip shown; choosing to stop the live leaves it
                // eligible to appear on the next mobile switch.
                LivePreference.getInstance().isNetworkChangeTipShown = true
                AppMethodBeat.o(95102)
            }, {
                AppMethodBeat.i(95106)
                notifyServiceStopLive()
                AppMethodBeat.o(95106)
            })
        }
        AppMethodBeat.o(95130)
    }

    private fun updateLiveSticker() {
        AppMethodBeat.i(95113)
        anchorInfoView?.updateStickers(acquire(LiveStickerInfo::class.java))
        AppMethodBeat.o(95113)
    }

    /**
     * Shows at most the first three avatars, so five URLs show the first three. The count text
     * appears only when nobleCount is above 0, formatted by formatLiveCount, and the background
     * image switches between two fixed images by the same test.
     */
    private fun updateOnlineMember(onlineLists: List<String>, nobleCount: Int) {
        AppMethodBeat.i(95134)
        if (onlineAvatarAdapter == null) {
            onlineAvatarAdapter = OnlineUserAvatarAdapter(null)
            rvVerticalOnline?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rvVerticalOnline?.adapter = onlineAvatarAdapter
            onlineAvatarAdapter?.setOnItemClickListener { _, _, _ ->
                AppMethodBeat.i(95108)
                showOnlineDialog()
                AppMethodBeat.o(95108)
            }
        }
        // An empty list clears the avatars and loads the same background used for a zero count.
        if (onlineLists.isEmpty()) {
            onlineAvatarAdapter?.setNewData(ArrayList())
            tvVerticalOnlineCountImg?.loadString("https://img.example/f35c3b5a448949949223e8df3f89db7d.png")
        } else {
            onlineAvatarAdapter?.setNewData(onlineLists.take(3))
            tvVerticalOnlineCount?.visibility = View.VISIBLE
            if (nobleCount > 0) {
                tvVerticalOnlineCountText?.visibility = View.VISIBLE
                tvVerticalOnlineCountText?.let { mView -> DinFontUtils.applyFont(mView) }
                tvVerticalOnlineCountText?.text = CommonUtils.formatLiveCount(nobleCount.toLong())
                tvVerticalOnlineCountImg?.loadString("https://img.example/4df103eecd0a4ebba8fd5e17c0b105c8.png")
            } else {
                tvVerticalOnlineCountText?.visibility = View.GONE
                tvVerticalOnlineCountImg?.loadString("https://img.example/f35c3b5a448949949223e8df3f89db7d.png")
            }
        }
        AppMethodBeat.o(95134)
    }

    private fun showOnlineDialog() {
        AppMethodBeat.i(95136)
        val dialog = OnlineMemberListDialog.newInstance()
        topFragmentManager?.let { dialog.show(it) }
        // A refresh is requested each time the dialog opens, so the registered listener gets
        // current data.
        OnlineRefreshImpl.refresh()
        AppMethodBeat.o(95136)
    }

    private fun endContent(): String {
        AppMethodBeat.i(95132)
        // Messages are chosen by priority: an active AVLink first, then avLinkStatus 2 (inviting),
        // then 1 (matching), then an active multi-link, and otherwise a plain confirmation.
        return when {
            acquire(AVLink::class.java)?.isLinking == true -> {
                // While an AVLink whose game code maps to SHARK, PK or PK_V2 is gaming, the text
                // warns that ending the live counts as a loss.
                if (LinkGameType.fromLinkType(acquire(AVLink::class.java)?.gameCode).let { it == LinkGameType.SHARK || it == LinkGameType.PK || it == LinkGameType.PK_V2 }
                        && acquire(AVLink::class.java)?.isGaming == true) {
                    "结束直播将被判为失败,确定结束直播？"
                } else "正在连麦中,是否确定结束直播？"
            }
            acquire(StmLinkStatus::class.java)?.avLinkStatus == 2 -> "正在邀请中,是否确定结束直播？"
            acquire(StmLinkStatus::class.java)?.avLinkStatus == 1 -> "正在匹配中,是否确定结束直播？"
            acquire(MultiLinkData::class.java)?.multiLinkId.isNullOrEmpty().not() -> {
                // The owner is warned that closing also cuts the other anchors' links; a non-owner
                // gets a plain multi-link warning.
                if (acquire(MultiLinkData::class.java)?.owner.booleanOrFalse()) {
                    "关播会导致其他主播的连麦也被断开，你确定要关播吗?"
                } else {
                    "你当前正在进行多人连麦，你确定要关播吗?"
                }
            }
            else -> "确定结束直播？"
        }.apply {
            // apply runs AppMethodBeat.o and returns the chosen string unchanged.
            AppMethodBeat.o(95132)
        }
    }
}
