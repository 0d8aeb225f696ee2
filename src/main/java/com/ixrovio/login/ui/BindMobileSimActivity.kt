/*
 * Hosts a screen where the user binds a phone number either by one-tap SIM authentication or by a
 * manual binding route. initView fills the route fields, wires the layout's three callbacks and
 * registers the ViewModel observers. A SIM click runs simLogin, which gets a one-key token and
 * passes it, with unionType and idToken, to LoginResultViewModel. Results return through LiveData:
 * success leads to profile completion or a user-info fetch, and failure may lead to a confirmed
 * force-bind or one token-refreshed retry. loadingDialog is shared by simLogin and every dismissal
 * path, and the AccountService listener lives from onCreate to onDestroy.
 */
package com.ixrovio.login.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.third.ThirdPolyImpl
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginPerfectInfoUtil
import com.ixrovio.login.utils.LoginProtocolHelper
import com.ixrovio.login.utils.LoginSuccessUtil
import com.ixrovio.login.utils.LoginTrackerUtil
import com.ixrovio.login.utils.SorakaLogin
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.fix.VersionCompatUtil
import com.mivomex.common.util.fix.safeDismiss
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.login_activity_bind_mobile_sim.*

@Route(path = "/login/mobileBindSim")
@PageId(name = "PageId-AEDE5A95")
class BindMobileSimActivity : UniverseBaseActivity(), AccountListener {

    // Filled by ARouter inject in initView. It is passed to applyLayoutStyle, finishWithAnim and
    // the manual bind route, and it enables the automatic retry.
    @JvmField
    @Autowired(name = "isFromNew")
    var isFromNew: Boolean = false

    // Sent with every SIM bind request and used to choose the third-party login when retrying. It
    // is null when the extra is absent.
    @JvmField
    @Autowired(name = "unionType")
    var unionType: String? = null

    // Replaced by the fresh access token when the automatic retry succeeds, so the second simLogin
    // sends the new value.
    @JvmField
    @Autowired(name = "idToken")
    var idToken: String? = null

    // Both are set in initObservers. Their safe calls skip any use before that point.
    private var loginResultViewModel: LoginResultViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    // Holds the loading toast from the latest simLogin call, which overwrites any earlier one. It
    // is null until simLogin first runs.
    private var loadingDialog: Dialog? = null
    // Kept for the activity's lifetime because onActivityResult forwards results to it and
    // onDestroy cancels its login.
    private val thirdPolyImpl = ThirdPolyImpl()
    // Limits the token-refresh retry to once per user click.
    private var simLoginRetried = false

    override fun getLayoutId(): Int = R.layout.login_activity_bind_mobile_sim

    override fun needFullScreen(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(19093)
        VersionCompatUtil.fixActivityOrientation(this)
        // Registered before super.onCreate so onLogin can end loading and run startSimBinding.
        AccountService.getInstance().addListener(this)
        this.overridePendingTransition(R.anim.common_activity_down_open, R.anim.common_activity_hold)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(19093)
    }

    override fun initView() {
        AppMethodBeat.i(19096)
        super.initView()
        // Must run before the lines below read isFromNew, unionType and idToken.
        ARouter.getInstance().inject(this)
        bindMobileSimLayout.applyLayoutStyle(this, isFromNew)
        bindMobileSimLayout.setOnFinishListener {
            AppMethodBeat.i(19082)
            startSimBinding()
            AppMethodBeat.o(19082)
        }
        bindMobileSimLayout.setOnBindSimClickListener {
            AppMethodBeat.i(19085)
            YppTracker.trackClickWithParams("ElementId-555G8399", "PageId-AEDE5A95", mapOf(LoginTrackerUtil.typePair))
            LoginProtocolHelper.signAllProtocols()
            // Clearing the flag gives each new click its own single retry. The false argument
            // means no forced binding.
            simLoginRetried = false
            simLogin(false)
            AppMethodBeat.o(19085)
        }
        bindMobileSimLayout.setOnBindOtherClickListener {
            AppMethodBeat.i(19090)
            YppTracker.trackClickWithParams("ElementId-4HACFEGA", "PageId-AEDE5A95", mapOf(LoginTrackerUtil.typePair))
            // Forwards the same three route values to the manual bind screen. When isFromNew is
            // true, startSimBinding runs once that route has arrived.
            ARouter.getInstance()
                    .build("/login/mobileBind")
                    .withBoolean("isFromNew", isFromNew)
                    .withString("unionType", unionType)
                    .withString("idToken", idToken)
                    .navigation(this, object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                            AppMethodBeat.i(19087)
                            if (isFromNew) {
                                startSimBinding()
                            }
                            AppMethodBeat.o(19087)
                        }
                    })
            AppMethodBeat.o(19090)
        }
        initObservers()
        YppTracker.setActivityParamsMap(this, mapOf(LoginTrackerUtil.otherSourcePair, LoginTrackerUtil.typePair))
        AppMethodBeat.o(19096)
    }

    private fun initObservers() {
        AppMethodBeat.i(19098)
        loginResultViewModel = ViewModelProvider(this).get(LoginResultViewModel::class.java)
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        // On success with userInfoAbsence true, loading stops and profile completion opens. Other
        // successes keep the dialog up until userInfoLive delivers. Every failure dismisses
        // loading first.
        loginResultViewModel?.loginResultLiveData?.observe(this, Observer<LoginResultBean<LoginResponseModel>> { loginResultBean ->
            AppMethodBeat.i(19067)
            if (loginResultBean.isSuccess && loginResultBean.result != null) {
                if (loginResultBean.result?.userInfoAbsence == true) {
                    dismissLoading()
                    LoginPerfectInfoUtil.perfectUserInfo(this)
                } else {
                    userInfoViewModel?.fetchUserInfo()
                }
            } else {
                dismissLoading()

                // 该错误码需用户确认后强制绑定重试
                if (loginResultBean.errorCode == 41309) {
                    // The block is the follow-up handed to checkCoverBind with the code and
                    // message. It re-runs simLogin with forceBind true, which first fetches a new
                    // one-key token.
                    LoginBranchUtil.checkCoverBind(this, loginResultBean.errorCode, loginResultBean.errorMessage) {
                        AppMethodBeat.i(19060)
                        simLogin(true)
                        AppMethodBeat.o(19060)
                    }
                } else {
                    SnackBarUtil.showToast(loginResultBean.errorMessage)
                    // For a new account, a fresh third-party access token is requested and the SIM
                    // login is retried once with it.
                    if (isFromNew && !simLoginRetried) {
                        simLoginRetried = true
                        // Example: a new user's first bind fails with some other code. The flag
                        // becomes true and autoLogin runs; a successful, non-empty token replaces
                        // idToken and simLogin(false) runs again. If that also fails, the flag
                        // blocks a third attempt. The failure is reported whether or not the
                        // refresh succeeded.
                        ThirdPolyImpl.autoLogin(this@BindMobileSimActivity, unionType, thirdPolyImpl) { success, accessToken ->
                            AppMethodBeat.i(19062)
                            if (success && accessToken.isNotEmpty()) {
                                idToken = accessToken
                                simLogin(false)
                            }
                            SorakaLogin.reportSimBindFailure(success, "${loginResultBean.errorCode}", loginResultBean.errorMessage, unionType)
                            AppMethodBeat.o(19062)
                        }
                    }

                }

            }
            AppMethodBeat.o(19067)
        })
        // This failure signal only stops the loading dialog and shows no message.
        loginResultViewModel?.loginFailLiveData?.observe(this, Observer {
            AppMethodBeat.i(19070)
            dismissLoading()
            AppMethodBeat.o(19070)
        })
        userInfoViewModel?.userInfoLive?.observe(this, Observer {userInfo ->
            AppMethodBeat.i(19074)
            // A null user info ends loading. Otherwise, LoginSuccessUtil finishes the login with
            // false as its second argument.
            if (userInfo == null) {
                dismissLoading()
                // The closing call is repeated before the early return so that both exits close
                // the pair opened with 19074.
                AppMethodBeat.o(19074)

                return@Observer
            }
            LoginSuccessUtil.handleAfterLoginSuccess(userInfo, false)
            AppMethodBeat.o(19074)
        })

        // A cleared user only ends loading.
        userInfoViewModel?.userClearedLive?.observe(this, Observer {
            AppMethodBeat.i(19078)
            dismissLoading()
            AppMethodBeat.o(19078)
        })

        AppMethodBeat.o(19098)
    }

    // Both dismiss helpers end at the same call on loadingDialog. The safe call skips it when no
    // dialog has been shown.
    private fun dismissLoading() {
        AppMethodBeat.i(19113)
        dismissLoadingDialog()
        AppMethodBeat.o(19113)
    }


    private fun dismissLoadingDialog() {
        AppMethodBeat.i(19100)
        loadingDialog?.safeDismiss()
        AppMethodBeat.o(19100)
    }

    private fun startSimBinding() {
        AppMethodBeat.i(19104)
        // The safe call guards against a null synthetic view lookup.
        bindMobileSimLayout?.finishWithAnim(this, isFromNew)
        AppMethodBeat.o(19104)
    }

    /**
     * 使用本机号码登录或注册
     */
    private fun simLogin(forceBind: Boolean) {
        AppMethodBeat.i(19099)
        // Shown before the asynchronous auth starts. It stays until a result, failure, user-info
        // or onLogin path dismisses it.
        loadingDialog = LuxToast.showLoadingToast3(this, "正在登录")

        // On success, token and gyuid go to loginByGtSimBind, and its outcome arrives through
        // loginResultLiveData. On failure, the code is shown and loading stops here.
        OneKeyLoginHelper.loginAuth("from_bind_mobile") { success, code, token, gyuid ->
            AppMethodBeat.i(19092)
            Log.i(className, "simLogin: $success--code:$code--gyUid:$gyuid")
            when (success) {
                true -> {
                    loginResultViewModel?.loginByGtSimBind(token, gyuid, unionType, idToken, forceBind)
                }
                false -> {
                    ToastUtil.showToast("登录失败，$code")
                    dismissLoading()
                }
            }
            AppMethodBeat.o(19092)
        }
        AppMethodBeat.o(19099)
    }

    // Any login that AccountService reports while this listener is registered ends loading and
    // runs startSimBinding.
    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        AppMethodBeat.i(19102)
        dismissLoadingDialog()
        startSimBinding()
        AppMethodBeat.o(19102)
    }

    // Logout and update events are not handled on this screen.
    override fun onLogout(sender: IAccountService?) {
    }

    override fun onUpdated(sender: IAccountService?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(19107)
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets thirdPolyImpl receive activity results for the autoLogin call made on
        // the retry path.
        thirdPolyImpl.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(19107)
    }

    override fun onDestroy() {
        AppMethodBeat.i(19094)
        // Unregistering, cancelling the third-party login and clearing layout callbacks stop later
        // events from reaching this destroyed activity.
        AccountService.getInstance().removeListener(this)
        thirdPolyImpl.cancelLogin()
        bindMobileSimLayout?.clearCallbacks()
        super.onDestroy()
        AppMethodBeat.o(19094)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }
}
