/*
 * Single-row pages keep source order, so toPosition returns the slot unchanged; transform still
 * pads to whole pages.
 */
package com.elralix.chatroom.main.gift.recyclerviewpage.transform;

public class OneRowDataTransform<T> extends AbsRowDataTransform<T> {
    private static final int ROWS = 1;

    public OneRowDataTransform(int column) {
        super(ROWS, column);
    }

    @Override
    protected int toPosition(int origin, int row, int column) {
        return origin;
    }
}
