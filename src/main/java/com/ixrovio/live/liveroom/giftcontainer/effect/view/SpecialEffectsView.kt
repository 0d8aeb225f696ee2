/*
 * Queues incoming special effects by kind and plays them one at a time in a single player view,
 * fetching each effect's media sources in turn. submitSpecial sorts an item into one of four
 * queues, and playNext takes the next one when isBusy is false: own items first, then noble,
 * activity and gift items. startPlayback hands the item's source list to prepareCurrentSource,
 * loadEffect downloads each source, playOrDeferPath plays it or parks it in pendingPath, and the
 * player's finish callback loops back through advanceQueue until the list is empty and
 * finishPlaying frees the view. Background, landscape and fly-seat timing all block playback
 * through shared flags, and resumePending restarts it, while every method except isBusy and
 * setTopPlayerEnabled first consults PatchDispatcher and returns early when it reports
 * isSupported.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.SpecialSource
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.listener.SimpleAppStatusListener
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTrickType
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.LoadGiftSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.LinkedList
import java.util.PriorityQueue
import java.util.concurrent.TimeUnit

/**
 * Description: 罕见礼物/礼物活动以及嘉宾入场特效
 */
class SpecialEffectsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SimpleAppStatusListener {

    /**
     * True from the moment playNext or resumePending starts an item until finishPlaying or
     * stopPlayer clears it; it is one of the four flags isBusy checks.
     */
    var playing: Boolean = false
    /**
     * Interval subscription from startQueueCheck; when it is null or disposed, a new one may be
     * started.
     */
    var checkTimer: Disposable? = null
    /**
     * Subscription of the latest source download; resetState disposes it so its result is no
     * longer delivered.
     */
    var loadDisposable: Disposable? = null
    /**
     * Set by onBackground and cleared by onForeground; while true, isBusy blocks new items and
     * finished downloads go to pendingPath.
     */
    var inBackground: Boolean = false
    /**
     * True from startFlyWheatBeginTimer until the end timer fires; it keeps isBusy true so the
     * next item waits for the fly-seat sequence.
     */
    var flyWheatActive: Boolean = false
    /**
     * Monitoring record of the current item; prepareCurrentSource writes each source's url and md5
     * into it before loading.
     */
    var reportEvent: ReportEvent? = null
    /**
     * Chooses between topSpecialPlayer's view and the inflated specialPlayView in
     * getSpecialPlayerView; resetState turns it off.
     */
    private var topPlayerEnabled: Boolean = false
    /**
     * Reward message of the current gift item, null for noble and activity items; the fly-seat
     * timers read its trick type and timings.
     */
    var giftRewardMessage: GiftRewardMessage? = null
    private var flyWheatBeginTimer: Disposable? = null
    private var flyWheatPlayTimer: Disposable? = null

    /**
     * Items flagged isMyself, whatever their kind, kept in arrival order and polled before every
     * other queue.
     */
    private val urgentQueue: LinkedList<EffectSpecialInfo> = LinkedList()
    private val activityQueue: LinkedList<EffectSpecialInfo> = LinkedList()
    /**
     * The noble and gift queues are heaps ordered by their comparators, so poll returns the head
     * by that order rather than by arrival; 11 is only the initial capacity.
     */
    private val nobleQueue: PriorityQueue<NobleSpecialPlay> = PriorityQueue(11, NobleComparable())
    private val giftQueue: PriorityQueue<GiftSpecialPlay> = PriorityQueue(11, GiftComparable())
    /**
     * Sources of the item now playing. startPlayback replaces it; the head is peeked while loading
     * and removed by playSource or on failure.
     */
    private var sourceQueue: LinkedList<SpecialSource> = LinkedList()
    /**
     * False while the screen is landscape per setVertical; it blocks playback the same way
     * inBackground does.
     */
    private var vertical: Boolean = true
    /**
     * Downloaded file waiting for foreground or portrait; an empty string means nothing is
     * pending.
     */
    private var pendingPath: String = ""
    private val topSpecialPlayer: TopSpecialPlayer = TopSpecialPlayer()
    /**
     * Given to playDoodle: a graffiti item has no source list, so its end goes straight to
     * finishPlaying.
     */
    private val nextSpecialAction: () -> Unit = Function0Delegate@{
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6142, 0).isSupported) {
            return@Function0Delegate
        }
        AppMethodBeat.i(96315)
        this@SpecialEffectsView.finishPlaying()
        AppMethodBeat.o(96315)
    }
    /**
     * Given to the player for each source: when one source finishes, advanceQueue plays the next
     * source of the same item or ends the item.
     */
    private val runningFinishAction: () -> Unit = Function0Delegate@{
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6141, 0).isSupported) {
            return@Function0Delegate
        }
        AppMethodBeat.i(96310)
        this@SpecialEffectsView.advanceQueue()
        AppMethodBeat.o(96310)
    }

    init {
        AppMethodBeat.i(96368)
        // Inflates the layout holding specialPlayView into this frame and registers for app
        // foreground and background callbacks; onDetachedFromWindow unregisters.
        View.inflate(context, R.layout.live_special_effect_layout, this)
        AppLifecycleManager.getInstance().addAppStatusListener(this)
        topSpecialPlayer.setContext(context)
        AppMethodBeat.o(96368)
    }

    private fun getSpecialPlayerView(): LiveSpecialPlayView? {
        val patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 25)
        if (patchResult.isSupported) {
            return (patchResult.result as LiveSpecialPlayView?)
        }
        AppMethodBeat.i(96359)
        // Every play, stop and doodle call goes through here, so each one follows topPlayerEnabled
        // as it stands at the moment of the call.
        var topSpPlayerView = if (topPlayerEnabled) topSpecialPlayer.obtainView() else findViewById<LiveSpecialPlayView>(
            R.id.specialPlayView
        );
        AppMethodBeat.o(96359)
        return topSpPlayerView
    }

    fun playSource(absoluteSource: String) {
        if (PatchDispatcher.dispatch(arrayOf(absoluteSource), this, false, 6143, 17).isSupported) {
            return
        }
        AppMethodBeat.i(96347)
        // The head was only peeked in prepareCurrentSource; removing it now lets the next
        // advanceQueue move on to the following source. If the list was emptied meanwhile, for
        // example by resetState before a deferred path plays, advanceQueue ends the item instead.
        var specialSource = sourceQueue.poll()
        if (specialSource == null) {
            advanceQueue()
            AppMethodBeat.o(96347)
            return
        }
        this.getSpecialPlayerView()?.play(
            specialSource,
            absoluteSource,
            reportEvent,
            runningFinishAction
        )
        // Each started source checks the fly-seat conditions; a multi-source item can restart the
        // begin timer once per source, because the old timer is disposed first.
        this.startFlyWheatBeginTimer()
        AppMethodBeat.o(96347)
    }

    fun startPlayback(info: EffectSpecialInfo) {
        if (PatchDispatcher.dispatch(arrayOf(info), this, false, 6143, 10).isSupported) {
            return
        }
        AppMethodBeat.i(96336)
        // Replaces the previous item's list, so anything left in it is dropped.
        this.sourceQueue = info.sourceList
        this.reportEvent = info.reportInfo
        var giftSpecialPlay = info as? GiftSpecialPlay
        this.giftRewardMessage = giftSpecialPlay?.rewardMsgInfo
        // Removes the top player's view before loading, unless the top player is in use.
        this.stopTopPlayer()
        this.prepareCurrentSource()
        AppMethodBeat.o(96336)
    }

    fun submitSpecial(specialInfo: EffectSpecialInfo) {
        if (PatchDispatcher.dispatch(arrayOf(specialInfo), this, false, 6143, 0).isSupported) {
            return
        }
        AppMethodBeat.i(96319)
        this.enqueueByType(specialInfo)
        this.reportSpecialEvent(specialInfo)
        this.playNext()
        AppMethodBeat.o(96319)
    }

    fun playNext() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 9).isSupported) {
            return
        }
        AppMethodBeat.i(96334)
        // Nothing is polled while busy; the item stays queued until finishPlaying, onForeground or
        // setVertical(true) calls again.
        if (!this.isBusy()) {
            val info = this.pollNextSpecial()
            if (info != null) {
                // Set before dispatch so that nested calls see the view as taken.
                this.playing = true
                if ((info is NobleSpecialPlay) || (info is ActivitySpecialPlay)) {
                    this.startPlayback(info)
                } else if (info is GiftSpecialPlay) {
                    // Graffiti gifts skip the source download and use the player's doodle path;
                    // other gifts download their sources like noble and activity items.
                    if (info.type === EffectSpecialType.GRAFFITI) {
                        this.getSpecialPlayerView()?.playDoodle(info, nextSpecialAction)
                    } else {
                        this.startPlayback(info)
                    }
                }
            }
        }
        AppMethodBeat.o(96334)
    }

    private fun finishPlaying() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 21).isSupported) {
            return
        }
        AppMethodBeat.i(96353)
        // Clearing playing first lets the following playNext pass isBusy when no other flag is
        // set.
        this.playing = false
        this.playNext()
        AppMethodBeat.o(96353)
    }

    protected fun pollNextSpecial(): EffectSpecialInfo? {
        val patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 22)
        if (patchResult.isSupported) {
            return (patchResult.result as EffectSpecialInfo?)
        }
        AppMethodBeat.i(96354)
        // Fixed priority: own items, then nobles, activities and gifts. Example: with one noble
        // and three gifts queued, the noble plays first, and an own item submitted meanwhile would
        // also come before the gifts.
        when {
            urgentQueue.isNotEmpty() -> {
                var poll = urgentQueue.poll()
                AppMethodBeat.o(96354)
                return poll
            }
            nobleQueue.isNotEmpty() -> {
                var poll = nobleQueue.poll()
                AppMethodBeat.o(96354)
                return poll
            }
            activityQueue.isNotEmpty() -> {
                var poll = activityQueue.poll()
                AppMethodBeat.o(96354)
                return poll
            }
            giftQueue.isNotEmpty() -> {
                var poll = giftQueue.poll()
                AppMethodBeat.o(96354)
                return poll
            }
            else -> {
                AppMethodBeat.o(96354)
                return null
            }
        }
    }

    fun resetState(from: String) {
        if (PatchDispatcher.dispatch(arrayOf(from), this, false, 6143, 27).isSupported) {
            return
        }
        AppMethodBeat.i(96362)
        // Leaves playing, pendingPath, vertical and inBackground as they are; stopAndReset clears
        // playing through stopPlayer first.
        this.topPlayerEnabled = false
        this.flyWheatActive = false
        this.reportEvent = null
        this.urgentQueue.clear()
        this.activityQueue.clear()
        this.giftQueue.clear()
        this.nobleQueue.clear()
        this.sourceQueue.clear()
        // Disposing the timers stops the gift drop loop and any pending fly-seat begin or end
        // callback, so no fly-seat event or finish fires after the reset.
        this.checkTimer?.dispose()
        this.checkTimer = null
        this.loadDisposable?.dispose()
        this.loadDisposable = null
        this.flyWheatBeginTimer?.dispose()
        this.flyWheatBeginTimer = null
        this.flyWheatPlayTimer?.dispose()
        this.flyWheatPlayTimer = null
        // reset and onDetachedFromWindow pass their own names here as the reason.
        LiveGiftMonitor.reportReset(from)
        AppMethodBeat.o(96362)
    }

    fun stopAndReset(from: String) {
        if (PatchDispatcher.dispatch(arrayOf(from), this, false, 6143, 23).isSupported) {
            return
        }
        AppMethodBeat.i(96356)
        // Stops the view first, then clears the queues and timers.
        this.stopPlayer()
        this.resetState(from)
        AppMethodBeat.o(96356)
    }

    private fun reportSpecialEvent(data: EffectSpecialInfo) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 6143, 4).isSupported) {
            return
        }
        AppMethodBeat.i(96325)
        var reportInfo = data.reportInfo
        // Items without a report record are still queued but not reported as received; anchor
        // items are also reported through reportAnchorReceived.
        reportInfo?.let {
            LiveGiftMonitor.reportReceived(it)
            if (data.isAnchor) {
                LiveGiftMonitor.reportAnchorReceived(it)
            }
        }
        AppMethodBeat.o(96325)
    }

    fun reset() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 1).isSupported) {
            return
        }
        AppMethodBeat.i(96320)
        // Tells the doodle player to reset before the view is stopped and the queues are cleared.
        this.getSpecialPlayerView()?.sendDoodle("reset")
        this.stopAndReset("reset")
        AppMethodBeat.o(96320)
    }

    private fun onFlyWheatFinished() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 20).isSupported) {
            return
        }
        AppMethodBeat.i(96352)
        // Cleared before the check so a running item's finish can call playNext without being
        // blocked. If nothing is playing, resumePending plays a deferred path or asks the view to
        // check its running queue.
        this.flyWheatActive = false
        if (this.playing) {
            AppMethodBeat.o(96352)
            return
        }
        this.resumePending()
        AppMethodBeat.o(96352)
    }

    fun stopPlayer() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 26).isSupported) {
            return
        }
        AppMethodBeat.i(96360)
        var view = this.getSpecialPlayerView()
        // Only stops the view and frees the flag; the queues and pendingPath are kept.
        view?.stopPlayback()
        this.playing = false
        AppMethodBeat.o(96360)
    }

    fun setTopPlayerEnabled(enabled: Boolean) {
        // Takes effect on the next getSpecialPlayerView call; stopTopPlayer removes the top view
        // only while this is false.
        this.topPlayerEnabled = enabled
    }

    private fun startFlyWheatEndTimer() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 19).isSupported) {
            return
        }
        AppMethodBeat.i(96350)
        // Default play length in milliseconds when the message has no positive flyWheatPlaySecond.
        // Example: a value of 0 or null keeps 3000, while 5000 ends the fly-seat phase after 5000
        // ms.
        var duration = 3000L
        val msg = this.giftRewardMessage
        val durationValue = msg?.let {
            val effect = it.flyWheatEffect
            effect?.flyWheatPlaySecond
        }
        if (durationValue != null && durationValue > 0L) {
            duration = durationValue
        }
        // Any earlier end timer is dropped, so only the latest one can call onFlyWheatFinished.
        this.flyWheatPlayTimer?.dispose()
        this.flyWheatPlayTimer = null
        this.flyWheatPlayTimer = Flowable.timer(duration, TimeUnit.MILLISECONDS)
            .compose<Long>(RxSchedulers.applySchedulers())
            .subscribeWith(object : SimpleSubscriber<Long>() {

                override fun onResult(success: Boolean, t: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf(success, t), this, false, 6137, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(96291)
                    this@SpecialEffectsView.onFlyWheatFinished()
                    AppMethodBeat.o(96291)
                }
            })
        AppMethodBeat.o(96350)
    }

    protected fun handleLoadError(error: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf(error), this, false, 6143, 15).isSupported) {
            return
        }
        AppMethodBeat.i(96344)
        // An MD5 check failure still carries a file path, so that file is played or deferred like
        // a normal download; any other error drops the current source and moves to the next one.
        if (error is CheckMD5Throwable) {
            this.playOrDeferPath(error.path)
        } else {
            this.sourceQueue.poll()
            this.advanceQueue()
        }
        AppMethodBeat.o(96344)
    }

    /**
     * 礼物队列已满时启动定时器, 每秒丢弃一个价值最低的礼物特效
     */
    private fun startQueueCheck() {
        // Starts only when the gift queue has reached 50 and no live timer exists. The first tick
        // comes at once, each tick drops one gift, and cancelCheckTimer stops the loop once the
        // size is under 50. Example: the 50th gift starts it, tick 0 leaves 49, and the timer is
        // disposed; if gifts keep arriving faster than one a second, it keeps ticking.
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 5).isSupported) {
            return
        }
        AppMethodBeat.i(96327)
        if (this.isQueueFull()
            && (this.checkTimer == null || booleanOrFalse(this.checkTimer?.isDisposed))
        ) {
            this.checkTimer =
                    Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                        .compose<Long>(RxSchedulers.applySchedulers())
                        .subscribeWith(object : SimpleSubscriber<Long?>() {
                            override fun onResult(success: Boolean, t: Long?) {
                                if (PatchDispatcher.dispatch(arrayOf(success, t), this, false, 6138, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(96295)
                                // Failed or empty ticks do nothing.
                                if (!success || t == null) {
                                    AppMethodBeat.o(96295)
                                    return
                                }
                                this@SpecialEffectsView.dropLowestGift()
                                this@SpecialEffectsView.cancelCheckTimer()
                                AppMethodBeat.o(96295)
                            }
                        })
        }
        AppMethodBeat.o(96327)
    }

    protected fun stopTopPlayer() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 11).isSupported) {
            return
        }
        AppMethodBeat.i(96337)
        // While the top player is in use its view is kept; otherwise it is removed before the next
        // item loads.
        if (!this.topPlayerEnabled) {
            this.topSpecialPlayer.removeView()
        }
        AppMethodBeat.o(96337)
    }

    fun advanceQueue() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 12).isSupported) {
            return
        }
        AppMethodBeat.i(96339)
        // Called after each source finishes or fails. An empty list ends the item and lets the
        // next queued item start; otherwise the new head is loaded. Example: an item with sources
        // A and B loads and plays A, comes here and loads B, and after B the list is empty and
        // finishPlaying runs.
        if (this.sourceQueue.isEmpty()) {
            this.finishPlaying()
        } else {
            this.prepareCurrentSource()
        }
        AppMethodBeat.o(96339)
    }

    /********************************** Section Lifecycle **********************************/

    override fun onBackground() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 29).isSupported) {
            return
        }
        AppMethodBeat.i(96364)
        // Stops the current playback; new items stay queued because isBusy is true, and downloads
        // that finish go to pendingPath.
        this.inBackground = true
        this.stopPlayer()
        AppMethodBeat.o(96364)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 28).isSupported) {
            return
        }
        AppMethodBeat.i(96363)
        super.onDetachedFromWindow()
        // Stops listening to app state and clears everything, since the view is leaving the
        // window.
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        this.stopAndReset("onDetachedFromWindow")
        AppMethodBeat.o(96363)
    }

    override fun onExit() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 31).isSupported) {
            return
        }
        AppMethodBeat.i(96372)
        super.onExit()
        AppMethodBeat.o(96372)
    }

    override fun onForeground() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 30).isSupported) {
            return
        }
        AppMethodBeat.i(96366)
        this.inBackground = false
        // A deferred path plays first and sets playing, so playNext runs only when nothing was
        // pending.
        this.resumePending()
        if (!this.playing) {
            this.playNext()
        }
        AppMethodBeat.o(96366)
    }

    private fun cancelCheckTimer() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 6).isSupported) {
            return
        }
        AppMethodBeat.i(96329)
        // The timer lives on while the queue is still at 50 or more, so another gift is dropped
        // one second later.
        if (!this.isQueueFull()) {
            this.checkTimer?.dispose()
            this.checkTimer = null
        }
        AppMethodBeat.o(96329)
    }

    /**
     * 开始播放飞麦特效
     */
    fun startFlyWheatBeginTimer() {
        // Runs only during a multi-link session and for a fly-seat gift that carries fly-seat
        // effect data; otherwise flyWheatActive stays unchanged.
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 18).isSupported) {
            return
        }
        AppMethodBeat.i(96348)
        var multiLinkData = acquireService(MultiLinkData::class.java);
        val isLinking = booleanOrFalse(multiLinkData?.isLinking)
        val isFlyEffect =
            GiftTrickType.isFlySeat(this.giftRewardMessage?.trickType) && (this.giftRewardMessage?.flyWheatEffect != null)
        if (!isLinking || !isFlyEffect) {
            AppMethodBeat.o(96348)
            return
        }
        // Marks the view busy before the timer, so no other item starts during the fly-seat
        // sequence. The begin delay is flyWheatBeginSecond used as milliseconds, or 0 when it is
        // absent.
        this.flyWheatActive = true
        val beginValue = this.giftRewardMessage?.flyWheatEffect?.flyWheatBeginSecond.longOrZero()
        this.flyWheatBeginTimer?.dispose()
        this.flyWheatBeginTimer = null
        this.flyWheatBeginTimer =
                Flowable.timer(beginValue, TimeUnit.MILLISECONDS)
                    .compose<Long>(RxSchedulers.applySchedulers())
                    .subscribeWith(object : SimpleSubscriber<Long>() {

                        override fun onResult(success: Boolean, t: Long?) {
                            if (PatchDispatcher.dispatch(arrayOf(success, t), this, false, 6139, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(96299)
                            // Posts the begin event with the message as it is when the timer
                            // fires, then starts the end timer that clears flyWheatActive.
                            LiveHelper.postEvent(LiveEvent.BeginPlayFlySeatEvent(this@SpecialEffectsView.giftRewardMessage))
                            this@SpecialEffectsView.startFlyWheatEndTimer()
                            AppMethodBeat.o(96299)
                        }
                    })
        AppMethodBeat.o(96348)
    }

    fun playOrDeferPath(absoluteSource: String) {
        if (PatchDispatcher.dispatch(arrayOf(absoluteSource), this, false, 6143, 16).isSupported) {
            return
        }
        AppMethodBeat.i(96346)
        // While in background or landscape the path is stored, overwriting any earlier pending
        // path, and resumePending plays it later.
        if (this.inBackground || !this.vertical) {
            this.pendingPath = absoluteSource
        } else {
            this.playSource(absoluteSource)
        }
        AppMethodBeat.o(96346)
    }

    private fun resumePending() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 24).isSupported) {
            return
        }
        AppMethodBeat.i(96357)
        // Sets playing before playSource so the item counts as running, and clears pendingPath
        // afterwards so it plays only once.
        if (this.pendingPath.length > 0) {
            this.playing = true
            this.playSource(this.pendingPath)
            this.pendingPath = ""
        } else {
            this.getSpecialPlayerView()?.checkNextRunningQueue()
        }
        AppMethodBeat.o(96357)
    }

    protected fun isBusy(): Boolean {
        // Any one of four conditions blocks a new item: one is already playing, the app is in
        // background, a fly-seat phase is running, or the screen is landscape.
        var result =
            this.playing || this.inBackground || this.flyWheatActive || !this.vertical;
        return result
    }

    protected fun dropLowestGift() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 7).isSupported) {
            return
        }
        AppMethodBeat.i(96330)
        // The heap iterator visits items in no particular order, so the whole queue is scanned.
        // Only a strictly lower value replaces the candidate, so on ties the first one met is
        // kept. Example: diamond values 30, 10 and 20 remove the 10.
        var iterator = this.giftQueue.iterator()
        var lowest: GiftSpecialPlay? = null
        var lowestValue = 0
        while (iterator.hasNext()) {
            var current = iterator.next()
            var currentValue = current.diamondValue
            if (lowest == null) {
                lowest = current
                lowestValue = currentValue
            } else if (lowestValue > currentValue) {
                lowest = current
                lowestValue = currentValue
            }
        }
        // An empty queue leaves lowest null, and nothing is reported or removed.
        lowest?.let {
            LiveGiftMonitor.reportDropped(it)
            this.giftQueue.remove(it)
        }
        AppMethodBeat.o(96330)
    }

    private fun enqueueByType(data: EffectSpecialInfo) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 6143, 3).isSupported) {
            return
        }
        AppMethodBeat.i(96324)
        when {
            // isMyself is checked first, so one's own gift, noble or activity item goes to the
            // urgent queue and skips the full-queue check.
            data.isMyself -> this.urgentQueue.add(data)
            data is ActivitySpecialPlay -> this.activityQueue.add(data)
            data is NobleSpecialPlay -> this.nobleQueue.add(data)
            data is GiftSpecialPlay -> {
                // Only gift additions can start the drop timer.
                this.giftQueue.add(data)
                this.startQueueCheck()
            }
        }
        AppMethodBeat.o(96324)
    }

    /********************************** Section Animation **********************************/

    protected fun prepareCurrentSource() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 13).isSupported) {
            return
        }
        AppMethodBeat.i(96341)
        // Peeks rather than polls: the source stays at the head while loading, and playSource or
        // the error path removes it.
        val source = this.sourceQueue.peek()
        if (source == null) {
            LiveGiftMonitor.reportEmptySource()
            this.advanceQueue()
            AppMethodBeat.o(96341)
            return
        }
        val event = this.reportEvent
        // Without a report record nothing can be loaded, so the source is skipped.
        if (event != null) {
            event.url = source.mp4Url
            this.reportEvent?.md5 = source.md5
            this.loadEffect(event)
        } else {
            LiveGiftMonitor.reportMissingEvent()
            this.sourceQueue.poll()
            this.advanceQueue()
        }
        AppMethodBeat.o(96341)
    }

    protected fun loadEffect(target: ReportEvent) {
        if (PatchDispatcher.dispatch(arrayOf(target), this, false, 6143, 14).isSupported) {
            return
        }
        AppMethodBeat.i(96342)
        // Success goes to playOrDeferPath; errors go to handleLoadError after the base subscriber
        // has handled them.
        this.loadDisposable =
                EffectHelper.loadSpecialSourceAndRetry(target)
                    .subscribeWith(object : LoadGiftSubscriber(target) {
                        override fun onDownloaded(path: String) {
                            if (PatchDispatcher.dispatch(arrayOf(path), this, false, 6140, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(96303)
                            this@SpecialEffectsView.playOrDeferPath(path)
                            AppMethodBeat.o(96303)
                        }

                        override fun onError(t: Throwable?) {
                            if (PatchDispatcher.dispatch(arrayOf(t), this, false, 6140, 1).isSupported) {
                                return
                            }
                            AppMethodBeat.i(96304)
                            super.onError(t)
                            this@SpecialEffectsView.handleLoadError(t)
                            AppMethodBeat.o(96304)
                        }
                    })
        AppMethodBeat.o(96342)
    }

    fun setVertical(vertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(vertical), this, false, 6143, 2).isSupported) {
            return
        }
        AppMethodBeat.i(96322)
        this.vertical = vertical
        // Landscape notifies the doodle player and stops playback. Returning to portrait plays any
        // deferred path, then the next item if nothing is playing.
        if (!vertical) {
            this.getSpecialPlayerView()?.sendDoodle("OrientationChanged")
            this.stopPlayer()
        } else {
            this.resumePending()
            if (!this.playing) {
                this.playNext()
            }
        }
        AppMethodBeat.o(96322)
    }

    protected fun isQueueFull(): Boolean {
        val patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 6143, 8)
        if (patchResult.isSupported) {
            return (patchResult.result as Boolean)
        }
        AppMethodBeat.i(96332)
        val size = this.giftQueue.size
        // Full at 50 or more gifts; only the gift heap counts.
        val result = size >= 50;
        AppMethodBeat.o(96332)
        return result
    }

}
