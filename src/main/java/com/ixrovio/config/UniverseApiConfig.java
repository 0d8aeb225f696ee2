/*
 * Supplies the network layer's BaseApiConfig settings by reading app-wide services. The
 * environment service decides debug mode and channel, the account service gives the token, the
 * user manager gives the user id, the debug service gives sandbox mode and the mock URL, and
 * device utilities give the device id. openCat is the inverse of isDebug. onResponseError acts
 * only on codes that ResponseCode treats as login codes: it shows the error message and logs out a
 * logged-in user. Every method except getLogBlackList first goes through PatchDispatcher, which
 * can replace its result.
 */
package com.ixrovio.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.ResponseCode;
import com.ixrovio.userinfo.provider.UserManager;
import com.ixrovio.utils.AppDeviceUtils;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.mivomex.common.toastview.ToastUtil;
import com.elralix.net.exception.ApiException;
import com.elralix.net.retrofit.BaseApiConfig;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.app.AppId;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ConvertUtils;

import java.util.List;

public class UniverseApiConfig implements BaseApiConfig {


    @Override
    public boolean isDebug() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 0);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(33229);
        // A test environment counts as debug.
        boolean isDebug = EnvironmentService.getInstance().isTestEnvironment();
        AppMethodBeat.o(33229);
        return isDebug;
    }

    @Override
    public String getAccessToken(String str) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{str}, this, false, 25, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(33231);
        String token = AccountService.getInstance().getToken();
        AppMethodBeat.o(33231);
        return token;
    }

    @Override
    public int getAppId() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 2);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(33233);
        int id = AppId.XXQ.getId();
        AppMethodBeat.o(33233);
        return id;
    }

    @Override
    public String userId() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(33235);
        String userId = UserManager.getUserId2();
        AppMethodBeat.o(33235);
        return userId;
    }

    @Override
    public boolean openCat() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 4);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(33237);
        // Calls isDebug through this object, so that method's own patch hook applies too; in a
        // test environment this returns false.
        boolean openCat = !isDebug();
        AppMethodBeat.o(33237);
        return openCat;
    }

    @Override
    public boolean openMock() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 5);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(33239);
        // Mock requests follow the debug service's sandbox switch.
        boolean isMock = DebugService.getInstance().isSandbox();
        AppMethodBeat.o(33239);
        return isMock;
    }

    @Override
    public String mockUrl() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 6);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(33240);
        // The mock URL is the debug service's debug info string as returned.
        String mockUrl = DebugService.getInstance().getDebugInfo();
        AppMethodBeat.o(33240);
        return mockUrl;
    }

    @Override
    public String getUDID() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 7);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(33242);
        String deviceId = AppDeviceUtils.getDeviceId();
        AppMethodBeat.o(33242);
        return deviceId;
    }

    /**
     * No patch hook; returns null rather than an empty list, so callers must handle null.
     */
    @Override
    public List<String> getLogBlackList() {
        return null;
    }


    @Override
    public String getPackageName() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 8);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(33344);
        String packageName = ProjectConfigServiceImpl.INSTANCE.getStringSetting2("com.mivomex.xiaoxingqiu");
        AppMethodBeat.o(33344);
        return packageName;
    }

    @Override
    public String getChannel() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 25, 9);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(33345);
        // The channel reported is the environment's name.
        String environmentName = EnvironmentService.getInstance().getEnvironmentName();
        AppMethodBeat.o(33345);
        return environmentName;
    }

    @Override
    public void onResponseError(ApiException apiException) {
        if (PatchDispatcher.dispatch(new Object[]{apiException}, this, false, 25, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(33347);
        String code = apiException.getCode();
        // A null or empty code ends handling without any toast or logout.
        if (TextUtils.isEmpty(code)) {
            AppMethodBeat.o(33347);
            return;
        }
        // The code string is converted to an int before the check; codes that are not login codes
        // are ignored entirely.
        if (ResponseCode.isLoginCode(ConvertUtils.parseInt(code))) {
            String message = apiException.getMessage();
            // An empty message shows no toast, but the logout below still happens.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message);
            }
            // Logout is only requested while logged in, so a second login error arriving after
            // logout does not call it again.
            if (AccountService.getInstance().isLoggedIn()) {
                AccountService.getInstance().logout();
            }
        }
        AppMethodBeat.o(33347);
    }

    @Override
    public void showToast(@Nullable String s) {
        if (PatchDispatcher.dispatch(new Object[]{s}, this, false, 25, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(33349);
        // Null or empty text is skipped; non-empty text goes to LuxToast, not the ToastUtil used
        // by onResponseError.
        if (!TextUtils.isEmpty(s)) {
            LuxToast.showToast(s);
        }
        AppMethodBeat.o(33349);
    }

}
