/*
 * Fetches the popups the home page should show and confirms agreement to one. Each method builds a
 * request body with RequestParam and posts it through DialogApiService. It unwraps the payload
 * with ResponseFunc and returns a Flowable that ioToMain schedules. The two calls share no state.
 */
package com.elralix.model.home.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.home.data.IndexPopupDialogModel;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.baselib.Config;
import com.velvatra.baselib.net.RequestParam;

import io.reactivex.Flowable;

import java.util.List;

public class DialogApi {

    /**
     * Sends the build's Config.VERSION as versionCode along with the caller's isColdBoot flag, and
     * returns the list of popup models.
     */
    public static Flowable<List<IndexPopupDialogModel>> getPopupDialogs(int isColdBoot) {
        AppMethodBeat.i(31092);
        Flowable<List<IndexPopupDialogModel>> flowable =
                ApiServiceManager.getInstance().obtainService(DialogApiService.class)
                        .getIndexPopups(RequestParam.paramBuilder()
                        .putParam("versionCode", Config.VERSION)
                        .putParam("isColdBoot", isColdBoot)
                        .build().getRequestBody())
                        .map(new ResponseFunc<List<IndexPopupDialogModel>>())
                        .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31092);
        return flowable;
    }

    /**
     * Posts version as the only parameter and maps the payload to a plain Object.
     */
    public static Flowable<Object> confirmPopupAgreement(int version) {
        AppMethodBeat.i(31092);
        Flowable<Object> flowable =
                ApiServiceManager.getInstance().obtainService(DialogApiService.class)
                        .confirmAgreement(RequestParam.paramBuilder()
                        .putParam("version", version)
                        .build().getRequestBody())
                        .map(new ResponseFunc<Object>())
                        .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31092);
        return flowable;
    }

}
