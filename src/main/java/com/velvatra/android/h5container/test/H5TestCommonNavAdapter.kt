/*
 * Supplies a MagicIndicator CommonNavigator with one clickable ClipPagerTitleView per string in
 * titles plus a line indicator, and passes tab taps on to whoever registered an
 * OnTabClickListener. The navigator calls getCount to size the tab row, getTitleView for each
 * index and getIndicator for the indicator. Each of these first asks PatchDispatcher and returns
 * its result when isSupported is true; otherwise the body between the paired AppMethodBeat calls
 * runs. tabClickListener is read when a tab is tapped, not when the view is built, so the listener
 * works whether it is set before or after the tabs are created.
 */
package com.velvatra.android.h5container.test

import android.content.Context
import android.graphics.Color
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

/**
 * titles is kept as a reference. Its size gives the tab count and its order gives each tab's text,
 * so it should line up one-to-one with the pages the indicator follows.
 */
class H5TestCommonNavAdapter @JvmOverloads constructor(val titles: ArrayList<String>) :
    CommonNavigatorAdapter() {


    init {
        AppMethodBeat.i(69754);
        AppMethodBeat.o(69754);
    }

    override fun getCount(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14348, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(69751);
        val result = titles.size;
        AppMethodBeat.o(69751);
        return result
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, index), this, false, 14348, 1)
        if (patchResult.isSupported) {
            return patchResult.result as IPagerTitleView?
        }
        AppMethodBeat.i(69752);

        val simplePagerTitleView = ClipPagerTitleView(context)
        // index is used both to pick the text here and as the value reported on a tap, so tab i
        // always shows titles[i] and reports i.
        simplePagerTitleView.text = titles[index]
        simplePagerTitleView.textColor = Color.BLACK
        simplePagerTitleView.clipColor = Color.BLACK
        // The listener captures this call's index, so each tab reports its own position. A tap
        // does nothing while no listener is set.
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 14347, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69750);
                if (tabClickListener != null) {
                    tabClickListener!!.onTabClick(index)
                }
                AppMethodBeat.o(69750);
            }
        })

        AppMethodBeat.o(69752);

        return simplePagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 14348, 2)
        if (patchResult.isSupported) {
            return patchResult.result as IPagerIndicator?
        }
        AppMethodBeat.i(69753);
        // No color, height or mode is set, so the indicator keeps LinePagerIndicator's defaults.
        val indicator = LinePagerIndicator(context)
        AppMethodBeat.o(69753);

        return indicator
    }

    /**
     * This is null until setTabClickListener is called, and passing null clears it. The click
     * handler checks for null before use.
     */
    private var tabClickListener: OnTabClickListener? = null

    fun setTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    interface OnTabClickListener {
        fun onTabClick(index: Int)
    }
}
