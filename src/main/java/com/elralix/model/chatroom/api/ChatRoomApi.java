/*
 * Fetches one page of home-page room cards for a tab. It obtains the ChatRoomApiService proxy from
 * ApiServiceManager, calls queryChatRoomList with the tab, page size and page number, maps the
 * response wrapper through ResponseFunc, and applies RxSchedulers.ioToMain before returning the
 * stream.
 */
package com.elralix.model.chatroom.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.ChatRoomListModel;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

/**
 * 模块：首页-房间卡片
 **/
public class ChatRoomApi {

    public static Flowable<ChatRoomListModel> getChatRoomList(int tabId, int pageSize, int pageNo) {
        AppMethodBeat.i(31075);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class)
                .queryChatRoomList(tabId, pageSize, pageNo).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31075);
        return flowable;
    }
}
