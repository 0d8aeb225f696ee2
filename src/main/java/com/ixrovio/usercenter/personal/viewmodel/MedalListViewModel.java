/*
 * Backs a paged list of one user's medals. The paging base class calls requestData, which fetches
 * the page for the id held in userId from the anchor that getAnchor gives for the refresh flag,
 * and returns the unwrapped response data.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.MedalListPageResult;
import com.ixrovio.usercenter.data.response.MedalResponseDo;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;

public class MedalListViewModel extends BasePageResultViewModel<MedalListPageResult, MedalResponseDo> {

    /**
     * Must hold the user's id before the first load, since requestData reads its current value on
     * every call.
     */
    @NonNull
    public MutableLiveData<String> userId;

    public MedalListViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(72425);
        userId = new MutableLiveData<>();
        AppMethodBeat.o(72425);
    }

    @Override
    public Flowable<MedalListPageResult> requestData(boolean isRefresh) {
        // When the dispatcher marks the call as supported, its result becomes the returned stream.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(isRefresh)}, this, false, 8615, 0);
        if (result.isSupported) {
            return (Flowable<MedalListPageResult>) result.result;
        }
        AppMethodBeat.i(72427);
        // Each page asks for 2 medals, while the fans and follow lists ask for 20. In RxJava 2, a
        // null data value from map ends the stream with an error.
        Flowable<MedalListPageResult> n = UserCenterUserApi.getMedalList(userId.getValue(), getAnchor(isRefresh), 2)
                .map(ResponseResult::getData);

        AppMethodBeat.o(72427);
        return n;
    }

    @NonNull
    public MutableLiveData<String> getUserId() {
        return userId;
    }
}
