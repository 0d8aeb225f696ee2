/*
 * Holds one home-feed row: a board list, a room or a banner list, plus the item type that the
 * multi-type adapter reads through getItemType. The banner and board-list delegates cast rows to
 * this class and each reads only its own field.
 */
package com.ixrovio.live.pages.api.bean.res;

import com.velvatra.adapter.entity.MultiItemEntity;

import com.ixrovio.lux.live.data.LiveBannerInfo;

import java.util.List;

public class HomeItemInfo implements MultiItemEntity {
    private BoardListInfo boardList;
    private HomeRoomInfo roomInfo;
    private List<LiveBannerInfo> banners;
    private int itemType;

    public BoardListInfo getBoardList() {
        return boardList;
    }

    public void setBoardList(BoardListInfo list) {
        this.boardList = list;
    }

    public HomeRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(HomeRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public List<LiveBannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<LiveBannerInfo> list) {
        banners = list;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
