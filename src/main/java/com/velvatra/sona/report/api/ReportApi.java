/*
 * Sends an error report: the code and message become a request body, which goes through the report
 * service with io/main-thread scheduling.
 */
package com.velvatra.sona.report.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;

import io.reactivex.Flowable;

public class ReportApi {
    public static Flowable<ResponseResult<Boolean>> report(int errorCode,String message) {
        AppMethodBeat.i(28937);
        ReportApiService service = ApiServiceManager.getInstance().obtainService(ReportApiService.class);

        // The returned Flowable is cold, so nothing is sent until someone subscribes. The Boolean
        // result is then delivered on the main thread.
        Flowable<ResponseResult<Boolean>> flowable = service.postReport(
                RequestParam.paramBuilder()
                        .putParam("data", message)
                        .putParam("code", errorCode)
                        .build()
                        .getRequestBody()
        ).compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(28937);
        return flowable;
    }
}
