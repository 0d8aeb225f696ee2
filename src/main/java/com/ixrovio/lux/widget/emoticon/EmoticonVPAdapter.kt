/*
 * Backs a ViewPager2 with a prepared fragment list: createFragment returns fragments[position] and
 * getItemCount its size, unless PatchDispatcher reports support and supplies the result.
 */
package com.ixrovio.lux.widget.emoticon

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.velvatra.avenger.base.PatchDispatcher

class EmoticonVPAdapter : FragmentStateAdapter {

	constructor(fragment: Fragment) : super(fragment)

	/**
	 * Must be assigned before the pager queries the adapter.
	 */
	lateinit var fragments: ArrayList<Fragment>

	override fun createFragment(position: Int): Fragment = PatchDispatcher.dispatch(arrayOf<Any>(position), this, false, 11812, 1).let {
		if (it.isSupported) {
			it.result
		} else fragments[position]
	} as Fragment

	override fun getItemCount(): Int = PatchDispatcher.dispatch(emptyArray(), this, false, 11812, 0).let {
		if (it.isSupported) {
			it.result
		} else fragments.size
	} as Int
}
