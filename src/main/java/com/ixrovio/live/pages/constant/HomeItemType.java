/*
 * Integer view-type codes that LiveItemDecoration compares against adapter view types.
 */
package com.ixrovio.live.pages.constant;

public interface HomeItemType {
    /**
     * header的类型
     */
    int TYPE_HEADER = 100;

    /**
     * item的类型
     */
    int TYPE_ITEM = 101;

    /**
     * 分割线类型
     */
    int TYPE_DIVIDER = 102;
}
