/*
 * Shows a list of wish items in a ViewPager2 and, when there is more than one item, cycles through
 * them automatically. updateState fills the adapter, and for two or more items it appends a copy
 * of the first item so the last page looks like page 0. It then starts a five-second Rx interval
 * that drags the pager forward one page at a time. The page-select and click callbacks report that
 * trailing copy as position 0. The interval subscription is the only state shared between starting
 * and stopping, and it is disposed when the view is detached.
 */
package com.ixrovio.livecommon.gift.widget

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.entity.GiftWishListLocalInfo
import com.velvatra.lux.utils.toLogString
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Desc: 许愿池组件-选中状态
 */
class LcWishListPanelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val panelListAdapter by lazy { LcWishListAdapter() }
    /**
     * For the trailing copy of the first item, the position passed here is 0 rather than the real
     * page index.
     */
    var pageSelectedCallBack: ((position: Int, wishItem: MsgWishListItem?) -> Unit)? = null
    var pageClickCallBack: ((position: Int, wishItem: MsgWishListItem?) -> Unit)? = null
    /**
     * Created on first lookup; a lookup that returns null is stored but is searched again next
     * time, because get also yields null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var subscription: Disposable? = null
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    init {
        inflate(context, R.layout.livecommon_wishlist_container, this)
        panelListAdapter.setEnableLoadMore(false)
        // Clicking the last page reports index 0, since in loop mode that page is a copy of item
        // 0. A position past the data size passes a null item.
        panelListAdapter.setOnItemClickListener { adapter, view, position ->
            if (position < panelListAdapter.data?.size.intOrZero()) {
                if (position == panelListAdapter.data?.size.intOrZero() - 1) {
                    pageClickCallBack?.invoke(0, panelListAdapter.data[position])
                } else {
                    pageClickCallBack?.invoke(position, panelListAdapter.data[position])
                }
            } else {
                pageClickCallBack?.invoke(position, null)
            }
        }
        (findCachedViewById(R.id.vpWishList) as ViewPager2).adapter = panelListAdapter
        val compositeTransformer: CompositePageTransformer
        compositeTransformer = CompositePageTransformer()
        compositeTransformer.addTransformer(MarginPageTransformer(0))
        (findCachedViewById(R.id.vpWishList) as ViewPager2).setPageTransformer(compositeTransformer)
        (findCachedViewById(R.id.vpWishList) as ViewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Page 0 is never reported here, so the first item is reported only when the trailing
            // copy is shown, as position 0.
            override fun onPageSelected(position: Int) {
                if (position < panelListAdapter.data?.size.intOrZero()) {
                    if (position <= 0) {
                        return
                    }
                    if (position == panelListAdapter.data?.size.intOrZero() - 1) {
                        pageSelectedCallBack?.invoke(0, panelListAdapter.data[position])
                    } else {
                        pageSelectedCallBack?.invoke(position, panelListAdapter.data[position])
                    }
                }
            }
        })
    }

    fun getWishListAdapter(): LcWishListAdapter {
        return panelListAdapter
    }

    /**
     * Disposing here stops interval ticks from reaching the pager after the view has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    /**
     * 平缓的切换[ViewPager2.setCurrentItem]
     */
    fun smoothSetCurrentItem(
            viewPager: ViewPager2,
            item: Int,
            duration: Long,
            interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
            pagePxHeight: Int = (findCachedViewById(R.id.vpWishList) as ViewPager2?)?.height.intOrZero()
    ) {
        // The animator gives absolute offsets, so each frame drags only the difference from the
        // last frame. For example, values 0, 120, 300 give drags of 120, then 180.
        var previousValue = 0
        val animator = ValueAnimator.ofInt(0, pagePxHeight)
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val currentAnimatedValue = valueAnimator.animatedValue as Int
            val currentPxToDrag = currentAnimatedValue - previousValue

            // A negative drag moves the pager to the next page; the total over the animation is
            // one page height.
            viewPager.fakeDragBy(-currentPxToDrag.toFloat())

            previousValue = currentAnimatedValue

        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Ending the fake drag lets ViewPager2 settle on the nearest page. Because the
                // item argument is never read, the target comes from the drag distance.
                viewPager.endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                viewPager.beginFakeDrag()
            }
        })
        animator.interpolator = interpolator
        animator.duration = duration
        animator.start()
    }


    /**
     * 开启轮播
     */
    fun startAutoScroll() {
        // Disposing first keeps a single interval running when this is called again.
        subscription?.dispose()
        subscription = Observable.interval(5, TimeUnit.SECONDS).
        observeOn(AndroidSchedulers.mainThread()).subscribe {
            val itemCount = panelListAdapter.data.size.intOrZero()
            if (itemCount <= 1) {
                stopAutoScroll()
            } else {
                // Example: with 3 items plus the copy, itemCount is 4. From page 3 the target is
                // 4, so the pager jumps to page 0 (which shows the same item) without animation,
                // and the drag then moves it to page 1.
                var target = (findCachedViewById(R.id.vpWishList) as ViewPager2?)?.currentItem.intOrZero() + 1
                if (target >= itemCount) {
                    (findCachedViewById(R.id.vpWishList) as ViewPager2).setCurrentItem(0, false)
                    target = 0
                }
                smoothSetCurrentItem(findCachedViewById(R.id.vpWishList) as ViewPager2, target, 500L)

            }
        }
    }

    /**
     * 停掉轮播
     */
    fun stopAutoScroll() {
        subscription?.dispose()
        subscription = null
    }

    /**
     * 更新许愿池状态
     */
    fun updateState(isIdle: Boolean, data: GiftWishListLocalInfo? = null) {
        LogUtil.i("[Stm][updateState][data]${data.toLogString()}")
        val wishListInfo = ArrayList<MsgWishListItem>().apply {
            data?.wishItemList?.let {
                addAll(it)
            }
        }
        // The old list is emptied before every branch, so idle mode ends with an empty or new list
        // and never a stale one.
        panelListAdapter.data.clear()
        if (isIdle) {
            visibility = View.GONE
            stopAutoScroll()
            panelListAdapter.setNewData(wishListInfo)
        } else {
            visibility = View.VISIBLE
            // With zero or one item there is nothing to cycle through, so no loop copy is added
            // and no timer is started.
            if (wishListInfo.size.intOrZero() <= 1) {
                stopAutoScroll()
                panelListAdapter.setNewData(wishListInfo)
            } else {
                var list = wishListInfo.toMutableList()
                // Appending item 0 at the end lets the auto-scroll jump back to page 0 without a
                // visible change.
                list.add(list[0])
                panelListAdapter.setNewData(list)

                // 启动轮播
                startAutoScroll()
            }
        }

    }
}
