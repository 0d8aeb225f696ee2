/*
 * A notice banner with two states: an expanded text bubble and a folded small background, each
 * with a header icon and a close button. showNotice either sets the state at once or starts the
 * expand animation, and expandNotice and foldNotice build scale animations on a shared
 * animatorSet, committing expandState only when the set ends. An expanded notice starts a one-shot
 * 15-second timer that folds it, and hideNotice cancels the animation and timer and clears the
 * state. findCachedView caches every child lookup by id.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.dpToPx

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 *  通知展示view
 */
class LinkNoticeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The pending auto-fold subscription. It is replaced on each start and disposed on fold, hide
     * or non-expanded show.
     */
    private var timerDisposable: Disposable? = null
    /**
     * The animation in progress. expandNotice and foldNotice each replace it, and while it runs
     * both of them ignore further calls.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Without this rename the property getter would have the same JVM signature as the explicit
     * getExpandState() below, and the class would not compile. The value is null while hidden,
     * true when expanded and false when folded.
     */
    @get:JvmName("expandStateValue")
    var expandState: Boolean? = null
        private set

    fun getExpandState(): Boolean? = expandState
    /**
     * Created lazily by findCachedView. A null lookup result is also stored, so that id is looked
     * up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.livecommon_link_notice_view, this, true)
        // ImageLoaderNew applies the expand background drawable to the text view, once, at
        // construction.
        ImageLoaderNew.displayPoint9Drawable(R.drawable.livecommon_link_notice_expand_bg, findCachedView(R.id.tvNoticeExpand) as TextView)
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener {
            hideNotice()
        }
        (findCachedView(R.id.tvNoticeExpand) as TextView).setOnClickListener {
            foldNotice()
        }
        (findCachedView(R.id.ivNoticeFoldBg) as ImageView).setOnClickListener {
            expandNotice()
        }
        (findCachedView(R.id.tvNoticeExpand) as TextView).pivotX = 0f
        (findCachedView(R.id.tvNoticeExpand) as TextView).pivotY = 0f

        (findCachedView(R.id.ivNoticeFoldBg) as ImageView).pivotX = 0f
        (findCachedView(R.id.ivNoticeFoldBg) as ImageView).pivotY = 0f
        // Every child starts hidden, so nothing shows until showNotice is called.
        resetViews()
    }

    fun hasExpandState() = expandState != null

    /**
     * The expand argument is used only on the non-animated path. An animated call always ends
     * expanded.
     */
    fun showNotice(notice: String, withAnimation: Boolean = false, expand: Boolean = true) {
        // An empty notice hides the banner instead of showing an empty bubble.
        if (notice.isEmpty()) {
            hideNotice()
            return
        }
        (findCachedView(R.id.tvNoticeExpand) as TextView).text = notice
        // Example: from hidden (null) with animation, expandNotice(true) only pops in the header
        // and text. From folded (false), the full fold-to-expand sequence runs. When already
        // expanded (true), the state is set directly.
        if (withAnimation && expandState != true) {
            expandNotice(expandState == null)
        } else {
            // Scales are reset to 1 because a cancelled or finished fold can leave the text or
            // background at scale 0.
            updateCloseButtonLayout(expand)
            (findCachedView(R.id.tvNoticeExpand) as TextView).scaleX = 1f
            (findCachedView(R.id.tvNoticeExpand) as TextView).scaleY = 1f
            (findCachedView(R.id.ivNoticeFoldBg) as ImageView).scaleX = 1f
            (findCachedView(R.id.ivNoticeFoldBg) as ImageView).scaleY = 1f
            if (expand) {
                startAutoCloseTimer()
            } else {
                timerDisposable?.dispose()
            }
            updateViewVisibility(expand)
            // The state is set here at once, while the animated path sets it only in the set's end
            // listener.
            expandState = expand
        }
        // Both paths make the banner itself visible. The animated path does this while its
        // animation is still running.
        visibleOrGone(true)
    }

    /**
     * 显示通知折叠或展开状态
     */
    fun updateViewVisibility(expand: Boolean = true) {
        (findCachedView(R.id.ivNoticeFoldBg) as ImageView).visibleOrGone(!expand)
        (findCachedView(R.id.tvNoticeExpand) as TextView).visibleOrGone(expand)
        (findCachedView(R.id.ivNoticeHeader) as ImageView).visibleOrGone(true)
    }

    /**
     * A lookup goes through the cache, then findViewById. The result can be null, and the callers'
     * casts to a non-null type then throw.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching stops the timer and any animation, so neither can run against a view that is
        // no longer in the window.
        hideNotice()
    }

    /**
     * 更新关闭按钮位置，跟随着其他view展开(x轴)
     * @param isExpand 是否是展开状态的布局
     */
    private fun updateCloseButtonLayout(isExpand: Boolean) {
        (findCachedView(R.id.ivClose) as ImageView).apply {
            val params = layoutParams as LayoutParams
            // When expanded, the close button sits after the text and is aligned to the header's
            // top, with a 2dp margin and no bottom constraint. When folded, it sits after the
            // small background and is centred on it vertically.
            if (isExpand) {
                params.startToEnd = R.id.tvNoticeExpand
                params.topToTop = R.id.ivNoticeHeader
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                params.topMargin = dpToPx(2)
            } else {
                params.startToEnd = R.id.ivNoticeFoldBg
                params.topToTop = R.id.ivNoticeFoldBg
                params.bottomToBottom = R.id.ivNoticeFoldBg
                params.topMargin = 0
            }
            // Assigning the params back applies the changed constraints, and the button is shown
            // again after the animations had hidden it.
            setLayoutParams(params)
            visibleOrGone(true)
        }
    }

    /**
     * 定时折叠任务 15s后自动折叠
     */
    private fun startAutoCloseTimer() {
        // Disposing first keeps only one timer pending when the notice is expanded again.
        timerDisposable?.dispose()
        // interval emits every 15 seconds, and the subscriber disposes it after the first tick, so
        // it folds only once. If an animation is still running at that tick, foldNotice returns
        // without folding.
        timerDisposable = Flowable.interval(15,
                TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe {
                    foldNotice()
                    timerDisposable?.dispose()
                }
    }

    /**
     * 隐藏通知view
     */
    fun hideNotice() {
        // Cancelling runs the set's end listener, which can start the timer and set expandState.
        // The lines that follow dispose that timer and reset the state, so their order matters.
        if (animatorSet?.isRunning.booleanOrFalse()) {
            animatorSet?.cancel()
        }
        animatorSet?.removeAllListeners()
        animatorSet = null
        timerDisposable?.dispose()
        timerDisposable = null
        expandState = null
        resetViews()
        // resetViews hides the children, and this line hides the banner itself.
        visibleOrGone(false)
    }

    /**
     * 展开动画
     * @param onlyExpand 仅仅展开动画
     */
    private fun expandNotice(onlyExpand: Boolean = false) {
        // A second call while any animation runs is dropped. For example, tapping the folded
        // background during a fold does nothing.
        if (animatorSet?.isRunning.booleanOrFalse()) {
            return
        }
        // Listeners are removed from the old set so that its end callback cannot change state
        // after it is replaced.
        animatorSet?.removeAllListeners()
        animatorSet = AnimatorSet()
        //1.关闭按钮
        //2.小icon和底板折叠 && 关闭按钮隐藏
        //3.大icon和展开View出现
        //4.关闭按钮
        //隐藏关闭按钮
        (findCachedView(R.id.ivClose) as ImageView).visibleOrGone(false)
        //eveIcon 缩放
        val eveIconScaleXOut = ObjectAnimator
                .ofFloat(findCachedView(R.id.ivNoticeHeader) as ImageView, "scaleX", 0.8f, 1.2f, 1f).setDuration(160)
        val eveIconScaleYOut = ObjectAnimator
                .ofFloat(findCachedView(R.id.ivNoticeHeader) as ImageView, "scaleY", 0.8f, 1.2f, 1f).setDuration(160)
        //expand 缩放 显示
        val expandScaleXIn = ObjectAnimator.ofFloat(findCachedView(R.id.tvNoticeExpand) as TextView, "scaleX", 0f, 1.04f, 1f).setDuration(240)
        val expandScaleYIn = ObjectAnimator.ofFloat(findCachedView(R.id.tvNoticeExpand) as TextView, "scaleY", 0f, 1.04f, 1f).setDuration(240)
        // With onlyExpand, the header bounce (160ms) and the text pop-in (240ms) start together.
        // Otherwise a 170ms shrink of the header and fold background runs first, then those two,
        // for about 410ms in total.
        if (onlyExpand) {
            animatorSet?.play(eveIconScaleXOut)
                    ?.with(eveIconScaleYOut)
                    ?.with(expandScaleXIn)
                    ?.with(expandScaleYIn)
        } else {
            //eveIcon 缩小
            val eveIconScaleXIn = ObjectAnimator
                    .ofFloat(findCachedView(R.id.ivNoticeHeader) as ImageView, "scaleX", 1f, 0.8f).setDuration(170)
            val eveIconScaleYIn = ObjectAnimator
                    .ofFloat(findCachedView(R.id.ivNoticeHeader) as ImageView, "scaleY", 1f, 0.8f).setDuration(170)
            //foldBg 缩放 隐藏
            val foldBgScaleXOut = ObjectAnimator.ofFloat(findCachedView(R.id.ivNoticeFoldBg) as ImageView, "scaleX", 1f, 0f).setDuration(170)
            val foldBgScaleYOut = ObjectAnimator.ofFloat(findCachedView(R.id.ivNoticeFoldBg) as ImageView, "scaleY", 1f, 0f).setDuration(170)
            //buildAnimatorSet
            animatorSet?.apply {
                play(eveIconScaleXIn)
                        .with(eveIconScaleYIn)
                        .with(foldBgScaleXOut)
                        .with(foldBgScaleYOut)
                        .before(eveIconScaleXOut)
                        .before(eveIconScaleYOut)
                        .before(expandScaleXIn)
                        .before(expandScaleYIn)
            }
        }
        // The text becomes visible, and the fold background is hidden, only when the text starts
        // growing from scale 0. The listener removes itself so it runs once.
        expandScaleXIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                updateViewVisibility()
                expandScaleXIn.removeAllListeners()
            }
        })
        // Close button placement, the auto-fold timer and expandState = true are committed only
        // when the whole set ends.
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                updateCloseButtonLayout(true)
                startAutoCloseTimer()
                animatorSet?.removeAllListeners()
                expandState = true
            }
        })
        animatorSet?.start()
    }

    /**
     * 折叠动画
     */
    private fun foldNotice() {
        // This uses the same running guard as expandNotice. A fold requested mid-animation is
        // dropped.
        if (animatorSet?.isRunning.booleanOrFalse()) {
            return
        }
        animatorSet?.removeAllListeners()
        animatorSet = AnimatorSet()
        //1.关闭按钮
        //2.大icon和展开View消失
        //3.小icon和底板出现
        //4.关闭按钮
        //隐藏关闭按钮
        (findCachedView(R.id.ivClose) as ImageView).visibleOrGone(false)
        //eveIcon 缩放 隐藏
        val eveIconScaleXIn = ObjectAnimator
                .ofFloat(findCachedView(R.id.ivNoticeHeader) as ImageView, "scaleX", 1f, 0.8f).setDuration(170)
        val eveIconScaleYIn = ObjectAnimator
                .ofFloat(findCachedView(R.id.ivNoticeHeader) as ImageView, "scaleY", 1f, 0.8f).setDuration(170)
        //expand 缩放 隐藏
        val expandScaleXOut = ObjectAnimator.ofFloat(findCachedView(R.id.tvNoticeExpand) as TextView, "scaleX", 1f, 0f).setDuration(170)
        val expandScaleYOut = ObjectAnimator.ofFloat(findCachedView(R.id.tvNoticeExpand) as TextView, "scaleY", 1f, 0f).setDuration(170)
        //eveIcon 恢复
        val eveIconScaleXOut = ObjectAnimator
                .ofFloat(findCachedView(R.id.ivNoticeHeader) as ImageView, "scaleX", 0.8f, 1.2f, 1f).setDuration(160)
        val eveIconScaleYOut = ObjectAnimator
                .ofFloat(findCachedView(R.id.ivNoticeHeader) as ImageView, "scaleY", 0.8f, 1.2f, 1f).setDuration(160)
        //foldBg 显示
        val foldBgScaleXOut = ObjectAnimator.ofFloat(findCachedView(R.id.ivNoticeFoldBg) as ImageView, "scaleX", 0f, 1.1f, 1f).setDuration(160)
        val foldBgScaleYOut = ObjectAnimator.ofFloat(findCachedView(R.id.ivNoticeFoldBg) as ImageView, "scaleY", 0f, 1.1f, 1f).setDuration(160)
        //buildAnimatorSet
        animatorSet?.apply {
            // The header shrinks and the text collapses for 170ms. Then the header bounces back
            // and the fold background pops in for 160ms, about 330ms in all.
            play(eveIconScaleXIn)
                    .with(eveIconScaleYIn)
                    .with(expandScaleXOut)
                    .with(expandScaleYOut)
                    .before(eveIconScaleXOut)
                    .before(eveIconScaleYOut)
                    .before(foldBgScaleXOut)
                    .before(foldBgScaleYOut)
        }
        // The text is hidden and the fold background shown just as the background starts growing
        // from scale 0, so the two never appear together.
        foldBgScaleXOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                //updateViewVisibility
                (findCachedView(R.id.tvNoticeExpand) as TextView).visibleOrGone(false)
                (findCachedView(R.id.ivNoticeFoldBg) as ImageView).visibleOrGone(true)
                //removeListener
                foldBgScaleXOut.removeAllListeners()
            }
        })
        // At the end of the set, the button is placed beside the fold background and the pending
        // timer is dropped. expandState then becomes false.
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                updateCloseButtonLayout(false)
                timerDisposable?.dispose()
                animatorSet?.removeAllListeners()
                expandState = false
            }
        })
        animatorSet?.start()
    }

    /**
     * 复位各个View状态 隐藏所有View
     */
    private fun resetViews() {
        (findCachedView(R.id.ivNoticeFoldBg) as ImageView).visibleOrGone(false)
        (findCachedView(R.id.tvNoticeExpand) as TextView).visibleOrGone(false)
        (findCachedView(R.id.ivNoticeHeader) as ImageView).visibleOrGone(false)
        //close
        (findCachedView(R.id.ivClose) as ImageView).visibleOrGone(false)
    }
}
