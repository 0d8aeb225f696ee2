/*
 * Plays each item as one view that slides across the screen and then goes back into a FIFO cache
 * for reuse. setData takes a cached or newly obtained view, binds the data, measures and attaches
 * it, then starts a translation animation on a later post. When the animation ends, the view is
 * reset, removed without a layout request and cached again. itemCount counts attached views that
 * have not been released, and isIdle reads it. setAdapter must come before setData for clicks to
 * be wired.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.velvatra.lux.utils.LuxScreenUtil
import java.util.LinkedList

/**
 * Desc: 礼物动画feed流 单渠道 不支持并行多个
 */
abstract class BarrageChannelView<T> @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), IBarrageChannelView<T> {

    /**
     * Incremented in attachView and decremented only in releaseView.
     */
    private var itemCount: Int = 0

    /**
     *  缓存的view队列
     */
    private val cachedViewList = LinkedList<BarrageItemView<T>>()

    private var adapter: BarrageAdapter<T>? = null

    open fun setAdapter(adapter: BarrageAdapter<T>) {
        this.adapter = adapter
    }

    /**
     * 取出缓存队列中的view
     */
    open fun getCacheView(): BarrageItemView<T> {
        return pollCacheView(context)
    }

    /**
     * 缓存为空时创建新的view
     */
    open fun pollCacheView(context: Context): BarrageItemView<T> {
        if (cachedViewList.isEmpty()) {
            return obtainView(context)
        }
        // The oldest cached view is reused first.
        return cachedViewList.removeAt(0)
    }

    /**
     * 获取一个bannerView
     */
    abstract fun obtainView(context: Context): BarrageItemView<T>

    /**
     * 是否是空闲状态
     */
    open fun isIdle(): Boolean {
        return itemCount == 0
    }

    /**
     * 更新bannerView
     */
    open fun setData(t: T) {
        // Uses the larger screen side so the travel distance spans the screen in either
        // orientation; a 1080x2340 screen gives 2340.
        val measuredWidth = LuxScreenUtil.getScreenWidth().coerceAtLeast(LuxScreenUtil.getScreenHeight()).toFloat()


        val channelView = getCacheView()
        channelView.setData(t)
        // Must run before the animator is built, because the distance and duration both read the
        // measuredWidth set here.
        attachView(channelView)
        if (adapter?.isClickable() == true) {
            channelView.setOnClickListener {
                adapter?.onItemClick(it, t)
            }
        }

        // The view starts at its laid-out spot and ends one screen plus its own width further
        // left; with 2340 and a 300 px view the end is -2640.
        val translationAnim = ObjectAnimator.ofFloat(channelView, "translationX", 0f, -measuredWidth - channelView.measuredWidth.toFloat())
        translationAnim?.interpolator = FastOutLinearInInterpolator()
        // Keeps the speed at 140 dp per second whatever the view's width: if dp2px(140f) is 420,
        // then 2640 / 420 * 1000 gives 6285 ms after truncation.
        translationAnim?.duration = ((measuredWidth + channelView.measuredWidth) / (LuxScreenUtil.dp2px(140f)) * 1000).toLong()
        translationAnim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {

            }

            // Only a finished animation returns the view to the cache; a cancelled one is just
            // hidden and left attached.
            override fun onAnimationEnd(p0: Animator?) {
                releaseView(channelView)
                channelView.visibility = View.GONE
                channelView.animator = null
            }

            override fun onAnimationCancel(p0: Animator?) {
                channelView.visibility = View.GONE
                channelView.animator = null
            }

            // Storing the animator lets cancelAnimator stop this run from clearAll.
            override fun onAnimationStart(p0: Animator?) {
                channelView.visibility = View.VISIBLE
                channelView.animator = translationAnim
            }

        })
        // Deferring the start to a posted message lets the newly added view be laid out first.
        channelView.post {
            translationAnim?.start()
        }
    }

    /**
     * 清除所有显示
     */
    open fun clearAll() {
        if (isIdle()) {
            return
        }
        // The cast expects every child to be a BarrageItemView; cancelling first fires each
        // animator's cancel path before the views are removed.
        for (i in childCount - 1 downTo 0) {
            (getChildAt(i) as BarrageItemView<T>?)?.cancelAnimator()
        }
        removeAllViews()
    }


    private fun attachView(view: BarrageItemView<T>) {
        // UNSPECIFIED specs let the view report its natural content size, which becomes both its
        // layout size and its travel width.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        val itemViewLayoutParams = view.layoutParams
        if (itemViewLayoutParams != null) {
            itemViewLayoutParams.width = view.measuredWidth
            itemViewLayoutParams.height = view.measuredHeight
        }
        // A new view gets its start edge constrained to the parent's end, so it begins outside the
        // parent; a view that still has a parent keeps its params.
        if (view.parent == null) {
            val constraintLayoutParams = ConstraintLayout.LayoutParams(view.measuredWidth, view.measuredHeight)
            constraintLayoutParams.startToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            addView(view, constraintLayoutParams)
        }
        itemCount++
    }

    open fun addToCache(view: BarrageItemView<T>) {
        cachedViewList.add(view)
    }

    private fun releaseView(view: BarrageItemView<T>) {
        itemCount--
        view.reset()
        // removeViewInLayout drops the view without requesting a new layout pass.
        removeViewInLayout(view)
        addToCache(view)
    }
}
