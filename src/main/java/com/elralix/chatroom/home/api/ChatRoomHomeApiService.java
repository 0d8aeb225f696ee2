/*
 * Declares the chat room home HTTP endpoints as a Retrofit interface whose methods each return a
 * Flowable of a ResponseResult wrapper. ChatRoomHomeApi is the only caller shown: it obtains this
 * interface and unwraps the results. The GET methods carry their inputs as @Query parameters.
 * getRecommendedUsers is a POST and expects a fully built okhttp3 RequestBody.
 */
package com.elralix.chatroom.home.api;

import com.elralix.chatroom.entity.ChatRoomListModel;
import com.elralix.chatroom.entity.ChatRoomTabListModel;
import com.elralix.chatroom.home.model.ChatRoomHomeFeaturedModel;
import com.elralix.chatroom.home.model.ChatRoomHomeLikeModel;
import com.elralix.chatroom.home.model.TabUserRecommendVO;
import com.elralix.model.home.data.PageResult;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.voiceroom.example")
public interface ChatRoomHomeApiService {

    /**
     * 聊天室首页tab列表
     */
    @GET("chatroom/v1/chatroom/home/tab/list")
    Flowable<ResponseResult<List<ChatRoomTabListModel>>> getTabList();

    /**
     * 新投房列表
     */
    @GET("/chatroom/v1/chatroom/home/tab/content/chatroom/new")
    Flowable<ResponseResult<PageResult<ChatRoomListModel.RoomInfoModel>>> getNewRooms(@Query("tabId") int tabId, @Query("anchor") String anchor, @Query("limit") int limit);

    /**
     * 猜你喜欢新tab的内容
     */
    @GET("chatroom/v1/chatroom/home/like/tab/content")
    Flowable<ResponseResult<ChatRoomHomeLikeModel>> getLikeContent(@Query("anchor")String anchor, @Query("limit") int limit);
    /**
     * 首页推荐大神主播列表
     */
    @POST("chatroom/v1/chatroom/tab/recommend")
    Flowable<ResponseResult<TabUserRecommendVO>> getRecommendedUsers(@Body RequestBody requestBody);

    /**
     * 精选房间列表
     */
    @GET("room/home")
    Flowable<ResponseResult<ChatRoomHomeFeaturedModel>> getFeaturedRooms();




}
