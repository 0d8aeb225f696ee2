package com.elralix.chatroom.widget.viewpager2banner

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A horizontal banner on a ViewPager2: the pages come from [adapter], and an [IndicatorView] set
 * with [setIndicator] follows the current page.
 */
class Banner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val viewPager = ViewPager2(context)
    private var indicator: IndicatorView? = null

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            updateIndicatorCount()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateIndicatorCount()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateIndicatorCount()
        }
    }

    init {
        addView(viewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator?.onPageScrollStateChanged(state)
            }
        })
    }

    var adapter: RecyclerView.Adapter<*>?
        get() = viewPager.adapter
        set(value) {
            viewPager.adapter?.unregisterAdapterDataObserver(dataObserver)
            viewPager.adapter = value
            value?.registerAdapterDataObserver(dataObserver)
            updateIndicatorCount()
        }

    /** The page now shown. */
    val currentPager: Int
        get() = viewPager.currentItem

    fun setIndicator(indicatorView: IndicatorView) {
        indicator?.let { removeView(it) }
        indicator = indicatorView
        addView(indicatorView, indicatorView.params)
        updateIndicatorCount()
    }

    private fun updateIndicatorCount() {
        val count = viewPager.adapter?.itemCount ?: 0
        indicator?.setIndicatorCount(count)
        indicator?.visibility = if (count > 1) VISIBLE else INVISIBLE
    }
}
