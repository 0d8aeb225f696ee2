/*
 * Static helpers that build the home-screen network requests for the chat room feature, each
 * returning an RxJava Flowable of the unwrapped payload. Every method gets the Retrofit-style
 * ChatRoomHomeApiService from ApiServiceManager, calls one endpoint, maps each ResponseResult
 * wrapper to its payload type with ResponseFunc, and applies the shared RxSchedulers transformer.
 * The AppMethodBeat i/o pairs bracket only the building of the chain. The request itself runs
 * later, when a caller subscribes.
 */
package com.elralix.chatroom.home.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.ChatRoomListModel;
import com.elralix.chatroom.entity.ChatRoomTabListModel;
import com.elralix.chatroom.home.model.ChatRoomHomeFeaturedModel;
import com.elralix.chatroom.home.model.ChatRoomHomeLikeModel;
import com.elralix.chatroom.home.model.TabUserRecommendVO;
import com.elralix.chatroom.util.RxSchedulers;
import com.elralix.model.home.data.PageResult;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

import java.util.List;

public class ChatRoomHomeApi {
    /**
     * 侧边导航选项
     */
    public static Flowable<List<ChatRoomTabListModel>> fetchTabList() {
        AppMethodBeat.i(8855);
        // Same three-step chain as every method here: obtain the service, map
        // ResponseResult<List<...>> down to the bare list with ResponseFunc, then compose the
        // RxSchedulers transformer before handing the Flowable back.
        Flowable<List<ChatRoomTabListModel>> result = ApiServiceManager.getInstance().obtainService(ChatRoomHomeApiService.class).getTabList()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(8855);
        return result;
    }

    /**
     * 获取精选房间列表
     */
    public static Flowable<ChatRoomHomeFeaturedModel> fetchFeaturedRooms() {
        AppMethodBeat.i(8855);
        Flowable<ChatRoomHomeFeaturedModel> result = ApiServiceManager.getInstance().obtainService(ChatRoomHomeApiService.class).getFeaturedRooms()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(8855);
        return result;
    }

    /**
     * 获取新投房Tab里的内容
     */
    public static Flowable<PageResult<ChatRoomListModel.RoomInfoModel>> fetchNewRooms(int tabId, String anchor, int limit) {
        AppMethodBeat.i(8856);
        // anchor and limit go straight through as query parameters, so paging state such as the
        // anchor for the next page is kept by the caller, not here.
        Flowable<PageResult<ChatRoomListModel.RoomInfoModel>> result = ApiServiceManager.getInstance().obtainService(ChatRoomHomeApiService.class).getNewRooms(tabId, anchor, limit)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(8856);
        return result;
    }

    /**
     * 猜你喜欢tab里的内容
     */
    public static Flowable<ChatRoomHomeLikeModel> fetchLikeContent(String anchor, int limit){
        AppMethodBeat.i(8857);
        Flowable<ChatRoomHomeLikeModel> result = ApiServiceManager.getInstance().obtainService(ChatRoomHomeApiService.class).getLikeContent(anchor, limit)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(8857);
        return result;
    }
    /**
     * 首页推荐大神主播列表
     */
    public static Flowable<TabUserRecommendVO> fetchRecommendedUsers(int tabId) {
        AppMethodBeat.i(8858);
        // Unlike the other calls, tabId is not a query parameter: it is packed into a request body
        // built with RequestParam, because the matching endpoint is a POST taking a @Body.
        Flowable<TabUserRecommendVO> result = ApiServiceManager.getInstance().obtainService(ChatRoomHomeApiService.class)
                .getRecommendedUsers(RequestParam.paramBuilder()
                .putParam("tabId", tabId)
                .build()
                .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(8858);
        return result;
    }

}
