/*
 * Maps page slots for a three-row grid that is filled column by column, so items read row by row
 * on each page.
 */
package com.elralix.chatroom.main.gift.recyclerviewpage.transform;

public class ThreeRowDataTransform<T> extends AbsRowDataTransform<T> {

    private static final int ROWS = 3;

    public ThreeRowDataTransform( int column) {
        super(ROWS, column);
    }

    @Override
    protected int toPosition(int i, int row, int column) {
        // Within a page, slot i takes item i/3 plus column × (i%3). With column 4, slots 0 to 3
        // take items 0, 4, 8 and 1.
        int pageNumber = i / (row * column);
        i = i % (row * column);
        int left = i%row;
        int result;
        if (left == 0) {
            result = i/row;
        } else if (left == 1) {
            result = (i/row) + column;
        } else {
            result = (i/row) + column*2;
        }
        return result + pageNumber*(row * column);
    }
}
