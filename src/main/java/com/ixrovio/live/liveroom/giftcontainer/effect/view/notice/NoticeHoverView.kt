/*
 * Queues live-room notifications and shows them one at a time in the child notice views inflated
 * into this container. A rocket-gift barrage runs alongside them. enqueueNotice either merges a
 * world-gift hit into the one on screen or files the notification in noticeQueue, where each
 * NoticeElement holds an inner queue of notifications. scheduleNext pulls the head when idle, and
 * showCurrentNotice hands it to the matching view; that view calls nextNoticeBlock when finished,
 * which clears currentNotice and isShowing and schedules the next. As the world gift view's
 * listener, this class answers isBusy by showing further hits of the same batch, and notifyDismiss
 * by purging emptied elements.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectViewListener
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.RocketGiftBarrageView
import com.ixrovio.live.liveroom.giftcontainer.effect.view.NoticeElement
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.animation.apng.APNGDrawable
import java.util.LinkedList

/**
 * 通知容器
 */
class NoticeHoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), WorldGiftNoticeView.OnWorldGiftListener {
    /**
     * Order is display order. New elements from the current user, and red packets, are inserted
     * right after the last own element, so they go ahead of queued notices from others.
     */
    private val noticeQueue = LinkedList<NoticeElement>() //总排队队列
    /**
     * Set by pollNextElement and showNotice and cleared by resetState; its batchId and hitIndex
     * decide whether an incoming world gift merges into the one on screen.
     */
    internal var currentNotice: LiveRoomNotification? = null //当前播放的Notice
    /**
     * True from showCurrentNotice until resetState runs; while true, scheduleNext does nothing and
     * clicks are forwarded to the listener.
     */
    internal var isShowing = false
    /** 待执行的导流通知滑出 */
    internal var hideRunnable: Runnable? = null
    /**
     * Lazily created map from view id to child view, filled by getCachedView so each id is looked
     * up with findViewById once.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Returns the cached child for viewId, looking it up with findViewById on first use and
     * storing the result for later calls.
     */
    private fun getCachedView(viewId: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cachedView = viewCache!![viewId]
        if (cachedView != null) return cachedView
        val realView = findViewById<View>(viewId)
        viewCache!![viewId] = realView
        return realView
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.live_layout_notice_hover, this, true)
        // Same top padding that applyOrientation restores for vertical layouts; the world gift
        // view below receives this container as its listener.
        setPadding(0, LiveSpace.chatBottomSpace, 0, 0)
        (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).setListener2(this@NoticeHoverView)
    }

    /** 将当前通知交给对应的视图展示 */
    private fun showCurrentNotice() {
        // Returns before isShowing is set when detached, so the notice already polled into
        // currentNotice is not shown.
        if (!isAttachedToWindow) return
        // Set before the null check and the type dispatch, so it stays true until a view calls
        // nextNoticeBlock or resetState runs.
        isShowing = true
        val tempNotice = currentNotice ?: return
        // Each view receives nextNoticeBlock, which it calls to clear state and show the next
        // queued item; types not listed here are not displayed.
        when (tempNotice.type) {
            NoticeType.WorldGiftNotice -> (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).show(tempNotice, nextNoticeBlock)
            NoticeType.WorldStageGiftNotice -> (getCachedView(R.id.worldStageGiftNotice) as WorldStageGiftNoticeView).show(tempNotice, nextNoticeBlock)
            NoticeType.RedPacketNotice -> (getCachedView(R.id.diversionNotice) as RedPacketNoticeView).show(tempNotice, nextNoticeBlock)
            NoticeType.UpdateNotice -> (getCachedView(R.id.updateNotice) as UpdateNoticeView).show(tempNotice, nextNoticeBlock)
            NoticeType.NobleNotice -> (getCachedView(R.id.nobleNotice) as NobleNoticeView).show(tempNotice, nextNoticeBlock)
            NoticeType.GrabHeadLinesNotice -> (getCachedView(R.id.grabHeadLinesNotice) as GrabHeadLinesNoticeView).show(tempNotice, nextNoticeBlock)

            NoticeType.ProfessNotice -> (getCachedView(R.id.professNotice) as ConfessionNoticeView).show(tempNotice, nextNoticeBlock)
            NoticeType.PretendNotice -> (getCachedView(R.id.pretendNotice) as PretendNoticeView).show(tempNotice, nextNoticeBlock)
            else -> {}
        }
    }

    /** 移除已消费完的元素 */
    override fun notifyDismiss() {
        // Drops every element whose inner queue is empty, wherever it sits in noticeQueue; world
        // gift elements, which removeFinishedElement leaves in place, are cleared here.
        val iterator = noticeQueue.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            if (element.queue.isEmpty()) {
                iterator.remove()
            }
        }
    }

    /** 世界礼物需要额外检查队列 */
    override fun isBusy(): Boolean {
        // True only when a further hit of the current world gift batch was taken from the head
        // element and shown.
        return showNextQueued()
    }

    private fun tryMergeNotice(notice: LiveRoomNotification): Boolean {
        // 尝试合并相同通知, 仅限于世界礼物
        if (isSameWorldGift(notice)) {
            // A null current hitIndex counts as 0. Example: with hit 5 on screen, incoming hit 7
            // is shown at once and incoming hit 3 is dropped.
            if (notice.hitIndex > currentNotice?.hitIndex.intOrZero()) {
                showNotice(notice)
            }
            // Returns true even when the hit was not higher, so a stale hit of the same batch is
            // consumed and never queued.
            return true
        }
        return false
    }

    /** 让当前队列的element状态更新 */
    private fun removeFinishedElement(noticeElement: NoticeElement) {
        // Called before the inner queue is polled, so size 1 means the coming poll empties it;
        // larger queues keep the element.
        if (noticeElement.queue.size > 1) return
        // 如果是世界礼物的话，不移出当前队列
        if (noticeElement.noticeType == NoticeType.WorldGiftNotice) return
        // Removes the head of noticeQueue, so callers must pass the head element.
        noticeQueue.poll()
    }

    /** 当前正在展示的是别人的，收到自己的，当前弹层需要中断 */
    private fun stopPreviousNotice(notice: LiveRoomNotification) {
        // Interrupts only when something is showing, it belongs to someone else, and the new
        // notice is the current user's.
        if (!isShowing) {
            return
        }
        if (isCurrentUserId(currentNotice?.userId)) {
            //不挤占自己的通知
            return
        }
        if (!isCurrentUserId(notice.userId)) {
            //没有自己的新通知
            return
        }
        // Red packet and update views get nextNoticeBlock, which also schedules the next item. The
        // rest get resetNoticeBlock, which only clears state and leaves enqueueNotice's closing
        // scheduleNext call to start the next notice.
        when (currentNotice?.type) {
            NoticeType.RedPacketNotice -> (getCachedView(R.id.diversionNotice) as RedPacketNoticeView).resetAndRun(nextNoticeBlock)
            NoticeType.UpdateNotice -> (getCachedView(R.id.updateNotice) as UpdateNoticeView).resetAndRun(nextNoticeBlock)
            NoticeType.WorldGiftNotice -> (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).resetAndRun(resetNoticeBlock)
            NoticeType.WorldStageGiftNotice -> (getCachedView(R.id.worldStageGiftNotice) as WorldStageGiftNoticeView).resetAndRun(resetNoticeBlock)
            NoticeType.NobleNotice -> (getCachedView(R.id.nobleNotice) as NobleNoticeView).resetAndRun(resetNoticeBlock)
            NoticeType.GrabHeadLinesNotice -> (getCachedView(R.id.grabHeadLinesNotice) as GrabHeadLinesNoticeView).resetAndRun(resetNoticeBlock)
            NoticeType.ProfessNotice -> (getCachedView(R.id.professNotice) as ConfessionNoticeView).resetAndRun(resetNoticeBlock)
            NoticeType.PretendNotice -> (getCachedView(R.id.pretendNotice) as PretendNoticeView).resetAndRun(resetNoticeBlock)
            else -> {}
        }
    }

    private fun isSameWorldGift(notice: LiveRoomNotification?): Boolean {
        // Matches a world gift with the current notice's batchId while the world gift view has
        // enableHit set; a null notice never matches.
        return notice != null
            && notice.type == NoticeType.WorldGiftNotice
            && currentNotice?.batchId == notice.batchId
            && (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).enableHit
    }

    /**
     * 只有在当前播放的是World Gift，并且队列头仍是World Gift时，才能播放
     * <br></br>
     * 对齐[tryMergeNotice]
     */
    private fun showNextQueued(): Boolean {
        // Only the head element is checked; an empty outer queue returns false.
        val peek = noticeQueue.peek() ?: return false
        if (isSameWorldGift(peek.queue.peek())) {
            this.removeFinishedElement(peek)
            // The polled notification is removed even when its hit is not higher than the one
            // shown, so stale hits are discarded here.
            val nextNotification = peek.queue.poll() ?: return false
            // Compares against the hit index held by the world gift view, which showNotice and
            // pollNextElement keep updated.
            if (nextNotification.hitIndex.intOrZero() > (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).currentHitIndex) {
                showNotice(nextNotification)
                return true
            }
        }
        return false
    }

    //轮询队头播放
    private fun pollNextElement() {
        // Takes from the head element only; that element is removed first when this poll will
        // empty it, world gifts aside.
        val element = noticeQueue.peek() ?: return
        this.removeFinishedElement(element)
        element.queue.poll()?.apply {
            currentNotice = this
            // Seeds the world gift view's hit index so later hits of the same batch are compared
            // against it.
            if (this.type == NoticeType.WorldGiftNotice) {
                (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).currentHitIndex = hitIndex
            }
        } ?: run {
            // An element with an empty inner queue triggers a purge of all empty elements, and
            // this call ends without showing anything; nothing here retries with the next element.
            this@NoticeHoverView.notifyDismiss()
            return
        }
        showCurrentNotice()
    }

    //空闲时轮询队头播放
    internal fun scheduleNext() {
        // Does nothing while a notice is on screen; the showing view's nextNoticeBlock brings
        // control back here.
        if (isShowing) return
        this.pollNextElement()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the queue and state so nothing queued remains after the view leaves the window.
        clearQueue()
        (getCachedView(R.id.rocketGiftNotice) as RocketGiftBarrageView).reset()
    }

    /**
     * Held as fields so the same lambda instances are passed to every child view; this one only
     * clears state and does not schedule.
     */
    private val resetNoticeBlock: () -> Unit = {
        resetState()
    }

    private val nextNoticeBlock: () -> Unit = {
        resetAndNext()
    }

    private fun resetAndNext() {
        // Child views may finish after detachment; in that case state is left as is and nothing
        // new starts.
        if (!isAttachedToWindow) return
        resetState()
        scheduleNext()
    }

    private fun notifyListener(listener: EffectViewListener) {
        if (isShowing) { //展示中才响应点击
            // Ignores clicks when there is no current notice or it is marked isDismissed;
            // otherwise forwards it with false as the first argument, then records the click.
            val tempNotice = currentNotice ?: return
            if (tempNotice.isDismissed) return
            listener.onRoomNavigation(false, tempNotice)
            traceNoticeShown(tempNotice)
        }
    }

    // 点击通知埋点
    private fun traceNoticeShown(notice: LiveRoomNotification) {
        // Only world gift, confession and grab-headlines clicks are traced; other types report
        // nothing.
        when (notice.type) {
            NoticeType.WorldGiftNotice -> {
                LiveTraceUtil.reportGiftTab(notice.giftId)
            }

            NoticeType.ProfessNotice -> {
                LiveTraceUtil.reportAnchorId()
            }

            NoticeType.GrabHeadLinesNotice -> {
                LiveTraceUtil.reportGrabHeadLinesClick()
            }

            else -> {}
        }
    }

    /**
     * One listener is shared by all eight notice views; the rocket barrage gets no click handler
     * here.
     */
    fun setNavigationListener(listener: EffectViewListener) {
        //world
        (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).setOnClickListener { notifyListener(listener) }
        //world stage
        (getCachedView(R.id.worldStageGiftNotice) as WorldStageGiftNoticeView).setOnClickListener { notifyListener(listener) }
        //red packet
        (getCachedView(R.id.diversionNotice) as RedPacketNoticeView).setOnClickListener { notifyListener(listener) }
        //update
        (getCachedView(R.id.updateNotice) as UpdateNoticeView).setOnClickListener { notifyListener(listener) }
        //noble
        (getCachedView(R.id.nobleNotice) as NobleNoticeView).setOnClickListener { notifyListener(listener) }
        //confession
        (getCachedView(R.id.professNotice) as ConfessionNoticeView).setOnClickListener { notifyListener(listener) }
        //heads
        (getCachedView(R.id.grabHeadLinesNotice) as GrabHeadLinesNoticeView).setOnClickListener { notifyListener(listener) }
        //pretend
        (getCachedView(R.id.pretendNotice) as PretendNoticeView).setOnClickListener { notifyListener(listener) }
    }

    /** 根据横竖屏调整通知视图和顶部间距 */
    fun applyOrientation(vertical: Boolean) {
        (getCachedView(R.id.professNotice) as ConfessionNoticeView).updateVertical(vertical)
        (getCachedView(R.id.diversionNotice) as RedPacketNoticeView).updateVertical(vertical)
        (getCachedView(R.id.updateNotice) as UpdateNoticeView).updateVertical(vertical)
        // pickValue chooses by vertical between LiveSpace.chatBottomSpace, the padding init
        // applies, and 0; the result is converted to Int for setPadding.
        val top = pickValue(vertical, LiveSpace.chatBottomSpace, 0).toInt()
        setPadding(0, top, 0, 0)
    }

    /** 展示通知 */
    private fun showNotice(notice: LiveRoomNotification) {
        // Passes null as the title when the gift icon equals the current notice's, and the new
        // icon otherwise; this must be read before currentNotice is replaced, since the comparison
        // needs the old notice.
        val showTitle = if (currentNotice?.giftIcon == notice.giftIcon) null else notice.giftIcon
        currentNotice = notice
        (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).currentHitIndex = notice.hitIndex
        (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).showNotice2(showTitle, currentNotice)
    }

    /** 释放停留状态 */
    fun resetViews() {
        // Also resets currentNotice and isShowing, then hides every view immediately, unlike
        // onDetachedFromWindow, which only clears the queue and resets the rocket barrage.
        clearQueue()
        (getCachedView(R.id.worldGiftNotice) as WorldGiftNoticeView).hideImmediately()
        (getCachedView(R.id.worldStageGiftNotice) as WorldStageGiftNoticeView).hideImmediately()
        (getCachedView(R.id.diversionNotice) as RedPacketNoticeView).hideImmediately()
        (getCachedView(R.id.updateNotice) as UpdateNoticeView).hideImmediately()
        (getCachedView(R.id.nobleNotice) as NobleNoticeView).hideImmediately()
        (getCachedView(R.id.professNotice) as ConfessionNoticeView).hideImmediately()
        (getCachedView(R.id.rocketGiftNotice) as RocketGiftBarrageView).reset()
        (getCachedView(R.id.grabHeadLinesNotice) as GrabHeadLinesNoticeView).hideImmediately()
        (getCachedView(R.id.pretendNotice) as PretendNoticeView).hideImmediately()
    }

    /**
     * Used on detach and by resetViews; empties noticeQueue after resetState without touching the
     * child views.
     */
    private fun clearQueue() {
        resetState()
        noticeQueue.clear()
    }

    private fun resetState() {
        // Leaves the queue intact; a later scheduleNext continues with whatever remains queued.
        currentNotice = null
        isShowing = false
    }

    /** 加入队列 */
    fun enqueueNotice(notice: LiveRoomNotification) {
        //尝试合并世界礼物
        if (tryMergeNotice(notice)) return

        //检查上一个通知是否不能挤占返回
        stopPreviousNotice(notice)
        when (notice.type) {
            NoticeType.WorldGiftNotice -> {
                //同一批次的世界礼物追加到已有元素中
                var currentElement = noticeQueue.firstOrNull { notice.batchId == it.batchId }
                if (currentElement == null) {
                    // Notices from others default to the end of the queue.
                    var index = noticeQueue.size
                    if (isCurrentUserId(notice.userId)) {
                        // indexOfLast gives -1 when no own element is queued, so the index becomes
                        // 0. Example: with [own, other, own, other], the last own element is at 2,
                        // so the new one goes in at 3.
                        index = noticeQueue.indexOfLast { isCurrentUserId(it.userId) } + 1
                    }
                    currentElement = NoticeElement(notice.batchId, notice.userId, notice.type, LinkedList(listOf(notice)))
                    noticeQueue.add(index, currentElement)
                    //上报
                    reportInQueue(notice)
                } else {
                    // Joining an existing element is not reported; only a new element triggers
                    // reportInQueue.
                    currentElement.queue.offer(notice)
                }
            }

            else -> {
                var index = noticeQueue.size
                //自己的通知和红包通知插到最后一条自己的通知之后
                if (isCurrentUserId(notice.userId) || notice.type == NoticeType.RedPacketNotice) {
                    // Red packets from others also go right after the last own notice, ahead of
                    // other users' notices.
                    index = noticeQueue.indexOfLast { isCurrentUserId(it.userId) } + 1
                }
                val element = NoticeElement(notice.batchId, notice.userId, notice.type, LinkedList(listOf(notice)))
                noticeQueue.add(index, element)
                //上报
                reportInQueue(notice)
            }
        }
        // Tries to start the head right away; this is ignored while a notice is still showing.
        scheduleNext()
    }

    /** 入队列 */
    private fun reportInQueue(notice: LiveRoomNotification) {
        // Reports only when uid, not userId, belongs to the current user; the banner type is sent
        // both as resType and in extras, and giftId goes through stringOrEmpty for the extras map.
        if (LiveUserManager.getInstance().isCurrentUser(notice.uid)) {
            LiveGiftMonitor.report(
                ReportEvent.Builder()
                    .reason("打赏消息入队")
                    .event("INQUEUE")
                    .scene("GIFT_MSG")
                    .resType(EffectHelper.getBannerType(notice.type))
                    .traceId(notice.traceId)
                    .giftId(notice.giftId)
                    .extras(
                        mapOf(
                            "giftId" to notice.giftId.stringOrEmpty(),
                            "resType" to EffectHelper.getBannerType(notice.type)
                        )
                    ).build()
            )
        }
    }

    /** 等级背景为 APNG：显示图片背景，隐藏 SVGA 背景 */
    internal fun showApngBackground() {
        // Shows the image background and hides the SVGA one, so only one level background is
        // visible at a time.
        getCachedView(R.id.worldGiftBackground).visibility = View.VISIBLE
        getCachedView(R.id.ivWorldSvgaBg).visibility = View.GONE
    }

    /** 等级背景为 SVGA：显示 SVGA 背景，隐藏图片背景 */
    internal fun showSvgaBackground() {
        // Reverse of showApngBackground; the two calls keep exactly one of the two backgrounds
        // visible.
        getCachedView(R.id.worldGiftBackground).visibility = View.GONE
        getCachedView(R.id.ivWorldSvgaBg).visibility = View.VISIBLE
    }

    /** 等级变化，停掉上一级的 APNG 背景 */
    internal fun updateLevelBackground() {
        ((getCachedView(R.id.worldGiftBackground) as ImageView).drawable as? APNGDrawable)?.stop()
    }

    //火箭礼物飞屏
    fun showRocketBarrage(message: RocketGiftMessage) {
        (getCachedView(R.id.rocketGiftNotice) as RocketGiftBarrageView).loadGiftEffect(message)
    }

}
