/*
 * Maps page slots for a two-row grid that is filled column by column, so items read row by row on
 * each page.
 */
package com.elralix.chatroom.main.gift.recyclerviewpage.transform;

public class TwoRowDataTransform<T> extends AbsRowDataTransform<T> {

    private static final int ROWS = 2;

    public TwoRowDataTransform( int column) {
        super(ROWS, column);
    }

    public TwoRowDataTransform( int row, int column) {
        super(row, column);
    }

    @Override
    protected int toPosition(int i, int row, int column) {
        // With row 2 and column 4, slots 0 to 3 take items 0, 4, 1 and 5. Slot 9 is offset 1 on
        // page 1, so it takes 4 + 8 = 12.
        int pageNumber = i / (row * column);
        i = i % (row * column);
        int left = i%row;
        int result;
        if (left == 0) {
            result = i/row;
        } else {
            result = (i/row) + column;
        }
        return result + pageNumber*(row*column);
    }
}
