/*
 * Builds the anchor-center network calls: removing and deleting videos, fetching highlights, live
 * managers and paged live videos, updating a user flag, scheduling videos and toggling auto-sync.
 * Each static method first offers its boxed arguments to PatchDispatcher, with null as the
 * instance, and returns a supported result directly. Otherwise it gets a service proxy from
 * ApiServiceManager, packs the arguments into a request body with RequestParam, and applies
 * RxSchedulers.applySchedulers before handing back the Flowable. AppMethodBeat.i and o bracket
 * each normal path with a matching id.
 */
package com.ixrovio.anchorcenter.data.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.response.HighLightResponse;
import com.ixrovio.usercenter.data.response.LiveManagerInfo;
import com.ixrovio.usercenter.data.response.LiveVideoList;
import com.mivomex.common.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class AnchorCenterUserApi {

    public static Flowable<ResponseResult<Boolean>> removeVideo(long videoId) {
        // videoId is boxed because dispatch takes an Object array; the primitive long is what goes
        // into the request body under the key videoId.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Long(videoId)}, null, true, 9037, 2);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(83021);
        // Goes through AnchorCenterUserService; deleteVideoNew sends the same single-key body to
        // AnchorCenterNewService instead.
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance()
                .obtainService(AnchorCenterUserService.class)
                .removeVideo(RequestParam.paramBuilder().putParam("videoId", videoId).build().getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(83021);
        return f;
    }

    public static Flowable<ResponseResult<HighLightResponse>> fetchHighLight() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 9037, 6);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(83031);
        // getHighLight takes no argument, so no request body is built at all, unlike
        // fetchLiveManagers, which sends an empty one.
        Flowable<ResponseResult<HighLightResponse>> f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class).getHighLight().compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(83031);
        return f;
    }

    public static Flowable<ResponseResult<ArrayList<LiveManagerInfo>>> fetchLiveManagers() {

        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 9037, 4);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(83024);
        // The builder is built with no params, so the call still carries a body, just an empty
        // one.
        Flowable<ResponseResult<ArrayList<LiveManagerInfo>>> f = ApiServiceManager.getInstance()
                .obtainService(AnchorCenterUserService.class)
                .getLiveManagers(RequestParam.paramBuilder().build().getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(83024);
        return f;
    }

    public static Flowable<ResponseResult<LiveVideoList>> fetchLiveVideos(String cursor, int size) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{cursor, new Integer(size)}, null, true, 9037, 1);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(83019);
        // cursor and size are passed through unchanged under the keys cursor and size; no default
        // or range check is applied here.
        Flowable<ResponseResult<LiveVideoList>> f = ApiServiceManager.getInstance()
                .obtainService(AnchorCenterUserService.class)
                .getLiveVideos(RequestParam.paramBuilder()
                        .putParam("cursor", cursor)
                        .putParam("size", size)
                        .build().getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(83019);
        return f;
    }

    public static Flowable<ResponseResult<Boolean>> deleteVideoNew(long videoId) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Long(videoId)}, null, true, 9037, 9);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(83038);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance()
                .obtainService(AnchorCenterNewService.class)
                .deleteVideo(RequestParam.paramBuilder().putParam("videoId", videoId).build().getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(83038);
        return f;
    }

    public static Flowable<ResponseResult<Boolean>> updateUserFlag(String uid) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 9037, 5);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(83027);
        // The uid string is sent unchanged as the only field.
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance()
                .obtainService(AnchorCenterUserService.class)
                .updateUserFlag(RequestParam.paramBuilder().putParam("uid", uid).build().getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(83027);
        return f;
    }

    public static Flowable<ResponseResult<Boolean>> addVideosToSchedule(List<Long> videoIds, long scheduleId, long start, long end) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{videoIds, new Long(scheduleId), new Long(start), new Long(end)}, null, true, 9037, 3);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(83023);
        // start and end go out under the keys startTime and endTime, so the parameter names differ
        // from the wire names; videoIds is put as the List itself alongside scheduleId.
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class)
                .addVideosToSchedule(RequestParam.paramBuilder()
                        .putParam("videoIds", videoIds)
                        .putParam("scheduleId", scheduleId)
                        .putParam("startTime", start)
                        .putParam("endTime", end)
                        .build().getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(83023);
        return f;
    }

    /**
     * @param open  是否打开同步
     */
    public static Flowable<ResponseResult<Object>> switchAutoSync(boolean open,int syncAppType) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Boolean(open), new Integer(syncAppType)}, (Object) null, true, 9037, 7);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(83034);
        // The raw Flowable is returned unchecked as Flowable<ResponseResult<Object>>. open is
        // boxed with Boolean.valueOf for the body, while syncAppType goes in as an int under its
        // own name.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class).switchAutoSync(RequestParam.paramBuilder()
                .putParam("open", Boolean.valueOf(open))
                .putParam("syncAppType",syncAppType)
                .build().getRequestBody()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(83034);
        return f;
    }

}
