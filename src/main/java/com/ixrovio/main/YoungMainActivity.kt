/*
 * Shows a two-page screen, a moments page and a personal page, held in a ViewPager2 with swiping
 * turned off and switched only through a bottom navigation bar. initView builds the fragment list
 * and adapter first, then the bar. Tapping a tab moves the pager, and a page-change callback moves
 * the bar back in step. A check on the current position stops the two from re-triggering each
 * other.
 */
package com.ixrovio.main

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.R
import com.ixrovio.main.adapter.ViewPagerFragmentsAdapter
import com.ixrovio.moments.funlist.youth.YoungMomentsFragment
import com.ixrovio.usercenter.personal.ui.YoungMyFragment
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.bottomnavigation.BottomNavigationBar
import com.elralix.ui.widget.bottomnavigation.BottomNavigationItem
import kotlinx.android.synthetic.main.homepage_fragment_main.*

@Route(path = "/main/young")
class YoungMainActivity : UniverseBaseActivity() {
    private var navigationItem: BottomNavigationItem? = null
    private var momentsFragment: YoungMomentsFragment? = null

    /**
     * 确定底部导航栏的内容
     */
    private fun initNavigationBar() {
        bottomNavigationBar.setMode(3)
        navigationItem = BottomNavigationItem(ProjectConfigServiceImpl.getStringSetting7("tab/live.svga"), resources.getString(R.string.homepage_home_text))
                .setReplacement("tab/top.svga", resources.getString(R.string.homepage_bottom_sliding_top))
                .setReselectListener {

                }
        // Removes any existing items so the bar holds exactly the two tabs added below.
        bottomNavigationBar.clearAll()
        // Tab order must match the fragment order (0 moments, 1 personal), because a tab position
        // is passed straight to the pager as a page index.
        bottomNavigationBar.addItem(navigationItem)
                .addItem(BottomNavigationItem(ProjectConfigServiceImpl.getStringSetting6("tab/me.svga"), resources.getString(R.string.homepage_mine_text)))
                .setFirstSelectedPosition(0)
                .setActiveColor(R.color.lux_c2)
                // 图标的静态颜色
                .setInactiveColor(R.color.lux_c2).initialise()
        // 导航栏item选项卡监听器
        bottomNavigationBar.setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener{
            override fun onTabUnselected(position: Int) {

            }

            override fun onTabSelected(position: Int) {
                // Passing false jumps straight to the page with no smooth scroll.
                viewPager.setCurrentItem(position, false)
            }

            override fun onTabReselected(position: Int) {

            }

            // Returning false lets every tab selection go through.
            override fun interceptTabSelected(positon: Int): Boolean =false

        })
        // ViewPager页面切换监听器，底部导航按钮会联动
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 确定选中第几个导航
                if (bottomNavigationBar != null && bottomNavigationBar.getCurrentSelectedPosition() != position) {
                    // Only positions inside the tab count are selected. With two tabs and two
                    // pages this always holds.
                    if (position < bottomNavigationBar.getTabCount()){
                        bottomNavigationBar.selectTab(position, true)
                    }
                }
            }
        })
    }
    // The list order defines the page positions. It is filled once in initFragments.
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * 初始化Fragments
     */
    private fun initFragments() {
        momentsFragment = YoungMomentsFragment()
        fragments.add(momentsFragment!!)
        fragments.add(YoungMyFragment())
        // With two pages and a limit of 1, the page that is not shown stays alive next to the
        // current one.
        viewPager.setOffscreenPageLimit(1)
        viewPager.isUserInputEnabled = false // 禁止手势滑动
        // The activity hosts the pages through its own fragment manager.
        viewPager.adapter = ViewPagerFragmentsAdapter(this, fragments)

    }

    override fun getLayoutId(): Int = R.layout.homepage_fragment_main

    override fun needFullScreen(): Boolean = true

    override fun initView() {
        // Runs first so the adapter is set before the bar's listener can call setCurrentItem.
        initFragments()
        initNavigationBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both steps run before super.onCreate.
        window.setFormat(PixelFormat.TRANSLUCENT)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls return it instead of the one that started
        // the activity.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Called on every pause.
        ImageLoaderNew.instance.initialize()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

}
