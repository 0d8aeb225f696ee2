/*
 * Collects a phone number to bind to a third-party sign-in (unionType, idToken) and drives the
 * send-code, code-check and login steps that follow. Taps on bindMobileLayout call into the view
 * models, and their LiveData replies come back through the observers registered in
 * observeViewModels. Those observers update the layout, open dialogs or navigate. One
 * VerifyCodeInfo object gathers the number, country code, token and bind flag across sends and is
 * handed to VerificationCodeActivity. Most methods first ask PatchDispatcher to take over and
 * return at once when it reports isSupported; otherwise AppMethodBeat.i and AppMethodBeat.o with a
 * matching id bracket the body. From onCreate to onDestroy the activity is also an AccountService
 * listener.
 */
package com.ixrovio.login.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.third.ThirdPolyImpl
import com.ixrovio.login.tools.SlideCode
import com.ixrovio.login.ui.view.CountryPopupWindow
import com.ixrovio.login.ui.view.SlideVerificationDialog
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginPerfectInfoUtil
import com.ixrovio.login.utils.LoginProtocolHelper
import com.ixrovio.login.utils.LoginSuccessUtil
import com.ixrovio.login.utils.LoginTrackerUtil
import com.ixrovio.login.utils.SorakaLogin
import com.ixrovio.login.viewmodel.common.CountryViewModel
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.login.viewmodel.common.VerificationCodeViewModel
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.fix.VersionCompatUtil
import com.mivomex.common.util.fix.safeDismiss
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.login_activity_bind_mobile.*
import kotlin.jvm.JvmField

/**
 * 绑定手机号-主页面
 */
@PageId(name = "PageId-74E6BE7G")
@Route(path = "/login/mobileBind")
class BindMobileActivity : UniverseBaseActivity(), AccountListener {

    /**
     * Filled by ARouter.inject in setupContentView from the route extra of the same name. It picks
     * half-screen mode, gates the automatic resend retry, is passed to VerificationCodeActivity
     * and is given to finishWithAnim.
     */
    @Autowired(name = "isFromNew")
    @JvmField
    var isFromNew = false

    /**
     * Injected route extra. Each send copies it into verifyCodeInfo.unionType, turning null into
     * an empty string, and the retry path passes it to ThirdPolyImpl.autoLogin and
     * SorakaLogin.reportBindFailure.
     */
    @Autowired(name = "unionType")
    @JvmField
    var unionType: String? = null

    /**
     * Injected third-party token, sent as thirdToken on every send; the retry path overwrites it
     * with the fresh access token before resending.
     */
    @Autowired(name = "idToken")
    @JvmField
    var idToken: String? = null

    /**
     * Created in setupContentView; every use goes through a safe call, so while it is null the
     * observer registrations and loads are skipped without error.
     */
    private var countryViewModel: CountryViewModel? = null
    private var verificationCodeViewModel: VerificationCodeViewModel? = null
    private var loginResultViewModel: LoginResultViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null

    /**
     * Dismissed with safeDismiss by the observers when a send, check, login or user-info request
     * reports back.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Result of the slide check; its status and rid go with the next send. It is cleared as soon
     * as a send fails, so a later send carries it only if a new slide check sets it again.
     */
    private var slideCode: SlideCode? = null
    /**
     * Shared mutable request state: every send rewrites most fields and the send and check
     * observers read them back, so forceBind keeps its last value when a send passes null.
     */
    private val verifyCodeInfo = VerifyCodeInfo()
    /**
     * Example: resumed at 10000 ms and paused at 13500 ms reports time "3500"; -1 means no resume
     * is pending.
     */
    private var resumeTime = -1L//页面可见时间,用于计算埋点

    /**
     * A single instance, so autoLogin, onActivityResult and cancelLogin in onDestroy all act on
     * the same object.
     */
    private val thirdPolyImpl = ThirdPolyImpl()
    /**
     * Allows at most one automatic re-authorization per user send; it is set before autoLogin
     * starts and reset only when the user taps send again.
     */
    private var sendCodeRetried = false

    override fun getLayoutId(): Int {
        return R.layout.login_activity_bind_mobile
    }

    /**
     * Wires the observers and clicks, then sets half-screen mode from isFromNew and attaches the
     * tracker params to this activity.
     */
    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19001)
        super.initView()
        observeViewModels()
        bindViewClicks()
        bindMobileLayout.setHalfScreenMode(this, isFromNew)
        YppTracker.setActivityParamsMap(this, mapOf(
            LoginTrackerUtil.typePair,
            LoginTrackerUtil.otherSourcePair
        ))
        AppMethodBeat.o(19001)
    }

    override fun setupContentView() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 1).isSupported) {
            return
        }
        AppMethodBeat.i(19000)
        super.setupContentView()
        ARouter.getInstance().inject(this)
        countryViewModel = ViewModelProvider(this).get(CountryViewModel::class.java)
        verificationCodeViewModel = ViewModelProvider(this).get(VerificationCodeViewModel::class.java)
        loginResultViewModel = ViewModelProviders.of(this).get(LoginResultViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        AppMethodBeat.o(19000)
    }

    private fun observeViewModels() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 4).isSupported) {
            return
        }
        AppMethodBeat.i(19006)
        // Null emissions are ignored. Each list opens a new popup at the bottom, and picking an
        // entry writes its country code into the layout, where the next send reads it through
        // getNationCode.
        countryViewModel?.countryLiveData?.observe(this, Observer {
            AppMethodBeat.i(18476)
            val countryResult = it ?: return@Observer AppMethodBeat.o(18476)
            val popupWindow = CountryPopupWindow(this, countryResult)
            popupWindow.setChooseListener { bean ->
                AppMethodBeat.i(18472)
                bindMobileLayout.setCountryCode(bean.countryCode)
                AppMethodBeat.o(18472)
            }
            popupWindow.setPopupGravity(Gravity.BOTTOM)
            popupWindow.showPopupWindow()
            AppMethodBeat.o(18476)
        })

        // A successful send stores exist and mobileEnc from the reply (empty string when absent)
        // and opens the code page with the updated verifyCodeInfo.
        verificationCodeViewModel?.sendCodeLive?.observe(this, Observer {
            AppMethodBeat.i(18490)
            verifyCodeInfo.exist = it?.exist
            verifyCodeInfo.mobileEnc = it?.mobileEnc ?: ""
            goToVerificationCode()
            AppMethodBeat.o(18490)
        })
        verificationCodeViewModel?.sendCodeErrorLive?.observe(this, Observer {
            AppMethodBeat.i(18496)
            // Clearing before handling matters: for 41208 the handler opens a new slide dialog
            // whose result must replace the spent slide code.
            slideCode = null
            handleSendCodeError(it.first, it.second)
            YppTracker.trackClickWithParams(
                "ElementId-GF6894BG", "PageId-74E6BE7G", mapOf(
                    "code" to "${it.first}",
                    "message" to it.second
                )
            )
            AppMethodBeat.o(18496)
        })
        // After the code check passes, the inline error is cleared and openRegister gets the
        // stored number, token, unionType and forceBind plus the check result and the returned
        // mobileEnc.
        verificationCodeViewModel?.checkCodeLive?.observe(this, Observer {
            AppMethodBeat.i(18504)
            val info = verifyCodeInfo
            info.mobileEnc = it.mobileEnc
            bindMobileLayout.setLoginErrorText("")
            loginResultViewModel?.openRegister(
                info.mobile,
                it.checkResult,
                info.thirdToken,
                info.unionType,
                info.forceBind,
                info.mobileEnc
            )
            AppMethodBeat.o(18504)
        })
        verificationCodeViewModel?.checkCodeErrorLive?.observe(this, Observer {
            AppMethodBeat.i(18509)
            loadingDialog?.safeDismiss()
            // Code 41202 shows its message inline under the input; any other code clears the
            // inline text and shows a snackbar instead.
            if (it.first == 41202) {
                bindMobileLayout.setLoginErrorText(it.second)
            } else {
                bindMobileLayout.setLoginErrorText("")
                SnackBarUtil.showMessage(it.second)
            }
            AppMethodBeat.o(18509)
        })
        verificationCodeViewModel?.networkErrorLive?.observe(this, Observer {
            AppMethodBeat.i(18516)
            loadingDialog?.safeDismiss()
            AppMethodBeat.o(18516)
        })

        // Null only dismisses the dialog. A failure dismisses it and then either stays here
        // (41404, 41405) or shows the message and calls performBind. A success calls
        // LoginPerfectInfoUtil.perfectUserInfo when userInfoAbsence is set and otherwise fetches
        // user info.
        loginResultViewModel?.loginResultLiveData?.observe(this, Observer {
            AppMethodBeat.i(18526)
            if (it == null) {
                loadingDialog?.safeDismiss()
                AppMethodBeat.o(18526)
                return@Observer
            }
            if (!it.isSuccess) {
                loadingDialog?.safeDismiss()
                when (it.errorCode) {
                    41404, 41405 -> {
                        return@Observer AppMethodBeat.o(18526)
                    }
                    else -> SnackBarUtil.showMessage(it.errorMessage)
                }
                // Reached only for error codes other than 41404 and 41405, after their message is
                // shown.
                performBind()
                return@Observer AppMethodBeat.o(18526)
            }
            val result = it.result
            if (result != null) {
                if (result.userInfoAbsence) {//注册用户需要完善信息
                    loadingDialog?.safeDismiss()
                    LoginPerfectInfoUtil.perfectUserInfo(this)
                } else {
                    // The fetched info arrives through userInfoLive below, which passes non-null
                    // info to LoginSuccessUtil.handleAfterLoginSuccess.
                    userInfoViewModel?.fetchUserInfo()
                }
            }
            AppMethodBeat.o(18526)
        })
        loginResultViewModel?.loginFailLiveData?.observe(this, Observer {
            AppMethodBeat.i(18536)
            loadingDialog?.safeDismiss()
            AppMethodBeat.o(18536)
        })
        userInfoViewModel?.userInfoLive?.observe(this, Observer {
            AppMethodBeat.i(18544)
            loadingDialog?.safeDismiss()
            if (it != null) {
                LoginSuccessUtil.handleAfterLoginSuccess(it, false)
            }
            AppMethodBeat.o(18544)
        })
        userInfoViewModel?.userClearedLive?.observe(this, Observer {
            AppMethodBeat.i(18484)
            loadingDialog?.safeDismiss()
            AppMethodBeat.o(18484)
        })
        AppMethodBeat.o(19006)
    }

    /**
     * Picks a recovery per send error code: open the code page, ask for a slide check, confirm
     * through LoginBranchUtil, or show the message and possibly re-authorize and resend.
     */
    private fun handleSendCodeError(code: Int, errorMessage: String) {
        if (PatchDispatcher.dispatch(arrayOf(code, errorMessage), this, false, 11365, 5).isSupported) {
            return
        }
        AppMethodBeat.i(19009)
        when (code) {
            // Opens the code page with verifyCodeInfo as this send filled it.
            41206 -> goToVerificationCode()
            41208 -> SlideVerificationDialog.newInstance(object : SlideVerificationDialog.ISlideVerificationListener {
                override fun onVerified(code: SlideCode?) {
                    AppMethodBeat.i(18447)
                    // A null code or an empty status ends here without resending. Otherwise the
                    // slide result is kept and the send repeats with forceBind null, so the
                    // earlier flag stays.
                    if (code == null || (TextUtils.isEmpty(code.status))) {
                        AppMethodBeat.o(18447)
                        return
                    }
                    slideCode = code
                    sendVerificationCode(null)
                    AppMethodBeat.o(18447)
                }
            }).show(supportFragmentManager)

            // When LoginBranchUtil calls back, the send repeats with forceBind set to true.
            41309 -> LoginBranchUtil.checkCoverBind(this, code, errorMessage) {
                AppMethodBeat.i(18454)
                sendVerificationCode(true)
                AppMethodBeat.o(18454)
            }

            else -> {
                SnackBarUtil.showMessage(errorMessage)
                // The send is retried once with a fresh third-party token.
                if (isFromNew && !sendCodeRetried) {
                    sendCodeRetried = true
                    // Only a success with a non-empty token triggers the resend, while the failure
                    // report is sent either way.
                    ThirdPolyImpl.autoLogin(this, unionType, thirdPolyImpl) { success, accessToken ->
                        AppMethodBeat.i(18464)
                        if (success && accessToken.isNotEmpty()) { //重新授权获取到新的idToken后重新请求
                            idToken = accessToken
                            sendVerificationCode(null)
                        }
                        //绑定手机号失败，第三方重新授权的埋点
                        SorakaLogin.reportBindFailure(success, code.toString(), errorMessage, unionType)
                        AppMethodBeat.o(18464)
                    }
                }

            }
        }
        AppMethodBeat.o(19009)
    }

    /**
     * Back click calls performBind and the prefix click loads countries for the popup. A valid
     * number is tracked, and send resets the retry flag before sending with forceBind false.
     */
    private fun bindViewClicks() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 3).isSupported) {
            return
        }
        AppMethodBeat.i(19003)
        bindMobileLayout.setOnBackClickListener {
            AppMethodBeat.i(18550)
            performBind()
            AppMethodBeat.o(18550)
        }
        bindMobileLayout.setOnPhonePrefixClickListener {
            AppMethodBeat.i(18557)
            countryViewModel?.loadCountries()
            AppMethodBeat.o(18557)
        }
        bindMobileLayout.setOnPhoneValidListener {
            AppMethodBeat.i(18652)
            YppTracker.trackClickWithParams(
                "ElementId-9CH24BEF", "PageId-74E6BE7G", mapOf(
                    LoginTrackerUtil.typePair
                )
            )
            AppMethodBeat.o(18652)
        }
        bindMobileLayout.setOnMessageSendListener {
            AppMethodBeat.i(18984)
            sendCodeRetried = false
            sendVerificationCode(false)
            YppTracker.trackClickWithParams(
                "ElementId-9EH795BF", "PageId-74E6BE7G", mapOf(
                    LoginTrackerUtil.typePair
                )
            )
            AppMethodBeat.o(18984)
        }
        AppMethodBeat.o(19003)
    }

    /**
     * Hides the keyboard, then starts VerificationCodeActivity with the shared verifyCodeInfo and
     * isFromNew.
     */
    private fun goToVerificationCode() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 7).isSupported) {
            return
        }
        AppMethodBeat.i(19017)
        bindMobileLayout.hideKeyboard()
        VerificationCodeActivity.start(this, verifyCodeInfo, isFromNew)
        AppMethodBeat.o(19017)
    }

    //是否强制绑定 true 强制绑定；false 非强制绑定
    private fun sendVerificationCode(forceBind: Boolean?) {
        // Refills verifyCodeInfo from the layout and fields on every call; null forceBind keeps
        // the stored flag, so resends after a slide check or re-authorization reuse the earlier
        // choice. Without a slide code, empty strings go as status and rid.
        if (PatchDispatcher.dispatch(arrayOf(forceBind), this, false, 11365, 6).isSupported) {
            return
        }
        AppMethodBeat.i(19015)
        verifyCodeInfo.nationCode = bindMobileLayout.getNationCode()
        verifyCodeInfo.mobile = bindMobileLayout.getMobile()
        verifyCodeInfo.sendMode = "1"
        verifyCodeInfo.bizType = "4"
        verifyCodeInfo.unionType = unionType ?: ""
        verifyCodeInfo.thirdToken = idToken
        if (forceBind != null) {
            verifyCodeInfo.forceBind = forceBind
        }
        verifyCodeInfo.mobileEnc = "" //不需要mobileEnc
        verificationCodeViewModel?.sendCode(
            this,
            verifyCodeInfo,
            if (slideCode == null) "" else slideCode?.status,
            if (slideCode == null) "" else slideCode?.rid
        )
        // Protocols are signed only when a number was entered.
        if (!verifyCodeInfo.mobile.isNullOrEmpty()) {
            LoginProtocolHelper.signProtocolsForPhone(verifyCodeInfo.mobile.toString())
        }
        AppMethodBeat.o(19015)
    }

    override fun onBackPressed() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 8).isSupported) {
            return
        }
        AppMethodBeat.i(19020)
        // super.onBackPressed runs first, then the keyboard is hidden.
        super.onBackPressed()
        bindMobileLayout.hideKeyboard()
        AppMethodBeat.o(19020)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 9).isSupported) {
            return
        }
        AppMethodBeat.i(19022)
        super.onResume()
        resumeTime = System.currentTimeMillis()
        AppMethodBeat.o(19022)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 10).isSupported) {
            return
        }
        AppMethodBeat.i(19025)
        super.onPause()
        // Time is reported only if a resume was recorded, then reset to -1, so a second pause
        // without a resume reports nothing.
        if (resumeTime > 0) {
            YppTracker.trackClickWithParams(
                "ElementId-3H9D6D6A", "PageId-74E6BE7G", mapOf(
                    LoginTrackerUtil.typePair,
                    "time" to "${System.currentTimeMillis() - resumeTime}"
                )
            )
            resumeTime = -1L
        }
        AppMethodBeat.o(19025)
    }

    /**
     * @param data If non-null, an {@link Intent} holding extra data sent back, or null if none was supplied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf(requestCode, resultCode, data), this, false, 11365, 11).isSupported) {
            return
        }
        AppMethodBeat.i(19028)
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to thirdPolyImpl, the same instance handed to
        // ThirdPolyImpl.autoLogin.
        thirdPolyImpl.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(19028)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 12).isSupported) {
            return
        }
        AppMethodBeat.i(19031)
        // Cancels thirdPolyImpl and removes the account listener added in onCreate before
        // super.onDestroy runs.
        thirdPolyImpl.cancelLogin()
        AccountService.getInstance().removeListener(this)
        super.onDestroy()
        AppMethodBeat.o(19031)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 11365, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18994)
        // The orientation fix runs before super.onCreate; the listener registered afterwards is
        // removed in onDestroy.
        VersionCompatUtil.fixActivityOrientation(this)
        super.onCreate(savedInstanceState)
        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(18994)
    }

    /**
     * Any login reported by AccountService dismisses the dialog and calls performBind; p0 and p1
     * are not read.
     */
    override fun onLogin(p0: IAccountService?, p1: LoginType?) {
        if (PatchDispatcher.dispatch(arrayOf(p0, p1), this, false, 11365, 13).isSupported) {
            return
        }
        AppMethodBeat.i(19035)
        loadingDialog?.safeDismiss()
        performBind()
        AppMethodBeat.o(19035)
    }

    override fun onLogout(p0: IAccountService?) {
    }

    override fun onUpdated(p0: IAccountService?) {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 11365, 17).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Hands off to bindMobileLayout.finishWithAnim with isFromNew; it is called from the back
     * click, onLogin and most failed login results.
     */
    private fun performBind() {
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 11365, 14).isSupported) {
            return
        }
        AppMethodBeat.i(19039)
        bindMobileLayout?.finishWithAnim(this, isFromNew)
        AppMethodBeat.o(19039)
    }
}
