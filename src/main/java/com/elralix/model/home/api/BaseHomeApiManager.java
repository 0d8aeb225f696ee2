/*
 * Sends a praise request and exposes the server's answer as a Flowable. The parameters are packed
 * into a request body and posted through the service. ResponseFunc unwraps the ResponseResult to
 * its Boolean, and RxSchedulers.ioToMain sets the threads.
 */
package com.elralix.model.home.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.elralix.net.params.RequestParam;

import io.reactivex.Flowable;

public class BaseHomeApiManager {

    /**
     * uid is sent under the key toUid, while type and praiseType pass through unchanged. The
     * paired AppMethodBeat calls bracket only the building of this chain.
     */
    public static Flowable<Boolean> sendPraise(String uid, String demoId, int type, int praiseType) {
        AppMethodBeat.i(31088);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(BaseHomeApiService.class)
                .savePraise(RequestParam.paramBuilder()
                        .putParam("toUid", uid)
                        .putParam("demoId", demoId)
                        .putParam("type", type)
                        .putParam("praiseType", praiseType)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<Boolean>())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31088);
        return flowable;
    }

}
