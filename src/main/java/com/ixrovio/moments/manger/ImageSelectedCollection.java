/*
 * Holds the media items a user has selected, as one shared list reached through a lazily created
 * singleton. Callers read the live list, replace its contents, clear it, or remove one item, which
 * also renumbers the items after it. Every method except the constructor and the getter first asks
 * PatchDispatcher whether the call is handled elsewhere, and if so returns without running its
 * body.
 */
package com.ixrovio.moments.manger;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.MediaItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;

/**
 * 选中的图片 存储类
 * */

public class ImageSelectedCollection {
    public ArrayList<MediaItem> selectedItems;
    public ImageSelectedCollection(){
        AppMethodBeat.i(2527);
        selectedItems = new ArrayList<>();
        AppMethodBeat.o(2527);
    }

    /**
     * Volatile so that the double-checked locking below publishes a fully built instance to other
     * threads.
     */
    public static volatile ImageSelectedCollection instance;
    public static ImageSelectedCollection getInstance(){
        PatchResult result = PatchDispatcher.dispatch(new Object[0],null,true,9250,0);
        if (result.isSupported){
            return (ImageSelectedCollection) result.result;
        }
        AppMethodBeat.i(2529);
        if (instance == null){
            synchronized (ImageSelectedCollection.class){
                if (instance == null){
                    instance = new ImageSelectedCollection();
                }
            }
        }
        ImageSelectedCollection imageSelectedCollection = instance;
        AppMethodBeat.o(2529);
        return imageSelectedCollection;
    }

    public void removeItem(MediaItem item){
        if (PatchDispatcher.dispatch(new Object[]{item},this,false,9250,1).isSupported){
            return;
        }
        AppMethodBeat.i(2532);
        // Closes the gap left by the removed item: with numbers 1, 2, 3 and item 2 removed, the
        // item numbered 3 becomes 2, and the removed item itself is not changed. item must be
        // non-null whenever the list has entries.
        for (MediaItem sortItem:selectedItems ) {
            if (sortItem.getNumber() > item.getNumber()){
                sortItem.setNumber(sortItem.getNumber() - 1);
            }
        }
        selectedItems.remove(item);
        AppMethodBeat.o(2532);
    }

    public void replaceItems(ArrayList<MediaItem> mediaItems){
        if (PatchDispatcher.dispatch(new Object[]{mediaItems},this,false,9250,2).isSupported){
            return;
        }
        AppMethodBeat.i(2534);
        if (mediaItems == null){
            AppMethodBeat.o(2534);
            return;
        }
        // The contents are swapped inside the same list object, so anyone already holding the list
        // from getSelectedItems sees the new items. A null argument leaves the selection as it
        // was.
        if (!selectedItems.isEmpty()){
            selectedItems.clear();
        }
        selectedItems.addAll(mediaItems);
        AppMethodBeat.o(2534);
    }

    /**
     * Returns the live list, not a copy. ImageScaleActivity relies on removals made through this
     * class showing up in the list it holds.
     */
    public ArrayList<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    public void clearSelected(){
        if (PatchDispatcher.dispatch(new Object[0],this,false,9250,3).isSupported){
            return;
        }
        AppMethodBeat.i(2536);
        selectedItems.clear();
        AppMethodBeat.o(2536);
    }
}
