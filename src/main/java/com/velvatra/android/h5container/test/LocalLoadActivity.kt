/*
 * Shows two H5Fragment pages in a ViewPager2 with a MagicIndicator tab row and keeps the pager and
 * the tabs in step in both directions. initView builds both fragments from the launching intent's
 * extras, sets the pager adapter, and wires H5TestCommonNavAdapter so that a tab tap moves the
 * pager. bind then forwards pager scroll events to the indicator. The "index" extra picks the
 * starting page. Each method and callback first asks PatchDispatcher and returns early when it
 * reports the call supported.
 */
package com.velvatra.android.h5container.test

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.h5container.R
import com.velvatra.lux.base.BaseActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * ARouter resolves this path to the activity. TestActivity.openLocalLoadPage navigates here with
 * the onlinePath, localLoad and index extras.
 */
@Route(path = "/h5Web/localLoad")
class LocalLoadActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_layout_local_load

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14351, 0).isSupported) {
            return
        }
        AppMethodBeat.i(69759);
        super.initView()

        var fragments = arrayListOf<H5Fragment>()

        val fragment1 = H5Fragment()
        val bundle1 = Bundle()
        // With no extras, the ?. call yields null and the fragment receives a null "url" string.
        bundle1.putString("url", this.intent.extras?.getString("onlinePath"))
        fragment1.arguments = bundle1

        val fragment2 = H5Fragment()
        val bundle2 = Bundle()
        bundle2.putString("url", this.intent.extras?.getString("localLoad"))
        fragment2.arguments = bundle2

        // The order matters: position 0 is the onlinePath page and position 1 is the localLoad
        // page. This matches the two titles below and the index values that TestActivity sends.
        fragments.add(fragment1)
        fragments.add(fragment2)
        val fragmentAdapter = ViewPager2Adapter(this, fragments)
        val viewPager: ViewPager2 = findViewById(R.id.viewPagerTest)
        viewPager.adapter = fragmentAdapter
        // 指示器配置
        var titles = arrayListOf<String>()
        titles.add("在线")
        titles.add("离线")
        val navController = CommonNavigator(this)
        navController.isSkimOver = true
        val adapter = H5TestCommonNavAdapter(titles)
        // A tap on tab i only calls setCurrentItem(i). The page callback registered in bind then
        // updates the indicator, so the tab row is not moved directly here.
        adapter.setTabClickListener(object : H5TestCommonNavAdapter.OnTabClickListener {
            override fun onTabClick(index: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 14350, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69758);
                val viewPager: ViewPager2 = findViewById(R.id.viewPagerTest)
                viewPager.setCurrentItem(index)
                AppMethodBeat.o(69758);
            }
        })
        navController.adapter = adapter

        val indicator = findViewById<MagicIndicator>(R.id.testIndicator)
        // The navigator must be attached before bind starts forwarding page events to this
        // indicator.
        indicator.navigator = navController
        bind(findViewById<MagicIndicator>(R.id.testIndicator), findViewById<ViewPager2>(R.id.viewPagerTest))
        // getInt returns 0 when "index" is absent, and ?: 0 covers an intent with no extras. For
        // example, index 1 opens on the localLoad page. This runs after bind, so the forwarding
        // callback is already registered.
        findViewById<ViewPager2>(R.id.viewPagerTest).setCurrentItem(this.intent.extras?.getInt("index", 0) ?: 0)
        AppMethodBeat.o(69759);
    }

    /**
     * Passes focus changes to the superclass first and then to AppMethodBeat.at with this
     * activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 14351, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Forwards the pager's three page-change callbacks unchanged to the MagicIndicator methods
     * with the same names, which is what moves the tab line during swipes and after
     * setCurrentItem. Each call registers one more callback, so calling it twice would deliver
     * every event twice.
     */
    fun bind(magicIndicator: MagicIndicator, viewPager2: ViewPager2) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(magicIndicator, viewPager2), this, false, 14351, 1).isSupported) {
            return
        }
        AppMethodBeat.i(69760);
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(position, positionOffset, positionOffsetPixels), this, false, 14349, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69755);
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppMethodBeat.o(69755);
            }

            override fun onPageSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 14349, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(69756);
                magicIndicator.onPageSelected(position)
                AppMethodBeat.o(69756);
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(state), this, false, 14349, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(69757);
                magicIndicator.onPageScrollStateChanged(state)
                AppMethodBeat.o(69757);
            }
        })
        AppMethodBeat.o(69760);
    }

}
