package com.velvatra.indexable.layout.database;

/**
 * Both callbacks do nothing by default, so subclasses override only the ones they need.
 */
public class DataObserver {

    /**
     * This method is called when the data has changed.
     */
    public void onChanged() {
        // Do nothing
    }

    /**
     * This method is called when the item at the position has been changed.
     */
    public void onItemChanged(int position) {
        // Do nothing
    }

}
