/*
 * Shows a PK bonus progress bar in one of three states: waiting for the bonus, bonus running, or
 * bonus finished with a result. Each public setter records the state, restyles the child views
 * through applyStateStyle and writes the label text. The first two setters also restart a
 * one-second countdown. That countdown updates the time label on the main thread and, on reaching
 * zero, calls the listener for whatever state is current at that moment. Child views are looked up
 * through an id-keyed cache, and detaching from the window disposes the running countdown.
 */
package com.ixrovio.livecommon.link.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getColor
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * PK 加成进度条。
 *
 * - 待加成：`1.5倍待加成` + 倒计时（背景：livecommon_link_pk_bonus_progress_bg_purple）
 * - 加成中：`1.5倍加成中` + 倒计时（背景：livecommon_link_pk_bonus_progress_bg_red）
 * - 加成结束：`累积加成xxxPK值` 结果展示（背景：livecommon_link_pk_bonus_progress_bg_red）
 */
class LinkPKBonusProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * 1=待加成 2=加成中 3=结束，标识当前UI状态
     */
    private var bonusState = 1

    /**
     * Holds the one running countdown; startCountdown disposes it before starting a new timer, so
     * only one timer drives the labels at a time.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * 待加成倒计时结束回调。
     */
    private var bonusWaitingFinishListener: (() -> Unit)? = null

    /**
     * 加成中倒计时结束回调。
     */
    private var bonusIngFinishListener: (() -> Unit)? = null

    /**
     * key 为 viewId
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        View.inflate(context, R.layout.livecommon_view_link_pk_bonus_progress, this)
        // The cast to a non-null TextView throws if the inflated layout has no lpbpBonusTime, so
        // that id must stay in the layout.
        DinFontUtils.setDinFont(findCachedView(R.id.lpbpBonusTime) as TextView)
    }

    /**
     * Passing null clears the listener; it is read only when a waiting-state countdown reaches
     * zero.
     */
    fun setBonusWaitingFinishListener(listener: (() -> Unit)?) {
        this.bonusWaitingFinishListener = listener
    }

    fun setBonusIngFinishListener(listener: (() -> Unit)?) {
        this.bonusIngFinishListener = listener
    }

    /**
     * Creates the map on first use, then returns a cached view or falls back to findViewById; only
     * non-null results are cached, so an absent id is searched again on every call.
     */
    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val view = viewCache?.get(viewId)
        return view ?: run {
            findViewById<View>(viewId)?.also {
                viewCache?.put(viewId, it)
            }
        }
    }

    /**
     * An id absent from the layout is skipped silently, but an id whose view is not a TextView
     * throws at the cast.
     */
    private fun setText(viewId: Int, text: String) {
        (findCachedView(viewId) as TextView?)?.text = text
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks and finish callbacks for a detached view; reattaching does not restart the
        // timer, so a setter has to be called again.
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * 设置待加成剩余时长。
     */
    @SuppressLint("SetTextI18n")
    fun setBonusWaiting(remain: Long) {
        // The state must be set first: applyStateStyle reads it, and so do the countdown's ticks
        // and finish callback.
        this.bonusState = 1
        applyStateStyle()
        setText(R.id.lpbpBonusText, "1.5倍待加成")
        // Shows the start value at once; the timer's first emission, at zero delay, writes the
        // same value again.
        setText(R.id.lpbpBonusTime, "${remain}s")
        startCountdown(remain)
    }

    /**
     * 设置加成中剩余时长。
     */
    @SuppressLint("SetTextI18n")
    fun setBonusIng(remain: Long) {
        this.bonusState = 2
        applyStateStyle()
        setText(R.id.lpbpBonusText, "1.5倍加成中")
        setText(R.id.lpbpBonusTime, "${remain}s")
        startCountdown(remain)
    }

    /**
     * 设置加成结果。
     */
    @SuppressLint("SetTextI18n")
    fun setBonusResult(pkValue: String) {
        // No countdown is started or disposed here; ticks from an earlier timer fall into the else
        // branches of updateTimeText and invokeFinishCallback and change nothing.
        this.bonusState = 3
        applyStateStyle()
        val streakText = "累积加成${pkValue}PK值"
        setText(R.id.lpbpResultText, streakText)
    }

    private fun applyStateStyle() {
        when (bonusState) {
            1 -> {
                findCachedView(R.id.lpbpContainer)?.setBackgroundResource(R.drawable.livecommon_link_pk_bonus_progress_bg_purple)
                findCachedView(R.id.lpbpBonusLayout)?.visibleOrGone(true)
                findCachedView(R.id.lpbpResultText)?.visibleOrGone(false)
                findCachedView(R.id.lpbpBonusDynamic)?.visibleOrGone(false)
                (findCachedView(R.id.lpbpBonusText) as TextView?)?.setTextColor(Color.parseColor("#FFF834"))
                (findCachedView(R.id.lpbpBonusTime) as TextView?)?.setTextColor(getColor(R.color.lux_c12_80))
            }
            2 -> {
                findCachedView(R.id.lpbpContainer)?.setBackgroundResource(R.drawable.livecommon_link_pk_bonus_progress_bg_red)
                findCachedView(R.id.lpbpBonusLayout)?.visibleOrGone(true)
                findCachedView(R.id.lpbpResultText)?.visibleOrGone(false)
                // The animated image is shown only in state 2 and hidden in state 1; state 3 does
                // not touch it.
                findCachedView(R.id.lpbpBonusDynamic)?.visibleOrGone(true)
                (findCachedView(R.id.lpbpBonusDynamic) as YppImageView?)
                    ?.setLoopCount(-1)
                    ?.loadResourceId(R.raw.livecommon_link_pk_bonus_progress_bg)
                (findCachedView(R.id.lpbpBonusText) as TextView?)?.setTextColor(getColor(R.color.lux_c12))
                (findCachedView(R.id.lpbpBonusTime) as TextView?)?.setTextColor(getColor(R.color.lux_c12))
            }
            // Swaps the bonus row for the result text and keeps the red background; text colours
            // stay as the earlier state set them.
            3 -> {
                findCachedView(R.id.lpbpContainer)?.setBackgroundResource(R.drawable.livecommon_link_pk_bonus_progress_bg_red)
                findCachedView(R.id.lpbpBonusLayout)?.visibleOrGone(false)
                findCachedView(R.id.lpbpResultText)?.visibleOrGone(true)
            }
            else -> Unit
        }
    }

    /**
     * A zero or negative duration disposes any earlier timer, fires the current state's finish
     * callback at once and returns before any timer is started.
     */
    private fun startCountdown(totalSecond: Long) {
        countdownDisposable?.dispose()
        countdownDisposable = null
        if (totalSecond <= 0) {
            invokeFinishCallback()
            return
        }
        // 每秒发射一次，共 totalSecond + 1 次，映射为剩余秒数
        countdownDisposable = Flowable.intervalRange(0, totalSecond + 1, 0, 1000, TimeUnit.MILLISECONDS)
            .map { totalSecond - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                // For totalSecond 3, values 3, 2, 1 and 0 arrive at 0s, 1s, 2s and 3s; the first
                // three update the label and 0 fires the finish callback. A null value counts as
                // 0, and the success flag is ignored.
                override fun onResult(success: Boolean, remain: Long?) {
                    val remainSecond = remain ?: 0L
                    if (remainSecond <= 0) {
                        invokeFinishCallback()
                    } else {
                        updateTimeText(remainSecond)
                    }
                }
            })
    }

    /**
     * Both countdown states use the same "Ns" format; in any other state the ticks are ignored.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTimeText(remain: Long) {
        when (bonusState) {
            1 -> setText(R.id.lpbpBonusTime, "${remain}s")
            2 -> setText(R.id.lpbpBonusTime, "${remain}s")
            else -> Unit
        }
    }

    /**
     * The callback is chosen by the state when the count ends, not when it started.
     */
    private fun invokeFinishCallback() {
        when (bonusState) {
            1 -> bonusWaitingFinishListener?.invoke()
            2 -> bonusIngFinishListener?.invoke()
            else -> Unit
        }
    }

    companion object
}
