package com.ixrovio.main.tabim

import com.ixrovio.app.R
import com.ixrovio.moments.funlist.DiscoverFragment
import com.mivomex.common.base.UniverseBaseFragmentV2

/**
 * 动态 tab of IMMainFragment: hosts the moments pages (DiscoverFragment) and selects one of them by
 * its tab key ("follow" for the friends' feed, any other key for the recommended feed).
 */
class MomentsMainFragment : UniverseBaseFragmentV2() {
    private var discoverFragment: DiscoverFragment? = null

    override fun getLayoutId(): Int = R.layout.fragment_moments_main

    override fun initData3() {
        super.initData3()
        val fragment = DiscoverFragment.newInstance(null)
        childFragmentManager.beginTransaction().replace(R.id.flMomentsMain, fragment).commitNow()
        discoverFragment = fragment
    }

    fun selectTab(keyTab: String?) {
        discoverFragment?.selectTab(if (keyTab == "follow") DiscoverFragment.TAB_FOLLOW else DiscoverFragment.TAB_RECOMMEND)
    }

    companion object {
        fun newInstance(): MomentsMainFragment {
            return MomentsMainFragment()
        }
    }
}
