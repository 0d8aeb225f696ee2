/*
 * Builds the request that loads the A/B test list. When PatchDispatcher reports the call as
 * supported, its result is returned instead and the request is never built. Otherwise
 * AsyncApiRequester turns AbTestService::fetchAbTests into a Flowable, and the AppMethodBeat i/o
 * calls bracket that work with the same id.
 */
package com.velvatra.abtestservice.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.util.AsyncApiRequester;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;

import java.util.List;

public class AbTestApi {

    public static Flowable<ResponseResult<List<AbTestBean>>> loadAbTests() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 16825, 0);
        if (result.isSupported) {
            return (Flowable) result.result;
        } else {
            Flowable rect;
            AppMethodBeat.i(3430);
            rect = AsyncApiRequester.asyncRequest(AbTestService.class, false, AbTestService::fetchAbTests);
            AppMethodBeat.o(3430);
            return rect;
        }
    }
}
