/*
 * Slides and fades a view in, can run a callback after a delay, keeps the view shown for a stay
 * time, then slides and fades it out to the left. Subclasses supply the offsets, timings and
 * lifecycle hooks. A show call first sets the start state, then starts a ViewPropertyAnimator.
 * That animator's end listener starts Rx timers for the callback and for the auto-hide, and the
 * auto-hide timer runs the exit animation. The timer handles are kept in fields so a new show or
 * release can cancel them. After release drops the view, every view access is skipped.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.ixrovio.baselive.extension.addTo
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class LiveUserEnterAnim(view: View?) {
    /**
     * Nullable because release() clears it, so every access goes through a safe call.
     */
    private var targetView: View? = view
    private var timerDisposable: Disposable? = null
    private var hideDisposable: Disposable? = null
    /**
     * Every timer subscription is passed to addTo with this container, which release() then
     * clears.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Delay in milliseconds from the end of the entrance animation to the callback in
     * showWithCallback. It does not set the entrance animation's own length, which is fixed at 400
     * ms.
     */
    open fun getEnterDuration(): Long {
        return 400L
    }

    /**
     * Milliseconds the view stays fully shown before scheduleAutoHide starts the exit.
     */
    open fun getStayDuration(): Long {
        return 1000L
    }

    open fun getStartTranslationX(): Float {
        return 0F
    }

    open fun getStartTranslationY(): Float {
        return 1F
    }


    /**
     * 返回往左划出的距离，默认是返回屏幕宽度的负值。意味着划到最左边。
     */
    open fun getEndTranslationX(): Float {
        // For example, on a 1080 px wide screen this gives -1080f, which moves the view one full
        // screen width to the left.
        return -(LuxScreenUtil.getScreenWidth()).toFloat()
    }

    /**
     * 开始入场回调
     */
    open fun onEnterStart() {}

    /**
     * 入场结束回调
     */
    open fun onEnterEnd() {}

    /**
     * 开始出场回调
     */
    open fun onExitStart() {}

    fun showWithCallback(callback: (() -> Unit)?) {
        // Drops any pending callback and auto-hide from an earlier show, so a replay never fires
        // a stale callback or hides early.
        timerDisposable?.dispose()
        timerDisposable = null
        hideDisposable?.dispose()
        hideDisposable = null

        // Resets translation and alpha before animating, so a replay starts from the entry offset
        // and fully transparent.
        targetView?.apply {
            translationX = getStartTranslationX()
        }
        targetView?.apply {
            alpha = 0f
        }
        targetView?.apply {
            animate()?.alpha(1f)
                ?.translationX(getStartTranslationY())
                ?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.setDuration(400L)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        //这里设置一个判空 避免在快速创建 销毁时报空指针的问题
                        if (targetView?.isAttachedToWindow == true) {
                            onEnterStart()
                        }
                    }

                    // Both timers start only if the view is still attached, so a detached view
                    // gets neither the callback nor the auto-hide.
                    override fun onAnimationEnd(animation: Animator?) {
                        if (targetView?.isAttachedToWindow == true) {
                            runAfterDelay(callback)
                            scheduleAutoHide()
                        }
                    }
                })?.start()
        }
    }

    /**
     * Same entrance as showWithCallback but with no callback. It does not cancel earlier timers or
     * reset alpha, so alpha animates from its current value up to 1.
     */
    fun animateIn() {

        targetView?.apply {
            translationX = getStartTranslationX()
        }
        targetView?.apply {
            animate()?.alpha(1f)
                ?.translationX(getStartTranslationY())
                ?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.setDuration(400L)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        //这里设置一个判空 避免在快速创建 销毁时报空指针的问题
                        if (targetView?.isAttachedToWindow == true) {
                            onEnterStart()
                        }
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if (targetView?.isAttachedToWindow == true) {
                            scheduleAutoHide()
                        }
                    }
                })?.start()
        }
    }

    /**
     * Only an attached view exits. It fades to alpha 0 while moving to getEndTranslationX().
     */
    private fun animateOut() {
        targetView?.let {
            if (it.isAttachedToWindow) {
                targetView?.animate()?.alpha(0f)
                    ?.translationX(getEndTranslationX())
                    ?.setInterpolator(AccelerateDecelerateInterpolator())
                    ?.setDuration(400L)
                    ?.setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            if (targetView?.isAttachedToWindow == true) {
                                // Once the exit animation has finished, onExitStart runs first and
                                // onEnterEnd runs after it.
                                onExitStart()
                                //隐藏的时候 防止多次调用
                                targetView?.animate()?.setListener(null)
                                onEnterEnd()
                            }
                        }
                    })
            }
        }
    }

    private fun runAfterDelay(callback: (() -> Unit)?) {
        val disposable = Flowable.timer(getEnterDuration(), TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    // The handle is cleared before the callback runs, so a later show or release
                    // finds nothing pending. The callback runs whatever the success flag says.
                    override fun onResult(success: Boolean, t: Long?) {
                        timerDisposable = null
                        callback?.invoke()
                    }
                })
        timerDisposable = disposable
        disposable.addTo(disposables)
    }

    private fun scheduleAutoHide() {
        val disposable = Flowable.timer(getStayDuration(), TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        // On success the view animates out; otherwise onEnterEnd is called
                        // directly and no exit animation plays.
                        if (success) {
                            animateOut()
                        } else {
                            onEnterEnd()
                        }
                    }
                })
        hideDisposable = disposable
        disposable.addTo(disposables)
    }

    /**
     * 释放资源
     * 移除targetView的动画
     * 移除targetView的引用
     * 移除所有的订阅
     */
    fun release() {
        timerDisposable?.dispose()
        timerDisposable = null
        disposables.clear()
        targetView?.apply {
            // Moves the view a full screen width to the left so it stays off-screen after release.
            translationX = -(LuxScreenUtil.getScreenWidth()).toFloat()
        }
        onExitStart()
        targetView?.apply {
            // The listener is removed before cancel, so cancelling cannot reach the onAnimationEnd
            // hooks.
            animate()?.setListener(null)?.cancel()
        }
        targetView = null
    }
}
