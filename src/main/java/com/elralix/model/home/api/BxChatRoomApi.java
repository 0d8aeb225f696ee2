/*
 * Static wrappers over the room-home endpoints of BxChatRoomService. Each call fetches the service
 * from ApiServiceManager, invokes one endpoint and maps the ResponseResult to its payload with
 * ResponseFunc. It then applies RxSchedulers.ioToMain and returns the Flowable to the caller. No
 * state is shared between calls, so the methods may be called in any order.
 */
package com.elralix.model.home.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.home.data.DispatchHomeListModelResult;
import com.elralix.model.home.data.DispatchTabModel;
import com.elralix.model.home.data.GroupTopModel;
import com.elralix.model.home.data.UserFollowTrendsModel;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

import java.util.List;

public class BxChatRoomApi {

    /**
     * Returns the top-group model unwrapped from the server response, with no request parameters.
     */
    public static Flowable<GroupTopModel> getTopGroups() {
        AppMethodBeat.i(31089);
        Flowable<GroupTopModel> flowable =
                ApiServiceManager.getInstance().obtainService(BxChatRoomService.class)
                        .getTopGroups()
                        .map(new ResponseFunc<GroupTopModel>())
                        .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31089);
        return flowable;
    }

    /**
     * Returns the list of dispatch tab models. A tab's id is what getDispatchList and
     * searchDispatchList take as tabId.
     */
    public static Flowable<List<DispatchTabModel>> getDispatchTabs() {
        AppMethodBeat.i(31089);
        Flowable<List<DispatchTabModel>> flowable =
                ApiServiceManager.getInstance().obtainService(BxChatRoomService.class)
                        .getDispatchTabs()
                        .map(new ResponseFunc<List<DispatchTabModel>>())
                        .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31089);
        return flowable;
    }

    /**
     * Passes anchor and tabId straight through as query parameters and returns the unwrapped page
     * result.
     */
    public static Flowable<DispatchHomeListModelResult> getDispatchList(String anchor, int tabId) {
        AppMethodBeat.i(31090);
        Flowable<DispatchHomeListModelResult> flowable =
                ApiServiceManager.getInstance().obtainService(BxChatRoomService.class)
                        .getDispatchList(anchor, tabId)
                        .map(new ResponseFunc<DispatchHomeListModelResult>())
                        .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31090);
        return flowable;
    }

    /**
     * Behaves like getDispatchList with an added keyWord query parameter, and returns the same
     * result type.
     */
    public static Flowable<DispatchHomeListModelResult> searchDispatchList(String anchor, int tabId, String keyWord) {
        AppMethodBeat.i(31091);
        Flowable<DispatchHomeListModelResult> flowable =
                ApiServiceManager.getInstance().obtainService(BxChatRoomService.class)
                        .searchDispatchList(anchor, tabId, keyWord)
                        .map(new ResponseFunc<DispatchHomeListModelResult>())
                        .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31091);
        return flowable;
    }

    /**
     * Fetches the follow-trends model with no parameters, unwrapped from its ResponseResult.
     */
    public static Flowable<UserFollowTrendsModel> getUserFollowTrends() {
        AppMethodBeat.i(31089);
        Flowable<UserFollowTrendsModel> flowable =
            ApiServiceManager.getInstance().obtainService(BxChatRoomService.class)
                .getUserFollowTrends()
                .map(new ResponseFunc<UserFollowTrendsModel>())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31089);
        return flowable;
    }

}
