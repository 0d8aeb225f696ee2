/*
 * Queues items and hands them one at a time to the first channel child, spacing the starts by
 * interval() however long each item's animation runs. enqueue starts playback only when nothing is
 * running. Each play posts a delayed task that clears running and plays the next item. setAdapter
 * must be called first, because it creates the channel that getChannel(0) reads.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

/**
 * Desc: 礼物动画feed流 根view
 */
abstract class BarrageView<T> @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Cleared on detach and on reset; clear() keeps it usable for later additions.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * 定义动画循环播放的周期时长
     * 注意: 区别于item动画进入退出的时间,item之间的循环播放间隔
     */
    abstract fun interval(): Long

    /**
     *  缓存的数据队列
     */
    private val dataQueue = LinkedList<T>()

    /**
     * Bound to the main looper so queued items are played on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 同一个Runnable实例才能被removeCallbacks移除
    private var task: Runnable? = null

    private var running = false

    private var adapter: BarrageAdapter<T>? = null

    fun setAdapter(adapter: BarrageAdapter<T>) {
        this.adapter = adapter
        // Each call adds another channel, but playback reads only index 0.
        val view = createChannel(context)
        view.setAdapter(adapter)
        addView(view, LayoutParams(view.defaultWidth, view.defaultHeight))
    }

    init {
        task = Runnable {
            onDelayElapsed()
        }
    }

    /**
     * 添加数据进队列
     */
    open fun enqueue(t: T) {
        dataQueue.add(t)
        // While running, items only wait; three items enqueued together with a 2000 ms interval
        // start at 0, 2000 and 4000 ms.
        if (!running) {
            playNext()
        }
    }

    private fun playNext() {
        if (dataQueue.isEmpty()) {
            return
        }
        val item = dataQueue.poll()
        item?.let {
            running = true
            val view = getChannel(0)
            view.setData(item)
            handler.postDelayed(task, interval())
        }
    }

    private fun onDelayElapsed() {
        // Cleared before playNext so that an empty queue leaves running false, and the next
        // enqueue then plays at once.
        running = false
        playNext()
    }

    fun getChannel(index: Int): BarrageChannelView<T> {
        return getChildAt(index) as BarrageChannelView<T>
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dataQueue.clear()
        // Dropping the pending task stops a callback from playing into a detached view.
        handler.removeCallbacks(task)
        running = false
        compositeDisposable.clear()
    }

    /**
     * 创建渠道view
     */
    abstract fun createChannel(context: Context): BarrageChannelView<T>

    /**
     * 重置
     */
    fun reset() {
        dataQueue.clear()
        handler.removeCallbacks(task)
        running = false
        compositeDisposable.clear()
        // Clears the views of every channel, not only the one used for playback.
        repeat(childCount) {
            getChannel(it).clearAll()
        }
    }
}
