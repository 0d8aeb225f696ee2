/*
 * Declares the HTTP endpoint used by ChatRoomApi: a GET on the relative home-tab room path,
 * resolved against the host named by the Host annotation and BASE_URL, whose tabId, pageSize and
 * pageNo arguments become query parameters.
 */
package com.elralix.model.chatroom.api;

import com.elralix.chatroom.entity.ChatRoomListModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Host(ChatRoomApiService.BASE_URL)
public interface ChatRoomApiService {
    String BASE_URL = "https://api.voiceroom.example";

    /**
     * 获取房间列表-根据类型
     */
    @GET("chatroom/v1/chatroom/home/tab/content/chatroom")
    Flowable<ResponseResult<ChatRoomListModel>> queryChatRoomList(@Query("tabId") int tabId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

}
