/*
 * Keeps source order slot for slot, so transform only pads the list with nulls to whole row ×
 * column pages.
 */
package com.elralix.chatroom.main.gift.recyclerviewpage.transform;

public class VerticalDataTransform<T> extends AbsRowDataTransform<T> {
    public VerticalDataTransform(int row, int column) {
        super(row, column);
    }

    @Override
    protected int toPosition(int origin, int row, int column) {
        return origin;
    }
}
