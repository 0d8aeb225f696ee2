/*
 * Backs a paged list of visitor records. The paging base class calls requestData, which fetches a
 * page from getVisitorPage using only the anchor for the refresh flag. It composes ioToMain and
 * unwraps the response data.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.VisitResponseDo;
import com.ixrovio.usercenter.data.response.VisitorPageResult;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;

public class VisitorViewModel extends BasePageResultViewModel<VisitorPageResult, VisitResponseDo> {

    public VisitorViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public Flowable<VisitorPageResult> requestData(boolean isRefresh) {
        // A supported dispatch result replaces the request entirely and is returned as the stream.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(isRefresh)}, this, false, 8620, 0);
        if (result.isSupported) {
            return (Flowable<VisitorPageResult>) result.result;
        }
        AppMethodBeat.i(73530);
        // Only the anchor is sent, with no user id. In RxJava 2, a null data value from map
        // becomes a stream error.
        Flowable<VisitorPageResult> n = UserCenterUserApi.getVisitorPage(getAnchor(isRefresh))
                .compose(RxSchedulers.ioToMain())
                .map(ResponseResult::getData);
        AppMethodBeat.o(73530);

        return n;
    }
}
