/*
 * Builds the badge network requests as static calls that obtain the service from ApiServiceManager
 * and return its Flowable. The list request is returned without a scheduler, so the caller chooses
 * threading. The click report applies RxSchedulers.ioToMain itself.
 */
package com.velvatra.lib.reddot.repo.net;

import android.util.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lib.reddot.repo.Badge;

import io.reactivex.Flowable;

import java.util.List;

public class BadgeApi {

    public static Flowable<ResponseResult<List<Badge>>> getBadgeList(String pageTag) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{pageTag}, (Object)null, true, 16722, 0);
        if(patchResult.isSupported) {
            return (Flowable)patchResult.result;
        }
        else {
            AppMethodBeat.i(21860);
            // The page tag is passed unchanged; the repository adds its own saving step and
            // scheduler.
            Flowable flowable = ((BadgeService) ApiServiceManager.getInstance().obtainService(BadgeService.class)).getBadgeList(pageTag);
            AppMethodBeat.o(21860);
            return flowable;
        }
    }

    public static Flowable<ResponseResult<Object>> reportClick(String tagId, String version) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{tagId, version}, (Object)null, true, 16722, 1);
        if(patchResult.isSupported) {
            return (Flowable)patchResult.result;
        }
        else {
            AppMethodBeat.i(21861);
            // These two entries become the POST body of the click report; the capacity of 2
            // matches them.
            ArrayMap<String, String> params = new ArrayMap<>(2);
            params.put("tagId", tagId);
            params.put("version", version);
            Flowable flowable = ((BadgeService)ApiServiceManager.getInstance().obtainService(BadgeService.class)).reportClick(params).compose(RxSchedulers.ioToMain());
            AppMethodBeat.o(21861);
            return flowable;
        }
    }
}
