/*
 * Runs one horizontal lane of scrolling items. setData takes a recycled or new item view, measures
 * and adds it, then slides it from its start position off the left edge at a fixed speed. Each
 * item sets a time when the lane has room again and then asks the callback for more data. A
 * companion timestamp shared by all lanes staggers start times between lanes. Finished items stay
 * as hidden children and return to per-type queues for reuse.
 */
package com.elralix.chatroom.widget.barrage.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvatra.lux.utils.LuxScreenUtil
import java.util.LinkedList

abstract class BarrageChannelView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), IBarrageChannelView<T> {
    interface IBarrageChannelCallback<T> {
        fun onChannelAvailable(channel: BarrageChannelView<T>)
    }

    companion object {
        /**
         * Scroll speed in pixels per millisecond; every duration and delay here is a pixel
         * distance divided by it.
         */
        private const val speed = 0.25
        private const val margin = 30f

        /**
         * Shared by every channel instance: the earliest time the next item on any lane may start.
         */
        private var nextChannelTime = 0L
    }

    private val handler = Handler(Looper.getMainLooper())
    private var adapter: BarrageAdapter<T>? = null
    var callback: IBarrageChannelCallback<T>? = null
    private var activeCount = 0

    private var freeTime: Long = -1L

    var cachedViewList: ArrayList<LinkedList<BarrageItemView<T>>> =
        ArrayList()

    override fun setAdapter(adapter: BarrageAdapter<T>) {
        this.adapter = adapter
    }

    override fun obtainView(type: Int): BarrageItemView<T> {
        return getView(context, type)
    }

    override fun setData(data: T) {
        val width: Int = LuxScreenUtil.getScreenWidth(context)

        val view = obtainView(getTypeForData(data))
        view.setData(data)
        addItemView(view)

        if (adapter?.isClickable == true) {
            view.setOnClickListener { view ->
                adapter?.onItemClick(view, data)
            }
        }

        // Travel covers screen width, item width and the margin twice; e.g. 1080 + 400 + 180 px
        // (if dp2px(30f) gives 90) is 1660 px, lasting 6640 ms at 0.25.
        val animator = ObjectAnimator.ofFloat(
            view,
            "translationX",
            0F,
            -(width + view.measuredWidth + LuxScreenUtil.dp2px(margin) * 2).toFloat()
        )
        animator?.interpolator = LinearInterpolator(context, null)
        animator?.duration =
            ((width + view.measuredWidth + LuxScreenUtil.dp2px(margin) * 2) / speed).toLong()
        // Holds this item back until the shared stagger time has passed, so lanes fed together do
        // not start in step.
        val delay = nextChannelTime - System.currentTimeMillis()
        if (delay > 0) {
            animator?.startDelay = delay
        }
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                detachItem(view)
                view.visibility = View.GONE
                view.animator = null
            }

            override fun onAnimationCancel(animation: Animator?) {
                view.visibility = GONE
                view.animator = null
            }

            override fun onAnimationStart(animation: Animator?) {
                view.visibility = VISIBLE
                view.animator = animator
            }

        })
        // Starts on a later main-thread pass, after the addView just made.
        view.post {
            animator?.start()
        }

        // Time for the item to travel its own width plus intervalForItems, leaving that gap behind
        // it; e.g. 400 + 100 px takes 2000 ms.
        val finishTime = (view.measuredWidth + intervalForItems) / speed
        val freeDelay = finishTime.toLong() + (animator?.startDelay ?: 0)
        freeTime = System.currentTimeMillis() + freeDelay
        nextChannelTime =
            ((intervalForChannels) / speed).toLong() + (animator?.startDelay
                ?: 0) + System.currentTimeMillis()
        // Asks for the next item once the lane is free; a later setData does not cancel this post.
        handler.postDelayed({
            if (freeTime > 0) {
                callback?.onChannelAvailable(this)
            }
        }, freeDelay)
    }

    private fun addItemView(view: BarrageItemView<T>) {
        view.measure(  // measure the item at its natural size
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        view.layoutParams?.apply {
            this.width = view.measuredWidth
            this.height = view.measuredHeight
        }

        // Recycled views are still hidden children with their own params, so only new views are
        // added here.
        if (view.parent == null) {
            val params: LayoutParams = LayoutParams(
                view.measuredWidth, view.measuredHeight
            )
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.marginStart = LuxScreenUtil.dp2px(margin)
            addView(view, params)
        }

        activeCount++
    }

    private fun detachItem(view: BarrageItemView<T>) {
        activeCount--
        cacheView(view)
    }


    override fun isEmpty() = activeCount == 0

    /**
     * Negative while the lane is busy, positive once it has been free that many ms.
     */
    override val nextElapsedTime: Long
        get() = System.currentTimeMillis() - freeTime

    override fun cancelAnimations() {
        if (isEmpty()) return
        for (i in 0 until childCount) {
            (getChildAt(i) as BarrageItemView<T>?)?.cancelAnimation()
        }
    }

    override fun getView(context: Context, type: Int): BarrageItemView<T> {
        // Reuses the oldest cached view of that type; cachedViewList must already hold a queue at
        // each type index, or this throws.
        return if (cachedViewList[type].isEmpty()) {
            createItemView(context, type)
        } else cachedViewList[type].removeAt(0)
    }

    override fun cacheView(view: BarrageItemView<T>) {
        cachedViewList[view.getType()].add(view)
    }

    abstract fun createItemView(context: Context, type: Int): BarrageItemView<T>
}
