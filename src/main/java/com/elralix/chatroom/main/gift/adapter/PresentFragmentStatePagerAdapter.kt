/*
 * Pages a fixed list of fragments. Each fragment is attached when its page is created and detached
 * when the page is destroyed, so it stays in the fragment manager instead of being removed.
 */
package com.elralix.chatroom.main.gift.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elralix.ui.base.BaseFragment

class PresentFragmentStatePagerAdapter(fm: FragmentManager,
                                       fragments: List<BaseFragment>) : FragmentStatePagerAdapter(fm) {
    private var fm: FragmentManager = fm
    private var fragments: List<BaseFragment>? = fragments

    /**
     * The list must be non-null, and position must fall within it.
     */
    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        return fragments!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Attaching undoes the detach done in destroyItem, so a page that comes back shows its
        // fragment again.
        val fragment = super.instantiateItem(container, position) as Fragment
        fm.beginTransaction().attach(fragment).commit()
        return fragment
    }

    // Only detaches the fragment; the pager's own removal is skipped.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // A position outside the list is ignored.
        if (0 <= position && position < fragments!!.size) {

            val fragment = fragments!![position]

            fm.beginTransaction()
                    .detach(fragment)
                    .commit()
        }
    }
}
