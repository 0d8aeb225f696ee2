/*
 * Pager adapter for titled tabs whose pages come from pageFragments, and setTabs replaces those
 * pages as a whole. Each title gets a stable id in tabIndices, assigned in the order titles are
 * first seen and kept across later setTabs calls, so a title that comes back keeps its id.
 * getItemId and containsItem report those ids, which lets FragmentStateAdapter match its existing
 * fragments to positions after the list changes. When attached, it also enlarges the
 * RecyclerView's view cache and keeps its LinearLayoutManager.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPageAdapter extends InnerPageAdapter {

    public List<Fragment> pageFragments = new ArrayList<>();
    public FragmentManager fragmentManager;

    /**
     * Maps each title to its id. Entries are only ever added, so ids stay unique for the life of
     * the adapter.
     */
    public Map<String, Integer> tabIndices = new HashMap<>();
    public List<String> titles = new ArrayList<>();
    public LinearLayoutManager layoutManager;// 存储recyclerview的layoutManager

    public TabPageAdapter(@NonNull Fragment fragment) {
        super(fragment);
        AppMethodBeat.i(49131);
        fragmentManager = fragment.getChildFragmentManager();
        AppMethodBeat.o(49131);
    }

    @Override
    public boolean containsItem(long itemId) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{new Long(itemId)}, this, false, 657, 8);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        AppMethodBeat.i(49149);
        // Checked against the ids of the current titles only. tabIndices only grows, so titles
        // dropped by a later setTabs must not count as contained.
        boolean containsKey = false;
        for (String title : titles) {
            Integer id = tabIndices.get(title);
            if (id != null && id.intValue() == itemId) {
                containsKey = true;
                break;
            }
        }
        AppMethodBeat.o(49149);
        return containsKey;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 657, 2);
        if (proxy.isSupported) {
            return (Fragment) proxy.result;
        }
        AppMethodBeat.i(49137);
        // This reads pageFragments and not the inherited fragments list, so the pages given to
        // setTabs are the ones shown.
        Fragment page = pageFragments.get(position);
        AppMethodBeat.o(49137);
        return page;
    }

    @Override
    public int getItemCount() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 657, 3);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        AppMethodBeat.i(49139);
        int size = pageFragments.size();
        AppMethodBeat.o(49139);
        return size;
    }

    @Override
    public long getItemId(int position) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 657, 7);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        AppMethodBeat.i(49147);
        // setTabs puts every title into tabIndices, so this lookup is never null. Positions past
        // the end of titles, which happens when there are more fragments than titles, fall back to
        // the position itself as the id.
        if (position < titles.size()) {
            int tabIndex = tabIndices.get(titles.get(position)).intValue();
            AppMethodBeat.o(49147);
            return tabIndex;
        }
        AppMethodBeat.o(49147);
        return (long) position;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (PatchDispatcher.dispatch(new Object[]{recyclerView}, this, false, 657, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(49145);
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps up to 10 page views that have scrolled off screen, so they are not rebuilt when
        // the user swipes back.
        recyclerView.setItemViewCacheSize(10);
        // The cast assumes the pager's RecyclerView uses a LinearLayoutManager.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        AppMethodBeat.o(49145);
    }

    public void setTabs(List<String> titles, List<Fragment> fragments) {
        if (PatchDispatcher.dispatch(new Object[]{titles, fragments}, this, false, 657, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(49141);
        pageFragments.clear();
        pageFragments.addAll(fragments);
        this.titles.clear();
        this.titles.addAll(titles);
        for (int i = 0; i < titles.size(); i++) {
            if (!tabIndices.containsKey(titles.get(i))) {
                // A new title takes the current map size as its id, so ids run 0, 1, 2 in order of
                // first appearance. For example, setTabs([A,B]) gives A=0 and B=1; a later
                // setTabs([B,C]) keeps B=1 and gives C=2, so position 0 then reports id 1.
                tabIndices.put(titles.get(i), Integer.valueOf(tabIndices.size()));
            }
        }
        // A full refresh. FragmentStateAdapter then uses getItemId and containsItem to decide
        // which existing fragments to keep and which to drop.
        notifyDataSetChanged();
        AppMethodBeat.o(49141);
    }
}
