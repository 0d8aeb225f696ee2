/*
 * Feeds a fixed fragment list to a ViewPager2 hosted by an activity. Each position returns the
 * instance already stored at that index.
 */
package com.ixrovio.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentsAdapter(fragment: FragmentActivity, fragmentList: ArrayList<out Fragment>) : FragmentStateAdapter(fragment) {
    private val fragments: ArrayList<out Fragment> = fragmentList
    override fun createFragment(position: Int): Fragment = fragments.get(position)

    /**
     * The page count follows the list size, so the list must be filled before the adapter is set.
     */
    override fun getItemCount(): Int = fragments.size

}
