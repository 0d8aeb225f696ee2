/*
 * Runs the login, phone-binding and user-info requests for the login screens and publishes their
 * outcomes through four LiveData streams. Each request is registered with addDisposable, and its
 * subscriber turns the response into a LiveData value. Login calls first store the returned access
 * token through UserManager, then post a CommonResult tagged with the flow type to resultLiveData.
 * Failures handled in onFailure post false to failLiveData. submitBindCode chains into
 * loadUserInfo and a login-status query on success, and checkMobile reports a pass or fail on its
 * own stream.
 */
package com.ixrovio.login.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.data.api.LoginApi;
import com.ixrovio.login.data.response.LoginResponseModel;
import com.ixrovio.login.tools.LoginTools;
import com.ixrovio.network.ApiSubscriber;
import com.ixrovio.userinfo.api.UserApi;
import com.ixrovio.userinfo.bean.AuthInfo;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.provider.UserManager;
import com.elralix.net.exception.ApiException;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.util.base.ConvertUtils;

public class LoginViewModel extends RxViewModel {

    /**
     * Receives both the successes and the server-side API errors of every login call. Observers
     * tell them apart by isSuccess and by businessType, which holds the SeccodeType string of the
     * flow.
     */
    private MutableLiveData<CommonResult<LoginResponseModel>> resultLiveData;
    private MutableLiveData<UserInfo> userInfoLiveData;
    /**
     * Only false is ever posted, so the emission itself, not its value, signals that a request
     * ended in onFailure.
     */
    private MutableLiveData<Boolean> failLiveData;
    private MutableLiveData<Boolean> mobileCheckLiveData;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(18140);
        resultLiveData = new MutableLiveData<>();
        userInfoLiveData = new MutableLiveData<>();
        failLiveData = new MutableLiveData<>();
        mobileCheckLiveData = new MutableLiveData<>();
        AppMethodBeat.o(18140);
    }

    /**
     * 验证码登录
     */
    public void loginWithCode(String phone, String code, String loginType) {
        AppMethodBeat.i(18141);
        // The phone number goes through LoginTools.formatPhone before it is sent. loginType is
        // passed through unchanged and comes back as businessType in the result.
        addDisposable(LoginApi.INSTANCE.loginByCode(LoginTools.formatPhone((CharSequence) phone), code)
                .subscribeWith(new LoginResult(loginType)));
        AppMethodBeat.o(18141);
    }

    /**
     * 输入登录密码登录
     */
    public void loginWithPassword(String phone, String password, String loginType) {
        AppMethodBeat.i(18141);
        addDisposable(LoginApi.INSTANCE.loginByPassword(LoginTools.formatPhone((CharSequence) phone), password)
                .subscribeWith(new LoginResult(loginType)));
        AppMethodBeat.o(18141);
    }

    /**
     * 凭票据登录
     */
    public void loginBySeccode(String ticket) {
        AppMethodBeat.i(18142);
        // Ticket-login results are tagged LOGIN_SECCODE, the same tag that loginWithToken uses.
        addDisposable(LoginApi.INSTANCE.loginByTicket(ticket)
                .subscribeWith(new LoginResult(SeccodeType.LOGIN_SECCODE)));
        AppMethodBeat.o(18142);
    }

    /**
     * 提交绑定手机号
     */
    public void bindMobile(String phone, String code, String ticket, boolean forceBind) {
        AppMethodBeat.i(18143);
        // Unlike the login calls, this sends the phone as given, without formatPhone, and tags the
        // result BIND_MOBILE.
        addDisposable(LoginApi.INSTANCE.bindMobile(phone, code, ticket, forceBind).subscribeWith(new LoginResult(SeccodeType.BIND_MOBILE)));
        AppMethodBeat.o(18143);
    }


    /**
     * 凭 token 登录，失败时结果里带回该 token
     */
    public void loginWithToken(final String token) {
        AppMethodBeat.i(18142);
        addDisposable(LoginApi.INSTANCE.loginByToken(token)
                .subscribeWith(new ApiSubscriber<LoginResponseModel>() {
                    @Override
                    protected void onSuccess(LoginResponseModel data) {
                        AppMethodBeat.i(18124);
                        super.onSuccess(data);
                        if (data != null) {
                            // Auth info is saved before the result is posted, so an observer
                            // reacting to the result finds the new token already stored. A null
                            // body skips the save but still posts success.
                            UserManager.setAuthInfo(new AuthInfo(data.accessToken, data.mobileHide, null));
                        }
                        resultLiveData.setValue(new CommonResult<>(true, data, "", -1, SeccodeType.LOGIN_SECCODE));
                        AppMethodBeat.o(18124);
                    }

                    @Override
                    protected void onApiError(ApiException throwable) {
                        AppMethodBeat.i(18125);
                        // The only difference from LoginResult's error path is the sixth argument,
                        // which sets thirdToken. The payload is an empty model rather than null,
                        // and -1 is given as the default to ConvertUtils.toInt for the code.
                        resultLiveData.setValue(new CommonResult<>(false, new LoginResponseModel(), throwable.getMessage(), ConvertUtils.toInt(throwable.getCode(), -1), SeccodeType.LOGIN_SECCODE, token));
                        AppMethodBeat.o(18125);
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        AppMethodBeat.i(18126);
                        super.onFailure(throwable);
                        failLiveData.setValue(false);
                        AppMethodBeat.o(18126);
                    }
                }));
        AppMethodBeat.o(18142);
    }


    /**
     * 提交验证码
     */
    public void submitBindCode(String mobile, String code, String sign, int businessType) {
        AppMethodBeat.i(18144);
        addDisposable(LoginApi.INSTANCE.submitBindCode(mobile, code, sign, businessType).subscribeWith(new ApiSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                AppMethodBeat.i(18128);
                super.onSuccess(o);
                // A confirmed bind refreshes the user profile into userInfoLiveData and then
                // queries the login status. The two requests run independently, with no guaranteed
                // order of completion.
                loadUserInfo(false);
                fetchLoginStatus();
                AppMethodBeat.o(18128);
            }

            @Override
            protected void onFailure(Throwable throwable) {
                AppMethodBeat.i(18129);
                super.onFailure(throwable);
                failLiveData.setValue(false);
                AppMethodBeat.o(18129);
            }
        }));
        AppMethodBeat.o(18144);
    }

    /**
     * 获取登录状态
     */
    private void fetchLoginStatus() {
        AppMethodBeat.i(18145);
        // The subscriber overrides no callbacks, so the status is handled only by ApiSubscriber's
        // defaults, and this view model publishes nothing from it.
        addDisposable(LoginApi.INSTANCE.queryLoginStatus(-1)
                .subscribeWith(new ApiSubscriber<Boolean>() {

                }));
        AppMethodBeat.o(18145);
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo(boolean isMe) {
        AppMethodBeat.i(18146);
        addDisposable(UserApi.INSTANCE.fetchUserInfo().subscribeWith(new ApiSubscriber<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                AppMethodBeat.i(18130);
                super.onSuccess(data);
                userInfoLiveData.setValue(data);
                AppMethodBeat.o(18130);
            }

            @Override
            protected void onFailure(Throwable throwable) {
                AppMethodBeat.i(18131);
                super.onFailure(throwable);
                // Clears the stored auth info when the profile cannot be loaded, then signals the
                // failure on failLiveData.
                UserManager.setAuthInfo((AuthInfo) null);
                failLiveData.setValue(false);
                AppMethodBeat.o(18131);
            }
        }));
        AppMethodBeat.o(18146);
    }

    /**
     * 检查手机号，号码为空时直接判为不通过
     */
    public void checkMobile(String mobile) {
        AppMethodBeat.i(18142);
        // No request is made in this case, and the false is set synchronously within this call.
        if (TextUtils.isEmpty(mobile)) {
            mobileCheckLiveData.setValue(false);
            AppMethodBeat.o(18142);
            return;
        }
        addDisposable(LoginApi.INSTANCE.checkMobile(mobile)
                .subscribeWith(new ApiSubscriber<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        AppMethodBeat.i(18133);
                        super.onSuccess(s);
                        // Any successful response counts as a pass; the returned string is not
                        // inspected.
                        mobileCheckLiveData.setValue(true);
                        AppMethodBeat.o(18133);
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        AppMethodBeat.i(18134);
                        super.onFailure(throwable);
                        mobileCheckLiveData.setValue(false);
                        AppMethodBeat.o(18134);
                    }
                }));
        AppMethodBeat.o(18142);
    }

    public MutableLiveData<CommonResult<LoginResponseModel>> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Boolean> getFailLiveData() {
        return failLiveData;
    }

    public MutableLiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public MutableLiveData<Boolean> getMobileCheckLiveData() {
        return mobileCheckLiveData;
    }

    /**
     * Shared subscriber for the code, password, ticket and bind requests. It remembers the flow
     * type, so every result it posts carries that tag as businessType.
     */
    private class LoginResult extends ApiSubscriber<LoginResponseModel> {

        String loginType;

        public LoginResult(String loginType) {
            this.loginType = loginType;
        }

        @Override
        protected void onSuccess(LoginResponseModel responseModel) {
            AppMethodBeat.i(18136);
            super.onSuccess(responseModel);
            if (responseModel != null) {
                UserManager.setAuthInfo(new AuthInfo(responseModel.accessToken, responseModel.mobileHide, null));
            }
            // Success results carry an empty message and -1 as the error code.
            resultLiveData.setValue(new CommonResult<>(true, responseModel, "", -1, loginType));
            AppMethodBeat.o(18136);
        }

        @Override
        protected void onApiError(ApiException e) {
            AppMethodBeat.i(18137);
            // Does not call super. The payload is an empty model, and the code string is converted
            // with -1 as the default.
            resultLiveData.setValue(new CommonResult<>(false, new LoginResponseModel(), e.getMessage(), ConvertUtils.toInt(e.getCode(), -1), loginType));
            AppMethodBeat.o(18137);
        }

        @Override
        protected void onFailure(Throwable throwable) {
            AppMethodBeat.i(18138);
            super.onFailure(throwable);
            failLiveData.setValue(false);
            AppMethodBeat.o(18138);
        }
    }


}
