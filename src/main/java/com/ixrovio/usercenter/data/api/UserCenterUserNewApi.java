/*
 * Static wrappers over UserCenterUserServiceNew for switch settings, the gift wall and gender
 * updates. Each method first returns a PatchDispatcher result when it reports isSupported.
 * Otherwise it brackets the service call with AppMethodBeat calls sharing one number and composes
 * RxSchedulers.applySchedulers() onto the Flowable. No state is kept between calls.
 */
package com.ixrovio.usercenter.data.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.request.UserEditInfoRequest;
import com.ixrovio.usercenter.data.response.UserGiftWallInfo;
import com.ixrovio.usercenter.data.response.UserSwitch;
import com.mivomex.common.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;

import java.util.List;

public class UserCenterUserNewApi {

    /**
     * status is a Boolean object, not a primitive, and is placed as given into both the dispatch
     * array and the body beside scene.
     */
    public static Flowable<ResponseResult<Boolean>> updateSwitch(String scene, Boolean status) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{scene, status}, null, true, 8505, 4);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(70261);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserServiceNew.class)
                .setSwitch(RequestParam.paramBuilder()
                        .putParam("status", status)
                        .putParam("scene", scene)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(70261);
        return f;
    }

    /**
     * Takes no arguments, and getSwitches is called with none, so the result depends only on the
     * service.
     */
    public static Flowable<ResponseResult<List<UserSwitch>>> getUserSwitchList() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], null, true, 8505, 3);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(70260);
        Flowable<ResponseResult<List<UserSwitch>>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserServiceNew.class)
                .getSwitches()
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(70260);
        return f;
    }

    /**
     * The body pairs ownerUid with type fixed at 2, so callers cannot request another type through
     * this method.
     */
    public static Flowable<ResponseResult<UserGiftWallInfo>> getGiftWall(String ownerUid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{ownerUid}, null, true, 8505, 2);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(70257);
        Flowable<ResponseResult<UserGiftWallInfo>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserServiceNew.class)
                .getShowroomHome(RequestParam.paramBuilder()
                        .putParam("ownerUid", ownerUid)
                        .putParam("type", 2)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(70257);
        return f;
    }

    /**
     * Skips RequestParam and sends a UserEditInfoRequest built from the field name "gender", the
     * given value and a null third argument.
     */
    public static Flowable<ResponseResult<Boolean>> updateGender(String gender) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{gender}, null, true, 8505, 1);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(70252);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserServiceNew.class)
                .updateProfile(new UserEditInfoRequest("gender", gender, null))
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(70252);
        return f;
    }

}
