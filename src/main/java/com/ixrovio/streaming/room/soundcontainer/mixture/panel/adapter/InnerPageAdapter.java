/*
 * Abstract ViewPager2 adapter that serves pages straight from the fragments list: position N
 * returns fragments.get(N) and the count is the list size. When PatchDispatcher reports a
 * supported result, that result is returned instead.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;

public abstract class InnerPageAdapter extends FragmentStateAdapter {

    /**
     * This must be assigned before the pager asks for items, because both overrides read it
     * directly. A position past its size throws.
     */
    public ArrayList<Fragment> fragments;

    public InnerPageAdapter(Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 656, 0);
        if (proxy.isSupported) {
            return (Fragment) proxy.result;
        }
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 656, 1);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : fragments.size();
    }

}
