/*
 * Pages a fixed list of already-built fragments: position n returns the list's n-th element, and
 * the page count equals the list size.
 */
package com.ixrovio.streaming.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elralix.ui.base.BaseFragment

class ViewPager2Adapter(fragment: Fragment, val fragmentList: ArrayList<BaseFragment>) :
    FragmentStateAdapter(fragment) {

    //创建Fragment
    override fun createFragment(position: Int): Fragment = fragmentList[position]

    //返回Fragment数量
    override fun getItemCount(): Int = fragmentList.size
}
