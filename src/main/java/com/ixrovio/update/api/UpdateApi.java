/*
 * Builds the request for the app's upgrade information. fetchUpdate gets the UpdateApiService
 * proxy from ApiServiceManager, calls checkUpdate, and applies RxSchedulers.applySchedulers() to
 * the Flowable before returning it.
 */
package com.ixrovio.update.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;

public class UpdateApi {

    @SuppressWarnings("unchecked")
    public static Flowable<ResponseResult<UpdateModel>> fetchUpdate() {
        // A supported dispatch returns its own Flowable, and no service call is made.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 84, 0);
        if (result.isSupported) {
            return (Flowable<ResponseResult<UpdateModel>>) result.result;
        }
        AppMethodBeat.i(34514);
        Flowable<ResponseResult<UpdateModel>> flowable = ApiServiceManager.getInstance().obtainService(UpdateApiService.class)
                .checkUpdate()
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(34514);
        return flowable;
    }

}
