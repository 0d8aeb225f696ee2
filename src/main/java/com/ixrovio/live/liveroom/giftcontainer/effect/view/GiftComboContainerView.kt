/*
 * Shows gift reward combos in two stacked GiftRewardComboView rows and decides which message each
 * row plays. dispatchCombo tries, in order: merging into a combo that is already running, the
 * viewer's own row, the primary row, then the secondary row. Messages that no row takes wait in
 * two queues, with the viewer's own queue served first. Each row calls back through
 * rewardComboListener, and onComboEnd pulls the next queued message. The rows can trade places
 * through two translation animators, and inSureLocation records which arrangement is current.
 * curTopComboView, curBottomComboView and the row getters all read inSureLocation, so each swap
 * changes which physical view they return.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.ContainerHeight
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectParameter
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectViewListener
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardBatchType
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dimenPx
import com.velvatra.lux.utils.dpToPx

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

import kotlin.math.max

/**
 * 功能描述：礼物打赏容器
 */
class GiftComboContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The translationY target starts at 0. switchComboAnimation sets the real value before every
     * start.
     */
    private val topToBottomValueHolderLazy = lazy {
        AppMethodBeat.i(95698)
        PropertyValuesHolder.ofFloat("translationY", 0f).apply {
            AppMethodBeat.o(95698)
        }
    }

    //移动
    private val topToBottomAnimatorLazy = lazy {
        AppMethodBeat.i(95696)
        // This animator starts out aimed at rewardCombo1, but switchComboAnimation retargets it to
        // whichever view is currently on top before starting it.
        ObjectAnimator.ofPropertyValuesHolder(getCachedView(R.id.rewardCombo1), topToBottomValueViewHolder).apply {
            duration = 230
            AppMethodBeat.o(95696)
        }
    }

    private val bottomToTopValueHolderLazy = lazy {
        AppMethodBeat.i(95679)
        PropertyValuesHolder.ofFloat("translationY", 0f).apply {
            AppMethodBeat.o(95679)
        }
    }

    //移动
    private val bottomToTopAnimatorLazy = lazy {
        AppMethodBeat.i(95674)
        ObjectAnimator.ofPropertyValuesHolder(getCachedView(R.id.rewardCombo2), bottomToTopValueViewHolder).apply {
            duration = 230
            AppMethodBeat.o(95674)
        }
    }
    /**
     * Chooses the placement formula in applyEffectParameter. It only takes effect on the next call
     * to applyEffectParameter.
     */
    private var vertical = true

    //正式区
    private var inSureLocation = true
    /**
     * Distance each row travels during a swap. The top row moves down by this amount and the
     * bottom row moves up by it.
     */
    private val translationOffset = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_50).toFloat()

    //自己的队列（不会在本地被删除）
    private val myselfMessageQueue = ConcurrentLinkedQueue<GiftRewardMessage>()

    // 也会做合并和正在播放（的合并），再入队列
    private val otherMessageQueue = ConcurrentLinkedQueue<GiftRewardMessage>()

    //myselfAtTop为true标识自己的礼物展示在上面，否则为false
    private var myselfAtTop = false

    /**
     * Draws the multi-link reward effects. Only the viewer's own combos feed it, and a combo
     * ending or reset/stopMultiLinkAnimation clears it.
     */
    private val multiLinkAnimationHelper = MultiLinkRewardAnimationHelper()
    private var navigationListener: EffectViewListener? = null

    //两个连击视图共用的回调
    private val rewardComboListener = object : GiftRewardComboView.RewardComboListener {
        // Other people's combos return straight away. The helper only plays the multi-link effect
        // when the batch type is anything other than DEFAULT.
        override fun onComboStart(message: GiftRewardMessage) {
            AppMethodBeat.i(95687)
            if (!message.isMySelf) {
                AppMethodBeat.o(95687)
                return
            }
            if (RewardBatchType.fromType(message.multiLinkInfo?.rewardBatchType) != RewardBatchType.DEFAULT) {
                multiLinkAnimationHelper.playRewardAnimation(context.toActivity(), message)
            }
            AppMethodBeat.o(95687)
        }

        // Gifts only fly to the seats for the ALL batch type, and only for the viewer's own gifts.
        // targetView is the anchor the helper flies them from.
        override fun onComboShown(message: GiftRewardMessage, targetView: View) {
            AppMethodBeat.i(95688)
            if (!message.isMySelf) {
                AppMethodBeat.o(95688)
                return
            }
            if (RewardBatchType.fromType(message.multiLinkInfo?.rewardBatchType) == RewardBatchType.ALL) {
                multiLinkAnimationHelper.flyRewardToSeats(message, targetView)
            }
            AppMethodBeat.o(95688)
        }

        // Runs for either row. The next message comes from the viewer's own queue first, and
        // trySwitchCombo runs before dispatchCombo so a swap can start before the message is
        // placed.
        override fun onComboEnd(rewardComboView: GiftRewardComboView) {
            AppMethodBeat.i(95690)
            multiLinkAnimationHelper.dismissRewardViews()
            //使用一个全局的消息队列
            // 本地合并队列十而且空了，自己头那个播放器空了就走下一个
            pollNextMessage()?.let {
                trySwitchCombo(it, rewardComboView)
                dispatchCombo(it)
            }
            AppMethodBeat.o(95690)
        }

        // Example: if queueLimit is 10 and 11 messages from others are waiting, another user's
        // combo stays for durationMin rather than durationMax, which drains the backlog faster.
        // The viewer's own combos always get durationMax.
        override fun getComboDelay(message: GiftRewardMessage): Long {
            AppMethodBeat.i(95691)
            // 当前队列已经超过最大限制的时间
            val isOverLimit = !message.isMySelf && isOtherQueueOverLimit
            return (if (isOverLimit) message.durationMin else message.durationMax).toLong().apply {
                AppMethodBeat.o(95691)
            }
        }

        override fun onAvatarClick(uid: String) {
            AppMethodBeat.i(95692)
            navigationListener?.onUserChanged(uid)
            AppMethodBeat.o(95692)
        }
    }

    /**
     * Both rows share one listener, so the callbacks identify the row through their arguments.
     */
    init {
        AppMethodBeat.i(95746)
        inflate(context, R.layout.live_gift_reward_aisle_layout, this)
        getCachedView<GiftRewardComboView>(R.id.rewardCombo1).setRewardComboListener(rewardComboListener)
        getCachedView<GiftRewardComboView>(R.id.rewardCombo2).setRewardComboListener(rewardComboListener)
        AppMethodBeat.o(95746)
    }


    /**
     * myselfAtTop is taken from effectParameter.isVisible() on every call. In vertical mode, for
     * example, a height of 2000, a status bar of 80, a getWidth() of 900, a getLeftWithOffset() of
     * 800 and a minHeight of 300 total 2000, which exceeds the 1920 available. The row is then
     * placed at 1920 − dpToPx(366) − 300, or 522 when dpToPx(366) is 1098. Otherwise
     * getLeftWithOffset() is used as it is.
     */
    fun applyEffectParameter(effectParameter: EffectParameter) {
        AppMethodBeat.i(95718)
        myselfAtTop = effectParameter.isVisible()
        //改造成为竖屏的样子
        val translationY = if (vertical) {
            // minHeight is the qb_px_100 dimension or the measured height, whichever is larger.
            val minHeight = dimenPx(R.dimen.qb_px_100).coerceAtLeast(measuredHeight);
            val roomTabUsedHeight = dpToPx(366)
            val panelHeight = effectParameter.getWidth()
            val curEffectTop = effectParameter.getLeftWithOffset()
            // When ContainerHeight yields no positive height, the overflow check is skipped and
            // getLeftWithOffset() is used directly.
            val height = acquireService<ContainerHeight>()?.height.intOrZero()
            if (height > 0) {
                val availableHeight = height - LuxStatusBarHelper.getStatusBarHeight(context)
                if (panelHeight + curEffectTop + minHeight > availableHeight) {
                    (availableHeight - roomTabUsedHeight - minHeight).toFloat()
                } else {
                    curEffectTop
                }
            } else {
                curEffectTop
            }
        } else {
            computeTranslationY(effectParameter.getWidth())
        }
        setTranslationY(translationY)
        AppMethodBeat.o(95718)
    }

    fun setNavigationListener(effectListener: EffectViewListener) {
        AppMethodBeat.i(95713)
        this.navigationListener = effectListener
        AppMethodBeat.o(95713)
    }

    /**
     * Passes the orientation on to both rows as well as storing it for applyEffectParameter.
     */
    fun setVertical(vertical: Boolean) {
        AppMethodBeat.i(95715)
        this.vertical = vertical
        getCachedView<GiftRewardComboView?>(R.id.rewardCombo1)?.apply {
            this.setVertical(vertical)
        }
        getCachedView<GiftRewardComboView?>(R.id.rewardCombo2)?.apply {
            this.setVertical(vertical)
        }
        AppMethodBeat.o(95715)
    }

    /**
     * Clears both queues and stops both swap animators and both rows. It leaves inSureLocation and
     * the timer alone, unlike onDetachedFromWindow.
     */
    fun reset() {
        AppMethodBeat.i(95716)
        myselfMessageQueue.clear()
        otherMessageQueue.clear()
        topToBottomAnimator.cancel()
        bottomToTopAnimator.cancel()
        getCachedView<GiftRewardComboView?>(R.id.rewardCombo1)?.apply {
            this.cancelAll()
        }
        getCachedView<GiftRewardComboView?>(R.id.rewardCombo2)?.apply {
            this.cancelAll()
        }
        stopMultiLinkAnimation()
        AppMethodBeat.o(95716)
    }

    /**
     * The first attempt that accepts the message stops the chain. A null message is ignored. A
     * message from another user that no row accepts goes into the other-user queue.
     */
    fun dispatchCombo(comboMessage: GiftRewardMessage?) {
        AppMethodBeat.i(95712)
        if (comboMessage != null
            && !tryAttachToExistingCombo(comboMessage)
            && !tryAttachToMyselfCombo(comboMessage)
            && !tryAttachCombo(primaryCombo, comboMessage)
            && !tryAttachCombo(secondaryCombo, comboMessage)) {
            enqueueCombo(comboMessage)
        }
        AppMethodBeat.o(95712)
    }


    /**
     * 停止多人连刷动画
     */
    fun stopMultiLinkAnimation() {
        AppMethodBeat.i(95717)
        multiLinkAnimationHelper.removeRewardViews()
        AppMethodBeat.o(95717)
    }

    /**
     * Each swap flips between two states. From the starting arrangement, the top row animates to
     * one of translationOffset/0 and the bottom row to one of −translationOffset/0, with pickValue
     * choosing on inSureLocation. The next swap picks the other value. inSureLocation flips after
     * both animators start, and the getters read it, so the views called top and bottom trade
     * roles.
     */
    private fun switchComboAnimation() {
        AppMethodBeat.i(95727)
        topToBottomValueViewHolder.setFloatValues(pickValue(inSureLocation, translationOffset, 0f))
        topToBottomAnimator.apply {
            setTarget(curTopComboView)
        }.start()
        bottomToTopValueViewHolder.setFloatValues(pickValue(inSureLocation, -translationOffset, 0f))
        bottomToTopAnimator.apply {
            setTarget(curBottomComboView)
        }.start()
        inSureLocation = !inSureLocation
        AppMethodBeat.o(95727)
    }


    /**
     * Read from LiveRepository on every access, so a change in queueSize applies immediately.
     */
    private val queueLimit: Int get() {
        AppMethodBeat.i(95709)
        return LiveRepository.instanceLazy.queueSize
            .apply {
                AppMethodBeat.o(95709)
            }
    }
    private val isOtherQueueOverLimit: Boolean get() {
        AppMethodBeat.i(95711)
        return (otherMessageQueue.size > queueLimit).apply {
            AppMethodBeat.o(95711)
        }
    }


    /**
     * The viewer's own queue is drained before anyone else's, so a backlog from other users never
     * delays the viewer's own combo. Returns null when both queues are empty.
     */
    private fun pollNextMessage(): GiftRewardMessage? {
        AppMethodBeat.i(95740)
        if (!myselfMessageQueue.isEmpty()) {
            return myselfMessageQueue.poll().apply {
                AppMethodBeat.o(95740)
            }
        }
        if (!otherMessageQueue.isEmpty()) {
            return otherMessageQueue.poll().apply {
                AppMethodBeat.o(95740)
            }
        }
        return null.apply {
            AppMethodBeat.o(95740)
        }
    }



    /**
     * A row is free when its comboMsg is null. switchIfComboRunning runs before playCombo so the
     * swap can begin as the new combo starts.
     */
    private fun tryAttachCombo(comboView: GiftRewardComboView, comboMessage: GiftRewardMessage): Boolean {
        AppMethodBeat.i(95741)
        if (comboView.comboMsg == null) {
            switchIfComboRunning()
            comboView.playCombo(comboMessage)
            return true.apply {
                AppMethodBeat.o(95741)
            }
        }
        return false.apply {
            AppMethodBeat.o(95741)
        }
    }

    // 非自己一侧正在播放时，交换上下两个连击视图
    private fun switchIfComboRunning() {
        AppMethodBeat.i(95728)
        if (myselfAtTop) {
            if (curBottomComboView.comboMsg != null) {
                switchComboAnimation()
            }
        } else {
            if (curTopComboView.comboMsg != null) {
                switchComboAnimation()
            }
        }
        AppMethodBeat.o(95728)
    }

    private fun trySwitchCombo(nextComboMsg: GiftRewardMessage, rewardComboView: GiftRewardComboView) {
        AppMethodBeat.i(95724)
        if (shouldSwitchCombo(nextComboMsg, rewardComboView)) {
            switchComboAnimation()
        }
        AppMethodBeat.o(95724)
    }

    /**
     * rewardComboView is compared with myselfCombo before any swap, so the check refers to the
     * arrangement at the moment the combo ended.
     */
    private fun shouldSwitchCombo(nextComboMsg: GiftRewardMessage, rewardComboView: GiftRewardComboView): Boolean {
        AppMethodBeat.i(95726)
        val isCurTopView = rewardComboView == myselfCombo
        // 1.结束播放的是自己的连击视图
        // 2.新入队列的不是自己的礼物
        // 3.自己的连击视图当前没有礼物
        return (myselfCombo.comboMsg == null && !nextComboMsg.isMySelf && isCurTopView).apply {
            AppMethodBeat.o(95726)
        }
    }

    /**
     * pickValue chooses between the two physical views on inSureLocation. curBottomComboView uses
     * the opposite order, so the two getters always return different views.
     */
    private val curTopComboView: GiftRewardComboView get() {
        AppMethodBeat.i(95720)
        return pickValue(inSureLocation, getCachedView<GiftRewardComboView>(R.id.rewardCombo1), getCachedView<GiftRewardComboView>(R.id.rewardCombo2)).apply {
            AppMethodBeat.o(95720)
        }
    }

    private val curBottomComboView: GiftRewardComboView get() {

        AppMethodBeat.i(95721)
        return pickValue(inSureLocation, getCachedView<GiftRewardComboView>(R.id.rewardCombo2), getCachedView<GiftRewardComboView>(R.id.rewardCombo1)).apply {
            AppMethodBeat.o(95721)
        }
    }


    /**
     * 自己的礼物或者仅存于两个View中的一个
     */
    private val myselfCombo: GiftRewardComboView get() {
        AppMethodBeat.i(95723)
        return pickValue(myselfAtTop, curTopComboView, curBottomComboView).apply {
            AppMethodBeat.o(95723)
        }
    }


    private val primaryCombo: GiftRewardComboView get() {
        AppMethodBeat.i(95736)
        return pickValue(myselfAtTop, curTopComboView, curBottomComboView).apply {
            AppMethodBeat.o(95736)
        }
    }
    /**
     * Always the other row from primaryCombo.
     */
    private val secondaryCombo: GiftRewardComboView get() {
        AppMethodBeat.i(95738)
        return pickValue(myselfAtTop, curBottomComboView, curTopComboView).apply {
            AppMethodBeat.o(95738)
        }
    }


    /**
     * 避免启动时就初始化动画
     */
    private val topToBottomValueViewHolder by topToBottomValueHolderLazy

    private val topToBottomAnimator by topToBottomAnimatorLazy

    private val bottomToTopValueViewHolder by bottomToTopValueHolderLazy

    private val bottomToTopAnimator by bottomToTopAnimatorLazy


    /**
     * 已查找过的子视图缓存
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Creates the map on the first call and fills it with findViewById results as each id is asked
     * for. The result is cast unchecked to T, so a wrong T fails only where the value is used.
     */
    private fun <T : View?> getCachedView(id: Int): T {
        AppMethodBeat.i(95760)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) { findViewById<View>(id) }.apply {
            AppMethodBeat.o(95760)
        } as T
    }

    /**
     * Holds the cleanup timer started by scheduleQueueCleanup. It is disposed when the queue is
     * back within the limit or when the view detaches.
     */
    private var timerDisposable: Disposable? = null


    /**
     * Brings the layout back to the starting arrangement. inSureLocation returns to true and both
     * rows go back to zero translation, so the top and bottom getters match the layout again.
     * Pending messages and the cleanup timer are dropped.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(95745)
        super.onDetachedFromWindow()
        myselfMessageQueue.clear()
        otherMessageQueue.clear()
        timerDisposable?.dispose()
        inSureLocation = true
        topToBottomAnimator.cancel()
        bottomToTopAnimator.cancel()
        getCachedView<GiftRewardComboView>(R.id.rewardCombo1).translationY = 0f
        getCachedView<GiftRewardComboView>(R.id.rewardCombo2).translationY = 0f
        AppMethodBeat.o(95745)
    }

    /**
     * A queued message that hasCombo matches is updated in place through convertMessage, and only
     * when the new hitCount is higher. Otherwise the message is appended. For example, a queued
     * hitCount of 5 followed by an incoming 3 leaves the queue unchanged. Cleanup is only
     * scheduled when another user's queue grows.
     */
    private fun enqueueCombo(rewardMessage: GiftRewardMessage) {
        AppMethodBeat.i(95730)
        if (rewardMessage.isMySelf) {
            val lastCombo = myselfMessageQueue.find { it.hasCombo(rewardMessage) }
            if (lastCombo != null) {
                if (rewardMessage.hitCount > lastCombo.hitCount) {
                    lastCombo.convertMessage(rewardMessage)
                }
            } else {
                myselfMessageQueue.add(rewardMessage)
            }
        } else {
            val lastCombo = otherMessageQueue.find { it.hasCombo(rewardMessage) }
            if (lastCombo != null) {
                if (rewardMessage.hitCount > lastCombo.hitCount) {
                    lastCombo.convertMessage(rewardMessage)
                }
            } else {
                otherMessageQueue.add(rewardMessage)
                scheduleQueueCleanup()
            }
        }
        AppMethodBeat.o(95730)
    }

    /**
     * The running message's hitCount is read through intOrDefault(1), so an incoming hitCount of 1
     * is never treated as higher.
     */
    private fun hasHigherHitCount(runningMessage: GiftRewardMessage?, comboMessage: GiftRewardMessage): Boolean {
        AppMethodBeat.i(95729)
        return (comboMessage.hitCount > runningMessage?.hitCount.intOrDefault(1)).apply {
            AppMethodBeat.o(95729)
        }
    }

    /**
     * 其它人的队列超过上限时，每秒移除一条钻石数最少的礼物，直到不再超限
     */
    private fun scheduleQueueCleanup() {
        AppMethodBeat.i(95733)
        if (otherMessageQueue.size > queueLimit
            && (timerDisposable?.isDisposed == true || timerDisposable == null)) {
            timerDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .takeUntil(Predicate<Long> { !isOtherQueueOverLimit }).subscribe {
                AppMethodBeat.i(95685)
                // The first tick fires immediately because of the 0 initial delay. Each tick
                // removes one message with the smallest diamond, and the timer stops once the size
                // is no longer above queueLimit.
                otherMessageQueue.minByOrNull { it.diamond }?.let { otherMessageQueue.remove(it) }
                if (!isOtherQueueOverLimit) {
                    timerDisposable?.dispose()
                }
                AppMethodBeat.o(95685)
            }
        }
        AppMethodBeat.o(95733)
    }

    /**
     * A message is claimed when it belongs to the combo already running in either row. That row
     * only receives it through enqueueReward when its hitCount is higher. Otherwise the message is
     * dropped, but true is still returned so it is not queued again.
     */
    private fun tryAttachToExistingCombo(nextComboMsg: GiftRewardMessage): Boolean {
        AppMethodBeat.i(95744)
        if ((getCachedView(R.id.rewardCombo1) as GiftRewardComboView).comboMsg?.hasCombo(nextComboMsg).booleanOrFalse()) {
            if (hasHigherHitCount((getCachedView(R.id.rewardCombo1) as GiftRewardComboView).comboMsg, nextComboMsg)) {
                (getCachedView(R.id.rewardCombo1) as GiftRewardComboView).enqueueReward(nextComboMsg)
            }
            return true.apply {
                AppMethodBeat.o(95744)
            }
        }
        if ((getCachedView(R.id.rewardCombo2) as GiftRewardComboView).comboMsg?.hasCombo(nextComboMsg).booleanOrFalse()) {
            if (hasHigherHitCount((getCachedView(R.id.rewardCombo2) as GiftRewardComboView).comboMsg, nextComboMsg)) {
                (getCachedView(R.id.rewardCombo2) as GiftRewardComboView).enqueueReward(nextComboMsg)
            }
            return true.apply {
                AppMethodBeat.o(95744)
            }
        }
        return false.apply {
            AppMethodBeat.o(95744)
        }

    }

    /**
     * The when inside an immediately invoked lambda yields the Boolean. Checked case by case,
     * every message of the viewer's own is claimed here. It plays when the row is empty, replaces
     * another user's combo, or goes into the viewer's own queue when the row already holds one of
     * the viewer's own combos. Messages from other users return false.
     */
    private fun tryAttachToMyselfCombo(comboMessage: GiftRewardMessage) =
        {
            AppMethodBeat.i(95743)
            if (comboMessage.isMySelf) {
                val notNecessaryToSwitch = myselfCombo.comboMsg?.isMySelf == false
                when {
                    myselfCombo.comboMsg == null -> {
                        myselfCombo.playCombo(comboMessage)
                        true.apply {
                            AppMethodBeat.o(95743)
                        }
                    }
                    notNecessaryToSwitch -> {
                        myselfCombo.cancelAll()
                        myselfCombo.playCombo(comboMessage)
                        true.apply {
                            AppMethodBeat.o(95743)
                        }
                    }
                    notNecessaryToSwitch != true -> {
                        enqueueCombo(comboMessage)
                        true.apply {
                            AppMethodBeat.o(95743)
                        }
                    }
                    else -> {
                        false.apply {
                            AppMethodBeat.o(95743)
                        }
                    }
                }
            } else {
                false.apply {
                    AppMethodBeat.o(95743)
                }
            }
        }.invoke()

    /**
     * Example: with a screen height of 2400, a status bar of 100 and a panel height of 800 that is
     * larger than the qb_px_64 default, the position is 1500 minus the qb_px_100 dimension. The
     * default takes over when the panel is shorter.
     */
    private fun computeTranslationY(giftPanelHeight: Int): Float {
        AppMethodBeat.i(95719)
        val defaultTopY = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_64)//默认的topY
        val curPosition = (LuxScreenUtil.getScreenHeight() - LuxStatusBarHelper.getStatusBarHeight(context) - max(giftPanelHeight, defaultTopY)).toFloat()
        return (curPosition - ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_100)).apply {
            AppMethodBeat.o(95719)
        }
    }

}
