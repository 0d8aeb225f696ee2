/*
 * Static wrappers over PersonApiService for the user profile, the personal room, the user-center
 * function list, the follow and fan relations, and following a user. Each method gets the service
 * from ApiServiceManager, converts ResponseResult<T> into T through a typed ResponseFunc, and
 * composes an ioToMain transformer. Like HomeApiManager, it brackets every body with an
 * AppMethodBeat i/o pair and keeps no state.
 */
package com.elralix.model.home.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.home.data.PersonalRoomInfo;
import com.elralix.model.home.data.UserCenterFunction;
import com.elralix.model.home.data.UserDetailInfoVO;
import com.elralix.model.home.data.UserRelationCountVO;
import com.elralix.model.home.data.YuerRelationResult;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.baselib.net.RequestParam;

import io.reactivex.Flowable;

import java.util.List;

public class PersonApiManager {

    public static Flowable<UserDetailInfoVO> getUserDetail(String toUid) {
        AppMethodBeat.i(31103);
        // toUid goes into the query of getUserDetail; ResponseFunc<UserDetailInfoVO> unwraps the
        // ResponseResult so callers receive the bare UserDetailInfoVO.
        Flowable v = ApiServiceManager.getInstance().obtainService(PersonApiService.class).getUserDetail(toUid).map(new ResponseFunc<UserDetailInfoVO>()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31103);
        return v;
    }

    /**
     * 用户房间信息
     */
    public static Flowable<PersonalRoomInfo> getPersonalRoomInfo() {
        AppMethodBeat.i(31104);
        Flowable v = ApiServiceManager.getInstance().obtainService(PersonApiService.class).getPersonalRoomInfo().map(new ResponseFunc<PersonalRoomInfo>()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31104);
        return v;
    }

    /**
     * 获取我的功能列表
     */
    public static Flowable<List<UserCenterFunction>> getUserCenterFunctions() {
        // This one uses the baselib RxSchedulers instead of the imported com.elralix.net.lift one.
        AppMethodBeat.i(31104);
        Flowable v = ApiServiceManager.getInstance().obtainService(PersonApiService.class).getUserCenterFunctions().map(new ResponseFunc<List<UserCenterFunction>>()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31104);
        return v;
    }

    /**
     * 获取关注/粉丝列表
     *
     * @param anchor 分页加载游标
     */
    public static Flowable<YuerRelationResult> getRelationList(int type, String anchor, int limit) {
        AppMethodBeat.i(31105);
        // Like getUserCenterFunctions, this composes the baselib RxSchedulers. type, anchor and
        // limit map to the query parameters of the same names on the relation list endpoint.
        Flowable v = ApiServiceManager.getInstance().obtainService(PersonApiService.class).getRelationList(type, anchor, limit).map(new ResponseFunc<YuerRelationResult>()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31105);
        return v;
    }

    /**
     * 关注用户
     *
     * @param toUid 用户id
     */
    public static Flowable<Boolean> followUser(String toUid) {
        AppMethodBeat.i(31103);
        // The body holds only toUid and is posted to /user/follow; HomeApiManager.followUser
        // builds the same body for its own service.
        Flowable v = ApiServiceManager.getInstance().obtainService(PersonApiService.class).followUser(RequestParam.paramBuilder().putParam("toUid", toUid).build().getRequestBody()).map(new ResponseFunc<Boolean>()).compose(RxSchedulers
                .ioToMain());
        AppMethodBeat.o(31103);
        return v;
    }

    public static Flowable<UserRelationCountVO> getRelationCount(String toUid) {
        AppMethodBeat.i(31103);
        // toUid is sent as a query parameter, and the relation counts come back as
        // UserRelationCountVO.
        Flowable v = ApiServiceManager.getInstance().obtainService(PersonApiService.class).getRelationCount(toUid).map(new ResponseFunc<UserRelationCountVO>()).compose(RxSchedulers
                .ioToMain());
        AppMethodBeat.o(31103);
        return v;
    }
}
