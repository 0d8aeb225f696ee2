/*
 * Room list bean that adds no fields of its own.
 */
package com.ixrovio.live.pages.api.bean.res;

public class TabHomeInfo extends BaseListBean<HomeRoomInfo> {
}
