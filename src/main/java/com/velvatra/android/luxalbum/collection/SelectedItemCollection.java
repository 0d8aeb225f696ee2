/*
 * Keeps the picked AlbumItem objects in a LinkedHashSet, so order is pick order and equal items
 * appear once, along with a type that says whether the picks are images, videos or both. add and
 * remove keep that type current, while overwrite takes the type from its caller. The limit in
 * maxSelectableReached and isAcceptable depends on that type and the shared SelectionSpec. State
 * travels through a Bundle under the two STATE keys, and several methods are other names that
 * forward to onCreate, restoreFrom, overwrite, toBundle or asList.
 */
package com.velvatra.android.luxalbum.collection;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.filter.Filter;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.IncapableCause;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The items picked so far, in the order they were picked, with the collection type they were
 * picked as. Carried between the picker pages in a Bundle.
 */
public class SelectedItemCollection {

    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";

    public static final int COLLECTION_UNDEFINED = 0;
    public static final int COLLECTION_IMAGE = 1;
    public static final int COLLECTION_VIDEO = 2;
    public static final int COLLECTION_MIXED = 3;

    /**
     * checkedNumOf answers this for an item that is not selected.
     */
    public static final int MAX_NUMBER_NONE = Integer.MIN_VALUE;

    private final Context context;
    /**
     * The set judges duplicates by equals and hashCode only, while findSelected also matches by
     * isSameMedia.
     */
    private LinkedHashSet<AlbumItem> items = new LinkedHashSet<>();
    private int collectionType = COLLECTION_UNDEFINED;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    /**
     * Unlike restoreFrom, a null bundle here resets to an empty selection.
     */
    public void onCreate(@Nullable Bundle bundle) {
        if (bundle == null) {
            items = new LinkedHashSet<>();
            collectionType = COLLECTION_UNDEFINED;
        } else {
            restoreFrom(bundle);
        }
    }

    public void restoreFrom(@Nullable Bundle bundle) {
        if (bundle == null) {
            return;
        }
        List<AlbumItem> saved = bundle.getParcelableArrayList(STATE_SELECTION);
        // A bundle without the selection key gives an empty set, and a missing type gives
        // COLLECTION_UNDEFINED.
        items = saved == null ? new LinkedHashSet<>() : new LinkedHashSet<>(saved);
        collectionType = bundle.getInt(STATE_COLLECTION_TYPE, COLLECTION_UNDEFINED);
    }

    /**
     * Starts from the items in bundle, or empty for null.
     */
    public void init(@Nullable Bundle bundle) {
        onCreate(bundle);
    }

    public void restore(@Nullable Bundle bundle) {
        restoreFrom(bundle);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved as a list copy in set order, so restoring gives back the same pick order.
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        outState.putInt(STATE_COLLECTION_TYPE, collectionType);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        onSaveInstanceState(bundle);
        return bundle;
    }

    public Bundle asBundle() {
        return toBundle();
    }

    public Bundle getDataWithBundle() {
        return toBundle();
    }

    public Bundle getDataBundle() {
        return toBundle();
    }

    public boolean add(AlbumItem item) {
        boolean added = items.add(item);
        // The type is refined only for a newly added item; a duplicate leaves both set and type as
        // they were.
        if (added) {
            refineCollectionType(item);
        }
        return added;
    }

    public boolean remove(AlbumItem item) {
        boolean removed = items.remove(item);
        // The type resets only when the last item goes; removing the only video from a mixed
        // selection leaves it COLLECTION_MIXED.
        if (removed && items.isEmpty()) {
            collectionType = COLLECTION_UNDEFINED;
        }
        return removed;
    }

    public void clear() {
        items.clear();
        collectionType = COLLECTION_UNDEFINED;
    }

    public void overwrite(ArrayList<AlbumItem> newItems, int type) {
        // The caller's type is taken as given, not worked out from the items; a null or empty list
        // forces COLLECTION_UNDEFINED.
        collectionType = newItems == null || newItems.isEmpty() ? COLLECTION_UNDEFINED : type;
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public void restoreSelection(ArrayList<AlbumItem> newItems, int type) {
        overwrite(newItems, type);
    }

    public void replaceItems(List<AlbumItem> newItems, int type) {
        overwrite(newItems == null ? null : new ArrayList<>(newItems), type);
    }

    public void setSelection(List<AlbumItem> newItems) {
        // Unlike overwrite, this works the type out again through add, one item at a time.
        clear();
        if (newItems != null) {
            for (AlbumItem item : newItems) {
                add(item);
            }
        }
    }

    public List<AlbumItem> asList() {
        return new ArrayList<>(items);
    }

    public List<AlbumItem> toList() {
        return asList();
    }

    /**
     * The file paths of the selected items, in selection order.
     */
    public List<String> asPathList() {
        List<String> paths = new ArrayList<>();
        for (AlbumItem item : items) {
            paths.add(item.ensureLocalPath(context));
        }
        return paths;
    }

    public Set<AlbumItem> getItemSet() {
        // Returns the live set, so changes made through it skip the type updates in add and
        // remove.
        return items;
    }

    public int count() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isSelected(AlbumItem item) {
        return findSelected(item) != null;
    }

    /**
     * The selected item that stands for the same media as item (the picked copy may carry a crop
     * the grid's copy lacks), or null.
     */
    @Nullable
    public AlbumItem findSelected(AlbumItem item) {
        for (AlbumItem selected : items) {
            if (selected.equals(item) || AlbumItem.isSameMedia(selected, item)) {
                return selected;
            }
        }
        return null;
    }

    /**
     * 1-based position of item in the selection, or MAX_NUMBER_NONE when it is not selected.
     */
    public int checkedNumOf(AlbumItem item) {
        // Counts from 1 in pick order: the third item picked gives 3.
        int index = 1;
        for (AlbumItem selected : items) {
            if (selected.equals(item) || AlbumItem.isSameMedia(selected, item)) {
                return index;
            }
            index++;
        }
        return MAX_NUMBER_NONE;
    }

    public boolean maxSelectableReached() {
        return items.size() >= currentMaxSelectable();
    }

    /**
     * Why item cannot be added: the selection is full, or one of the spec's filters refuses it.
     * Null when it can.
     */
    @Nullable
    public IncapableCause isAcceptable(AlbumItem item) {
        // The limit is checked before any filter, and filters run in list order with the first
        // cause returned; whether item is already selected is not checked.
        if (maxSelectableReached()) {
            return new IncapableCause(context.getString(R.string.luxalbum_max_select_count, currentMaxSelectable()));
        }
        List<Filter> filters = SelectionSpec.getInstance().filters;
        if (filters != null) {
            for (Filter filter : filters) {
                IncapableCause cause = filter.filter(context, item);
                if (cause != null) {
                    return cause;
                }
            }
        }
        return null;
    }

    private int currentMaxSelectable() {
        SelectionSpec spec = SelectionSpec.getInstance();
        // A general limit above 0 wins over the per-type ones. With it at 0 and maxImageSelectable
        // 9, two images allow 9; adding a video makes the type mixed, which falls to
        // DEFAULT_MAX_COUNT.
        if (spec.maxSelectable > 0) {
            return spec.maxSelectable;
        }
        if (collectionType == COLLECTION_IMAGE && spec.maxImageSelectable > 0) {
            return spec.maxImageSelectable;
        }
        if (collectionType == COLLECTION_VIDEO && spec.maxVideoSelectable > 0) {
            return spec.maxVideoSelectable;
        }
        return SelectionSpec.DEFAULT_MAX_COUNT;
    }

    private void refineCollectionType(AlbumItem item) {
        // The first item sets the type; a later item of the other kind makes it COLLECTION_MIXED,
        // which stays until the set empties, is cleared or is overwritten.
        int type = item.isVideo() ? COLLECTION_VIDEO : COLLECTION_IMAGE;
        if (collectionType == COLLECTION_UNDEFINED) {
            collectionType = type;
        } else if (collectionType != type) {
            collectionType = COLLECTION_MIXED;
        }
    }
}
