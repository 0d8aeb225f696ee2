/*
 * Runs the SMS verification-code step of login. It reads a VerifyCodeInfo from the launching
 * intent, counts down until a new code may be requested, sends the typed code for checking and
 * turns the returned token into either a login or a registration call. Data passes from the code
 * input to VerificationCodeViewModel.checkCode, from checkCodeLive to LoginResultViewModel, from
 * loginResultLiveData to UserInfoViewModel.fetchUserInfo and finally to LoginSuccessUtil. Several
 * observers update the shared verifyCodeInfo, and every request reads it. An AccountListener
 * registration, held from onCreate to onDestroy, closes the page once any login completes.
 */
package com.ixrovio.login.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.dialog.XxqLoginVerifyDialog
import com.ixrovio.login.tools.LoginTools
import com.ixrovio.login.ui.verificationcode.VerificationCodeLayout
import com.ixrovio.login.ui.view.VerificationCodeView
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginPerfectInfoUtil
import com.ixrovio.login.utils.LoginSuccessUtil
import com.ixrovio.login.utils.LoginTrackerUtil
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.login.viewmodel.common.VerificationCodeViewModel
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.fix.VersionCompatUtil
import com.mivomex.common.util.fix.safeDismiss
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.login_verification_code.*
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-C9HBAGCD")
class VerificationCodeActivity : UniverseBaseActivity(), AccountListener {

    companion object {

        /**
         * 发起验证
         */
        fun start(context: Context?, verifyCodeInfo: VerifyCodeInfo?, isFromNew: Boolean) {
            // Each method and callback in this class opens with this check. When the dispatcher
            // reports the call as supported, the body is skipped and the method returns at once,
            // before any AppMethodBeat call.
            if (PatchDispatcher.dispatch(arrayOf(context, verifyCodeInfo, isFromNew), this, false, 11461, 0).isSupported) return

            // AppMethodBeat.i and AppMethodBeat.o with the same number bracket the body. Every
            // early return below calls o first, so each i gets a matching o on every exit path.
            AppMethodBeat.i(20977)
            // With a null context or null info, no activity is started and the call does nothing
            // else.
            if (context == null || verifyCodeInfo == null) {
                AppMethodBeat.o(20977)
                return
            }

            val intent = Intent()
            intent.setClass(context, VerificationCodeActivity::class.java)
            // These extra keys must match the ones initView reads back. The info object travels as
            // a Serializable, because initView recovers it with getSerializableExtra.
            intent.putExtra("VerifyCodeInfo", verifyCodeInfo)
            intent.putExtra("IsFromNew", isFromNew)

            // A context that is not an Activity, such as the application context, has no task of
            // its own, so starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)

            AppMethodBeat.o(20977)
        }

    }

    /** 发送验证码需要的参数 */
    private val verifyCodeInfo = VerifyCodeInfo()

    /** 启动时传入的 IsFromNew */
    private var isFromNew = false

    /** 发送验证码等请求 */
    private var verificationCodeViewModel: VerificationCodeViewModel? = null

    /** 登录用的ViewModel */
    private var loginResultViewModel: LoginResultViewModel? = null

    /** 获取用户信息的ViewModel */
    private var userInfoViewModel: UserInfoViewModel? = null

    /** 登录加载框 */
    private var loadingDialog: Dialog? = null

    /**
     * Holds the time of the latest onResume, or -1 when no visit is being timed. onPause reports
     * the elapsed time and resets the value, so each resume is reported at most once.
     */
    private var resumeTimeMillis: Long = -1L

    /**
     * 短信验证之后，使用返回的token来登录
     */
    private fun loginByAuthToken(checkResult: String?) {
        // Called from the checkCodeLive observer with the token that the code check returned. The
        // result arrives later through loginResultLiveData or loginFailLiveData.
        if (PatchDispatcher.dispatch(arrayOf(checkResult), this, false, 11478, 3).isSupported) return

        AppMethodBeat.i(21393)
        // For unionType "5", "2" or "1", the token goes to openRegister together with thirdToken
        // and forceBind. Any other value, including null, takes the login branch.
        if (TextUtils.equals(verifyCodeInfo.unionType, "5")
                || TextUtils.equals(verifyCodeInfo.unionType, "2")
                || TextUtils.equals(verifyCodeInfo.unionType, "1")) {
            loginResultViewModel?.openRegister(phoneByToken = verifyCodeInfo.mobile,
                    token = checkResult,
                    type = verifyCodeInfo.thirdToken,
                    unionType = verifyCodeInfo.unionType,
                    canAutoLink = verifyCodeInfo.forceBind,
                    mobileEnc = verifyCodeInfo.mobileEnc)
        } else {
            // The login call passes mobileEnc, not the plain mobile, as its mobile argument. The
            // checkCodeLive observer has just refreshed mobileEnc before this call.
            loginResultViewModel?.loginBySeccode(nationCode = verifyCodeInfo.nationCode, mobile = verifyCodeInfo.mobileEnc, authToken = checkResult)
        }
        AppMethodBeat.o(21393)
    }

    /**
     * 初始化事件
     */
    private fun initListeners() {
        // Each listener below calls the ViewModels through ?., so observeViewModels must run
        // first, as initView does. Otherwise the clicks silently send nothing.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 5).isSupported) return

        AppMethodBeat.i(21396)
        // 返回事件，关闭页面
        verifyCodeLayout.setOnBackClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11462, 0).isSupported) return@setOnBackClickListener

            AppMethodBeat.i(20983)
            // exitVerification returns early if the page is already finishing or destroyed, so
            // repeated back taps start the closing animation only once.
            exitVerification()
            YppTracker.trackClickWithParams(
                    "ElementId-359G6B85",
                    "PageId-C9HBAGCD",
                    mapOf(LoginTrackerUtil.typePair))
            AppMethodBeat.o(20983)
        }

        // 再次获取验证码按钮
        verifyCodeLayout.setOnGetCodeAgainClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11463, 0).isSupported) return@setOnGetCodeAgainClickListener

            AppMethodBeat.i(20990)
            YppTracker.trackClickWithParams(
                    "ElementId-G6CH9652",
                    "PageId-C9HBAGCD",
                    mapOf(LoginTrackerUtil.typePair))

            // A resend by text sets mode "1", and confirming the voice dialog sets "2". The mode
            // stays on the shared verifyCodeInfo until one of the buttons sets it again.
            verifyCodeInfo.sendMode = "1"
            // Success arrives through sendCodeLive, which restarts the 60-second countdown.
            // Failure arrives through sendCodeErrorLive.
            verificationCodeViewModel?.sendCodeWithDefaults(this@VerificationCodeActivity, verifyCodeInfo)

            AppMethodBeat.o(20990)
        }

        // 未收到验证码按钮
        verifyCodeLayout.setOnGetCodeVoiceClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11465, 0).isSupported) return@setOnGetCodeVoiceClickListener

            AppMethodBeat.i(21001)
            YppTracker.trackClickWithParams(
                    "ElementId-5A98H5A4",
                    "PageId-C9HBAGCD",
                    mapOf(LoginTrackerUtil.typePair))

            XxqLoginVerifyDialog.createDialog(this@VerificationCodeActivity,
                    ResourceUtil.getString2(R.string.login_sendcode_voice_lint),
                    ResourceUtil.getString2(R.string.login_is_not_convenient),
                    ResourceUtil.getString2(R.string.login_call_answer),
                    object : XxqLoginVerifyDialog.CallBackListener {
                        // Dismissing the dialog through cancel sends no code and leaves the mode
                        // unchanged.
                        override fun onCancel() {}

                        override fun onConfirm() {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11464, 0).isSupported) return

                            AppMethodBeat.i(20995)
                            verifyCodeInfo.sendMode = "2"
                            verificationCodeViewModel?.sendCodeWithDefaults(this@VerificationCodeActivity, verifyCodeInfo)
                            AppMethodBeat.o(20995)
                        }
                    }).show()
            AppMethodBeat.o(21001)
        }

        // 输入验证码监听器
        verifyCodeLayout.setOnPutCodeListener(object : VerificationCodeView.OnPutCodeListener {
            override fun onInputChanged() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11466, 1).isSupported) return

                AppMethodBeat.i(21006)
                // Any edit clears the hint under the input, for example the message left by a
                // rejected code.
                verifyCodeLayout?.setVerificationLint("")
                AppMethodBeat.o(21006)
            }

            override fun onInputComplete(code: String?) {
                if (PatchDispatcher.dispatch(arrayOf(code), this, false, 11466, 0).isSupported) return

                AppMethodBeat.i(21004)
                // An empty or null code is ignored, and no loading dialog or request follows.
                if (!TextUtils.isEmpty(code)) {
                    // The dialog is kept in loadingDialog so that the error, failure and user-info
                    // observers can close it through dismissLoadingDialog once the flow ends.
                    loadingDialog = LuxToast.showLoadingToast3(this@VerificationCodeActivity, "正在登录")

                    // The outcome arrives through checkCodeLive on success, checkCodeErrorLive on
                    // a server error, or networkErrorLive.
                    verificationCodeViewModel?.checkCode(verifyCodeInfo.nationCode, verifyCodeInfo.mobile, code, verifyCodeInfo.bizType, verifyCodeInfo.mobileEnc)
                    YppTracker.trackClickWithParams(
                            "ElementId-99A377HC",
                            "PageId-C9HBAGCD",
                            mapOf(LoginTrackerUtil.typePair))
                }
                AppMethodBeat.o(21004)
            }
        })

        AppMethodBeat.o(21396)
    }

    /**
     * Safe to call when no dialog was ever shown. The field is not cleared afterwards, so later
     * calls reach the same dialog again.
     */
    private fun dismissLoadingDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 9).isSupported) return

        AppMethodBeat.i(21405)
        loadingDialog?.let {
            it.safeDismiss()
        }
        AppMethodBeat.o(21405)
    }

    /**
     * A null response returns without doing anything. When userInfoAbsence is set, the dialog is
     * closed and the profile-completion flow opens. Otherwise the user info is fetched while the
     * dialog stays up, and the userInfoLive or userClearedLive observer closes it later.
     */
    private fun handleLoginResponse(loginResponseModel: LoginResponseModel?) {
        if (PatchDispatcher.dispatch(arrayOf(loginResponseModel), this, false, 11478, 4).isSupported) return

        AppMethodBeat.i(21394)
        if (loginResponseModel == null) {
            AppMethodBeat.o(21394)
            return
        }

        if (loginResponseModel.userInfoAbsence) {
            dismissLoadingDialog()

            LoginPerfectInfoUtil.perfectUserInfo(this@VerificationCodeActivity)
        } else {
            userInfoViewModel?.fetchUserInfo()
        }
        AppMethodBeat.o(21394)
    }

    /**
     * 监听ViewModel的数据
     */
    private fun observeViewModels() {
        // The providers are scoped to this activity, so the three ViewModels outlive configuration
        // changes. All observers stop with the activity lifecycle.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 2).isSupported) return

        AppMethodBeat.i(21390)
        verificationCodeViewModel = ViewModelProviders.of(this).get(VerificationCodeViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        loginResultViewModel = ViewModelProviders.of(this).get(LoginResultViewModel::class.java)

        verificationCodeViewModel?.countdownLive?.observe(this, Observer<Long?> { countdown ->
            AppMethodBeat.i(21285)
            // In each observer, an early return after AppMethodBeat.i closes that same number
            // before leaving.
            if (PatchDispatcher.dispatch(arrayOf(countdown), this, false, 11468, 0).isSupported) {
                AppMethodBeat.o(21285)
                return@Observer
            }

            AppMethodBeat.i(21288)
            // A null tick is ignored. Every other value is shown as it arrives.
            if (countdown == null) {
                AppMethodBeat.o(21288)
                AppMethodBeat.o(21285)
                return@Observer
            }
            verifyCodeLayout?.showCountdown(countdown)

            // When the count reaches 0, the ticker is cancelled, and one second later the resend
            // option is set on the main thread. For example, nationCode "86" or empty gives
            // setAgainGetCode(true), while "1" gives false.
            if (countdown == 0L) {
                verificationCodeViewModel?.cancelCountdown()
                register(Single.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { it: Long ->
                            AppMethodBeat.i(21009)
                            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 11467, 0).isSupported) {
                                AppMethodBeat.o(21009)
                                return@subscribe
                            }

                            AppMethodBeat.i(21279)
                            val showAgain = TextUtils.isEmpty(verifyCodeInfo.nationCode) || TextUtils.equals(verifyCodeInfo.nationCode, "86")
                            verifyCodeLayout?.setAgainGetCode(showAgain)
                            AppMethodBeat.o(21279)
                            AppMethodBeat.o(21009)
                        })
            }
            AppMethodBeat.o(21288)
            AppMethodBeat.o(21285)
        })

        verificationCodeViewModel?.sendCodeLive?.observe(this, Observer<SendCodeModel?> { sendCodeModel ->
            AppMethodBeat.i(21301)
            if (PatchDispatcher.dispatch(arrayOf(sendCodeModel), this, false, 11470, 0).isSupported) {
                AppMethodBeat.o(21301)
                return@Observer
            }

            // This observer runs after each successful send, including voice sends.
            AppMethodBeat.i(21305)
            // 清除之前的提示
            verifyCodeLayout?.setVerificationLint("")
            // only 1st returned mobileEnc is viable
            verifyCodeInfo.mobileEnc = if (TextUtils.isEmpty(verifyCodeInfo.mobileEnc)) sendCodeModel?.mobileEnc else verifyCodeInfo.mobileEnc
            // exist is overwritten on every send and becomes null when the model is null.
            verifyCodeInfo.exist = sendCodeModel?.exist

            // The view is set to 60 directly, so the number appears without waiting for the first
            // tick.
            verificationCodeViewModel?.startCountdown(60)
            verifyCodeLayout?.showCountdown(60)
            AppMethodBeat.o(21305)
            AppMethodBeat.o(21301)
        })
        // A failed send clears the hint and shows the message. The running countdown is left as it
        // is.
        verificationCodeViewModel?.sendCodeErrorLive?.observe(this, Observer<Pair<Int, String>> { pair ->
            AppMethodBeat.i(21310)
            if (PatchDispatcher.dispatch(arrayOf(pair), this, false, 11471, 0).isSupported) {
                AppMethodBeat.o(21310)
                return@Observer
            }

            AppMethodBeat.i(21313)
            verifyCodeLayout?.setVerificationLint("")
            SnackBarUtil.showToast(pair.second)
            AppMethodBeat.o(21313)
            AppMethodBeat.o(21310)
        })

        verificationCodeViewModel?.checkCodeLive?.observe(this, Observer<CodeSmsInfo?> { smsInfo ->
            AppMethodBeat.i(21320)
            if (PatchDispatcher.dispatch(arrayOf(smsInfo), this, false, 11472, 0).isSupported) {
                AppMethodBeat.o(21320)
                return@Observer
            }

            AppMethodBeat.i(21322)
            // The value is treated as non-null here. Unlike the send observer, which keeps the
            // first mobileEnc, the check result always replaces it before loginByAuthToken reads
            // it.
            verifyCodeInfo.mobileEnc = smsInfo!!.mobileEnc
            verifyCodeLayout?.setVerificationLint("")
            // The loading dialog stays open through this login call and is closed by the login or
            // user-info observers.
            loginByAuthToken(smsInfo.checkResult)
            AppMethodBeat.o(21322)
            AppMethodBeat.o(21320)
        })
        verificationCodeViewModel?.checkCodeErrorLive?.observe(this, Observer<Pair<Int, String>> { errorPair ->
            AppMethodBeat.i(21328)
            if (PatchDispatcher.dispatch(arrayOf(errorPair), this, false, 11473, 0).isSupported) {
                AppMethodBeat.o(21328)
                return@Observer
            }

            AppMethodBeat.i(21331)
            // Every check error closes the dialog and empties the input so that a new code can be
            // typed.
            dismissLoadingDialog()
            verifyCodeLayout?.resetCodeInput()
            // Code 41202 shows its message as the inline hint. Any other code clears the hint and
            // shows the message as a snackbar toast.
            if (errorPair.first == 41202) {
                // 验证码提交错误
                verifyCodeLayout?.setVerificationLint(errorPair.second)
            } else {
                verifyCodeLayout?.setVerificationLint("")
                SnackBarUtil.showToast(errorPair.second)
            }
            // The reason is sent as the code and message joined by ", ".
            YppTracker.trackClickWithArgs("ElementId-273EA34C", "PageId-C9HBAGCD", "reason", "${errorPair.first}, ${errorPair.second}")

            AppMethodBeat.o(21331)
            AppMethodBeat.o(21328)
        })
        verificationCodeViewModel?.networkErrorLive?.observe(this, Observer<Boolean?> {
            AppMethodBeat.i(21373)
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 11474, 0).isSupported) {
                AppMethodBeat.o(21373)
                return@Observer
            }

            AppMethodBeat.i(21375)
            // Reacts to any emitted value, true or false, in the same way.
            verifyCodeLayout?.resetCodeInput()
            dismissLoadingDialog()
            YppTracker.trackClickWithArgs("ElementId-273EA34C", "PageId-C9HBAGCD", "reason", "onError")
            AppMethodBeat.o(21375)
            AppMethodBeat.o(21373)
        })

        loginResultViewModel?.loginResultLiveData?.observe(this, Observer<LoginResultBean<LoginResponseModel>?> {
            AppMethodBeat.i(21377)
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 11475, 0).isSupported) {
                AppMethodBeat.o(21377)
                return@Observer
            }

            AppMethodBeat.i(21378)
            // A null result only closes the dialog and leaves the page open.
            if (it == null) {
                dismissLoadingDialog()
                AppMethodBeat.o(21378)
                AppMethodBeat.o(21377)
                return@Observer
            }

            // After a failed login, codes 41404 and 41405 keep the page open with an empty input.
            // Any other code shows the message and closes the page.
            if (!it.isSuccess) {
                dismissLoadingDialog()
                when (it.errorCode) {
                    41404, 41405 -> {
                        verifyCodeLayout.resetCodeInput()
                        SnackBarUtil.showToast(it.errorMessage)
                    }

                    else -> {
                        SnackBarUtil.showToast(it.errorMessage)
                        exitVerification()
                    }
                }

                AppMethodBeat.o(21378)
                AppMethodBeat.o(21377)
                return@Observer
            }
            // On success, the response goes on to handleLoginResponse, which either opens profile
            // completion or fetches the user info.
            handleLoginResponse(it.result)
            AppMethodBeat.o(21378)
            AppMethodBeat.o(21377)
        })

        loginResultViewModel?.loginFailLiveData?.observe(this, Observer<Boolean?> {
            AppMethodBeat.i(21380)
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 11476, 0).isSupported) {
                AppMethodBeat.o(21380)
                return@Observer
            }

            AppMethodBeat.i(21381)
            verifyCodeLayout?.resetCodeInput()
            dismissLoadingDialog()
            AppMethodBeat.o(21381)
            AppMethodBeat.o(21380)
        })

        userInfoViewModel?.userInfoLive?.observe(this, Observer<UserInfo?> { userInfo ->
            AppMethodBeat.i(21383)
            if (PatchDispatcher.dispatch(arrayOf(userInfo), this, false, 11477, 0).isSupported) {
                AppMethodBeat.o(21383)
                return@Observer
            }

            AppMethodBeat.i(21384)
            // The dialog is closed first, so it also closes when the fetched info is null. In that
            // case no success handling runs.
            dismissLoadingDialog()
            if (userInfo == null) {
                AppMethodBeat.o(21384)
                AppMethodBeat.o(21383)
                return@Observer
            }
            // After this, AccountService may report the login, and onLogin then closes this page.
            LoginSuccessUtil.handleAfterLoginSuccess(userInfo, false)
            AppMethodBeat.o(21384)
            AppMethodBeat.o(21383)
        })
        userInfoViewModel?.userClearedLive?.observe(this, Observer<Boolean?> {
            AppMethodBeat.i(21295)
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 11469, 0).isSupported) {
                AppMethodBeat.o(21295)
                return@Observer
            }

            AppMethodBeat.i(21297)
            // Treated like a failed login: the input is emptied and the dialog closed, with the
            // page left open.
            verifyCodeLayout?.resetCodeInput()
            dismissLoadingDialog()
            AppMethodBeat.o(21297)
            AppMethodBeat.o(21295)
        })
        AppMethodBeat.o(21390)
    }

    private fun exitVerification() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 14).isSupported) return

        AppMethodBeat.i(21413)
        // This guard keeps several exit paths, such as onLogin after a failed-login exit, from
        // starting the closing animation twice.
        if (isFinishing || isDestroyed) {
            AppMethodBeat.o(21413)
            return
        }
        // isFromNew is passed on, so the closing animation depends on how the page was launched.
        verifyCodeLayout?.finishWithAnim(this@VerificationCodeActivity, isFromNew)
        AppMethodBeat.o(21413)
    }

    override fun getLayoutId(): Int = R.layout.login_verification_code

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 1).isSupported) return

        AppMethodBeat.i(21388)
        super.initView()
        // A missing extra, or one of another type, skips this block and ends in the failure toast
        // and exit below.
        intent?.getSerializableExtra("VerifyCodeInfo")?.let {
            if (it is VerifyCodeInfo) {
                // All later requests and observers read and update the activity's own
                // verifyCodeInfo, filled here from the extra.
                VerifyCodeInfo.copyFields(it, verifyCodeInfo)
                isFromNew = intent?.getBooleanExtra("IsFromNew", false) ?: false
                if (isFromNew) {
                    // Only pages launched with IsFromNew hand the intent's info object to
                    // LoginBranchUtil. onLogin resets it to null.
                    LoginBranchUtil.setVerifyCodeInfo(it)
                }
                LoginTrackerUtil.setInputMobile(verifyCodeInfo.mobile)

                verifyCodeLayout.bindCodeInfo(this@VerificationCodeActivity, verifyCodeInfo, isFromNew)
                // Observers are attached before the listeners and before the first countdown, so
                // the countdownLive observer receives the first ticks.
                observeViewModels()
                initListeners()

                var countdown = 60L
                // errorMessage 拆分为倒计时秒数和提示文案
                if (!TextUtils.isEmpty(verifyCodeInfo.errorMessage)) {
                    verifyCodeInfo.errorMessage?.let { error ->
                        LoginTools.splitAreaCode(error).let {
                            countdown = ConvertUtils.parseLong(it[0])
                            verifyCodeLayout?.setVerificationLint(it[1])
                        }
                    }
                }
                verificationCodeViewModel?.startCountdown(countdown)
                verifyCodeLayout.showCountdown(countdown)

                YppTracker.setActivityParamsMap(this, mapOf(
                        LoginTrackerUtil.typePair,
                        LoginTrackerUtil.otherSourcePair
                ))

                AppMethodBeat.o(21388)
                return
            }
        }
        // Reached only when no usable VerifyCodeInfo came with the intent. In that case no
        // observers or listeners are set up.
        ToastUtil.showToast("短信验证失败")
        exitVerification()
        AppMethodBeat.o(21388)
    }

    override fun onBackPressed() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 8).isSupported) return

        AppMethodBeat.i(21402)
        // The keyboard is hidden after the default back handling has run.
        super.onBackPressed()
        verifyCodeLayout?.hideKeyboard()
        AppMethodBeat.o(21402)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 11478, 0).isSupported) return

        AppMethodBeat.i(21386)
        // The orientation fix runs before super.onCreate. The listener added here is removed in
        // onDestroy.
        VersionCompatUtil.fixActivityOrientation(this)
        super.onCreate(savedInstanceState)
        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(21386)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 10).isSupported) return

        AppMethodBeat.i(21406)
        super.onDestroy()
        // Closes a loading dialog that may still be open, so it does not outlive the activity's
        // window.
        dismissLoadingDialog()

        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(21406)
    }

    /**
     * Runs for any login reported by AccountService while this page is registered, not only for
     * logins started here.
     */
    override fun onLogin(sender: IAccountService, type: LoginType) {
        if (PatchDispatcher.dispatch(arrayOf(sender, type), this, false, 11478, 11).isSupported) return

        AppMethodBeat.i(21408)
        LoginBranchUtil.setVerifyCodeInfo(null)
        dismissLoadingDialog()
        exitVerification()
        AppMethodBeat.o(21408)
    }

    /**
     * Apart from the dispatch check and the paired bracket, logout needs no handling on this page.
     */
    override fun onLogout(sender: IAccountService) {
        if (PatchDispatcher.dispatch(arrayOf(sender), this, false, 11478, 12).isSupported) return

        AppMethodBeat.i(21410)
        AppMethodBeat.o(21410)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 7).isSupported) return

        AppMethodBeat.i(21400)
        super.onPause()
        // With a resume at 1000 ms and a pause at 4500 ms, "3500" is reported as time. No report
        // is sent unless a resume was recorded first.
        if (resumeTimeMillis > 0) {
            val timePair = "time" to "${(System.currentTimeMillis() - resumeTimeMillis)}"
            YppTracker.trackClickWithParams("ElementId-CEA5DGE4", "PageId-C9HBAGCD", mapOf(LoginTrackerUtil.typePair, timePair))
            resumeTimeMillis = -1
        }
        AppMethodBeat.o(21400)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11478, 6).isSupported) return

        AppMethodBeat.i(21398)
        super.onResume()
        // Recorded for the visit timing that onPause reports.
        resumeTimeMillis = System.currentTimeMillis()
        AppMethodBeat.o(21398)
    }

    /**
     * Account updates need no handling here beyond the dispatch check and the paired bracket.
     */
    override fun onUpdated(sender: IAccountService) {
        if (PatchDispatcher.dispatch(arrayOf(sender), this, false, 11478, 13).isSupported) return

        AppMethodBeat.i(21411)
        AppMethodBeat.o(21411)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 11478, 17).isSupported) return

        // Focus changes are passed to AppMethodBeat.at after the default handling, with no i/o
        // pair around them.
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
