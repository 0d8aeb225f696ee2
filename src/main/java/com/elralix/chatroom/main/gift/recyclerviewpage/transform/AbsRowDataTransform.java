/*
 * Reorders a list into pages of row × column slots for a paged grid, padding with nulls. transform
 * sizes the output, and each subclass's toPosition picks which source item fills each slot.
 */
package com.elralix.chatroom.main.gift.recyclerviewpage.transform;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRowDataTransform<T> {
    private int row = DEFAULT_ROWS;
    private int column = DEFAULT_COLUMNS;
    private static final int DEFAULT_ROWS = 1;
    private static final int DEFAULT_COLUMNS = 1;

    /**
     * Rejects zero or negative sizes, because row × column is the page size and a divisor in
     * subclasses.
     */
    public AbsRowDataTransform(int row, int column) {
        if (row <= 0 || column <= 0) {
            throw new IllegalArgumentException("row or column must be not null");
        }
        this.row = row;
        this.column = column;
    }

    public List<T> transform(List<T> list) {
        List<T> data = new ArrayList<>();
        int minCount = row * column;
        int count = list.size();
        // Output always holds whole pages and at least one. With row 2, column 4 and 10 items,
        // pageCount is 1 and the remainder is 2, so count becomes 16. An empty list yields 8
        // nulls.
        if (count < minCount) {
            // 如果数据size小于分块大小，则直接循环
            count = minCount;
        } else {
            // 否则检查size是否满足行的整除条件，不满足则添加新的一页
            int pageCount = count / minCount;
            if (count % minCount != 0) {
                count = minCount * (pageCount + 1);
            }
        }

        for (int i = 0; i < count; i++) {
            int index = toPosition(i, row, column);
            // Slots mapped below zero or past the source end become null placeholders.
            if (index < 0 || index >= list.size()) {
                data.add(null);
            } else {
                data.add(list.get(index));
            }
        }
        return data;
    }

    protected abstract int toPosition(int origin, int row, int column);
}
