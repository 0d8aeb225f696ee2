package com.ixrovio.basemoments.fun;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.data.response.BaseBean;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.provider.LoginManager;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Login listener that sends unfollowUser once login completes. Both userId and viewModel must be
 * assigned before onLogin runs.
 */
public class MomentViewModel$11 extends LoginManager.SimpleLoginListener {

    public String userId;
    public MomentViewModel viewModel;

    @Override
    public void onLogin() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10063, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(14592);
        super.onLogin();
        // The request is registered on viewModel, so it belongs to that ViewModel's subscriptions
        // and not to this listener.
        viewModel.register(BaseMomentsApi.INSTANCE
                .unfollowUser(userId)
                .subscribeWith(new XxqResultSubscriber() {
                    public void handleSuccess(BaseBean val) {
                        if (PatchDispatcher.dispatch(new Object[]{val}, this, false, 10062, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(14588);
                        // Only success sets followState to false. A failure leaves the follow
                        // state unchanged.
                        viewModel.followState.setValue(false);
                        AppMethodBeat.o(14588);
                    }

                    @Override
                    public void onSuccesses(Object result) {
                        AppMethodBeat.i(14589);
                        handleSuccess((BaseBean) result);
                        AppMethodBeat.o(14589);
                    }
                }));
        AppMethodBeat.o(14592);
    }
}
