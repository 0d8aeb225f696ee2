/*
 * Requests a live room's mini program share data. The room id string is converted to a long for
 * the query, each response is mapped through ResponseFunc, and RxSchedulers supplies the
 * threading.
 */
package com.ixrovio.streaming.share;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.util.NumberConvertUtils;
import com.mivomex.common.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

public class ShareApi {
    public static Flowable<MiniProgramInfo> fetchMiniProgramInfo(String liveRoomId) {
        AppMethodBeat.i(30);
        Flowable<MiniProgramInfo> result = ApiServiceManager.getInstance()
                .obtainService(ShareApiService.class)
                .getMiniProgramInfo(NumberConvertUtils.toLong(liveRoomId))
                .map(new ResponseFunc())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(30);
        return result;
    }

}
