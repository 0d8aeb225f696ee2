/*
 * Sends log-file upload metadata to the log broker through LoganService. uploadLogFile first lets
 * PatchDispatcher supply a replacement result. Otherwise it packs its seven arguments into a
 * RequestParam, gets the service from ApiServiceManager and returns the upload Flowable composed
 * with RxSchedulers.ioToMain().
 */
package com.velvatra.logan.qiniu;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;

public class QiNiuApi {

    public static Flowable<ResponseResult<String>> uploadLogFile(String filePath, long fileSize,
                                                                 String traceId, String logDate,
                                                                 String remark, String businessId,
                                                                 String resolveFile) {
        // When the dispatcher reports isSupported, its result is returned as is, so no parameters
        // are built, no request is made and neither AppMethodBeat call runs.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{filePath, fileSize, traceId, logDate, remark,
                businessId, resolveFile}, null, true, 17574, 0);
        if (dispatch.isSupported) {
            return (Flowable) dispatch.result;
        }
        AppMethodBeat.i(28931);
        // Each argument becomes a parameter under its own name, with fileSize kept as a long, and
        // the request body is whatever getRequestBody() produces from this set.
        RequestParam requestParam = RequestParam.paramBuilder()
                .putParam("filePath", filePath)
                .putParam("fileSize", fileSize)
                .putParam("traceId", traceId)
                .putParam("logDate", logDate)
                .putParam("remark", remark)
                .putParam("businessId", businessId)
                .putParam("resolveFile", resolveFile)
                .build();
        Flowable flowable = ApiServiceManager.getInstance().obtainService(LoganService.class)
                .uploadLog(requestParam.getRequestBody())
                .compose(RxSchedulers.ioToMain());
        // AppMethodBeat.i and AppMethodBeat.o use the same id, 28931, to bracket the unpatched
        // path.
        AppMethodBeat.o(28931);
        return flowable;
    }
}
