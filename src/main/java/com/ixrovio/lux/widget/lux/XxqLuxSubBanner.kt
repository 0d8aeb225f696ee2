package com.ixrovio.lux.widget.lux

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.velvatra.lux.component.banner.LuxBanner

/**
 * LuxBanner 的可继承版本：自动轮播经 startAutoScroll/stopAutoScroll 走，翻页回调交给子类
 */
open class XxqLuxSubBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LuxBanner(context, attrs), ViewPager.OnPageChangeListener {

    /** 实际页数 */
    val count: Int
        get() = realCount

    init {
        setOnPageChangeListener(this)
    }

    override fun startAutoPlay() = startAutoScroll()

    override fun stopAutoPlay() = stopAutoScroll()

    open fun startAutoScroll() = super.startAutoPlay()

    open fun stopAutoScroll() = stopScroll()

    open fun stopScroll() = super.stopAutoPlay()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
