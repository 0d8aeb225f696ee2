/*
 * Builds the two instant-messaging server calls, read receipts and error-code reports, as
 * Flowables on top of NimApiService. Each method first passes its arguments to PatchDispatcher and
 * returns the dispatched result when it reports support. Otherwise it runs its own body between
 * paired AppMethodBeat calls. Both results are composed with ioToMain, so they subscribe on IO and
 * deliver on the main thread.
 */
package com.velvatra.nimlib.api;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;

public class NimApi {
    public static Flowable<Boolean> sendReadReceipt(String sessionId, int needSend, int imSessionType) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{sessionId, new Integer(needSend), new Integer(imSessionType)}, null, true, 14801, 0);
        if (patchResult.isSupported) {
            return (Flowable) patchResult.result;
        }
        AppMethodBeat.i(42277);
        // Without a logged-in account no request is built; the caller gets a Flowable that emits
        // false, so subscribers still receive exactly one value.
        if (!AccountService.getInstance().isLoggedIn()) {
            LogUtil.d("sendReadReceipt 账号未登录对方sessionId=" + sessionId);
            Flowable<Boolean> flowable = Flowable.just(false);
            AppMethodBeat.o(42277);
            return flowable;
        }
        // sessionId, needSend and imSessionType become the request body, and ResponseFunc turns
        // the ResponseResult<Boolean> from the service into its plain Boolean payload.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(NimApiService.class)
                .postReadReceipt(RequestParam.paramBuilder().putParam("sessionId", sessionId)
                        .putParam("needSend", Integer.valueOf(needSend)).
                                putParam("imSessionType", Integer.valueOf(imSessionType))
                        .build().getRequestBody()).map(new ResponseFunc<>()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(42277);
        return flowable;
    }

    @NonNull
    public static Flowable<ResponseResult<Boolean>> reportErrorCode(String errCode) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{errCode}, null, true, 14801, 1);
        if (patchResult.isSupported) {
            return (Flowable) patchResult.result;
        }
        AppMethodBeat.i(42279);
        // Unlike sendReadReceipt, there is no login check and no ResponseFunc mapping, so the
        // caller receives the whole ResponseResult.
        Flowable<ResponseResult<Boolean>> flowable = ApiServiceManager.getInstance().obtainService(NimApiService.class)
                .reportYunxin(RequestParam.paramBuilder().putParam("errCode", errCode)
                        .build().getRequestBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(42279);
        return flowable;
    }
}
