/*
 * Tracks the outcome of like and donate requests for a video screen through two LiveData fields,
 * donateResult and followStatus, which observers read. follow sends a like request for a fun item
 * and, on success, stores the requested like flag in followStatus. DonateSubscriber handles donate
 * responses: it sets donateResult to true on success and to false only for failure code "8500".
 * Both subscribers cast the success payload to BaseBean and pass it to a named handler that calls
 * the parent onSuccesses first. Because they use setValue, results must be delivered on the main
 * thread.
 */
package com.ixrovio.basemoments.video;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.elralix.ui.viewmodel.RxViewModel;
import com.mivomex.common.toastview.SnackBarUtil;
import com.velvatra.avenger.base.PatchDispatcher;

import org.jetbrains.annotations.Nullable;

public class VideoPlayViewModel extends RxViewModel {
    public MutableLiveData<Boolean> donateResult;
    public MutableLiveData<Boolean> followStatus;

    public VideoPlayViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(17343);
        donateResult = new MutableLiveData<>();
        followStatus = new MutableLiveData<>();
        AppMethodBeat.o(17343);
    }

    /**
     * Static accessor that lets the nested DonateSubscriber reach donateResult through a given
     * instance; model must be non-null.
     */
    public static MutableLiveData donateResultOf(VideoPlayViewModel model) {
        return model.donateResult;
    }

    public static MutableLiveData followStatusOf(VideoPlayViewModel model) {
        return model.followStatus;
    }

    public MutableLiveData<Boolean> getFollowStatus() {
        return followStatus;
    }

    /**
     * funInfo must be non-null because its id is read at once. The like flag is captured by the
     * subscriber and written to followStatus only after the request succeeds, so a failed request
     * leaves the previous value in place.
     */
    public void follow(FunInfo funInfo, boolean like) {
        // When the dispatcher reports the call as supported, the method returns without sending
        // any request.
        if (PatchDispatcher.dispatch(new Object[]{funInfo, new Boolean(like)}, this, false, 10124, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(17352);
        // The subscription returned by subscribeWith is handed to register on the base view model.
        register(BaseMomentsApi.INSTANCE.likeFun(funInfo.getFunId(), like)
                .subscribeWith(new XxqResultSubscriber() {
                    public void onFollowed(BaseBean baseBean) {
                        if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 10123, 0).isSupported) {
                            return;
                        }

                        AppMethodBeat.i(17340);
                        super.onSuccesses(baseBean);
                        followStatus.setValue(like);
                        AppMethodBeat.o(17340);
                    }

                    @Override
                    public void onSuccesses(Object o) {
                        AppMethodBeat.i(17341);
                        onFollowed((BaseBean) o);
                        AppMethodBeat.o(17341);
                    }
                }));
        AppMethodBeat.o(17352);
    }

    /**
     * viewModel must be assigned before any response arrives, because both callbacks reach
     * donateResult through it.
     */
    public static class DonateSubscriber extends XxqResultSubscriber {
        public VideoPlayViewModel viewModel;

        public void onDonated(BaseBean baseBean) {
            if (PatchDispatcher.dispatch(new Object[]{baseBean}, this, false, 10122, 0).isSupported) {
                return;
            }

            AppMethodBeat.i(17332);
            super.onSuccesses(baseBean);
            SnackBarUtil.showErrorToast("打赏成功");
            VideoPlayViewModel.donateResultOf(viewModel).setValue(true);
            AppMethodBeat.o(17332);
        }

        @Override
        public void onSuccesses(Object o) {
            AppMethodBeat.i(17337);
            onDonated((BaseBean) o);
            AppMethodBeat.o(17337);
        }

        @Override
        public void onFailure(@Nullable String code, @Nullable String content) {
            if (PatchDispatcher.dispatch(new Object[]{code, content}, this, false, 10122, 1).isSupported) {
                return;
            }

            AppMethodBeat.i(17335);
            super.onFailure(code, content);
            // Any other failure code gets only the parent's handling and leaves donateResult
            // unchanged.
            if (TextUtils.equals(code, "8500")) {
                VideoPlayViewModel.donateResultOf(viewModel).setValue(false);
            }
            AppMethodBeat.o(17335);
        }
    }
}
