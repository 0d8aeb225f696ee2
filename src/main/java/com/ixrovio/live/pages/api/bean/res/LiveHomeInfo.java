/*
 * Room list page that adds the current page, page size and page and item totals.
 */
package com.ixrovio.live.pages.api.bean.res;

public class LiveHomeInfo extends BaseListBean<HomeRoomInfo> {
    public int currentPage;
    public int pageSize;
    public int totalPages;
    public int totalSize;
}
