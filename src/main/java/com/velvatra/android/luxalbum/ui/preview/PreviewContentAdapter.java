/*
 * Supplies ViewPager2 with one full-screen page per album item, building a PreviewItemFragment for
 * each position from the items list. Page identity is the item's hashCode: getItemId returns it
 * and containsItem searches for it, so the pager keeps fragments for items still in the list and
 * drops the rest. addData and getData work on that same list without notifying the pager, so
 * callers must trigger any refresh themselves.
 */
package com.velvatra.android.luxalbum.ui.preview;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览界面，大图滑动的adapter,关联PreviewItemFragment
 */
public class PreviewContentAdapter extends FragmentStateAdapter {

    /**
     * Backing list shared by every method here; positions index straight into it.
     */
    public ArrayList<AlbumItem> items;

    public PreviewContentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        AppMethodBeat.i(6977);
        items = new ArrayList<>();
        AppMethodBeat.o(6977);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 14651, 0);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        AppMethodBeat.i(6980);
        // The item reaches the fragment through its arguments, as set up in
        // PreviewItemFragment.newInstance.
        PreviewItemFragment fragment = PreviewItemFragment.newInstance(items.get(position));
        AppMethodBeat.o(6980);
        return fragment;
    }

    @Override
    public int getItemCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14651, 1);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(6983);
        int size = items.size();
        AppMethodBeat.o(6983);
        return size;
    }

    @Override
    public boolean containsItem(long itemId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Long(itemId)}, this, false, 14651, 5);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(6994);
        // An empty list holds no ids, so the scan is skipped.
        if (items.size() <= 0) {
            AppMethodBeat.o(6994);
            return false;
        }
        for (AlbumItem albumItem : items) {
            // This must follow the same rule as getItemId. An item whose hashCode is 42 gets id
            // 42, and containsItem(42) stays true while that item is in the list. Null entries
            // never match.
            if (albumItem != null && albumItem.hashCode() == itemId) {
                AppMethodBeat.o(6994);
                return true;
            }
        }
        AppMethodBeat.o(6994);
        return false;
    }

    @Override
    public long getItemId(int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 14651, 4);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppMethodBeat.i(6990);
        AlbumItem albumItem = items.get(position);
        // A null entry gets id -1, and containsItem never matches a null entry.
        if (albumItem == null) {
            AppMethodBeat.o(6990);
            return -1L;
        }
        long id = albumItem.hashCode();
        AppMethodBeat.o(6990);
        return id;
    }

    public void addData(List<AlbumItem> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 14651, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(6988);
        items.addAll(list);
        AppMethodBeat.o(6988);
    }

    public AlbumItem getItem(int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 14651, 2);
        if (result.isSupported) {
            return (AlbumItem) result.result;
        }
        AppMethodBeat.i(6987);
        // Positions at or past the end yield null instead of throwing; a negative position still
        // throws from the list.
        if (position >= items.size()) {
            AppMethodBeat.o(6987);
            return null;
        }
        AlbumItem albumItem = items.get(position);
        AppMethodBeat.o(6987);
        return albumItem;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up in the pager's
     * count and pages.
     */
    public List<AlbumItem> getData() {
        return items;
    }
}
