/*
 * Serves ViewPager pages from the caller's fragment list, held as given, one page per element.
 * FragmentStatePagerAdapter removes fragments far from the current page and keeps only their saved
 * state, so getItem can be asked for the same position again.
 */
package com.elralix.ui.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each.
 */
public class BaseFragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private final List<T> fragments;

    public BaseFragmentStatePagerAdapter(@NonNull FragmentManager fm, List<T> fragments) {
        super(fm);
        // A null list becomes an empty one, giving zero pages instead of a crash.
        this.fragments = fragments == null ? new ArrayList<T>() : fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public T getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
