/*
 * Holds the picker's shared selection state in one lazily created instance: the full item list,
 * the selected items in the order they were added, the selection limit and three display flags.
 * Screens read and change the same lists, since both getters return the live lists rather than
 * copies. reset puts every field back to its default for the next session.
 */
package com.ixrovio.album.model;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.album.entity.MediaItem;

import java.util.ArrayList;

public class ImageSelectedCollection {
    private static volatile ImageSelectedCollection instance;

    private ArrayList<MediaItem> selectedItems = new ArrayList<>();
    private ArrayList<MediaItem> allItems = new ArrayList<>();

    /**
     * The selection limit, checked only by isFull; it starts at 1 and returns to 1 on reset.
     */
    public int maxCount = 1;

    public boolean originalChecked = false;

    public boolean finishOnSelect = false;

    /**
     * 沉浸式全屏
     */
    public boolean fullScreen = false;

    private ImageSelectedCollection() {
        AppMethodBeat.i(18292);
        AppMethodBeat.o(18292);
    }

    /**
     * Double-checked locking on a volatile field; only the creation step is synchronized.
     */
    public static ImageSelectedCollection getInstance() {
        AppMethodBeat.i(18293);
        if (instance == null) {
            synchronized (ImageSelectedCollection.class) {
                if (instance == null) {
                    instance = new ImageSelectedCollection();
                }
            }
        }
        ImageSelectedCollection imageSelectedCollection = instance;
        AppMethodBeat.o(18293);
        return imageSelectedCollection;
    }

    public void reset() {
        AppMethodBeat.i(18292);
        allItems.clear();
        selectedItems.clear();
        originalChecked = false;
        finishOnSelect = false;
        maxCount = 1;
        fullScreen = false;
        AppMethodBeat.o(18292);
    }

    public void setAllItems(ArrayList<MediaItem> items) {
        AppMethodBeat.i(18294);
        if (!allItems.isEmpty()) {
            allItems.clear();
        }
        allItems.addAll(items);
        AppMethodBeat.o(18294);
    }

    /**
     * Appends without checking maxCount or duplicates.
     */
    public void addSelected(MediaItem item) {
        AppMethodBeat.i(18295);
        selectedItems.add(item);
        AppMethodBeat.o(18295);
    }


    /**
     * Keeps the remaining numbers consecutive: with items numbered 1, 2 and 3, removing number 2
     * turns 3 into 2. The item then leaves the list through equals, and its own number is left
     * unchanged.
     */
    public void removeSelected(MediaItem item) {
        AppMethodBeat.i(18295);
        for (MediaItem mediaItem : selectedItems) {
            if (mediaItem.getNumber() > item.getNumber()) {
                mediaItem.setNumber(mediaItem.getNumber() - 1);
            }
        }
        selectedItems.remove(item);
        AppMethodBeat.o(18295);
    }

    public int getSelectedCount() {
        AppMethodBeat.i(18296);
        int selectedCount = selectedItems.size();
        AppMethodBeat.o(18296);
        return selectedCount;
    }

    public ArrayList<MediaItem> getAllItems() {
        return allItems;
    }

    public ArrayList<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * A null argument leaves the selection untouched; otherwise the contents are copied into the
     * existing list, so references taken from getSelectedItems stay current.
     */
    public void setSelectedItems(ArrayList<MediaItem> selected) {
        AppMethodBeat.i(18294);
        if (selected == null) {
            AppMethodBeat.o(18294);
            return;
        }
        if (!selectedItems.isEmpty()) {
            selectedItems.clear();
        }
        selectedItems.addAll(selected);
        AppMethodBeat.o(18294);
    }

    public boolean isFull() {
        AppMethodBeat.i(18297);
        // This is an equality test, not at-least, so it is true only when the count is exactly
        // maxCount.
        boolean b = maxCount == selectedItems.size();
        AppMethodBeat.o(18297);
        return b;
    }
}
