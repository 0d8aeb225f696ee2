/*
 * Feeds a fixed fragment list to a ViewPager2 hosted inside a parent fragment. The page count
 * equals the list size, and each position returns the list's own instance.
 */
package com.ixrovio.main.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter(fragment: Fragment, fragmentList: ArrayList<out Fragment>) : FragmentStateAdapter(fragment) {

    private val fragments: ArrayList<out Fragment> = fragmentList

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
