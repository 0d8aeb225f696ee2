/*
 * Overlay for the number-bomb game. startCountDown runs a once-per-second countdown on the main
 * thread down to 0. Each value is stored in countDown and handed to tickCountDown, which picks a
 * phase: start animation, numbers 4 to 0, seat tip, then finish. At 0 it fires callBack, starts
 * the header's blue idle animation and hides the overlay. updateRedBomb makes the header explode
 * once per round. release hides everything and disposes the timer.
 */
package com.ixrovio.livecommon.link.digitalgame.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.digitalgame.helper.MultiLinkDigitalBombAnimHelper
import com.mivomex.common.SimpleSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.livecommon_layout_multi_link_digital_bomb.view.*

class LiveMultiLinkDigitalBombView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // 红色炸弹动画是否已经触发
    var showRedBomb = false

    //倒计时当前值
    var countDown = -1


    /**
     * 游戏开始、倒计时等动画管理
     */
    private var animHelper: MultiLinkDigitalBombAnimHelper? = null

    /**
     * 开始选座位的座位号
     */
    var startSeatNumber: Int? = null
    // Keeps the start animation to one play per countdown; it is cleared at 0 and by
    // startCountDown.
    private var counting = false
    // Holds the running timer so a new startCountDown or release can dispose it.
    private var countDownDisposable: Disposable? = null
    var callBack: (() -> Unit)? = null

    init {
        AppMethodBeat.i(35477);
        View.inflate(context, R.layout.livecommon_layout_multi_link_digital_bomb, this)
        animHelper = MultiLinkDigitalBombAnimHelper(ivGameStart, ivGameCounterNumber, rlSelectTip)
        DinFontUtils.setDinFont(tvSeat)
        AppMethodBeat.o(35477);
    }

    /**
     * 红色爆炸数字动画
     */
    fun updateRedBomb(leftNumber: Int, rightNumber: Int) {
        AppMethodBeat.i(35471);
        // For example, left 40 and right 48 differ by 8, so the explosion plays; showRedBomb then
        // blocks repeats until startCountDown or release clears it.
        if (rightNumber - leftNumber < 10) {
            //两值差距小于10时播放红色炸弹动画
            if (!showRedBomb) {
                showRedBomb = true
                bombHeaderView.playExplosion()
            }
        }
        AppMethodBeat.o(35471);
    }

    /**
     * 显示数字炸弹
     */
    fun showBombView() {
        AppMethodBeat.i(35458);
        if (this.visibility != View.VISIBLE) {
            this.visibleOrGone(true)
        }
        AppMethodBeat.o(35458);
    }

    fun tickCountDown() {
        AppMethodBeat.i(35468);
        // With a countdown of 12, the start animation plays at 12 and ticks 11 to 9 change
        // nothing, because counting is already true and no branch below matches.
        if (counting.not() && countDown >= 9) {
            //游戏从9秒开始之后出现 GameStart 等动画
            counting = true
            animHelper?.playStartAnimation()
        } else if (countDown in 4..8) {
            animHelper?.hideStartImage()
            // Maps ticks 8..4 to the shown numbers 4..0.
            animHelper?.showCountDown(countDown - 4)
        } else if (countDown == 3) {
            //选座位文案动画
            ivGameCounterNumber.visibleOrGone(false)
            // A null startSeatNumber still hides the counter but shows no seat tip; ticks 2 and 1
            // match no branch.
            startSeatNumber?.let {
                tvSeat.text = it.toString()
                animHelper?.startSelectTipAnimation()
            }
        } else if (countDown == 0) {
            counting = false
            callBack?.let { it() }
            bombHeaderView?.startIdleAnimation()
            ivGameCounterNumber.visibleOrGone(false)
            bgView.visibleOrInvisible(false)
            rlSelectTip.visibleOrInvisible(false)
            animHelper?.hideStartImage()
        }
        AppMethodBeat.o(35468);
    }

    /**
     * 隐藏游戏UI
     */
    fun hideGameViews() {
        AppMethodBeat.i(35473);
        ivGameCounterNumber.visibleOrGone(false)
        bgView.visibleOrInvisible(false)
        rlSelectTip.visibleOrInvisible(false)
        AppMethodBeat.o(35473);
    }

    /**
     * 释放
     */
    fun release() {
        AppMethodBeat.i(35475);
        LogUtil.log("[LiveMultiLinkDigitalBombView][release]")
        visibleOrGone(false)
        bombHeaderView.stopAnimations()
        showRedBomb = false
        animHelper?.reset()
        countDownDisposable?.dispose()
        AppMethodBeat.o(35475);
    }

    /**
     * 开始游戏倒计时，未传入倒计时秒数时按结束时间与服务器时间计算
     */
    fun startCountDown(endTime: Long?, serverTime: Long, countDown: Int?) {
        AppMethodBeat.i(35462);
        endTime?.let {
            // An explicit countDown wins. Otherwise the whole seconds left are used, so 9500 ms
            // gives 9. A null endTime or a negative count leaves the view unchanged.
            var countNum = countDown ?: ((it - serverTime) / 1000).toInt()
            if (countNum < 0) {
                return@let
            } else {
                counting = false
                showRedBomb = false
                bgView.visibleOrInvisible(true)
                // Disposing first stops two timers from ticking into the same view.
                countDownDisposable?.dispose()
                // intervalRange emits 0..countNum, the first one immediately, and map flips them,
                // so countNum 10 yields 10, 9 … 0 over ten seconds.
                countDownDisposable =
                    Flowable.intervalRange(0, countNum + 1.toLong(), 0, 1, TimeUnit.SECONDS).map { countNum - it }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : SimpleSubscriber<Long>() {
                            override fun onResult(success: Boolean, aLong: Long?) {
                                AppMethodBeat.i(35449);
                                // Null values are skipped without updating countDown.
                                aLong?.let {
                                    this@LiveMultiLinkDigitalBombView.countDown = it.toInt()
                                    tickCountDown()
                                }
                                AppMethodBeat.o(35449);
                            }
                        })
            }
        }
        AppMethodBeat.o(35462);
    }

    /**
     * 展示数字范围
     */
    fun setRange(min: Int, max: Int) {
        AppMethodBeat.i(35459);
        // This also restarts the header's blue and progress animations.
        bombHeaderView.showRange(min, max)
        AppMethodBeat.o(35459);
    }
}
