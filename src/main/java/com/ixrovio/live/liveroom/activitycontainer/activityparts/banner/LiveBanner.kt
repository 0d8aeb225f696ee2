/*
 * Wraps a ViewPager in a looping carousel. With more than one item the adapter reports 10000 pages
 * and maps each position to an item by modulo. update starts near the middle on a page of item 0,
 * so swipes can go far either way. Auto play is a self-reposting runnable that advances one page
 * per delayTime; a touch pauses it and its release restarts it. Page and click callbacks receive
 * item indexes, not pager positions.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface

/**
 * 直播间轮播：页面由 ImageLoaderInterface 生成，多于一页时循环，自动播放时每 delayTime 毫秒翻一页（触摸时暂停）；
 * 点击和翻页回调给出的都是数据中的下标
 */
class LiveBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager(context).apply { id = View.generateViewId() }
    private val items = mutableListOf<Any>()
    private var loader: ImageLoaderInterface<View>? = null
    private var bannerListener: ((Int) -> Unit)? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private var delayTime = 3000
    private var autoPlayEnabled = true
    /**
     * Stops reposting once auto play is off or there are fewer than two items; startAutoPlay is
     * then needed to run it again.
     */
    private val task = object : Runnable {
        override fun run() {
            if (items.size > 1 && autoPlayEnabled) {
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                postDelayed(this, delayTime.toLong())
            }
        }
    }

    init {
        addView(viewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // With no items nothing is forwarded, which also avoids a modulo by zero.
                if (items.isNotEmpty()) pageChangeListener?.onPageScrolled(position % items.size, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                if (items.isNotEmpty()) pageChangeListener?.onPageSelected(position % items.size)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun setBannerLoader(loader: ImageLoaderInterface<out View>) {
        this.loader = loader as ImageLoaderInterface<View>
    }

    fun setBannerParts(loader: ImageLoaderInterface<out View>) = setBannerLoader(loader)

    fun setOnBannerListener(listener: (Int) -> Unit) {
        bannerListener = listener
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun setDelayTime(delayTime: Int) {
        this.delayTime = delayTime
    }

    fun setAutoPlayEnabled(enabled: Boolean) {
        autoPlayEnabled = enabled
        // Enabling again does not resume playback by itself; startAutoPlay, update or a touch
        // release does.
        if (!enabled) stopAutoPlay()
    }

    fun setAutoPlay(enabled: Boolean) = setAutoPlayEnabled(enabled)

    /**
     * 换成这些数据，从第一页开始
     */
    fun update(list: List<Any?>?) {
        items.clear()
        // A null list and null entries are dropped, so an all-null list acts as empty.
        list?.filterNotNull()?.let { items.addAll(it) }
        viewPager.adapter = BannerPagerAdapter()
        // Start page for 3 items: 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0, the first item.
        viewPager.setCurrentItem(if (items.size > 1) LOOP_PAGE_COUNT / 2 - LOOP_PAGE_COUNT / 2 % items.size else 0, false)
        startAutoPlay()
    }

    fun setData(list: List<Any?>?) = update(list)

    fun setCurrentPage(index: Int) {
        if (items.isEmpty()) return
        val current = viewPager.currentItem
        // Keeps the current loop round: at position 4998 with 3 items, index 4 goes to 4998 - 0 +
        // 1 = 4999, which is item 1.
        viewPager.setCurrentItem(current - current % items.size + index % items.size, false)
    }

    fun startAutoPlay() {
        // Removing first keeps at most one pending post, however often this is called.
        removeCallbacks(task)
        if (autoPlayEnabled) postDelayed(task, delayTime.toLong())
    }

    fun stopAutoPlay() {
        removeCallbacks(task)
    }

    fun releaseBanner() {
        stopAutoPlay()
        items.clear()
        viewPager.adapter = null
    }

    /**
     * Runs before the children, so a touch anywhere on the banner, a page included, pauses
     * playback; dispatch itself is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> stopAutoPlay()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    private inner class BannerPagerAdapter : PagerAdapter() {
        /**
         * One item or none gives no loop: the count is the item count.
         */
        override fun getCount(): Int = if (items.size > 1) LOOP_PAGE_COUNT else items.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val index = position % items.size
            // Without a loader, each page is an empty FrameLayout and nothing is displayed.
            val view = loader?.createImageView(context) ?: FrameLayout(context)
            (view.parent as? ViewGroup)?.removeView(view)
            loader?.displayImage(context, items[index], view)
            view.setOnClickListener { bannerListener?.invoke(index) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        private const val LOOP_PAGE_COUNT = 10000
    }
}
