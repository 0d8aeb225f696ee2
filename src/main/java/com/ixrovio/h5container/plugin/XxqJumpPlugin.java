/*
 * Handles three native requests from a web page. remindDialog shows the optional tip text as an
 * error toast and then closes the hosting activity. loginStatus triggers LoginManager.checkLogin,
 * and alifaceCertResult refreshes the stored auth info. onPrepare registers exactly these actions,
 * and handleEvent dispatches on the action name.
 */
package com.ixrovio.h5container.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.userinfo.api.AuthInfoStore;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.toastview.SnackBarUtil;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

public class XxqJumpPlugin extends H5SimplePlugin {
    public static final String ACTION_ALICERT_RESULT = "alifaceCertResult";
    public static final String ACTION_LOGIN_STATUS = "loginStatus";
    public static final String ACTION_REMIND_DIALOG = "remindDialog";
    public static final String PARAM_TIP_CONTENT = "tip";

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 38, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33433);
        filter.addEvent(ACTION_REMIND_DIALOG);
        filter.addEvent(ACTION_LOGIN_STATUS);
        filter.addEvent(ACTION_ALICERT_RESULT);
        AppMethodBeat.o(33433);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 38, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(33434);
        if (TextUtils.equals(ACTION_REMIND_DIALOG, event.action)) {
            // The tip is read from the event's JSON params under key tip; an empty or absent tip
            // skips the toast, but the page still closes.
            String hint = event.getParams().getString(PARAM_TIP_CONTENT);
            if (!TextUtils.isEmpty(hint)) {
                SnackBarUtil.showErrorToast(hint);
            }
            closeH5Page();
        } else if (TextUtils.equals(ACTION_LOGIN_STATUS, event.action)) {
            // Called with null, since no result callback is used here.
            LoginManager.checkLogin(null);
        } else if (TextUtils.equals(ACTION_ALICERT_RESULT, event.action)) {
            AuthInfoStore.INSTANCE.fetchAuthInfo();
        }
        AppMethodBeat.o(33434);
    }

    /**
     * Finishes the activity hosting the page. It does nothing when there is no context, no
     * activity, or the activity is already finishing, so a repeated remindDialog does not call
     * finish a second time.
     */
    private void closeH5Page() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 38, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(33435);
        if (h5Context != null) {
            Activity activity = h5Context.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppMethodBeat.o(33435);
    }
}
