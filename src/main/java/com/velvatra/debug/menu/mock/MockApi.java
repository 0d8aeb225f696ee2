/*
 * Sends a POST to a caller-given URL through a MockService obtained from ApiServiceManager and
 * applies RxSchedulers' Flowable transformer. It returns the Flowable for the caller to subscribe
 * to. A supported PatchDispatcher result supplies the Flowable instead.
 */
package com.velvatra.debug.menu.mock;

import com.elralix.net.ApiServiceManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.rx.RxSchedulers;

import io.reactivex.Flowable;

public class MockApi {
    public static Flowable<Object> requestMock(String url) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{url}, null, true, 8451, 0);
        if (patchResult.isSupported) {
            return (Flowable) patchResult.result;
        }
        return ApiServiceManager.getInstance().obtainService(MockService.class)
                .postUrl(url).compose(RxSchedulers.getFlowableTransformer());
    }
}
