package com.elralix.chatroom.main.gift.recyclerviewpage;

import com.elralix.chatroom.main.gift.recyclerviewpage.transform.AbsRowDataTransform;

import java.util.List;

/**
 * Reorders a flat list for a horizontal paged grid (see the transforms).
 */
public class GridPagerUtils {

    public static <T> List<T> transform(AbsRowDataTransform<T> transform, List<T> list) {
        return transform.transform(list);
    }
}
