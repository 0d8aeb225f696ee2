/*
 * Manages the live room's chat list: it creates or finds the chat view, sizes and places it inside
 * a ConstraintLayout for the room's current mode, and passes incoming IM messages and room events
 * to it. All sizing goes through requestLayout. That method first gives control to the first
 * layout manager in managerList whose isLinkAvailable is true. Otherwise it falls back to the
 * audio or video calculation, and each fallback rebuilds the view's LayoutParams and posts an
 * EffectRectChangeEvent with the enter, noble and reward effect margins. State shared across calls
 * is the cached messageView, the measured parent height in rootHeight, and the liveType from the
 * last refresh, which is used to detect a switch between video and audio.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRichDetailMessage
import com.ixrovio.baselive.im.msg.ClearScreenMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager.IMsgLayoutManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager.LiveChatMsgLinkGameManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager.LiveChatMsgLinkManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager.LiveChatMsgMultiLinkManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.obj.MessageRepeatPlusOneObj
import com.ixrovio.live.liveroom.common.LiveComplianceUtils
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.bean.UnContractState
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.ChatViewRootHeight
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.livecommon.audio.util.AudioSceneUtils
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.base.event.EventManager

/**
 * It is added as an IMMessageManager observer in onCreate and removed in onDestroy, so message
 * callbacks are wired only between those two calls.
 */
class XYZChatMessageComponent : LiveComponent(), IMMessageManager.IMMessageObserver {
    /**
     * getMessageView creates this view lazily, and onDestroy sets it back to null. Most methods
     * use the field directly through safe calls, so they do nothing until the view exists.
     */
    private var messageView: XYZChatView? = null
    /**
     * Holds the height of the chat view's parent, read on the first attached layout and provided
     * as ChatViewRootHeight. Zero means not yet measured, and onDestroy and onRoomExit reset it so
     * the next layout measures again.
     */
    private var rootHeight = 0

    // 上一次刷新时的直播类型
    private var liveType: LiveType? = null
    /**
     * requestLayout checks these in list order and the first available one wins, so the order sets
     * priority when more than one link type applies.
     */
    private val managerList: List<IMsgLayoutManager>

    init {
        // 初始化，添加对应的子类管理器
        managerList = listOf<IMsgLayoutManager>(
            LiveChatMsgLinkManager(),
            LiveChatMsgLinkGameManager(),
            LiveChatMsgMultiLinkManager()
        )
    }

    // 只适用于游戏区域高度的计算
    private fun getLinkContentHeight(isVideo: Boolean): Int {
        // Returns the height of the game strip for the current gameCode plus a 3dp gap. For
        // example, "SHARK" on a 1080px-wide screen gives 1080/15*2 = 144px plus the gap, while a
        // null or unknown gameCode yields only the 3dp gap.
        AppMethodBeat.i(27967)
        val avLink = acquire(
            AVLink::class.java
        )
        val height: Int
        height = when (avLink?.gameCode) {
            "PK" -> LuxScreenUtil.dp2px(84f)
            "TOPIC" -> LuxScreenUtil.dp2px(
                pickValue(
                    isVideo,
                    64f,
                    54f
                )
            )
            "SHARK" -> LuxScreenUtil.getScreenWidth() / 15 * 2
            "BARRIER_PK" -> LuxScreenUtil.dp2px(44f)
            else -> {
                0
            }
        }
        val result = height + LuxScreenUtil.dp2px(3f)
        AppMethodBeat.o(27967)
        return result
    }

    private fun getMessageView(): XYZChatView? {
        AppMethodBeat.i(27955)
        // Only the first successful call builds the view and binds its listeners. Later calls
        // return the cached instance, so listeners are not bound twice.
        if (messageView == null) {
            // Inside the live room activity the view is built in code and swapped in for
            // chatViewStub inside clRootContainer. Width 0 lets the start and end constraints
            // (parent start to pendantContainer) decide the width, and the view is anchored 60dp
            // above the parent's bottom.
            if (LiveRepository.instance.isInLiveRoomActivity(context)) {
                // With a null context nothing is built and null is returned, so a later call tries
                // again.
                context?.let { context ->
                    messageView = XYZChatView(context)
                    val params = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToStart = R.id.pendantContainer
                    params.bottomMargin = LuxScreenUtil.dp2px(60f)
                    messageView?.layoutParams = params
                    replaceView(
                        R.id.chatViewStub,
                        getView(R.id.clRootContainer) as ViewGroup?,
                        messageView)
                }
            } else {
                // Outside the live room activity the stub is inflated. If that yields null, an
                // existing view with id messageView is used instead.
                val chatViewStub = getView(R.id.chatViewStub) as ViewStub?
                messageView = chatViewStub?.inflate() as XYZChatView?
                if (messageView == null) {
                    messageView = getView(R.id.messageView) as XYZChatView?
                }
            }
            messageView?.visibility = View.VISIBLE
            messageView?.bindListeners(
                XYZChatUserClickImp(),
                XYZChatContentClickImp(currentFragmentManager),
                XYZChatAitClickImp(),
                LiveChatEmoticonClickImp()
            )
            // requestLayout returns early while the new view is not yet attached, so the real
            // sizing often comes from later posted calls, such as the INIT refresh or an
            // orientation change.
            requestLayout()
        }
        val result = messageView
        AppMethodBeat.o(27955)
        return result
    }

    /**
     * 获取聊天容器的高度
     */
    private val sureHeight: Int
        get() {
            AppMethodBeat.i(27977)
            // Reads LiveSpace.chatViewHeight on every access, so each layout pass sees the current
            // value rather than a snapshot.
            val result = LiveSpace.chatViewHeight
            AppMethodBeat.o(27977)
            return result
        }

    /**
     * 语音场景是否开启
     */
    private fun isVoiceSceneOpen(): Boolean {
        AppMethodBeat.i(27974)
        var res = false
        val instance = LiveRepository.instance
        // When isCoverTitleSet is true, the scene also requires a non-video live type. Otherwise
        // the config's open flag alone decides, and a missing config counts as closed.
        if (instance.isCoverTitleSet) {
            val voiceSceneConfigDTO =
                acquire(VoiceSceneConfig::class.java)
            if (voiceSceneConfigDTO?.open.booleanOrFalse && !instance.getLiveTypeEnum().isVideo) {
                res = true
            }
        } else {
            val voiceSceneConfigDTO =
                acquire(VoiceSceneConfig::class.java)
            if (voiceSceneConfigDTO?.open.booleanOrFalse) {
                res = true
            }
        }
        AppMethodBeat.o(27974)
        return res
    }

    private fun messageAlphaAnima(event: LiveEvent.GiftPanelEvent) {
        AppMethodBeat.i(27949)
        // In landscape the alpha is left alone; onChangeOrientation hides the view with GONE
        // there.
        if (!isVertical) {
            AppMethodBeat.o(27949)
            return
        }
        // Fades to 0.2 alpha over 400ms while the gift panel shows and back to fully opaque when
        // it hides. Nothing runs if the view does not exist yet.
        messageView?.animate()?.alpha(if (event.showing) 0.2f else 1f)?.setDuration(400)?.start()
        AppMethodBeat.o(27949)
    }

    /**
     * 计算聊天组件的显示高度
     */
    private fun requestLayout() {
        AppMethodBeat.i(27958)
        val messageView = messageView
        // Before the view is attached its parent height and params are not usable, so the call is
        // dropped. Callers that need a layout later post requestLayout to the view's queue.
        if (messageView?.isAttachedToWindow != true) {
            AppMethodBeat.o(27958)
            return
        }
        // 初始化extra数据
        if (rootHeight <= 0) {
            // Measured only once until reset, so later parent size changes are not picked up here.
            rootHeight = (messageView.parent as ViewGroup).height
            provide(ChatViewRootHeight(rootHeight))
        }
        var targetManager: IMsgLayoutManager? = null
        for (manager in managerList) {
            if (manager.isLinkAvailable) {
                targetManager = manager
                break
            }
        }
        // Fallback choice: video rooms, and audio rooms with the barrage game on, both use the
        // video calculation. Only audio rooms with the game off use requestLayoutForAudio.
        if (targetManager != null) {
            LiveSpace.logMessage(TAG, "targetManager=" + targetManager.javaClass)
            targetManager.layoutChatView(messageView)
        } else {
            val instance = LiveRepository.instance
            if (!instance.getLiveTypeEnum().isVideo) {
                // 纯语音模式
                if (!instance.barrageGameData?.isOn.booleanOrFalse) {
                    // 纯语音，未开启弹幕游戏的情况
                    requestLayoutForAudio()
                } else {
                    // 纯语音，开启弹幕游戏的情况
                    requestLayoutForVideo()
                }
            } else {
                // 纯视频
                requestLayoutForVideo()
            }
        }
        // Scrolling after the new params are applied keeps the latest message in view when the
        // chat box resizes.
        messageView.scrollToBottom()
        AppMethodBeat.o(27958)
    }

    /**
     * 纯语音直播的聊天区域计算
     */
    private fun requestLayoutForAudio() {
        AppMethodBeat.i(27971)
        // The current params are copied further down, so fields not set here, such as width and
        // the start/end constraints from getMessageView, carry over.
        val messageParams = messageView?.layoutParams as ConstraintLayout.LayoutParams
        val event = LiveEvent.EffectRectChangeEvent()
        val roomType = LiveRepository.instance.roomType
        val chatHeight: Int
        val topMargin: Int
        // In a voice scene the chat starts below the scaled scene area. For example, with
        // sureHeight 2000, topMargin 600 and a 150px bottom bar, the chat gets 2000-600-150 =
        // 1250px.
        if (isVoiceSceneOpen()) {//有场景音视频直播
            topMargin = AudioSceneUtils.scaleByScreenWidth(418) - AudioSceneUtils.getVideoOffsetY(
                sureHeight
            ).toInt()
            chatHeight = sureHeight - topMargin - LiveSpace.getBottomBarHeight()
            event.enterEffectTopMargin = LuxScreenUtil.dp2px(55f) + topMargin
            event.nobleEffectTopMargin = LuxScreenUtil.dp2px(110f) + topMargin
            // Here the reward effect sits 45dp above the chat's top edge, while the enter and
            // noble effects sit 55dp and 110dp below it.
            event.rewardEffectTopMargin = topMargin - LuxScreenUtil.dp2px(45f)
            event.effectRewardTop = true
            LiveSpace.logMessage(TAG, "Audio, sceneInfo")
        } else {
            val avLink = acquire(AVLink::class.java)
            if (avLink != null && true == avLink.isLinking) {
                val gameStatus = acquire(GameStatus::class.java)
                // During an RTP link the method returns before touching params or posting an
                // event, so the previous layout stays in place.
                if (gameStatus?.isRTPLinking == true) {
                    AppMethodBeat.o(27971)
                    return
                }
                val aVLink = acquire(AVLink::class.java)
                // The top area depends on the game: PK 244dp, SHARK 230dp, BARRIER_PK 324dp,
                // anything else 200dp, plus chatBottomSpace. The chat then starts below that area
                // plus the channel space.
                val topViewHeight = LuxScreenUtil.dp2px(
                    when (aVLink?.gameCode) {
                        "PK" -> 244f
                        "SHARK" -> 230f
                        "BARRIER_PK" -> 324f
                        else -> 200f
                    }
                ) + LiveSpace.chatBottomSpace
                // relativeToBottom adds the small space height and is the anchor for the effects.
                // The reward effect is lifted further by the qb_px_100 dimension and by the audio
                // game strip height from getLinkContentHeight(false).
                val relativeToBottom = LiveSpace.getSmallSpaceHeight() + topViewHeight
                topMargin = topViewHeight + LiveSpace.getChannelSpaceHeight()
                chatHeight = sureHeight - topMargin - LiveSpace.getBottomBarHeight()
                event.enterEffectTopMargin = relativeToBottom
                event.nobleEffectTopMargin =
                    relativeToBottom + ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_60)
                event.rewardEffectTopMargin =
                    relativeToBottom - ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_100) - getLinkContentHeight(
                        false
                    )
                LiveSpace.logMessage(TAG, "Audio, AVLink")
            } else {
                val gameStatus = acquire(GameStatus::class.java)
                if (true == gameStatus?.isAnyExited()) {// 走半屏
                    // The half-screen game bar is 9/16 of the screen width. Multiplication happens
                    // before integer division, so a 1080px screen gives 9720/16 = 607px.
                    val gameBarHeight = ScreenUtil.getScreenWidth() * 9 / 16
                    val gameBottom = gameBarHeight + LiveSpace.chatBottomSpace
                    val topViewHeight = LiveSpace.getSmallSpaceHeight() + gameBottom
                    topMargin = gameBottom + LiveSpace.getChannelSpaceHeight()
                    chatHeight = sureHeight - topMargin - LiveSpace.getBottomBarHeight()
                    event.enterEffectTopMargin = topViewHeight - LuxScreenUtil.dp2px(14f) // 14数值代表进场特效顶部的margin
                    event.nobleEffectTopMargin =
                        topViewHeight - LuxScreenUtil.dp2px(14f) + ResourceUtil.getDimensionPixelSize2(
                            R.dimen.qb_px_60
                        ) // 60数值表示贵族特效距离进场特效的距离
                    event.rewardEffectTopMargin = topViewHeight - LuxScreenUtil.dp2px(124f)
                    LiveSpace.logMessage(TAG, "Audio, isHalfRequestLayout")
                } else {
                    // Default audio layout: the chat starts chatBottomSpace from the top, and the
                    // effects sit at fixed dp offsets below that margin.
                    topMargin = LiveSpace.chatBottomSpace
                    chatHeight = sureHeight - topMargin - LiveSpace.getBottomBarHeight()
                    event.enterEffectTopMargin = LuxScreenUtil.dp2px(172f) + topMargin
                    event.nobleEffectTopMargin = LuxScreenUtil.dp2px(232f) + topMargin
                    event.rewardEffectTopMargin = LuxScreenUtil.dp2px(78f) + topMargin
                    event.effectRewardTop = true
                    LiveSpace.logMessage(TAG, "Audio, else.")
                }
            }
        }
        // The new params pin the box to the parent's top with the bottom constraint unset and no
        // bottom margin, so only height and topMargin position it.
        val params = ConstraintLayout.LayoutParams(messageParams)
        params.height = chatHeight
        params.topMargin = topMargin
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        params.bottomMargin = 0
        messageView?.layoutParams = params
        // Other components reposition their effects from this event. Every path posts it except
        // the early RTP-link return.
        postEvent(event)
        AppMethodBeat.o(27971)
    }

    /**
     * 纯视频直播的聊天区域计算
     */
    private fun requestLayoutForVideo() {
        AppMethodBeat.i(27963)
        // As in the audio path, the copy keeps width and horizontal constraints from the existing
        // params.
        val messageParams = messageView?.layoutParams as ConstraintLayout.LayoutParams
        val event = LiveEvent.EffectRectChangeEvent()
        val avLink = acquire(AVLink::class.java)
        val videoHeight: Int
        val topMargin: Int
        val bottomHeight: Int
        val alignParentTop: Int
        val alignParentBottom: Int
        // 连麦中
        if (avLink?.isLinking == true) {
            val gameCode = acquire(AVLink::class.java)?.gameCode
            // BARRIER_PK uses a fixed 280dp bar; other games use 3/4 of the screen width, for
            // example 810px on a 1080px screen. An uncontracted state adds 60dp, and the link top
            // space is added on top of that.
            val gameBarHeight =
                if ("BARRIER_PK" == gameCode) LuxScreenUtil.dp2px(280f) else ScreenUtil.getScreenWidth() * 3 / 4
            val unContractState = acquire(UnContractState::class.java)
            val topViewHeight =
                gameBarHeight + LiveSpace.chatBottomSpace + (if (true == unContractState?.isUnContracted()) LuxScreenUtil.dp2px(
                    60f
                ) else 0) + LiveSpace.getLinkTopSpace()
            val relativeToBottom = LiveSpace.getSmallSpaceHeight() + topViewHeight
            topMargin = topViewHeight + LiveSpace.getChannelSpaceHeight()
            videoHeight = sureHeight - topMargin - LiveSpace.getBottomBarHeight()
            event.enterEffectTopMargin = relativeToBottom
            event.nobleEffectTopMargin =
                ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_60) + relativeToBottom // 60数值表示贵族特效距离进场特效的距离
            event.rewardEffectTopMargin =
                relativeToBottom - ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_100) - getLinkContentHeight(
                    true
                )
            bottomHeight = LiveSpace.getBottomBarHeight()
            LiveSpace.logMessage(TAG, "Video, AVLink isLinking")
            alignParentBottom = ConstraintLayout.LayoutParams.UNSET
            alignParentTop = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            val instance = LiveRepository.instance
            // The full-screen layout applies only when landscape is not ready or the barrage game
            // is on, and the live is active, and no game has exited. Every other case gets the
            // half-screen video box.
            if ((!instance.isLandscapeReady || instance.barrageGameData?.isOn.booleanOrFalse)
                && instance.isLiveActive
                && !acquire(GameStatus::class.java)?.isAnyExited().booleanOrFalse
            ) {// 全屏布局
                // In full screen the chat box is topBarHeight tall and bottom-anchored with the
                // bottom bar height as its margin, so it sits directly above the bottom bar.
                videoHeight = LiveSpace.topBarHeight
                topMargin = 0
                bottomHeight = LiveSpace.getBottomBarHeight()
                // relativeToBottom is the distance from the parent's top to the box's top. For
                // example, sureHeight 2000, topBarHeight 600 and a 150px bottom bar give 1250, and
                // the enter effect goes 10dp above that.
                val relativeToBottom = sureHeight - videoHeight - bottomHeight
                event.enterEffectTopMargin = relativeToBottom - LuxScreenUtil.dp2px(10f)
                event.nobleEffectTopMargin = relativeToBottom - LuxScreenUtil.dp2px(10f) + ResourceUtil.getDimensionPixelSize2(
                    R.dimen.qb_px_60
                ) // 60数值表示贵族特效距离进场特效的距离
                event.rewardEffectTopMargin = relativeToBottom - LuxScreenUtil.dp2px(124f)
                LiveSpace.logMessage(TAG, "Video, else.")
                alignParentTop = ConstraintLayout.LayoutParams.UNSET
                alignParentBottom = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                // Half-screen: the video box is 9/16 of the screen width, and the chat is
                // top-anchored below it, the link top space and the channel space.
                val videoBoxHeight = LuxScreenUtil.getScreenWidth() * 9 / 16
                val gameBarHeight = videoBoxHeight + LiveSpace.chatBottomSpace
                val topViewHeight = gameBarHeight + LiveSpace.getLinkTopSpace()
                val relativeToBottom = LiveSpace.getSmallSpaceHeight() + topViewHeight
                topMargin = topViewHeight + LiveSpace.getChannelSpaceHeight()
                videoHeight = sureHeight - topMargin - LiveSpace.getBottomBarHeight()
                event.enterEffectTopMargin = relativeToBottom
                event.nobleEffectTopMargin =
                    ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_60) + relativeToBottom // 60数值表示贵族特效距离进场特效的距离
                event.rewardEffectTopMargin = relativeToBottom - LuxScreenUtil.dp2px(124f)
                bottomHeight = LiveSpace.getBottomBarHeight()
                LiveSpace.logMessage(TAG, "Video, isLiving")
                alignParentTop = ConstraintLayout.LayoutParams.PARENT_ID
                alignParentBottom = ConstraintLayout.LayoutParams.UNSET
            }
        }
        val params = ConstraintLayout.LayoutParams(messageParams)
        params.height = videoHeight
        params.topMargin = topMargin
        // The bottom margin is always the bar height, but ConstraintLayout only applies it when
        // bottomToBottom is set, which happens only in the full-screen case.
        params.bottomMargin = bottomHeight
        params.topToTop = alignParentTop
        params.bottomToBottom = alignParentBottom
        messageView?.layoutParams = params
        postEvent(event)
        AppMethodBeat.o(27963)
    }

    /**
     * 横竖屏切换时重新计算聊天view高度
     *
     * @param isVertical 是否竖屏
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(27941)
        val messageView = getMessageView()
        // Deferred to the view's queue so the layout runs after work already pending on the view.
        // Layout runs before the visibility change, so in landscape the view is sized and then
        // hidden.
        messageView?.post(Runnable {
            AppMethodBeat.i(27910)
            requestLayout()
            if (isVertical) {
                messageView.visibility = View.VISIBLE
                messageView.scrollToBottom()
            } else {
                messageView.visibility = View.GONE
            }
            AppMethodBeat.o(27910)
        })
        AppMethodBeat.o(27941)
    }

    override fun onCreate() {
        AppMethodBeat.i(27932)
        super.onCreate()
        // Pairs with removeObserver in onDestroy; without the removal, IM callbacks would keep
        // reaching a destroyed component.
        IMMessageManager.instance.addObserver(this)
        AppMethodBeat.o(27932)
    }

    override fun onDestroy() {
        AppMethodBeat.i(27945)
        super.onDestroy()
        IMMessageManager.instance.removeObserver(this)
        // Also drops this component's registrations on the shared event manager.
        EventManager.instance.unregisterAny(this)
        val instance = LiveRepository.instance
        // Only audio rooms touch the IM SDK's rich-format setting on teardown, the same guard used
        // for MultiLinkEndEvent.
        if (!instance.getLiveTypeEnum().isVideo) {
            IMSdk.instance.setRichFormat(!instance.getLiveTypeEnum().isVideo)
        }
        messageView?.visibility = View.GONE
        // After these resets, a later getMessageView looks up or builds the view again, and
        // rootHeight is measured again.
        messageView = null
        liveType = null
        rootHeight = 0
        MessageRepeatPlusOneObj.instance.clearCache()
        AppMethodBeat.o(27945)
    }

    override fun onMessageComing(data: Pair<Long, List<CRoomMessage>>) {
        AppMethodBeat.i(27951)
        // Trimming runs before appending, and the first message can create the view. The pair's
        // first value is passed through unchanged, and the view receives a copy of the list.
        LiveComplianceUtils.trimHistoryMessages(getMessageView(), data.second as MutableList)
        getMessageView()?.run { appendMessages(data.first to data.second.toMutableList()) }
        AppMethodBeat.o(27951)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(27948)
        if (event is LiveEvent.PartsViewCloseEvent) {
            // The adapter refresh is posted and skipped if the activity has been destroyed by the
            // time it runs.
            getMessageView()?.run {
                post(Runnable {
                    AppMethodBeat.i(27912)
                    if (ActivityUtils.isActivityDestroyed(this@XYZChatMessageComponent.context)) {
                        AppMethodBeat.o(27912)
                        return@Runnable
                    }
                    getMessageView()?.adapter?.notifyDataSetChanged()
                    AppMethodBeat.o(27912)
                })
            }
        } else if (event is LiveEvent.PreLiveEnterEvent) {
            requestLayout()
        } else if (event is LiveEvent.KeyboardEvent) {
            // When the keyboard shows and the box is bottom-anchored (topToTop unset, the
            // full-screen video case), the view moves up by the keyboard height plus 16dp. For
            // example, an 800px keyboard at 3x density gives -848. A top-anchored box or a hidden
            // keyboard gives 0, and the value is broadcast as ChatTranslationYChangeEvent.
            val layoutY = if (event.visible) getMessageView()?.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                if (params.topToTop == ConstraintLayout.LayoutParams.UNSET) {
                    return@run -(LuxScreenUtil.dp2px(16f) + KeyboardUtil.getKeyboardHeight(this@XYZChatMessageComponent.context)).toFloat()
                }
                return@run 0f
            } ?: 0f else 0f
            getMessageView()?.translationY = layoutY
            postEvent(LiveEvent.ChatTranslationYChangeEvent(layoutY))
        } else if (event is LiveEvent.RequestLayoutEvent || event == LiveEvent.BarrageGameStartEvent || event == LiveEvent.BarrageGameEndEvent) {
            // Unlike PreLiveEnterEvent, this relayout only happens for a view that already exists
            // and is deferred to its queue.
            messageView?.run {
                post {
                    AppMethodBeat.i(27916)
                    requestLayout()
                    AppMethodBeat.o(27916)
                }
            }
        } else if (event is LiveEvent.MessageScrollEvent) {
            messageView?.setStopScroll(event.stopScroll)
        } else if (event is LiveEvent.GreetSendFailed) {
            LuxAlertDialog.Builder(context)
                .setTitle(stringOrEmpty(event.errorTitle))
                .setMessage(stringOrEmpty(event.errorContent))
                .setPositiveButton(resString(R.string.live_guess_i_know), null)
                .show()
        } else if (event is LiveEvent.MultiLinkStartEvent) {
            // Multi-link in audio rooms turns rich format off and applies the multi-link style.
            // The end event restores rich format, which is true in audio rooms, and resets the
            // style. Video rooms are left unchanged by both events.
            if (!LiveRepository.instance.getLiveTypeEnum().isVideo) {
                // 纯语音模式下
                IMSdk.instance.setRichFormat(false)
                messageView?.setMultiLinkStyle()
            }
        } else if (event is LiveEvent.MultiLinkEndEvent) {
            val instance = LiveRepository.instance
            if (!instance.getLiveTypeEnum().isVideo) {
                // 纯语音模式下
                val richFormat = !instance.getLiveTypeEnum().isVideo
                IMSdk.instance.setRichFormat(richFormat)
                messageView?.resetStyle(richFormat)
            }
        } else if (event is LiveEvent.GiftPanelEvent) {                           // 礼物面板显示时调整聊天区域透明度
            messageAlphaAnima(event)
        }
        AppMethodBeat.o(27948)
    }

    /**
     * 处理礼物埋点、富文本消息与清屏消息
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(27953)
        // A null anchorUid or giftId is sent as an empty string. diamondType is "0" only when
        // boxDiamond is 0, and "1" for any other value.
        if (message is GiftCollectMessage) {
            if (!LiveRepository.instance.isCoverTitleSet) {
                val map: MutableMap<String, String> = ArrayMap()
                map["anchorId"] = message.anchorUid ?: ""
                map["diamondType"] = if (message.boxDiamond == 0) "0" else "1"
                YppTracker.trackClickWithParams("ElementId-DA7A4956", "PageId-H89A69BG", map)
            }
            if (message.trickType == 60) {
                val properties: MutableMap<String, String> = ArrayMap(1)
                properties["gift_id"] = message.giftId ?: ""
                YppTracker.trackClickWithParams("ElementId-898568FF", "PageId-H89A69BG", properties)
            }
        } else if (message is CRoomRichDetailMessage) {
            LiveTraceUtil.reportSimpleW()
        } else if (message is ClearScreenMessage) {
            // Runs on the UI thread. The view and the cache are cleared before the welcome message
            // is added, so the welcome message is not wiped by the clear.
            runOnUiThread {
                AppMethodBeat.i(27923)
                messageView?.clearMessages()
                val instance = IMMessageManager.instance
                instance.clearCache()
                instance.addWelcomeMessage()
                AppMethodBeat.o(27923)
            }
        }
        AppMethodBeat.o(27953)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(27938)
        // Resets the same cached state as onDestroy, but keeps the view and its observer
        // registration.
        liveType = null
        rootHeight = 0
        MessageRepeatPlusOneObj.instance.clearCache()
        AppMethodBeat.o(27938)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(27936)
        when (type) {
            // INIT posts a relayout, since the view may not be attached yet. RESTORE replays
            // cached messages. CLOSE relays out at once.
            RefreshType.INIT -> {
                getMessageView()?.run {
                    post(Runnable {
                        AppMethodBeat.i(27926)
                        requestLayout()
                        AppMethodBeat.o(27926)
                    })
                }
            }
            RefreshType.RESTORE -> {
                IMMessageManager.instance.notifyCachedMessages()
            }
            RefreshType.SWITCH, RefreshType.TURN -> {
                requestLayout()
                // On the first refresh the stored type is null, so nothing is cleared. Otherwise a
                // change between video and audio, for example audio then video, clears the view
                // and the cache and adds the welcome and notice again.
                this.liveType?.let {
                    if ((it.isVideo && !liveType.isVideo
                                || !it.isVideo && liveType.isVideo)
                    ) {
                        messageView?.clearMessages()
                        val instance = IMMessageManager.instance
                        instance.clearCache()
                        instance.addWelcomeAndNotice()
                    }
                }
            }
            RefreshType.CLOSE -> {
                requestLayout()
            }
            else -> {
            }
        }
        // Stored after the switch check so that check compares against the previous refresh's
        // type.
        this.liveType = liveType
        AppMethodBeat.o(27936)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(27934)
        // Only the shown messages are cleared here; IMMessageManager's cache is left as is.
        messageView?.clearMessages()
        AppMethodBeat.o(27934)
    }

    companion object {
        /**
         * Tag used for every LiveSpace.logMessage call in the layout paths.
         */
        private const val TAG = "ChatMessage"
    }
}
