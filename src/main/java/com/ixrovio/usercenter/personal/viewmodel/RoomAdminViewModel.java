/*
 * Backs a paged list of room admins, plus a state check run on one admin. requestData fetches
 * pages from getAdminPage using only the anchor, with no user id. It composes ioToMain and then
 * unwraps the data. removeAdmin queries the state of the admin's anchor uid and reports on
 * adminResult: the admin itself when the query answers true, and null on false, a null answer or
 * an error. So a non-null value is the only positive outcome.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.UserAdminPageResult;
import com.ixrovio.usercenter.data.response.UserAdminResponseDo;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;

public class RoomAdminViewModel extends BasePageResultViewModel<UserAdminPageResult, UserAdminResponseDo> {

    /**
     * The callbacks write here with setValue, which LiveData allows only on the main thread.
     */
    @NonNull
    public MutableLiveData<UserAdminResponseDo> adminResult;

    public RoomAdminViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(72443);
        adminResult = new MutableLiveData<>();
        AppMethodBeat.o(72443);
    }

    @Override
    public Flowable<UserAdminPageResult> requestData(boolean isRefresh) {
        // A supported dispatch result is returned as the page stream, and the request below is
        // skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(isRefresh)}, this, false, 8617, 1);
        if (result.isSupported) {
            return (Flowable<UserAdminPageResult>) result.result;
        }
        AppMethodBeat.i(72451);
        Flowable<UserAdminPageResult> n = UserCenterUserApi.getAdminPage(getAnchor(isRefresh))
                .compose(RxSchedulers.ioToMain())
                .map(ResponseResult::getData);
        AppMethodBeat.o(72451);
        return n;
    }

    @NonNull
    public MutableLiveData<UserAdminResponseDo> getAdminResult() {
        return adminResult;
    }

    /**
     * This method removes nothing itself. It only looks up the state for admin.getAnchorUid() and
     * publishes the outcome. admin must not be null, because its uid is read before any request is
     * made.
     */
    public void removeAdmin(UserAdminResponseDo admin) {
        if (PatchDispatcher.dispatch(new Object[]{admin}, this, false, 8617, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(72447);
        register(UserCenterUserApi.queryUserState(admin.getAnchorUid())
                .compose(RxSchedulers.ioToMain())
                .map(ResponseResult::getData)
                .subscribeWith(new NetSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 8616, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(72433);
                        super.onSuccess(data);
                        // A null body counts as false, so a missing answer never publishes the
                        // admin.
                        if (data == null || !data) {
                            adminResult.setValue(null);
                        } else {
                            adminResult.setValue(admin);
                        }
                        AppMethodBeat.o(72433);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 8616, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(72435);
                        super.onError(e);
                        // Errors also publish null, so each finished query yields exactly one
                        // value on adminResult.
                        adminResult.setValue(null);
                        AppMethodBeat.o(72435);
                    }
                }));
        AppMethodBeat.o(72447);
    }
}
