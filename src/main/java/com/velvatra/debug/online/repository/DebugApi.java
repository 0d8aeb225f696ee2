/*
 * Fetches the debug authority flag from the remote service as a Flowable<Boolean>. When
 * PatchDispatcher reports the call supported, its Flowable is returned instead.
 */
package com.velvatra.debug.online.repository;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.rx.RxSchedulers;

import io.reactivex.Flowable;

public class DebugApi {
    public static Flowable<Boolean> getAuthority() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 8391, 0);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        // ResponseFunc turns each ResponseResult<Boolean> into the plain Boolean, as the return
        // type requires. The shared RxSchedulers transformer is then applied to the stream.
        return ApiServiceManager.getInstance().obtainService(DebugService.class).getAuthority().map(new ResponseFunc<>()).compose(RxSchedulers.getFlowableTransformer());
    }
}
