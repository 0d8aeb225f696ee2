/*
 * Keeps the signed-in user's profile in memory for the account service exposed at the
 * /account/service route, and mirrors it to GeneralPreference on login, update and logout. init
 * must run first: it loads the saved UserInfo, or a blank one, so later reads of userInfo have an
 * object. Login state comes from the token in the stored AuthInfo, not from userInfo. Every method
 * first offers its call to PatchDispatcher and returns that result when it reports isSupported;
 * otherwise it wraps its body in AppMethodBeat.i/o calls sharing one id, with o before every
 * return.
 */
package com.ixrovio.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.sp.LoginSPUtil;
import com.ixrovio.login.sp.ThirdTokenInfo;
import com.ixrovio.login.tools.OneKeyLoginHelper;
import com.ixrovio.login.utils.LoginBranchUtil;
import com.ixrovio.login.utils.LoginUtil;
import com.ixrovio.userinfo.api.AuthInfoStore;
import com.ixrovio.userinfo.bean.AuthInfo;
import com.ixrovio.userinfo.bean.IdentityAuthInfo;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.FloatWindowManager;
import com.elralix.net.util.JsonUtil;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/account/service")
public class UniverseAccountService implements IAccountService {


    /**
     * The profile shared by all methods; init, login, notifyUpdated and logout replace it, and it
     * stays null until init runs.
     */
    public UserInfo userInfo;

    @Override
    public <T> T getProvider(Class<? extends T> clazz) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{clazz}, this, false, 0, 6);
        if (dispatch.isSupported) {
            return (T) dispatch.result;
        }
        AppMethodBeat.i(32605);
        // The match is by identity on the Class object, so only UserInfo.class and
        // JSONObject.class are served; any other class, subclasses included, falls through to
        // null.
        if (clazz == UserInfo.class) {
            UserInfo current = userInfo;
            AppMethodBeat.o(32605);
            return (T) current;
        }
        if (clazz == JSONObject.class) {
            JSONObject userInfoObj;
            try {
                // Serializes the current profile and adds an isAuth field holding the
                // identity-auth status from AuthInfoStore, or an empty string when none is stored;
                // a JSONException drops the whole object and returns null rather than a partial
                // one.
                userInfoObj = new JSONObject(JsonUtil.toJson(userInfo));
                IdentityAuthInfo authInfo = AuthInfoStore.INSTANCE.getAuthInfo();
                userInfoObj.put("isAuth", authInfo == null ? "" : authInfo.getStatus());
            } catch (JSONException e) {
                e.printStackTrace();
                AppMethodBeat.o(32605);
                return null;
            }
            AppMethodBeat.o(32605);
            return (T) userInfoObj;
        }
        AppMethodBeat.o(32605);
        return null;
    }

    @Override
    public void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 0, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(32595);
        // Falls back to a blank UserInfo when nothing is saved, so getUserId has an object to call
        // into.
        userInfo = GeneralPreference.getInstance().getUserInfo();
        if (null == userInfo) {
            userInfo = new UserInfo();
        }
        AppMethodBeat.o(32595);
    }

    @Override
    public void login(Object object, LoginType loginType) {
        if (PatchDispatcher.dispatch(new Object[]{object, loginType}, this, false, 0, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(32600);
        // The argument must be a UserInfo or the cast throws ClassCastException, and loginType is
        // not read. Clearing the stored third-party token here means a later clearSession routes
        // to /login/home instead of mobile binding.
        userInfo = (UserInfo) object;
        GeneralPreference.getInstance().saveUserInfo(userInfo);

        LoginUtil.INSTANCE.logMessage("登录成功，游客「三方已登录」模式-关闭");
        LoginSPUtil.getSingleton().setThirdTokenInfo(null);
        AppMethodBeat.o(32600);
    }

    @Override
    public boolean isLoggedIn() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 0, 1);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(32596);
        // A null or empty token both count as logged out.
        boolean loggedIn = !TextUtils.isEmpty(getToken());
        AppMethodBeat.o(32596);
        return loggedIn;
    }

    @Override
    public void clearSession() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 0, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(32598);
        // Closes any open float window first, passing an empty string and two callbacks that
        // return null.
        FloatWindowManager.INSTANCE.closeFloatWindowIfExist("", () -> null, () -> null);


        ThirdTokenInfo thirdTokenInfo = LoginSPUtil.getSingleton().getThirdTokenInfo();
        // A missing or invalid third-party token sends the user to /login/home; a valid one opens
        // mobile binding with its union type and id token, plus whether one-key login is
        // supported. Stored user and auth info are left untouched here.
        if (thirdTokenInfo == null || thirdTokenInfo.isNotValid()) {
            ARouter.getInstance().build("/login/home").navigation();
        } else {
            LoginBranchUtil.INSTANCE.navigateToMobileBind(
                    OneKeyLoginHelper.INSTANCE.isOneKeySupported(),
                    thirdTokenInfo.getUnionType(), thirdTokenInfo.getIdToken(), true);
        }
        AppMethodBeat.o(32598);
    }

    @Override
    public void notifyUpdated(Object object) {
        if (PatchDispatcher.dispatch(new Object[]{object}, this, false, 0, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(32604);
        // A UserInfo replaces the cached profile outright, while a JSONObject is merged into the
        // existing one. Any other argument, null included, changes nothing, but the profile is
        // still saved again.
        if (object instanceof UserInfo) {
            this.userInfo = (UserInfo) object;
        } else if (object instanceof JSONObject) {
            UserInfo.updateUserInfo(userInfo, (JSONObject) object);
        }
        // save to preference
        GeneralPreference.getInstance().saveUserInfo(userInfo);
        AppMethodBeat.o(32604);
    }

    @Override
    public void logout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 0, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(32602);
        // remove token from preference
        GeneralPreference.getInstance().saveAuthInfo(null);
        // Resets the field to a blank UserInfo rather than null, so getUserId keeps working after
        // logout.
        GeneralPreference.getInstance().saveUserInfo(null);
        userInfo = new UserInfo();
        AppMethodBeat.o(32602);
    }

    @Override
    public String getToken() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 0, 7);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(32606);
        AuthInfo authInfo = GeneralPreference.getInstance().getAuthInfo();
        // No saved AuthInfo yields an empty string rather than null.
        String token = null == authInfo ? "" : authInfo.getToken();
        AppMethodBeat.o(32606);
        return token;
    }

    @Override
    public String getUserId() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 0, 8);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(32608);
        String userId = userInfo.getUserId();
        // A missing user id is reported as an empty string.
        String result = userId == null ? "" : userId;
        AppMethodBeat.o(32608);
        return result;
    }
}
