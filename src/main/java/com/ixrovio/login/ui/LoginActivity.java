/*
 * Login screen where a user signs in by SMS code, by phone and password, or through the Hw button,
 * but only after ticking the agreement toggle. Clicks start requests on three view models, and
 * their LiveData observers route results to handleSendCodeResult and handleLoginResult, which open
 * another route, fetch user info or show an error. A fetched user is handed to AccountService, and
 * this activity, registered as its listener in onCreate, finishes in onLogin. The fields
 * sendingCode, sendingBusinessType and slideCode carry state from a send request to its
 * asynchronous result, so sendVerificationCode must run before a send result is observed.
 * RxBinding streams on the two inputs keep the login button, clear button and eye toggle in step
 * with the text and the current mode.
 */
package com.ixrovio.login.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.ixrovio.login.R;
import com.ixrovio.login.R2;
import com.ixrovio.login.data.response.LoginResponseModel;
import com.ixrovio.login.third.hw.HwLoginUtils;
import com.ixrovio.login.tools.LoginTools;
import com.ixrovio.login.tools.SlideCode;
import com.ixrovio.login.tools.VerificationJumpBuilder;
import com.ixrovio.login.ui.view.SlideVerificationDialog;
import com.ixrovio.login.viewmodel.CommonResult;
import com.ixrovio.login.viewmodel.SeccodeType;
import com.ixrovio.login.viewmodel.SendCodeResult;
import com.ixrovio.login.viewmodel.common.LoginResultViewModel;
import com.ixrovio.login.viewmodel.common.UserInfoViewModel;
import com.ixrovio.login.viewmodel.common.VerificationCodeViewModel;
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.ApiConfig;
import com.ixrovio.userinfo.bean.AppConfig;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.dialog.DialogHelper;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.toastview.ToastUtil;
import com.mivomex.common.util.ResourceUtil;
import com.mivomex.common.util.SimpleObserver;
import com.mivomex.common.util.SpanUtils;
import com.mivomex.common.util.ViewUtils;
import com.mivomex.common.view.MobileEditText;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.keyboard.IPanelStatusListener;
import com.velvatra.android.keyboard.util.KeyboardUtil;
import com.velvatra.configservice.ConfigService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.LuxDeviceUtil;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.Observable;

import kotlin.Unit;

/**
 * @desc: 登录页
 */
@PageId(name = "fca963bf-4028-40ac-9d4a-065264743d72")
@Route(path = "/login/entry")
public class LoginActivity extends UniverseBaseActivity implements AccountListener {
    /**
     * Values of loginMode: in mode 0 the main button sends an SMS code, and in mode 1 it submits
     * the phone and password.
     */
    private static final int CODE_LOGIN_MODE = 0;
    private static final int PASSWORD_LOGIN_MODE = 1;
    /**
     * Starts in code mode; switchControl flips it, and checkLoginInputValid and updatePhoneClear
     * read it on each text event.
     */
    private int loginMode = CODE_LOGIN_MODE;
    @BindView(R2.id.tvBtnShadow)
    TextView tvBtnShadow;
    @BindView(R2.id.etLoginPhone)
    MobileEditText etLoginPhone;
    @BindView(R2.id.etLoginPassword)
    EditText etLoginPassword;
    @BindView(R2.id.clearPhoneTv)
    TextView clearPhoneTv;
    @BindView(R2.id.cbExaminePwd)
    TextView cbExaminePwd;
    @BindView(R2.id.tvSureLogin)
    TextView tvSureLogin;
    @BindView(R2.id.tvLoginType)
    TextView tvLoginType;
    @BindView(R2.id.tvForgetPassword)
    TextView tvForgetPassword;
    @BindView(R2.id.tvSelect)
    TextView tvSelect;
    @BindView(R2.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R2.id.layoutPassword)
    ConstraintLayout layoutPassword;
    @BindView(R2.id.llLogin)
    LinearLayout llLogin;
    @BindView(R2.id.luxToolbar)
    XxqLuxToolbar luxToolbar;
    @BindView(R2.id.loginMainHw)
    AppCompatImageView loginMainHw;

    /**
     * Gate for loginCommit: the confirm button and the Hw button both show a toast and stop until
     * agreement() sets this to true.
     */
    private boolean agreementChecked = false;
    /**
     * Last value passed to setHwLoginVisible; its delayed runnable rereads this, so a keyboard
     * that opens within the 100 ms delay keeps the button hidden.
     */
    private boolean hwLoginVisible = false;

    /**
     * Assigned only for password login; dismissLoadingDialog and onDestroy close it, and both
     * tolerate null.
     */
    private Dialog loadingDialog;
    private VerificationCodeViewModel verificationCodeViewModel;
    private LoginResultViewModel loginViewModel;
    private UserInfoViewModel userInfoViewModel;
    // The request being sent, so its result can be told with the number and business type.
    private VerifyCodeInfo sendingCode;
    /**
     * Business type of the current send, for example "login_seccode" from loginCommit or the one
     * from a failed login. It is copied into each SendCodeResult, so a slide retry or the
     * verification page keeps it.
     */
    private String sendingBusinessType;
    /**
     * Slide-check result whose token is attached to the next sendCode. It is cleared on every
     * failed send and every phone text change, so a token is not reused for another attempt or
     * number.
     */
    private SlideCode slideCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so that onLogin can close this page once a login is
        // reported; onDestroy removes it again.
        AccountService.getInstance().addListener(this);
        // Set before super.onCreate so the opening animation applies; finish sets the matching
        // closing pair.
        overridePendingTransition(R.anim.album_activity_down_open,R.anim.album_activity_hold);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        IconFontUtils.applyIconFont(tvSelect);
        IconFontUtils.applyIconFontRes(cbExaminePwd, R.string.login_universe_eye_close);
        // setupViews runs before initViewModels. Its text streams emit the current, empty text at
        // once, and the call below then sets the disabled look explicitly.
        setupViews();
        initViewModels();
        updateLoginButtonState(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login_main;
    }

    /**
     * All three models are scoped to this activity, so the observers registered here live until it
     * is destroyed. The login-fail and user-cleared streams only close the loading dialog.
     */
    private void initViewModels()
    {
        loginViewModel = ViewModelProviders.of(this).get(LoginResultViewModel.class);
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        verificationCodeViewModel = ViewModelProviders.of(this).get(VerificationCodeViewModel.class);
        // Both send-code observers rebuild a SendCodeResult from sendingCode and
        // sendingBusinessType. A success is reported with errorCode -1 and an empty message, and
        // exist is null when the model is null.
        verificationCodeViewModel.getSendCodeLive().observe(this, model -> handleSendCodeResult(new SendCodeResult(true, -1, "", sendingCode.getBizType(), sendingCode.getSendMode(), model == null ? null : model.exist, sendingBusinessType, sendingCode.getMobile())));
        verificationCodeViewModel.getSendCodeErrorLive().observe(this, error -> handleSendCodeResult(new SendCodeResult(false, error.getFirst(), error.getSecond(), sendingCode.getBizType(), sendingCode.getSendMode(), null, sendingBusinessType, sendingCode.getMobile())));
        // Password logins map to SeccodeType.LOGIN_PASSWORD, and every other source, the Hw token
        // login included, maps to LOGIN_SECCODE.
        loginViewModel.getLoginResultLiveData().observe(this, bean -> handleLoginResult(new CommonResult<>(bean.isSuccess(), bean.getResult(), bean.getErrorMessage(), bean.getErrorCode(),
                bean.getFrom() == LoginResultViewModel.LOGIN_BYPASSWORD ? SeccodeType.LOGIN_PASSWORD : SeccodeType.LOGIN_SECCODE, bean.getThirdToken())));
        loginViewModel.getLoginFailLiveData().observe(this, this::onLoginFinished);
        userInfoViewModel.getUserInfoLive().observe(this, this::completeLogin);
        userInfoViewModel.getUserClearedLive().observe(this, this::onLoginFinished);
    }

    /**
     * A success opens the verification page. On failure, code 41208 closes the loading dialog and
     * asks for a slide check, then retries with the same mobile and business type. Code 41206
     * still opens the verification page, passing the server message as the countdown text. Any
     * other code only shows the message in a snackbar.
     */
    private void handleSendCodeResult(SendCodeResult result)
    {
        if (null == result)
        {
            return;
        }
        LoginTools.trackResult(result.isResult, loginMode);
        if (result.isResult)
        {
            jumpToVerification(result);
        }
        else
        {
            // Cleared before any branch, so a token already spent on this attempt is not sent
            // again; a new one comes only from the slide dialog.
            slideCode = null;
            switch (result.errorCode)
            {
                case 41208:
                    dismissLoadingDialog();
                    // The lambda parameter shadows the field; retrySendCodeWithSlide stores it
                    // before resending.
                    SlideVerificationDialog.newInstance(slideCode -> retrySendCodeWithSlide(result, slideCode)).showDialog(getSupportFragmentManager());
                    break;
                case 41206:
                    jumpToVerification(result);
                    break;
                default:
                    SnackBarUtil.showMessage(result.errorMessage);
            }
        }
    }

    /**
     * A dismissed or empty slide result is ignored, so nothing is resent. Otherwise the token must
     * be stored before sendVerificationCode, which reads slideCode when it builds the request.
     */
    private void retrySendCodeWithSlide(SendCodeResult result, SlideCode slideCode)
    {
        if (null != slideCode && !TextUtils.isEmpty(slideCode.token))
        {
            this.slideCode = slideCode;
            sendVerificationCode(result.mobile, result.businessType);
        }
    }

    /**
     * On success with a body, this either opens the profile page or fetches user info. A failure
     * with code 41307 closes the dialog and opens the mobile-bind route, passing the third-party
     * token as "idToken"; other failures go to showLoginError. A success with a null result falls
     * into the failure branch.
     */
    private void handleLoginResult(CommonResult result)
    {
        if (null == result)
        {
            return;
        }
        // Tracked with the current loginMode, so a Hw login is recorded under whichever mode the
        // screen shows.
        LoginTools.trackResult(result.isSuccess, loginMode);
        if (result.isSuccess && null != result.result)
        {
            LoginResponseModel loginResponseModel = (LoginResponseModel) result.result;
            // When the profile is marked absent, the user goes to the profile page and
            // fetchUserInfo is skipped, so completeLogin does not run from this path.
            if (loginResponseModel.userInfoAbsence)
            {
                dismissLoadingDialog();
                ARouter.getInstance().build("/login/perfect").navigation();
            }
            else
            {
                // The user info arrives through getUserInfoLive and ends in completeLogin,
                // which closes the loading dialog.
                userInfoViewModel.fetchUserInfo();
            }
        }
        else
        {
            if (result.errorCode == 41307)
            {
                dismissLoadingDialog();
                ARouter.getInstance().build("/login/mobileBind").withString("idToken", result.thirdToken).navigation();
            }
            else
            {
                dismissLoadingDialog();
                showLoginError(result);
            }
        }
    }

    /**
     * Shared by the login-fail and user-cleared streams; the Boolean is ignored and only the
     * dialog is closed.
     */
    private void onLoginFinished(Boolean isFinish)
    {
        dismissLoadingDialog();
    }

    /**
     * The dialog is closed even for a null user, so a failed fetch does not leave it open. A
     * non-null user is handed to AccountService as a normal login, and this activity's onLogin
     * finishes the page when a login is reported.
     */
    private void completeLogin(UserInfo userInfo)
    {
        dismissLoadingDialog();
        if (null == userInfo)
        {
            return;
        }
        AccountService.getInstance().login(userInfo, LoginType.Login);
    }

    /**
     * Code 41209 asks the user to validate by SMS. Confirming sends a code to the number now in
     * the field, not one taken from the result, together with the result's business type;
     * cancelling does nothing. Every other code shows the message in a snackbar.
     */
    private void showLoginError(@NonNull CommonResult<LoginResponseModel> result)
    {
        if (result.errorCode != 41209)
        {
            SnackBarUtil.showMessage(result.errorMessage);
        }
        else
        {
            LoginTools.showValidationDialog(this, result.errorMessage, ResourceUtil.getString(R.string.login_goto_validation), new DialogHelper.CallBackListener() {
                @Override
                public void onNegative() {

                }

                @Override
                public void onPositive() {
                    sendVerificationCode(LoginTools.toPlainPhone(etLoginPhone.getText()), result.businessType);
                }
            });
        }
    }

    /**
     * Each call makes a fresh VerifyCodeInfo that holds only the mobile and keeps it in
     * sendingCode, so the LiveData observers can attach the number, biz type and send mode to the
     * result. The slide token is passed as an empty string when no slide check has passed.
     */
    public void sendVerificationCode(String phoneNum, String businessType)
    {
        sendingCode = new VerifyCodeInfo();
        sendingCode.setMobile(phoneNum);
        sendingBusinessType = businessType;
        verificationCodeViewModel.sendCode(this, sendingCode, slideCode == null ? "" : slideCode.token, null);
    }

    private void jumpToVerification(SendCodeResult result)
    {
        // Hides the keyboard before leaving, and normalizes the phone again through toPlainPhone.
        // The message becomes the countdown text: the server text in the 41206 case, and an empty
        // string on success.
        KeyboardUtil.hideKeyboard(etLoginPhone);
        VerificationJumpBuilder.newBuilder().setContext(this).setPhone(LoginTools.toPlainPhone(result.mobile))
                .setBizType(result.bizType).setBusinessType(result.businessType).setAccountExist(result.exist).setCountDownMsg(result.errorMessage).build().start();
    }

    @OnClick({R2.id.clearPhoneTv, R2.id.tvForgetPassword})
    public void onViewClicked(View view)
    {
        // The clear button empties the phone field; that fires the text streams, which hide the
        // clear button and disable login.
        int i = view.getId();
        if (i == R.id.clearPhoneTv)
        {
            etLoginPhone.getText().clear();
        }
        else if (i == R.id.tvForgetPassword)
        {
            // Opens the web page route with the URL from ApiConfig, then records the click.
            ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.getForgetPasswordUrl()).navigation();
            YppTracker.trackEvent("ElementId-4HAG55C8", null);
        }
    }

    @OnClick({R2.id.tvSureLogin, R2.id.loginMainHw})
    public void loginCommit(View view)
    {
        // Checked before the id, so the Hw button is blocked too until the agreement is ticked.
        if (!agreementChecked)
        {
            LuxToast.show("请先勾选同意《示例应用用户协议》和《隐私政策》");
            return;
        }
        int id = view.getId();
        if (id == R.id.loginMainHw) {
            // The Hw login does not go through the view models here; onActivityResult passes
            // activity results to HwLoginUtils.handleAuthResult, which feeds loginByHwToken.
            HwLoginUtils.INSTANCE.startLogin(this);
        } else {
            switch (loginMode)
            {
                /**
                 * 获取验证码登录
                 */

                case CODE_LOGIN_MODE:
                    // No loading dialog is shown here; the outcome reaches handleSendCodeResult
                    // through the send-code LiveData.
                    sendVerificationCode(LoginTools.toPlainPhone(etLoginPhone.getText()), "login_seccode");
                    YppTracker.trackEvent("ElementId-B4HEH93F", null);
                    break;
                case PASSWORD_LOGIN_MODE:
                    // The dialog is kept in loadingDialog so that each later outcome path can
                    // close it. The password is trimmed only here, not in checkLoginInputValid.
                    loadingDialog = LuxToast.showLoading(this, "正在登录");
                    loginViewModel.loginByPassword(null, LoginTools.toPlainPhone(etLoginPhone.getText()), etLoginPassword.getText().toString().trim());
                    break;
            }
        }
    }

    /**
     * Flips loginMode and the views that depend on it. Writing the phone text back into itself
     * fires a text-change event, so combineLatest reruns checkLoginInputValid with the new mode,
     * because loginMode is not an observable input. For example, with an 11-digit number and an
     * empty password, switching to password mode turns the button from enabled to disabled.
     */
    @OnClick({R2.id.tvLoginType})
    public void switchControl(View view)
    {
        Editable username = etLoginPhone.getText();
        if (loginMode == CODE_LOGIN_MODE)
        {
            YppTracker.trackClickLegacy("ElementId-B623823F", "state", "1");
            tvLoginType.setText(ResourceUtil.getString(R.string.login_verification_login));
            layoutPassword.setVisibility(View.VISIBLE);
            tvForgetPassword.setVisibility(View.VISIBLE);
            loginMode = PASSWORD_LOGIN_MODE;
            tvSureLogin.setText(ResourceUtil.getString(R.string.login_text_user));
            // A complete 11-digit number moves focus to the password field and skips the
            // phone-focus steps below.
            if (LoginTools.toPlainPhone(username).length() == 11)
            {
                KeyboardUtil.showKeyboard(etLoginPassword);
                etLoginPhone.setText(etLoginPhone.getText().toString());
                return;
            }
        } else
        {
            YppTracker.trackClickLegacy("ElementId-B623823F", "state", "2");
            tvLoginType.setText(ResourceUtil.getString(R.string.login_password_login));
            layoutPassword.setVisibility(View.GONE);
            tvForgetPassword.setVisibility(View.GONE);
            loginMode = CODE_LOGIN_MODE;
            tvSureLogin.setText(ResourceUtil.getString(R.string.login_get_verification_code));
        }
        // Focus returns to the phone field. setText leaves the EditText cursor at the start, so
        // the selection is moved to the end.
        KeyboardUtil.showKeyboard(etLoginPhone);
        etLoginPhone.setText(etLoginPhone.getText().toString());
        etLoginPhone.setSelection(etLoginPhone.getText().length());
    }

    /**
     * 设置密码可见
     *
     * @param view 密码可见按钮
     */
    @OnClick({R2.id.cbExaminePwd})
    public void switchPasswordShow(View view)
    {
        // The selected state serves as the visibility flag: when selected the password shows as
        // plain text, and when unselected it is masked.
        cbExaminePwd.setSelected(!cbExaminePwd.isSelected());
        if (cbExaminePwd.isSelected())
        {
            etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            IconFontUtils.applyIconFontRes(cbExaminePwd, R.string.login_universe_eye_open);
        } else
        {
            etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            IconFontUtils.applyIconFontRes(cbExaminePwd, R.string.login_universe_eye_close);
        }

        /**
         * 将EditText光标移至最后。
         */
        etLoginPassword.postInvalidate();
        // Selection on the field's own Editable moves its cursor to the end, for example to 8 for
        // an eight-character password.
        CharSequence text = getTextOrEmpty(etLoginPassword);
        Selection.setSelection((Spannable) text, text.length());
    }

    @OnClick({R2.id.tvSelect})
    public void agreement()
    {
        // Toggles the flag that loginCommit reads and swaps the icon and colour to match.
        if (agreementChecked)
        {
            IconFontUtils.applyIconFontString(tvSelect, getString(R.string.login_universe_btn_unselect));
            tvSelect.setTextColor(ResourceUtil.getColor(R.color.xxqui_C9C9C9));
            agreementChecked = false;
        }
        else
        {
            IconFontUtils.applyIconFontString(tvSelect, getString(R.string.login_universe_btn_select));
            tvSelect.setTextColor(ResourceUtil.getColor(R.color.lux_c40));
            agreementChecked = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both callbacks return null because they are Kotlin lambdas returning Unit; the request
        // code must match the one startLogin used, otherwise the result is ignored.
        HwLoginUtils.INSTANCE.handleAuthResult(requestCode, resultCode, data, it -> {
            loginByHwToken(it);
            return null;
        }, (code, msg) ->{
            showHwLoginError(code, msg);
            return null;
        });

    }

    /**
     * The Huawei token goes through loginByHuawei, whose result reaches handleLoginResult like a
     * password login.
     */
    private Unit loginByHwToken(String token) {
        loginViewModel.loginByHuawei(token);
        return null;
    }

    /**
     * The code is ignored and only the message is shown; null is returned to fit the Kotlin
     * callback.
     */
    private static Unit showHwLoginError(Integer code, String msg) {
        ToastUtil.show(msg);
        return null;
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void setupViews()
    {
        // The left item goes back through onToolbarBackClick. The right item opens the debug panel
        // and is visible only when EnvironmentService reports a debug build.
        luxToolbar.addLeftItem(
                new ToolbarItem(1, R.string.llux_xe6bd).setClickListener(view -> onToolbarBackClick((View) view))
            )
            .addRightItem(
                new ToolbarItem(0, ResourceUtil.getString(R.string.login_change_env)).setVisibility(EnvironmentService.getInstance().isDebug() ? View.VISIBLE : View.GONE).setClickListener(view -> openDebugPanel((View) view))
            );

        ViewUtils.setCursorDrawable(etLoginPhone, ResourceUtil.getDrawable(R.drawable.login_cursor_edit));  //设置光标颜色
        ViewUtils.setCursorDrawable(etLoginPassword, ResourceUtil.getDrawable(R.drawable.login_cursor_edit));

        // Only the clear button gets an icon font here; initView sets the select and eye icons.
        IconFontUtils.applyIconFont(clearPhoneTv);

        Observable<CharSequence> accountObservable = RxTextView.textChanges(etLoginPhone);
        Observable<CharSequence> passwordObservable = RxTextView.textChanges(etLoginPassword);

        // combineLatest emits only after both streams have a value. RxTextView.textChanges emits
        // the current text on subscribe, so the button state is computed at once and again after
        // every keystroke in either field.
        Observable.combineLatest(accountObservable, passwordObservable, this::checkLoginInputValid)
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        setButtonEnabled((Boolean) o);
                    }

                    public void setButtonEnabled(Boolean isEnabled)
                    {
                        tvSureLogin.setEnabled(isEnabled);
                        updateLoginButtonState(isEnabled);
                    }
                });

        // A second subscription to the phone stream keeps the clear button and the slide token in
        // step with the text.
        accountObservable.subscribe(new SimpleObserver() {
            @Override
            public void onNext(Object o) {
                updatePhoneClear((CharSequence) o);
            }

            public void updatePhoneClear(CharSequence phone)
            {
                // Shown only for non-empty text in a focused field; onPhoneFocusChanged applies
                // the same rule when focus changes without a text change.
                if (TextUtils.isEmpty(phone) || phone.length() <= 0 || !etLoginPhone.isFocused())
                {
                    clearPhoneTv.setVisibility(View.GONE);
                }
                else
                {
                    clearPhoneTv.setVisibility(View.VISIBLE);
                }
                // Any edit to the number drops the slide token obtained for the earlier request.
                slideCode = null;
                String target = LoginTools.toPlainPhone(phone);
                // In password mode, a complete 11-digit number moves focus to the password field;
                // in code mode nothing more happens.
                if (!TextUtils.isEmpty(phone) && target.length() == 11)
                {
                    if (loginMode == CODE_LOGIN_MODE)
                    {
                        return;
                    }
                    if (etLoginPhone.isFocused())
                    {
                        etLoginPhone.clearFocus();
                        etLoginPassword.requestFocus();
                    }
                }
            }
        });

        // The eye toggle uses INVISIBLE rather than GONE, so it keeps its space in the row while
        // hidden.
        passwordObservable.subscribe(new SimpleObserver() {
            @Override
            public void onNext(Object o) {
                updatePasswordClear((CharSequence) o);
            }

            public void updatePasswordClear(CharSequence key)
            {
                super.onNext(key);
                if (TextUtils.isEmpty(key) || key.length() <= 0 || !etLoginPassword.isFocused())
                {
                    cbExaminePwd.setVisibility(View.INVISIBLE);
                }
                else
                {
                    cbExaminePwd.setVisibility(View.VISIBLE);
                }
            }
        });

        // The focus listeners repeat the visibility rules of the text subscribers for focus
        // changes; the touch listeners only record taps.
        etLoginPhone.setOnFocusChangeListener(this::onPhoneFocusChanged);
        etLoginPassword.setOnFocusChangeListener(this::onPasswordFocusChanged);
        etLoginPhone.setOnTouchListener(LoginActivity::onPhoneTouch);
        etLoginPassword.setOnTouchListener(LoginActivity::onPasswordTouch);

        // The config is read once here. If it is null, the agreement links open nothing, and only
        // the first one records its click.
        AppConfig appConfig = GeneralPreference.getInstance().getAppConfig();
        SpanUtils spanUtils = new SpanUtils();
        // Builds the agreement line from grey plain text and two accent-coloured titles. Each
        // title is a ClickableSpan that opens its URL in the web page route, and updateDrawState
        // removes the default underline.
        spanUtils.append("同意").setForegroundColor(ResourceUtil.getColor(R.color.xxqui_9F9F9F))
                .append("《示例应用用户协议》").setForegroundColor(ResourceUtil.getColor(R.color.xxqui_colorAccent))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        YppTracker.trackEvent("ElementId-65637784", null);
                        if (null != appConfig) {
                            ARouter.getInstance().build("/webpage/entry").withString("url", appConfig.xxqLiveAgreementUrl).navigation();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .append("及").setForegroundColor(ResourceUtil.getColor(R.color.xxqui_9F9F9F))
                .append("《隐私政策》").setForegroundColor(ResourceUtil.getColor(R.color.xxqui_colorAccent))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (null != appConfig) {
                            ARouter.getInstance().build("/webpage/entry").withString("url", appConfig.xxqUserPrivacyAgreementUrl).navigation();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                });
        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight hides the background shown on a tap.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接
        tvAgreement.setHighlightColor(ResourceUtil.getColor(R.color.transparent));
        tvAgreement.setText(spanUtils.create());
        // Shown at start when the device check and the config allow it; the keyboard listener
        // hides it while the keyboard is open and restores it when the keyboard closes.
        setHwLoginVisible(true);
        KeyboardUtil.attach(this, new IPanelStatusListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                setHwLoginVisible(!isShowing);
            }

            @Override
            public int getHeight() {
                return 0;
            }

            @Override
            public void refreshHeight(int i) {

            }
        }, null);
    }

    private void onToolbarBackClick(View view)
    {
        // Records the click, then calls onBackPressed, which also hides the keyboard.
        YppTracker.trackEvent("ElementId-C9GDG7BE", null);
        onBackPressed();
    }

    private static void openDebugPanel(View view)
    {
        DebugService.getInstance().showDebugPanel();
    }


    /**
     * Runs on each combined text event with the current loginMode. An empty account gives false.
     * The plain number must have 11 digits and pass isValidPhone; code mode needs nothing more,
     * and password mode also needs at least 6 characters. Example: with a valid number, password
     * "abc12" gives false in password mode and true in code mode, and "abc123" gives true in both.
     */
    private Boolean checkLoginInputValid(CharSequence account, CharSequence password) throws Exception
    {
        if (TextUtils.isEmpty(account))
        {
            return false;
        }
        String phoneNumber = LoginTools.toPlainPhone(account);
        if (phoneNumber.length() == 11 && LoginTools.isValidPhone(phoneNumber))
        {
            if (loginMode == CODE_LOGIN_MODE)
            {
                return true;
            }

            return !(TextUtils.isEmpty(password) || password.length() < 6);
        }
        return false;
    }


    private void onPhoneFocusChanged(View v, boolean hasFocus)
    {
        // Same rule as updatePhoneClear, applied when focus moves without a text change.
        clearPhoneTv.setVisibility((hasFocus && !TextUtils.isEmpty(etLoginPhone.getText())) ? View.VISIBLE : View.GONE);
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus)
    {
        cbExaminePwd.setVisibility((hasFocus && !TextUtils.isEmpty(etLoginPassword.getText())) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns false so the EditText still handles the touch for focus, cursor and keyboard; only
     * the finger-up action is recorded, once per tap.
     */
    private static boolean onPhoneTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            YppTracker.trackEvent("ElementId-H376EG56", null);
        }
        return false;
    }

    private static boolean onPasswordTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            YppTracker.trackEvent("ElementId-7C4A35F5", null);
        }
        return false;
    }

    /**
     * Hiding takes effect at once. Showing needs the device check in LuxDeviceUtil and the config
     * flag "hw_login_switch", which defaults to false. The button then appears after a 100 ms
     * delay posted to the decor view; the runnable rechecks hwLoginVisible, so a hide during that
     * delay wins.
     */
    private void setHwLoginVisible(boolean visible) {
        this.hwLoginVisible = visible;
        if (!visible) {
            this.loginMainHw.setVisibility(View.GONE);
            return;
        }
        boolean enable = ConfigService.getInstance().getBoolean("hw_login_switch", false);
        if (LuxDeviceUtil.isHuawei() && enable) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loginMainHw != null && hwLoginVisible) {
                        loginMainHw.setVisibility(View.VISIBLE);
                    }

                }
            }, 100);
            return;
        }

        loginMainHw.setVisibility(View.GONE);
    }

    /**
     * Disabled means 0.5 alpha on the button, 0.3 on its shadow and translucent white text;
     * enabled means full opacity and white text. The four-colour diagonal gradient with a 24 dp
     * radius is rebuilt on every call, which happens on each text change.
     */
    private void updateLoginButtonState(boolean enabled){
        int[] blueColors = new int[]{Color.parseColor("#50B4FF"), Color.parseColor("#9B7BFF"),
                Color.parseColor("#FF4FDE"), Color.parseColor("#FF8922")};

        if(enabled){
            tvSureLogin.setAlpha(1.0f);
            tvSureLogin.setTextColor(Color.parseColor("#FFFFFF"));
            tvBtnShadow.setAlpha(1.0f);
        }else{
            tvSureLogin.setAlpha(0.5f);
            tvBtnShadow.setAlpha(0.3f);
            tvSureLogin.setTextColor(Color.parseColor("#B3FFFFFF"));
        }
        GradientDrawable blueGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,blueColors);
        blueGradient.setCornerRadius(ScreenUtil.dp2px(24.0f));
        tvSureLogin.setBackground(blueGradient);

    }


    private CharSequence getTextOrEmpty(EditText view)
    {
        // Null text becomes an empty string, so the length call in switchPasswordShow cannot fail
        // on null.
        return view.getText() != null ? view.getText() : "";
    }

    /**
     * The field is not cleared, so later calls dismiss the same dialog again, which Dialog treats
     * as a no-op.
     */
    private void dismissLoadingDialog()
    {
        if (null != loadingDialog)
        {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtil.hideKeyboard(etLoginPhone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and dropped so the dialog window does not outlive the destroyed activity; the
        // listener added in onCreate is removed as well.
        if (null!=loadingDialog)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        AccountService.getInstance().removeListener(this);
    }

    @Override
    public void onLogin(IAccountService iAccountService, LoginType loginType) {
        finish();
    }

    @Override
    public void onLogout(IAccountService iAccountService) {

    }

    @Override
    public void onUpdated(IAccountService iAccountService) {

    }

    @Override
    public void finish() {
        // The closing animation is set after super.finish and mirrors the opening pair in
        // onCreate.
        super.finish();
        overridePendingTransition(R.anim.album_activity_hold,R.anim.login_activity_up_close);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
