/*
 * Retrofit service interface for the chat-room endpoints that YuerApi wraps. The banner request is
 * a POST with a body, and the rest are GETs. Some paths begin with a slash and some do not, which
 * changes how Retrofit resolves them against the base URL.
 */
package com.elralix.model.home.api;

import com.elralix.model.home.data.ChatRoomBannerModel;
import com.elralix.chatroom.entity.ChatRoomListModel;
import com.elralix.model.home.data.ChatRoomTabListModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description：外网接口
 * <p>
 */
@Host("https://api.app.example")
public interface YuerApiService {

    String HOST_URL = "https://api.app.example";

    /**
     * 获取聊天室banner列表
     */
    @POST("sys/v1/position/content/multiple")
    Flowable<ResponseResult<List<ChatRoomBannerModel>>> getPositionContent(@Body
                                                                                   RequestBody requestBody);

    /**
     * 获取聊天室Tab列表
     */
    @GET("chatroom/v1/chatroom/home/tab/list")
    Flowable<ResponseResult<List<ChatRoomTabListModel>>> getChatRoomTabs();

    /**
     * Under Retrofit's rules, a path with a leading slash resolves from the root of the base URL's
     * host. The paths without one here resolve relative to the base URL's path, so adding or
     * removing the slash changes the request target.
     */
    @GET("/room/home/user/collection/list")
    Flowable<ResponseResult<ChatRoomListModel>> getCollectionList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @GET("chatroom/v1/chatroom/privilege/open/room")
    Flowable<ResponseResult<Boolean>> checkChatRoomPrivilege();

}
