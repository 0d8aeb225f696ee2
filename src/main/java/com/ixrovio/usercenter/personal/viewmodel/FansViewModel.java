/*
 * Backs a paged list of the users that one user follows and lets the screen follow or unfollow an
 * entry in it. The paging base class calls requestData with a refresh flag. The page is fetched
 * for the id in userId, 20 entries at a time, from the anchor that getAnchor returns. followUser
 * sends its request only once the login check calls back. unfollowUser sends its request straight
 * away. After a success, both methods publish the new state on followStatus and write it into the
 * loaded item at the given position.
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.BaseBean;
import com.ixrovio.usercenter.data.response.FansInfo;
import com.ixrovio.usercenter.data.response.FansPageResult;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.SingleLiveData;
import com.mivomex.common.toastview.SnackBarUtil;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

import io.reactivex.Flowable;

public class FansViewModel extends BasePageResultViewModel<FansPageResult, FansInfo> {
    /**
     * The screen must fill this before the first page is requested, because requestData reads its
     * current value on every call rather than keeping a copy.
     */
    @NonNull
    public SingleLiveData<String> userId;
    /**
     * Receives true after a follow succeeds and false after an unfollow succeeds. It is written
     * only in the success callbacks, so a failed request leaves it untouched.
     */
    public SingleLiveData<Boolean> followStatus;

    public FansViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(72382);
        userId = new SingleLiveData<>();
        followStatus = new SingleLiveData<>();
        AppMethodBeat.o(72382);
    }

    @Override
    public Flowable<FansPageResult> requestData(boolean isRefresh) {
        // If the dispatcher marks the call as supported, its result is cast and returned as the
        // page stream, and no request is built below.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(isRefresh)}, this, false, 8610, 2);
        if (result.isSupported) {
            return (Flowable<FansPageResult>) result.result;
        }
        AppMethodBeat.i(72386);
        // getAnchor turns the refresh flag into the anchor to send. map keeps only the data part
        // of the envelope, and in RxJava 2 a null data value ends the stream with an error instead
        // of emitting it.
        Flowable<FansPageResult> n = UserCenterUserApi.getFansPage(userId.getValue(), getAnchor(isRefresh), 20)
                .map(ResponseResult::getData);
        AppMethodBeat.o(72386);
        return n;
    }

    /**
     * position indexes the loaded list. It is read only when the response arrives, so it must
     * still point at the same fan at that time.
     */
    public void followUser(final int position, final String targetUserId) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), targetUserId}, this, false, 8610, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(72383);
        // The request is created inside onLogin, so nothing is sent unless the login check calls
        // back.
        LoginManager.checkLogin(new LoginManager.SimpleLoginListener() {
            @Override
            public void onLogin() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 8608, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(72367);
                super.onLogin();
                register(UserCenterUserApi.followUserWithSource(targetUserId, 307).subscribeWith(
                        new XxqResultSubscriber<BaseBean>() {

                            @Override
                            public void onSuccesses(BaseBean data) {
                                if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 8607, 0).isSupported) {
                                    return;
                                }
                                AppMethodBeat.i(72358);
                                super.onSuccesses(data);
                                followStatus.setValue(true);
                                // This is a plain field write on the item, so it notifies no one.
                                // The screen learns of the change through followStatus.
                                getDataList().get(position).isFollow = true;
                                SnackBarUtil.showErrorResToast(R.string.uc_follow_success_text);
                                AppMethodBeat.o(72358);
                            }
                        }
                ));
                AppMethodBeat.o(72367);
            }
        });
        AppMethodBeat.o(72383);
    }


    public void unfollowUser(final int position, String targetUserId) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), targetUserId}, this, false, 8610, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(72385);
        register(UserCenterUserApi.followUser(targetUserId).subscribeWith(new XxqResultSubscriber<BaseBean>() {

            @Override
            public void onSuccesses(BaseBean data) {
                if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 8609, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(72372);
                super.onSuccesses(data);
                followStatus.setValue(false);
                getDataList().get(position).isFollow = false;
                AppMethodBeat.o(72372);
            }

        }));
        AppMethodBeat.o(72385);
    }

    public SingleLiveData<Boolean> getFollowStatus() {
        return followStatus;
    }

    @NonNull
    public SingleLiveData<String> getUserId() {
        return userId;
    }

}
