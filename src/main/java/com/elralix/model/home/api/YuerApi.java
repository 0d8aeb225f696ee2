/*
 * Static wrappers over YuerApiService for chat-room data: the privilege check, the banner list,
 * the tab list and a paged collection list. Each method gets the service from ApiServiceManager,
 * converts the response with ResponseFunc and composes the net.lift ioToMain transformer, with an
 * AppMethodBeat i/o pair around the body.
 */
package com.elralix.model.home.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.home.data.ChatRoomBannerModel;
import com.elralix.chatroom.entity.ChatRoomListModel;
import com.elralix.model.home.data.ChatRoomTabListModel;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

import java.util.List;

public class YuerApi {

    public static Flowable<Boolean> checkChatRoomPrivilege() {
        AppMethodBeat.i(31106);
        // Calls checkChatRoomPrivilege with no arguments; the Boolean it yields is returned as it
        // stands.
        Flowable v = ApiServiceManager.getInstance().obtainService(YuerApiService.class).checkChatRoomPrivilege().map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31106);
        return v;
    }

    /**
     * 获取聊天室banner列表
     */
    public static Flowable<List<ChatRoomBannerModel>> getBannerList(int pageId, String cityName) {
        // pageId is sent under the key "positionId" and boxed to Integer. RequestParam here comes
        // from com.elralix.net.params, not baselib.
        AppMethodBeat.i(31107);
        Flowable v = ApiServiceManager.getInstance().obtainService(YuerApiService.class).getPositionContent(RequestParam.paramBuilder().putParam("positionId", Integer.valueOf(pageId)).putParam("cityName", cityName).build().getRequestBody()).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31107);
        return v;
    }

    public static Flowable<List<ChatRoomTabListModel>> getChatRoomTabs() {
        AppMethodBeat.i(31106);
        // Takes no arguments and returns the chat-room tab list from getChatRoomTabs.
        Flowable v = ApiServiceManager.getInstance().obtainService(YuerApiService.class).getChatRoomTabs().map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31106);
        return v;
    }

    /**
     * The argument order is pageSize then pageNo, and getCollectionList takes them in the same
     * order, so callers must not swap them.
     */
    public static Flowable<ChatRoomListModel> getChatRoomList(int pageSize, int pageNo) {
        AppMethodBeat.i(31108);
        Flowable v = ApiServiceManager.getInstance().obtainService(YuerApiService.class).getCollectionList(pageSize, pageNo).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31108);
        return v;
    }

}
