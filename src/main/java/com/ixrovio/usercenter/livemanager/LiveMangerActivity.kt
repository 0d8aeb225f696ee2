/*
 * Builds a screen with a toolbar, three swipeable pages and a tab strip over them. Each page is a
 * LiveManagerFragment created with type 1, 2 or 3. initView fills tabTitles and sets the pager
 * adapter before it calls setupIndicator. That order matters because setupIndicator builds the tab
 * adapter from tabTitles as it stands when called, then links tab taps and the pager together.
 */
package com.ixrovio.usercenter.livemanager

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.mivomex.common.base.UniverseBaseActivity
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.ui.widget.viewpager.ViewPagerFixed
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.component.tab.ViewPagerHelper
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId

/**
 * 直播间管理页面
 */
@Route(path = "/userCenter/personal/liveManager")
@PageId(name = "232f9c9d-d499-4064-b824-17b5fdee3e9e")
class LiveMangerActivity : UniverseBaseActivity() {

    /**
     * Holds the tab labels in the same order as the fragments in fiaList, so tab position n
     * matches page n.
     */
    private val tabTitles = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.uc_activity_live_manager

    override fun initView() {
        AppMethodBeat.i(16093)
        //设置标题栏
        findViewById<XxqLuxToolbar>(R.id.liveManagerToolbar)
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener {
                onBackPressed()
            })).setShowShadow(true).setTitleText("直播间管理")

        tabTitles.add("房管名单")
        tabTitles.add("禁言名单")
        tabTitles.add("踢出名单")

        val fiaList = arrayListOf(
            LiveManagerFragment.newInstance(1),
            LiveManagerFragment.newInstance(2),
            LiveManagerFragment.newInstance(3))
        findViewById<ViewPagerFixed>(R.id.viewpager).adapter = BaseFragmentPagerAdapter(supportFragmentManager,fiaList)
        // With three pages, a limit of 3 keeps every fragment alive instead of recreating one when
        // swiping between the first and last tab.
        findViewById<ViewPagerFixed>(R.id.viewpager).offscreenPageLimit = 3

        setupIndicator()
        AppMethodBeat.o(16093)
    }

    private fun setupIndicator() {
        AppMethodBeat.i(16093)
        val mAdapter = LuxNavigatorAdapter(tabTitles)
        findViewById<LuxTabLayout>(R.id.mIndicator).adapter = mAdapter
        mAdapter.setOnTabClickListener(
                object : CommonNavigatorAdapter.OnTabClickListener{
                    override fun onTabClick(position: Int) {
                        AppMethodBeat.i(16091)
                        // A tap on tab 0, 1 or 2 moves the pager to the page at that same index.
                        findViewById<ViewPagerFixed>(R.id.viewpager).setCurrentItem(position)
                        AppMethodBeat.o(16091)
                    }
                }
        )

        ViewPagerHelper.bind(findViewById<LuxTabLayout>(R.id.mIndicator),findViewById<ViewPagerFixed>(R.id.viewpager))
        AppMethodBeat.o(16093)
    }

    fun getBackIconRes(): Int = R.drawable.uc_icon_nav_back
}
