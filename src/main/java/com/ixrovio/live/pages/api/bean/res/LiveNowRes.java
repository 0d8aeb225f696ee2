package com.ixrovio.live.pages.api.bean.res;

/**
 * One page of the followed live rooms: the rooms, the total count, the next cursor and the end flag.
 */
public class LiveNowRes extends BaseListBean<HomeRoomInfo> {
}
