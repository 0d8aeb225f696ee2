/*
 * Holds the home recommend response: banners, an older room list, a newer simple room list,
 * second-level categories and a board list. getHomeItemList flattens this into the ordered rows of
 * the home list. It makes one row per simple room, typed through HomeSimpleRoomInfoExtension, plus
 * a single banner row slotted in at a fixed position. getBanner checks the project config first,
 * so a hidden-banner setting removes the banner row without changing the stored field.
 */
package com.ixrovio.live.pages.api.bean.res;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension;
import com.ixrovio.lux.live.data.CategorySecondInfo;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo;
import com.ixrovio.lux.live.data.LiveBannerInfo;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐内容
 */
public class HomeAggregateInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read instances written by builds whose
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private List<LiveBannerInfo> banner; //banner

    @Deprecated
    private List<HomeRoomInfo> roomList; //直播间 列表

    /**
     * the new object for room list
     * */
    private List<HomeSimpleRoomInfo> homeSimpleRoomInfoList;
    /**
     * a list of category second items
     * */
    private List<CategorySecondInfo> categorySecondInfoList;
    private BoardListInfo boardList;

    @Deprecated
    public List<HomeRoomInfo> getRoomList() {
        return roomList;
    }

    @Deprecated
    public void setRoomList(List<HomeRoomInfo> roomList) {
        this.roomList = roomList;
    }

    public List<LiveBannerInfo> getBanner() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 3387, 0);
        if (result.isSupported) {
            return (List<LiveBannerInfo>) result.result;
        }
        AppMethodBeat.i(19370);
        // When the config reports banners as hidden, a fresh empty list is returned instead of the
        // field, and getHomeItemList then adds no banner row. Otherwise the stored list comes
        // back, which may be null.
        List<LiveBannerInfo> list = !ProjectConfigServiceImpl.INSTANCE.isBannerHidden(false) ? banner : new ArrayList<>();
        AppMethodBeat.o(19370);
        return list;
    }

    public void setBanner(List<LiveBannerInfo> banner) {
        this.banner = banner;
    }

    public BoardListInfo getBoardList() {
        return boardList;
    }

    public void setBoardList(BoardListInfo boardList) {
        this.boardList = boardList;
    }

    public List<HomeSimpleRoomInfo> getHomeSimpleRoomInfoList() {
        return homeSimpleRoomInfoList;
    }

    public void setHomeSimpleRoomInfoList(List<HomeSimpleRoomInfo> homeSimpleRoomInfoList) {
        this.homeSimpleRoomInfoList = homeSimpleRoomInfoList;
    }

    public List<CategorySecondInfo> getCategorySecondInfoList() {
        return categorySecondInfoList;
    }

    public void setCategorySecondInfoList(List<CategorySecondInfo> categorySecondInfoList) {
        this.categorySecondInfoList = categorySecondInfoList;
    }

    public ArrayList<HomeItemInfo> getHomeItemList(){
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 3387, 1);
        if(patchResult.isSupported){
            return (ArrayList<HomeItemInfo>) patchResult.result;
        }
        AppMethodBeat.i(19372);
        List<HomeItemInfo> homeItemList = new ArrayList<>();
        getBoardList();
        // A null or empty simple room list yields no room rows. Otherwise each room keeps its list
        // order and gets its view type from the extension.
        if(null != getHomeSimpleRoomInfoList() && !getHomeSimpleRoomInfoList().isEmpty()){
            for (int i = 0; i < getHomeSimpleRoomInfoList().size(); i++) {
                HomeItemInfo homeItemInfo = new HomeItemInfo();
                HomeSimpleRoomInfo homeSimpleRoomInfo = getHomeSimpleRoomInfoList().get(i);
                homeItemInfo.setHomeSimpleRoomInfo(homeSimpleRoomInfo);
                homeItemInfo.setHomeItemType(HomeSimpleRoomInfoExtension.INSTANCE.getContentViewType(homeSimpleRoomInfo));
                homeItemList.add(homeItemInfo);
            }
        }

        List<LiveBannerInfo> liveBannerInfoList = getBanner();
        // A non-empty banner list becomes one row of type 102 that carries all the banners.
        if(null != liveBannerInfoList && !liveBannerInfoList.isEmpty()){
            HomeItemInfo homeItemInfo = new HomeItemInfo();
            homeItemInfo.setBannerInfoList(liveBannerInfoList);
            homeItemInfo.setHomeItemType(102);
            //add banner view
            int bannerInsertSize = CommonUtils.INSTANCE.isVariantApp() ? 10 : 11;
            // The banner goes at index 10 in the variant app and 11 otherwise, but only when the
            // list is longer than that index; shorter lists get it appended. For example, with 20
            // rooms outside the variant app, 11 rooms precede the banner; with 4 rooms, the banner
            // becomes the fifth row.
            if(homeItemList.size() > bannerInsertSize){
                homeItemList.add(bannerInsertSize, homeItemInfo);
            }else{
                homeItemList.add(homeItemInfo);
            }
        }
        // Copied into an ArrayList to match the declared return type.
        ArrayList<HomeItemInfo> result = new ArrayList<>(homeItemList);
        AppMethodBeat.o(19372);
        return result;
    }
}
