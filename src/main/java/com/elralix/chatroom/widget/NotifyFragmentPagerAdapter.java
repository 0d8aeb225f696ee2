/*
 * A FragmentPagerAdapter over a replaceable list of fragments with optional page titles.
 * setFragments and setTitles swap the data and call notifyDataSetChanged. Because getItemPosition
 * always answers POSITION_NONE, the pager then drops every page and asks getItem again. getItemId,
 * based on the fragment's hash code, lets a new fragment at the same position be added instead of
 * the old one being reattached.
 */
package com.elralix.chatroom.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

/**
 * @Description 支持动态刷新的ViewPager适配器
 */
public class NotifyFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> fragments;
    private String[] titles;

    public NotifyFragmentPagerAdapter(FragmentManager pFragmentManager, List<T> pFragments) {
        super(pFragmentManager);
        AppMethodBeat.i(9955);
        setData(pFragments, null);
        AppMethodBeat.o(9955);
    }

    private void setData(List<T> pFragments, String[] pTitles) {
        fragments = pFragments;
        titles = pTitles;
    }

    public void setTitles(String[] pTitles) {
        AppMethodBeat.i(9956);
        titles = pTitles;
        notifyDataSetChanged();
        AppMethodBeat.o(9956);
    }

    public void setFragments(List<T> pFragments) {
        AppMethodBeat.i(9957);
        fragments = pFragments;
        notifyDataSetChanged();
        AppMethodBeat.o(9957);
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(9958);
        Fragment fragment = fragments.get(position);
        AppMethodBeat.o(9958);
        return fragment;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(9959);
        // A null or empty list gives zero pages, so getItem and getItemId are not called while no
        // fragments are set.
        final int count = ((fragments != null && !fragments.isEmpty()) ? fragments.size() : 0);
        AppMethodBeat.o(9959);
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are set the array is indexed directly, so it needs an entry for every page
        // index; null or empty titles give an empty title for all pages.
        return (titles == null || titles.length == 0) ? "" : titles[position];
    }

    @Override
    public long getItemId(int position) {
        AppMethodBeat.i(9960);
        // FragmentPagerAdapter builds each fragment's tag from this id, so two different fragments
        // at one position get different tags rather than the old one being reused.
        long hash = fragments.get(position).hashCode();
        AppMethodBeat.o(9960);
        return hash;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
