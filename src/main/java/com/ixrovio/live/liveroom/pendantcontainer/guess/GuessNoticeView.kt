/*
 * A custom layout that slides a guess bubble in from the right edge, settles it with a spring and,
 * three seconds later, flies it out to the left. showGuessHint stores the GuessInfo and sets the
 * text, then chains animateInHint, a timer and slideOutHint, checking isAttachedToWindow before
 * each step. hideHintIf, reset and detaching all go through clearHint. clearHint disposes the
 * timer, cancels the property animation and drops the stored info, so taps stop reaching the
 * listener.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.ixrovio.baselive.im.msg.GuessInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.view.MarqueeRichView
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 竞猜提示
 */
class GuessNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set by showGuessHint and cleared by clearHint. While it is null, taps on the bubble are not
     * forwarded.
     */
    private var guessInfo: GuessInfo? = null
    /**
     * Pending three-second timer that triggers slideOutHint.
     */
    private var hideDisposable: Disposable? = null

    private var guessViewListener: GuessViewListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_guess_notice_layout, this, true)
        //初始化的时候需要隐藏竞猜控件
        findViewById<ConstraintLayout>(R.id.clGuessHint).translationX = LuxScreenUtil.getScreenWidth().toFloat()
        // The screen-width translation set above parks the bubble just past the right edge until
        // animateInHint moves it in.
        findViewById<ConstraintLayout>(R.id.clGuessHint).setOnClickListener {
            if (null != guessInfo) {
                guessViewListener?.onGuessViewClick()
            }
        }
    }

    /**
     * 显示竞猜提示，显示三秒钟，然后隐藏
     * @param guessInfo 竞猜信息
     */
    fun showGuessHint(guessInfo: GuessInfo) {
        findViewById<ConstraintLayout>(R.id.clGuessHint).visibility = View.VISIBLE
        // Disposing the earlier timer first stops a previous hint's slide-out from firing partway
        // through this one.
        hideDisposable?.dispose()
        this.guessInfo = guessInfo
        // A null title still produces the formatted string, with an empty argument.
        val content = guessInfo.title ?: ""
        findViewById<MarqueeRichView>(R.id.tvGuessContent).text =
            ResourceUtil.getString(R.string.live_guess_content, content)
        //展示
        animateInHint(findViewById<ConstraintLayout>(R.id.clGuessHint)) {
            if (!isAttachedToWindow) return@animateInHint
            //三秒后，隐藏消失竞猜提示
            hideDisposable =
                Flowable.timer(3, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers())
                    .subscribe {
                        //仍挂在window上时才飞出隐藏
                        if (!isAttachedToWindow) return@subscribe
                        slideOutHint()
                    }
        }
    }

    //隐藏并清理竞猜提示
    fun reset() {
        hideLayout()
        clearHint()
    }

    /**
     * 竞猜气泡点击事件
     */
    fun setGuessViewListener(listener: GuessViewListener) {
        this.guessViewListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching runs clearHint so the pending timer and the property-animation callbacks do
        // not act on a detached view.
        clearHint()
    }

    /**
     * 竞猜提示向左飞出屏幕，结束后移回右侧屏幕外并隐藏
     */
    private fun slideOutHint() {
        // No duration or interpolator is set here, so the view's ViewPropertyAnimator reuses the
        // 300 ms and decelerate values left by animateInHint.
        findViewById<ConstraintLayout>(R.id.clGuessHint).animate()
            .translationX(-LuxScreenUtil.getScreenWidth().toFloat())  //移动到屏幕外
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (!isAttachedToWindow) {
                        return
                    }
                    //把控件重新归位
                    findViewById<ConstraintLayout>(R.id.clGuessHint).translationX =
                        LuxScreenUtil.getScreenWidth().toFloat()
                    //消失
                    findViewById<ConstraintLayout>(R.id.clGuessHint).visibility = View.GONE
                }
            })
            .start()
    }

    /**
     * 动画展示
     * @param view 竞猜提示容器
     * @param callBack 回调，动画需要一段时间后才进行物理动画，所以需要回调告知
     */
    private fun animateInHint(view: View, callBack: () -> Unit) {
        //先进行位移动画
        view.animate()
            .translationX(LuxScreenUtil.dp2pxFloat(-6f))
            .setInterpolator(DecelerateInterpolator())
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                // ViewPropertyAnimator starts on its own without start(). When this 300 ms slide
                // to -6 dp ends, the spring takes over.
                override fun onAnimationEnd(animation: Animator?) {
                    //控件已不在window上则不再继续
                    if (!isAttachedToWindow) return
                    // The spring pulls translationX from -6 dp back to 0. A damping ratio of 0.3
                    // lets it overshoot and wobble, and the 200 px/s start velocity pushes it
                    // right first.
                    val springAnimation =
                        SpringAnimation(view, DynamicAnimation.TRANSLATION_X).apply {
                            spring = SpringForce().apply {
                                setDampingRatio(0.3f)
                                setStiffness(200f)
                                setFinalPosition(0f)
                            }
                            setStartVelocity(200f)
                        }
                    springAnimation.start()
                    //回调在动画进入弹簧动画时告知外界
                    callBack.invoke()
                }
            })
    }

    /**
     * 提示竞猜结束，直接隐藏当前控件
     * @param isGuessStart true 时隐藏当前控件
     */
    fun hideHintIf(isGuessStart: Boolean) {
        if (isGuessStart) {
            //直接隐藏当前控件，竞猜已开始
            hideLayout()
            clearHint()
        }
    }

    private fun clearHint() {
        hideDisposable?.dispose()
        // The listener is removed before cancel, because cancel still fires onAnimationEnd, which
        // would otherwise start the spring or move and hide the bubble.
        findViewById<ConstraintLayout>(R.id.clGuessHint).animate().setListener(null).cancel()
        guessInfo = null
    }

    //隐藏竞猜提示界面
    fun hideLayout() {
        // This only hides the bubble. The timer and the animation keep running unless clearHint is
        // also called.
        findViewById<ConstraintLayout>(R.id.clGuessHint).visibility = View.GONE
    }

}
