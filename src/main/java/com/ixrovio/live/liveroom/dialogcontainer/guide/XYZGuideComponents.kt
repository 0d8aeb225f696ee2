/*
 * Receives live-room chat messages and bus events, and turns qualifying ones into guide cards
 * shown one at a time in a single-view multi-item layout. The adapter's item view type records
 * which guide is on screen. Messages pass checks for target user, current anchor, portrait
 * orientation or a preference; some first wait a server-given hold delay, then go into
 * BGuideQueueHelper. queryNextGuide takes the next entry and binds it. Delegates report back
 * through onGuideBind, which publishes BGuideStatus and asks for a relayout, and onGuideClose,
 * which clears the card and pulls the next one after three seconds.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AnchorGreetMessage
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.NoticeGuideMessage
import com.ixrovio.baselive.im.msg.WelfareLevelUpMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatView
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.ixrovio.live.liveroom.common.entity.BGuideStatus
import com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess.DrawGuessGuideDelegate
import com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess.DrawGuessGuideInfo
import com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess.DrawGuessGuideManager
import com.ixrovio.live.liveroom.dialogcontainer.guide.fans.FansGuideDelegate
import com.ixrovio.live.liveroom.dialogcontainer.guide.greetreply.GreetReplyGuideAnimatorHelper
import com.ixrovio.live.liveroom.dialogcontainer.guide.greetreply.GreetReplyGuideDelegate
import com.ixrovio.live.liveroom.dialogcontainer.guide.greetreply.GreetReplyViewBean
import com.ixrovio.live.liveroom.dialogcontainer.guide.notice.FollowNoticeGuideDelegate
import com.ixrovio.live.liveroom.dialogcontainer.guide.welfare.WelfareGuideDelegate
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.svmi.SingleViewMultiItemAdapter
import com.mivomex.common.svmi.SingleViewMultiItemLayout
import com.mivomex.common.svmi.Type
import com.mivomex.common.util.ActivityUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 横屏时清空引导消息
 * 处理完消息，自动处理队列中的其他消息
 */
class XYZGuideComponents : LiveComponent(), BGuideCallback {
    /**
     * Holds at most one item; setData(data, type) replaces it, and setData(null, 0) is how every
     * path here hides the current guide.
     */
    private val multiItemAdapter = SingleViewMultiItemAdapter<Any?>()

    /**
     * View type of the single item, compared against BGuideType values to learn which guide is
     * showing; the !! throws if the adapter yields null for position 0.
     */
    private fun getCurrentType():Int = multiItemAdapter.getItemViewType(0)!!

    /**
     * Filled lazily by getGuideSVMILayout, which also attaches the adapter the first time the view
     * is found.
     */
    private var multiItemLayout: SingleViewMultiItemLayout? = null

    /**
     * Pending hold-delay timer for the fans guide; kept so a newer fans message can cancel the
     * older one before it enqueues.
     */
    private var fansGuideDelayDisposable: Disposable? = null

    private var fansExperienceCardGuideDelayDisposable: Disposable? = null

    private var followDelayDisposable: Disposable? = null

    /**
     * Shared by every enqueue path and by queryNextGuide, onGuideClose and releaseAllGuideItem.
     */
    private val guideQueueHelper = BGuideQueueHelper()

    private var greetReplyGuideAnimatorHelper = GreetReplyGuideAnimatorHelper()

    /**
     * Cached by getChatView once the looked-up view turns out to be an XYZChatView.
     */
    private var chatView: XYZChatView? = null

    override fun setup(rootView: ViewGroup) {
        super.setup(rootView)

        // Each guide type gets its own delegate registration; check makes setup throw
        // IllegalStateException if a type value equals Int.MAX_VALUE. FANS_GUIDE and
        // FANS_EXPERIENCE_CARD_GUIDE use separate FansGuideDelegate instances, both bound to
        // NoticeGuideMessage.
        check(BGuideType.FANS_GUIDE.type != Int.MAX_VALUE) { "SingleViewMultiItemAdapter register itemViewType 被占用" }
        multiItemAdapter.types.registerType(
            BGuideType.FANS_GUIDE.type,
            Type(
                delegate =
                FansGuideDelegate(callback = this),
                clazz = NoticeGuideMessage::class.java
            )
        )

        check(BGuideType.FANS_EXPERIENCE_CARD_GUIDE.type != Int.MAX_VALUE) { "SingleViewMultiItemAdapter register itemViewType 被占用" }
        multiItemAdapter.types.registerType(
            BGuideType.FANS_EXPERIENCE_CARD_GUIDE.type,
            Type(
                delegate =
                FansGuideDelegate(callback = this),
                clazz = NoticeGuideMessage::class.java
            )
        )

        check(BGuideType.FOLLOW_NOTICE_GUIDE.type != Int.MAX_VALUE) { "SingleViewMultiItemAdapter register itemViewType 被占用" }
        multiItemAdapter.types.registerType(
            BGuideType.FOLLOW_NOTICE_GUIDE.type,
            Type(
                delegate =
                FollowNoticeGuideDelegate(guideCallback = this),
                clazz = NoticeGuideMessage::class.java
            )
        )

        check(BGuideType.DRAW_GUESS_GUIDE.type != Int.MAX_VALUE) { "SingleViewMultiItemAdapter register itemViewType 被占用" }
        // Both draw-guess guide types bind DrawGuessGuideInfo, so the first-time and play-again
        // cards differ only by the view type set in queryNextGuide.
        multiItemAdapter.types.registerType(
            BGuideType.DRAW_GUESS_GUIDE.type,
            Type(
                delegate =
                DrawGuessGuideDelegate(
                    guideCallback = this
                ),
                clazz = DrawGuessGuideInfo::class.java
            )
        )

        check(BGuideType.DRAW_GUESS_AGAIN_GUIDE.type != Int.MAX_VALUE) { "SingleViewMultiItemAdapter register itemViewType 被占用" }
        multiItemAdapter.types.registerType(
            BGuideType.DRAW_GUESS_AGAIN_GUIDE.type,
            Type(
                delegate =
                DrawGuessGuideDelegate(
                    guideCallback = this
                ),
                clazz = DrawGuessGuideInfo::class.java
            )
        )

        check(BGuideType.GROW_WELFARE_GUIDE.type != Int.MAX_VALUE) { "SingleViewMultiItemAdapter register itemViewType 被占用" }
        multiItemAdapter.types.registerType(
            BGuideType.GROW_WELFARE_GUIDE.type,
            Type(
                delegate = WelfareGuideDelegate(this),
                clazz = WelfareLevelUpMessage::class.java
            )
        )

        check(BGuideType.GREET_REPLY_GUIDE.type != Int.MAX_VALUE) { "SingleViewMultiItemAdapter register itemViewType 被占用" }
        multiItemAdapter.types.registerType(
            BGuideType.GREET_REPLY_GUIDE.type,
            Type(
                delegate = GreetReplyGuideDelegate(this),
                clazz = GreetReplyViewBean::class.java
            )
        )
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // Adapter and view work runs on the UI thread, and is dropped when the hosting activity is
        // already destroyed.
        runOnUiThread {
            if (ActivityUtils.isActivityDestroyed(context)) {
                return@runOnUiThread
            }
            when (message) {

                is CRoomFansClubUpMessage, is CRoomFansAddMessage -> {
                    // Joining or upgrading the fans club hides a fans guide that is on screen now;
                    // entries still in the queue are left as they are.
                    if (getCurrentType() == BGuideType.FANS_GUIDE.type || getCurrentType() == BGuideType.FANS_EXPERIENCE_CARD_GUIDE.type
                    ) {
                        multiItemAdapter.setData(null, 0)
                    }
                }

                is NoticeGuideMessage -> {
                    // Branches are tested in order; a notice that matches none of them is ignored.
                    when {
                        message.isFansGuide() -> {
                            handleFansGuideMsg(message)
                        }

                        message.isFollowGuide() -> {
                            handlerFollowGuideMsg(message)
                        }

                        message.isFansExperienceCardGuide()    ->{
                            handleFansExperienceCardGuideMsg(message)
                        }
                    }
                }

                //等级通知
                is WelfareLevelUpMessage -> {
                    // Level-up guides need portrait and the preference flag, and unlike notice
                    // guides they are enqueued at once with no hold delay.
                    if (isVertical) {
                        val livePreference = LivePreference.getInstance()
                        if (livePreference.isShowWelfareGuide()) {
                            guideQueueHelper.enqueue(
                                guideType = BGuideType.GROW_WELFARE_GUIDE,
                                data = message,
                                isVertical = isVertical
                            )
                            queryNextGuide()
                        }
                    }
                }

                is AnchorGreetMessage -> {
                    // Greeting replies are fetched only in portrait; the card is enqueued after
                    // the request succeeds.
                    if (isVertical) {
                        requestGreetingReply(message)
                    }
                }
            }
        }
    }

    // region -------------------------------------------粉丝-------------------------------------------
    private fun handleFansExperienceCardGuideMsg(message: NoticeGuideMessage) {
        // Only notices aimed at the logged-in user about the current anchor count. The older timer
        // is cancelled, so only the latest notice enqueues; with holdDuration 30 it enqueues 30
        // seconds later. isVertical is read when the timer fires, not when the message arrived.
        if (isTargetUidAndAnchorUid(message)) {
            cancelCountDownFansExperienceCardGuide()
            fansExperienceCardGuideDelayDisposable =
                addToComposite(runAfterDelay(message.holdDuration.longOrZero, TimeUnit.SECONDS) {
                    guideQueueHelper.tryEnqueueWithLiveCheck(
                        BGuideType.FANS_EXPERIENCE_CARD_GUIDE,
                        message,
                        isVertical
                    )
                    queryNextGuide()
                })
        }
    }

    private fun handleFansGuideMsg(message: NoticeGuideMessage) {
        // Same flow as the experience-card guide, but with its own timer field, so the two fans
        // guides do not cancel each other.
        if (isTargetUidAndAnchorUid(message)) {
            cancelCountDownFansGuide()
            fansGuideDelayDisposable =
                addToComposite(runAfterDelay(message.holdDuration.longOrZero, TimeUnit.SECONDS) {
                    guideQueueHelper.tryEnqueueWithLiveCheck(
                        BGuideType.FANS_GUIDE,
                        message,
                        isVertical
                    )
                    queryNextGuide()
                })
        }
    }

    /**
     * 校验当前消息是否指向登录用户且消息内的anchorId是否源自于直播消息
     */
    private fun isTargetUidAndAnchorUid(message: NoticeGuideMessage): Boolean {
        // A notice not marked isMyself is rejected outright; otherwise the anchor uid, or
        // stringOrEmpty's value when anchorInfo is null, must match the room's anchor in
        // LiveRepository.
        return if (message.isMyself) {
            val anchorUid = message.anchorInfo?.uid.stringOrEmpty
            LiveRepository.instanceLazy.isAnchorUid(anchorUid)
        } else {
            false
        }
    }

    private fun cancelCountDownFansExperienceCardGuide() {
        // Disposing stops the pending enqueue; nulling the field means a later cancel on an
        // already finished timer does nothing.
        fansExperienceCardGuideDelayDisposable?.dispose()
        fansExperienceCardGuideDelayDisposable = null
    }

    private fun cancelCountDownFansGuide() {
        fansGuideDelayDisposable?.dispose()
        fansGuideDelayDisposable = null
    }

    // endregion

    // region -------------------------------------------关注-------------------------------------------
    private fun handlerFollowGuideMsg(message: NoticeGuideMessage) {
        if (isTargetUidAndAnchorUid(message)) {
            cancelCountDownFollow()
            followDelayDisposable =
                addToComposite(runAfterDelay(message.holdDuration.longOrZero, TimeUnit.SECONDS) {
                    // The follow guide goes through tryEnqueueWithUserCheck, not the live check
                    // used by both fans paths.
                    guideQueueHelper.tryEnqueueWithUserCheck(
                        guideType = BGuideType.FOLLOW_NOTICE_GUIDE,
                        message = message,
                        isVertical = isVertical
                    )
                    queryNextGuide()
                })
        }
    }

    private fun cancelCountDownFollow() {
        followDelayDisposable?.dispose()
        followDelayDisposable = null
    }
    // endregion

    // region -------------------------------------------根据列表数据刷新-------------------------------------------
    private fun queryNextGuide() {
        // The callback gets the next queue entry; its guide type int becomes the adapter view
        // type, which selects the delegate registered in setup.
        guideQueueHelper.queryNext {
            multiItemAdapter.setData(it.getData(), it.getGuideType().type)
        }
    }

    /**
     * 释放所有引导资源
     */
    private fun releaseAllGuideItem() {
        // Hides the card, empties the queue and publishes a not-showing BGuideStatus so that other
        // components that acquire it see no guide.
        multiItemAdapter.setData(null, 0)
        guideQueueHelper.clear() //清空队列
        provide(BGuideStatus(false))
    }

    // endregion

    // region ----------------------------------------你画我猜、打招呼回复----------------------------------------

    /**
     * 你画我猜游戏引导（倒计时后访问接口获取数据）
     */
    private fun handleDrawGuessEvent() {
        DrawGuessGuideManager.instance.log("handleDrawGuessEvent")
        // The manager runs the countdown; when it ends, guide data is requested and enqueued only
        // if the response is non-null and no close click happened recently. The countdown's
        // disposable, when there is one, is added to the composite.
        DrawGuessGuideManager.instance.startGuideCountdown {
            // The request subscription is also added to the composite so it is disposed with the
            // component.
            LiveApiNew.drawGameGuide().subscribeWith(object : XxqResultSubscriber<DrawGuessGuideInfo>() {
                override fun onSuccesses(model: DrawGuessGuideInfo?) {
                    super.onSuccesses(model)
                    //直播间是否在关闭引导的cd外
                    if (model != null && !DrawGuessGuideManager.instance.hasRecentCloseClick()) {
                        guideQueueHelper.enqueue(
                            guideType = BGuideType.DRAW_GUESS_GUIDE,
                            data = model,
                            isVertical = isVertical
                        )
                        queryNextGuide()
                    }
                }
            }).apply { addToComposite(this!!) }
        }?.let { addToComposite(it) }
    }

    /**
     * 再玩一次引导
     */
    private fun handleDrawGuessEndEvent() {
        DrawGuessGuideManager.instance.log("handleDrawGuessEndEvent")
        // Play-again data is built locally with a fixed 15 duration and enqueued immediately, with
        // no server call.
        val data = DrawGuessGuideInfo(
            guideContent = "宝💕，你画我猜游戏\n 好玩吗？可以再来一次哦~",
            guideButton = "再玩一次",
            duration = 15
        )
        guideQueueHelper.enqueue(
            guideType = BGuideType.DRAW_GUESS_AGAIN_GUIDE,
            data = data,
            isVertical = isVertical
        )
        queryNextGuide()
    }

    private fun requestGreetingReply(item: AnchorGreetMessage) {
        // recordId goes through intOrZero; the reply list may be null and is passed into
        // GreetReplyViewBean unchanged.
        LiveApiNew.greetingQuery(item.recordId.intOrZero).subscribeWith(object : XxqResultSubscriber<List<GreetReplyBean>>() {
            override fun onSuccesses(models: List<GreetReplyBean>?) {
                super.onSuccesses(models)
                guideQueueHelper.enqueue(
                    guideType = BGuideType.GREET_REPLY_GUIDE,
                    data = GreetReplyViewBean(item, models),
                    isVertical = isVertical
                )
                queryNextGuide()
            }
        }).apply { addToComposite(this!!) }
    }

    // endregion

    override fun onDestroy() {
        super.onDestroy()
        // Destroy and room exit both clear guides and stop any greet-reply animation.
        releaseAllGuideItem()
        greetReplyGuideAnimatorHelper.cancelAnimation()
    }

    override fun onRoomExit(type: WhereType) {
        releaseAllGuideItem()
        greetReplyGuideAnimatorHelper.cancelAnimation()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.FollowResultEvent -> {
                // Follow results for anyone other than the current anchor are ignored; a
                // successful follow hides a fans guide that is on screen.
                if (!LiveRepository.instanceLazy.isAnchorUid(event.uid)) {
                    return
                }
                if (event.status &&
                    (getCurrentType() == BGuideType.FANS_GUIDE.type || getCurrentType() == BGuideType.FANS_EXPERIENCE_CARD_GUIDE.type)
                ) {
                    multiItemAdapter.setData(null, 0)
                }
            }

            is LiveEvent.LiveRoomConfigEvent -> {
                handleDrawGuessEvent()
            }

            is LiveEvent.LiveDGEndGuideEvent -> {
                handleDrawGuessEndEvent()
            }
            is LiveEvent.RequestLayoutEvent -> {
                // Posting defers the margin update until the layout's message queue runs, after
                // the pass in progress.
                getGuideSVMILayout()?.post {
                    requestSVMILayout()
                }
            }

            is LiveEvent.GreetReplyViewAttached -> {
                // The margin is set first, then the helper works with the chat view and guide
                // layout; its callback reports the card height back through onGuideBind.
                requestSVMILayout()
                greetReplyGuideAnimatorHelper.onGreetReplyGuideViewAttached(
                    getChatView(),
                    getGuideSVMILayout()
                ) {
                    onGuideBind(it)
                }
            }

            is LiveEvent.GreetReplyViewDetached -> {
                greetReplyGuideAnimatorHelper.cancelAnimation()
            }
        }
    }

    override fun onGuideBind(viewHeight: Int) {
        // Compares against the last published height: stored 120 and new 120 does nothing, while
        // new 150 publishes and asks for a relayout. With no status yet, null differs from any
        // height, so the first bind always publishes.
        val status = acquire(BGuideStatus::class.java)
        //若状态相同，则不重复抛出事件
        if (status?.height != viewHeight) {
            provide(BGuideStatus(true, viewHeight))
            LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
        }
    }

    override fun onGuideClose(itemType: Int) {
        // A close from a delegate whose type is no longer on screen is ignored, so a stale
        // callback cannot clear a newer guide.
        if (itemType != getCurrentType()) {
            return
        }
        multiItemAdapter.setData(null, 0)
        multiItemAdapter.notifyDataSetChanged()
        guideQueueHelper.reset()
        provide(BGuideStatus(false))
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
        // Queued guides wait three seconds after a close before the next one is shown.
        addToComposite(runAfterDelay(3, TimeUnit.SECONDS) {
            queryNextGuide()
        })
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        super.onChangeOrientation(isVertical)
        // Switching to landscape drops every guide; returning to portrait restores nothing until
        // new messages arrive.
        if (!isVertical) {
            releaseAllGuideItem()
        }
    }

    private fun requestSVMILayout(needAnim: Boolean = false) {
        // Only an attached layout with ConstraintLayout params is changed; otherwise the call does
        // nothing.
        getGuideSVMILayout()?.takeIf {
            it.isAttachedToWindow
        }?.apply {
            val layoutParams = layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.bottomMargin = bottomHeight
                setLayoutParams(layoutParams)
            }
        }
    }

    private val bottomHeight: Int
        get() = LiveSpace.getGreetCardBaseHeight() + LiveSpace.getTopSpaceHeight()

    private fun getGuideSVMILayout(): SingleViewMultiItemLayout? {
        // If the view is not found, the field stays null and the lookup is tried again on the next
        // call; the adapter is attached only once, on success.
        if (multiItemLayout == null) {
            multiItemLayout = getView(R.id.bannerGuideSVMILayout) as SingleViewMultiItemLayout?
            multiItemLayout?.apply {
                multiItemAdapter.attachTo(this)
            }
        }
        return multiItemLayout
    }

    private fun getChatView(): XYZChatView? {
        // The cached view is returned first; otherwise the chatViewStub id is looked up and cached
        // only if it is an XYZChatView, and null is returned otherwise.
        chatView?.run { return this }
        val forward = getView<android.view.View>(R.id.chatViewStub)
        if (forward is XYZChatView) {
            this.chatView = forward
            return forward
        }
        return null
    }
}
