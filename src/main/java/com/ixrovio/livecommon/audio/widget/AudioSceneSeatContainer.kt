/*
 * A ConstraintLayout that lays out nine seat views in two rows and switches between a one-row and
 * a two-row layout when the seat count crosses 5. initView keeps the container hidden, then after
 * 100 ms sizes and positions it from the screen width and the parent height. updateData posts to
 * the view's queue, stores the list, and then either binds seats at once or animates the rows and
 * binds 1800 ms later. expandRows and collapseRows share animatorSet and each cancels the previous
 * run. reset, which is also called on detach, clears animations, data and pending binds.
 */
package com.ixrovio.livecommon.audio.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.data.bean.VoiceSceneSeatInfo
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.audio.util.AudioSceneUtils
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.invisible
import com.velvatra.lux.utils.setMarginBottom
import com.velvatra.lux.utils.setMarginTop
import com.velvatra.lux.utils.visible
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.livecommon_audio_scene_seat_container.view.*
import java.util.concurrent.TimeUnit

/**
 * 语聊场景座位列表管理类
 */
class AudioSceneSeatContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The single row transition in flight. Each expand or collapse replaces it after detaching its
     * own listeners, so an old end callback cannot overwrite seatsShown.
     */
    private var animatorSet: AnimatorSet? = null
    private var seatsShown = false
    /**
     * The count from the previous accepted updateData. It is compared with the new count against
     * the threshold 5, and reset sets it to 0, so the next count of 5 or more expands.
     */
    private var seatCount = 0

    var dataList: List<VoiceSceneSeatInfo>? = null
        private set
    /**
     * Stays 0 unless initViewWrapper finds the height above 116dp. It is subtracted twice from the
     * first row's lift.
     */
    private var rowOffset = 0

    // 座位点击监听器
    var onItemSeatClickListener: ((VoiceSceneSeatInfo?) -> Unit)? = null

    // 延迟更新任务
    private var delayedUpdateDisposable: Disposable? = null
    private var initialized = false

    // Disposables管理
    private val disposables = CompositeDisposable()

    // 座位视图集合
    private val seatItems = arrayListOf<AudioSceneBaseSeatItemView>()
    /**
     * Reads onItemSeatClickListener at click time, so a listener assigned after construction still
     * reaches every seat.
     */
    private val seatItemClickHandler: (VoiceSceneSeatInfo?) -> Unit = {
        onItemSeatClickListener?.invoke(it)
    }

    init {
        // 加载布局
        inflate(context, R.layout.livecommon_audio_scene_seat_container, this)
        // Must follow inflate, because the synthetic seat views come from the inflated layout.
        initSeatItems()
        // 为每个座位设置监听器
        seatItems.forEach { it.onSeatClickListener = seatItemClickHandler }
    }

    private fun collapseRows() {
        // 避免重复动画
        animatorSet?.removeAllListeners()
        // Detaching the set's listeners before cancel keeps a cancelled expand from setting
        // seatsShown to true.
        if (animatorSet?.isRunning.booleanOrFalse) animatorSet?.cancel()

        animatorSet = AnimatorSet()

        // 计算上移距离
        val moveDistance = (layoutParams.height - dpToPx(72)) / 2 - rowOffset * 2

        // Moves back from the expanded offset to 0 after a 200 ms delay, so the second row has
        // mostly faded out before the first row settles.
        val firstRowAnim = ObjectAnimator.ofFloat(llFirstRow, "translationY", -moveDistance.toFloat(), 0f)
            .setDuration(750)
        firstRowAnim.startDelay = 200

        val secondRowAnim = ObjectAnimator.ofFloat(llSecondRow, "alpha", 1f, 0f)
            .setDuration(250)

        secondRowAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                llSecondRow.visibility = View.GONE
            }
        })

        animatorSet?.apply {
            // Both children start together, and only their startDelays stagger them.
            play(secondRowAnim)?.with(firstRowAnim)

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    seatsShown = false
                }
            })

            start()
        }
    }

    /**
     * The list order matches seat numbers 1 to 9.
     */
    private fun initSeatItems() {
        seatItems.add(no1SeatView)
        seatItems.add(no2SeatView)
        seatItems.add(no3SeatView)
        seatItems.add(no4SeatView)
        seatItems.add(no5SeatView)
        seatItems.add(no6SeatView)
        seatItems.add(no7SeatView)
        seatItems.add(no8SeatView)
        seatItems.add(no9SeatView)
    }

    /**
     * Seat numbers are 1-based. 0, negative values and anything above 9 give null.
     */
    fun getSeatItem(seatNo: Int): AudioSceneBaseSeatItemView? {
        return when (seatNo) {
            1 -> no1SeatView
            2 -> no2SeatView
            3 -> no3SeatView
            4 -> no4SeatView
            5 -> no5SeatView
            6 -> no6SeatView
            7 -> no7SeatView
            8 -> no8SeatView
            9 -> no9SeatView
            else -> null
        }
    }

    /**
     * 初始化View
     */
    fun initView() {
        LogUtil.i("[LiveVoiceScene][AudioSceneSeatContainer] initView")
        // 避免重复初始化
        if (initialized) {
            this.visible(true)
            return
        }

        // Sizing reads the parent's height and is deferred by 100 ms. Until then the seats are
        // reset and the container stays hidden.
        runAfterDelay(100, TimeUnit.MILLISECONDS) { initViewWrapper() }
        hideSecondRow()
        this.invisible(true)
        initialized = true
    }

    private fun initViewWrapper() {
        LogUtil.i("[LiveVoiceScene][AudioSceneSeatContainer] initView initViewWrapper")
        // 计算初始座位行高度和偏移
        layoutParams.height = AudioSceneUtils.scaleByScreenWidth(140)
        // If the parent is not a ViewGroup, the height passed is 0.
        val targetBottomMargin = AudioSceneUtils.scaleByScreenWidth(290) -
            AudioSceneUtils.getVideoOffsetY((this.parent as? ViewGroup)?.height.intOrZero()).toInt()
        this.setMarginBottom(targetBottomMargin)

        // 计算第二行偏移量
        if (layoutParams.height > dpToPx(116)) {
            // Splits the height above 116dp into thirds. For example, 400px against 348px gives
            // 17px of top margin for the second row.
            rowOffset = (layoutParams.height - dpToPx(116)) / 3
            llSecondRow.setMarginTop(rowOffset)
        }

        this.visible(true)
    }

    /**
     * A null list gives false.
     */
    fun hasSeatedUser(): Boolean = dataList.orEmpty().any { it?.uid.isCurrentUserId }

    fun reset() {
        if (animatorSet?.isRunning.booleanOrFalse) animatorSet?.cancel()
        animatorSet?.removeAllListeners()
        animatorSet = null
        dataList = null
        seatCount = 0
        llFirstRow.translationY = 0f
        hideSecondRow()
        // Disposes pending delayed binds so a stale list is not bound after reset.
        disposables.clear()
    }

    private fun hideSecondRow() {
        llSecondRow.visibility = View.GONE
        // Resets all nine seats, not only those in the second row.
        seatItems.forEach { it.resetSeat() }
    }

    /**
     * Seats 5 to 9 form the second row and play their show animation once the expand has finished.
     */
    private fun updateBottomSeats() {
        listOf(no5SeatView, no6SeatView, no7SeatView, no8SeatView, no9SeatView).forEach {
            it.playSecondSeatShowAnim()
        }
    }

    /**
     * 更新座位列表数据
     * @param count 座位数量
     * @param seatList 座位数据
     * @param noAnim 为true时不播放动画
     */
    fun updateData(count: Int, seatList: List<VoiceSceneSeatInfo>?, noAnim: Boolean = false) {
        LogUtil.i("[LiveVoiceScene][AudioSceneSeatContainer] updateData:$count noAnim:$noAnim")
        // An empty or null list is ignored entirely, and seatCount keeps its old value.
        if (seatList.isNullOrEmpty()) return

        // dataList is replaced before binding, so hasSeatedUser during binding sees the new list.
        this.post {
            dataList = seatList
            when {
                noAnim -> {
                    // Jumps straight to the end state of a transition. For example, going from 4
                    // to 6 seats lifts the first row and shows the second row, while 6 to 7
                    // changes no layout. Seats are always bound without animation here.
                    if (seatCount < 5 && count >= 5) {
                        val moveDistance = (layoutParams.height - dpToPx(72)) / 2 - rowOffset * 2
                        llFirstRow.translationY = -moveDistance.toFloat()
                        llSecondRow.alpha = 1f
                        llSecondRow.visibility = View.VISIBLE
                    } else if (seatCount >= 5 && count < 5) {
                        llFirstRow.translationY = 0f
                        llSecondRow.visibility = View.GONE
                    }
                    bindSeatList(seatList, true)
                }
                // Only threshold crossings defer binding. The expand finishes at 950 ms (a 700 ms
                // delay plus 250 ms), well before the 1800 ms bind.
                seatCount < 5 && count >= 5 -> {
                    expandRows()
                    scheduleSeatUpdate(seatList)
                }
                seatCount >= 5 && count < 5 -> {
                    collapseRows()
                    scheduleSeatUpdate(seatList)
                }
                else -> bindSeatList(seatList)
            }

            // Updated inside post, so successive calls compare counts in the order they were
            // posted.
            seatCount = count
        }
    }

    private fun bindSeat(seatInfo: VoiceSceneSeatInfo, noAnim: Boolean) {
        // A seat number that is null or outside 1..9 has no view and is ignored. hasSeatedUser()
        // reads the dataList of the current update, because dataList is replaced before binding.
        getSeatItem(seatInfo.seatNumber.intOrZero())?.bindSeat(seatInfo, noAnim, hasSeatedUser())
    }

    private fun bindSeatList(seatList: List<VoiceSceneSeatInfo>?, noAnim: Boolean = false) {
        // Null entries are skipped.
        seatList?.forEach { item -> item?.let { bindSeat(it, noAnim) } }
    }

    override fun onDetachedFromWindow() {
        // Cancels animations and pending binds before the view leaves the window.
        reset()
        seatItems.clear()
        super.onDetachedFromWindow()
    }

    private fun scheduleSeatUpdate(seatList: List<VoiceSceneSeatInfo>?) {
        // Only the latest list is bound, because an earlier pending bind is disposed first.
        delayedUpdateDisposable?.dispose()
        delayedUpdateDisposable = runAfterDelay(1800, TimeUnit.MILLISECONDS) {
            bindSeatList(seatList)
        }.addTo(disposables)
    }

    private fun expandRows() {
        // Resetting the translation and hiding the second row makes the expand start from the
        // collapsed state, even if a collapse was cut short.
        if (animatorSet != null) animatorSet?.removeAllListeners()
        if (animatorSet?.isRunning.booleanOrFalse) animatorSet?.cancel()
        animatorSet = AnimatorSet()
        llFirstRow.translationY = 0f
        llSecondRow.visibleOrGone(false)
        // 计算第一行上移的距离
        val moveDistance = (layoutParams.height - dpToPx(72)) / 2 - rowOffset * 2

        val firstRowAnim = ObjectAnimator.ofFloat(llFirstRow, "translationY", 0f, -moveDistance.toFloat())
            .setDuration(750)

        // Fades in starting at 700 ms, close to the end of the 750 ms lift. The listener below
        // makes the row visible when this fade starts.
        val secondRowAnim = ObjectAnimator.ofFloat(llSecondRow, "alpha", 0f, 1f)
            .setDuration(250).apply { startDelay = 700 }

        secondRowAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                llSecondRow.visibility = View.VISIBLE
            }
        })

        animatorSet?.apply {
            play(firstRowAnim)?.with(secondRowAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    seatsShown = true
                    // Runs only after both row animations have ended and seatsShown is set.
                    updateBottomSeats()
                }
            })
        }

        animatorSet?.start()
    }

    companion object
}
