/*
 * Retrofit interface for the room-home screen. It declares GET endpoints for top groups, dispatch
 * tabs, a dispatch list, a keyword search of that list and follow trends. Each endpoint returns a
 * Flowable of ResponseResult for BxChatRoomApi to unwrap.
 */
package com.elralix.model.home.api;

import com.elralix.model.home.data.DispatchHomeListModelResult;
import com.elralix.model.home.data.DispatchTabModel;
import com.elralix.model.home.data.GroupTopModel;
import com.elralix.model.home.data.UserFollowTrendsModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Under Retrofit's URL rules, the follow-trends path with its leading slash resolves from the host
 * root, while the other paths append to the base URL's path.
 */
@Host("https://api.beta.example")
public interface BxChatRoomService {

    /**
     * Holds the same address as the Host annotation, so both must change together.
     */
    String hostUrl = "https://api.beta.example";

    /**
     * 获取置顶房间
     */
    @GET("room/home/top/group")
    Flowable<ResponseResult<GroupTopModel>> getTopGroups();

    /**
     * 获取分类列表
     */
    @GET("room/home/dispatch/list")
    Flowable<ResponseResult<DispatchHomeListModelResult>> getDispatchList(
            @Query("anchor") String anchor, @Query("tabId") int tabId);

    /**
     * 分类-搜索
     */
    @GET("room/home/dispatch/search/list")
    Flowable<ResponseResult<DispatchHomeListModelResult>> searchDispatchList(
            @Query("anchor") String anchor, @Query("tabId") int tabId, @Query("keyWord") String keyWord);

    /**
     * 分类-tabs
     */
    @GET("room/home/dispatch/tab/list")
    Flowable<ResponseResult<List<DispatchTabModel>>> getDispatchTabs();

    /**
     * 关注模块入口总开关
     */
    @GET("/user/follow/trends")
    Flowable<ResponseResult<UserFollowTrendsModel>> getUserFollowTrends();
}
