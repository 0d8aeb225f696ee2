/*
 * Forwards ViewPager2 page-change events to a tab indicator so the indicator follows the pager's
 * scrolling and selection. Each bind method registers one anonymous OnPageChangeCallback on the
 * pager, and its three overrides pass their arguments unchanged to the indicator method of the
 * same name. The two methods differ only in the indicator type they accept: LuxTabLayout or
 * MagicIndicator. The object keeps no state of its own. Nothing here unregisters a callback, so
 * the pager holds the indicator for as long as it keeps the callback.
 */
package com.ixrovio.utils

import androidx.viewpager2.widget.ViewPager2

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.component.tab.LuxTabLayout

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 通过ViewPager2的API暴露出来的Callback实现
 *
 * Magic Indicator和ViewPager得关联
 *
 */
object ViewPager2Helper {
    /**
     * 将magicIndicator和viewPager进行关联
     */
    fun bindTabLayout(magicIndicator: LuxTabLayout,
                      viewPager: ViewPager2) {
        // When dispatch reports isSupported, the method returns before registering anything, so
        // the indicator stays unbound.
        if (PatchDispatcher.dispatch(arrayOf(magicIndicator, viewPager), this, false, 625, 1).isSupported) return
        AppMethodBeat.i(46892)
        // Each call adds a new callback, so binding the same pair twice makes every page event
        // reach the indicator twice.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (PatchDispatcher.dispatch(arrayOf(state), this, false, 624, 2).isSupported) return
                AppMethodBeat.i(46888)
                magicIndicator.onPageScrollStateChanged(state)
                AppMethodBeat.o(46888)
            }

            // The values arrive as ViewPager2 reports them: position is the page on the left,
            // positionOffset is the fraction in [0, 1) scrolled past it, and positionOffsetPixels
            // is the same offset in pixels.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (PatchDispatcher.dispatch(arrayOf(position, positionOffset, positionOffsetPixels), this, false, 624, 0).isSupported) return
                AppMethodBeat.i(46885)
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppMethodBeat.o(46885)
            }

            override fun onPageSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf(position), this, false, 624, 1).isSupported) return
                AppMethodBeat.i(46886)
                magicIndicator.onPageSelected(position)
                AppMethodBeat.o(46886)
            }
        })
        AppMethodBeat.o(46892)
    }

    /**
     * 将magicIndicator和viewPager进行关联
     */
    fun bindMagicIndicator(magicIndicator: MagicIndicator,
                           viewPager: ViewPager2) {
        // This follows the same flow as bindTabLayout, but the events go to a MagicIndicator,
        // whose three page methods take the ViewPager2 values as they are.
        if (PatchDispatcher.dispatch(arrayOf(magicIndicator, viewPager), this, false, 625, 0).isSupported) return
        AppMethodBeat.i(46891)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (PatchDispatcher.dispatch(arrayOf(state), this, false, 623, 2).isSupported) return
                AppMethodBeat.i(46883)
                magicIndicator.onPageScrollStateChanged(state)
                AppMethodBeat.o(46883)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (PatchDispatcher.dispatch(arrayOf(position, positionOffset, positionOffsetPixels), this, false, 623, 0).isSupported) return
                AppMethodBeat.i(46880)
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppMethodBeat.o(46880)
            }

            override fun onPageSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf(position), this, false, 623, 1).isSupported) return
                AppMethodBeat.i(46881)
                magicIndicator.onPageSelected(position)
                AppMethodBeat.o(46881)
            }
        })
        AppMethodBeat.o(46891)
    }
}
