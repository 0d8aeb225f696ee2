/*
 * Shows an account authorization page that, for a logged-in user whose identity status is pending,
 * exchanges the page's bundleId for a login token and returns it to the caller as the activity
 * result. initView sets up the toolbar, texts and buttons, and opens the login page with
 * loginRequestCode if nobody is logged in. onActivityResult closes the page with an empty token if
 * that login was abandoned, while onLogin, reached through the AccountService listener, only
 * refreshes the avatar and mobile. The auth button runs requestAuthInfo, which either goes on to
 * fetchLoginToken and finishWithToken or shows a dialog linking to the anchor auth URL. Most
 * methods first ask PatchDispatcher and return at once when it reports the call as supported;
 * otherwise they wrap their body in paired AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.ixrovio.login.ui

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.api.AuthInfoStore
import com.ixrovio.userinfo.api.UserApi
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem

/**
 * 授权登录
 */
class AuthLoginActivity : UniverseBaseActivity(), AccountListener {
    /**
     * 该页面的bundleId
     */
    private var bundleId: String? = ""

    /**
     * 未登录时打开登录页面所用的请求码
     */
    private val loginRequestCode = 1001

    override fun getLayoutId() = R.layout.login_activity_auth

    override fun initView() {
        // When the dispatcher reports the call as supported, the whole setup is skipped, including
        // listener registration and the login check.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11346, 0).isSupported) {
            return
        }
        AppMethodBeat.i(18404)
        // Registered first so that a login finished on a page opened from here reaches onLogin.
        // onDestroy removes it again, so the two calls must stay paired.
        AccountService.getInstance().addListener(this)
        super.initView()
        // The extra may be absent, which leaves null; it is passed unchanged to loginByBundleId
        // later.
        bundleId = intent.getStringExtra("bundleId")
        // The left item just calls onBackPressed, so leaving this way sets no result through
        // finishWithToken.
        findViewById<XxqLuxToolbar>(R.id.authLoginToolbar)
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 11342, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(18373)
                        onBackPressed()
                        AppMethodBeat.o(18373)
                    }
                }
            ))
            .setTitleBold(true)
            .setTitleText("${ProjectConfigServiceImpl.getStringSetting8("示例应用")}帐号授权")

        // Formatted with the same configured setting that the toolbar title uses.
        findViewById<AppCompatTextView>(R.id.tvLoginTip).text = getString(R.string.login_auth_tips, ProjectConfigServiceImpl.getStringSetting8("示例应用"))

        // Runs before the login check, so a logged-out user sees whatever avatar
        // XYZUserInfoService returns and, with no stored auth info, the masked mobile.
        refreshUserInfo()
        bindClickListeners()

        if (!AccountService.getInstance().isLoggedIn()) { //如果没有登录，那么打开登录页面，并且使用请求码：loginRequestCode
            // The request code routes this login's outcome to onActivityResult. The button's login
            // path below passes no code, so that outcome reaches the page only through onLogin.
            ARouter.getInstance().build("/login/entry").navigation(this, loginRequestCode)
        }
        AppMethodBeat.o(18404)
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11346, 1).isSupported) {
            return
        }
        AppMethodBeat.i(18408)
        findViewById<YppImageView>(R.id.ivUserAvatar).loadString(XYZUserInfoService.getAvatar()) //用户头像
        val authInfo = GeneralPreference.getInstance().getAuthInfo()
        // With no stored auth info a fixed mask is shown; otherwise getMobile is shown as
        // returned.
        findViewById<AppCompatTextView>(R.id.tvMobile).text = if (authInfo == null) "***********" else authInfo.getMobile() //首先从保存的信息中拿认证的手机号
        AppMethodBeat.o(18408)
    }

    /**
     * 绑定协议链接和授权登录按钮的点击事件
     */
    private fun bindClickListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11346, 2).isSupported) {
            return
        }
        AppMethodBeat.i(18412)
        // Read once here and captured by both agreement listeners. A later config change is not
        // seen, and a null config sends a null url to the web page.
        val appConfig = GeneralPreference.getInstance().getAppConfig()
        findViewById<TextView>(R.id.userAgree).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(view), this, false, 11343, 0
                        ).isSupported) {
                            return
                        }
                        AppMethodBeat.i(18380)
                        ARouter.getInstance().build("/webpage/entry")
                                .withString("url", appConfig?.xxqLiveAgreementUrl)
                                .navigation()
                        AppMethodBeat.o(18380)
                    }
                }
        )
        findViewById<TextView>(R.id.infoAgree).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(view), this, false, 11344, 0
                        ).isSupported) {
                            return
                        }
                        AppMethodBeat.i(18385)
                        ARouter.getInstance().build("/webpage/entry")
                                .withString("url", appConfig?.xxqUserPrivacyAgreementUrl)
                                .navigation()
                        AppMethodBeat.o(18385)
                    }
                }
        )
        findViewById<Button>(R.id.btnAuthLogin).setOnClickListener(
                object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 11345, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(18390)
                        // Unlike the check in initView, an abandoned login started here does not
                        // close the page; the user just stays on it.
                        if (!AccountService.getInstance().isLoggedIn()) { //未登录时先跳登录
                            ARouter.getInstance()
                                    .build("/login/entry")
                                    .navigation(this@AuthLoginActivity)
                            // The o call is made before the early return, so this handler's i call
                            // is still matched.
                            AppMethodBeat.o(18390)
                            return@onClick
                        }
                        //已登录则调认证接口
                        requestAuthInfo()
                        AppMethodBeat.o(18390)
                    }
                }
        )
        AppMethodBeat.o(18412)
    }

    private fun requestAuthInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11346, 3).isSupported) {
            return
        }
        AppMethodBeat.i(18414)
        register(
                UserApi.fetchIdentityAuthInfo().subscribeWith(object : XxqResultSubscriber<IdentityAuthInfo>(showLoading = true) {
                    override fun onSuccesses(authInfo: IdentityAuthInfo?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(authInfo), this, false, 11338, 0
                        ).isSupported) {
                            return
                        }
                        AppMethodBeat.i(18350)
                        super.onSuccesses(authInfo)
                        // The info is stored before the status check, so it is saved even when the
                        // dialog follows.
                        AuthInfoStore.setAuthInfo(authInfo)
                        // Only a status equal to statusPending leads to the token request; any
                        // other value shows the dialog. In both cases the page stays open until a
                        // token result finishes it.
                        if (AuthInfoStore.statusPending == authInfo?.getStatus()) {
                            fetchLoginToken()
                        } else {
                            showAuthDialog()
                        }
                        AppMethodBeat.o(18350)
                    }
                })
        )
        AppMethodBeat.o(18414)
    }

    /**
     * 显示身份认证对话框
     */
    private fun showAuthDialog() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11346, 6).isSupported) {
            return
        }
        AppMethodBeat.i(18426)
        LuxAlertDialog.Builder(this).setTitle("你还不是主播身份，快去认证吧～").setNegativeButton(
                "取消",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(dialog, which), this, false, 11340, 0
                        ).isSupported) {
                            return
                        }
                        AppMethodBeat.i(18361)
                        // Cancelling only dismisses the dialog, and the auth button can be pressed
                        // again.
                        dialog!!.dismiss()
                        AppMethodBeat.o(18361)
                    }
                }
        ).setPositiveButton(
                "去认证",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(dialog, which), this, false, 11341, 0
                        ).isSupported) {
                            return
                        }
                        AppMethodBeat.i(18367)
                        // Opens the anchor auth URL without a request code, so no result comes
                        // back to this page.
                        ARouter.getInstance()
                                .build("/webpage/entry")
                                .withString("url", ApiConfig.getAnchorAuthUrl())
                                .navigation(this@AuthLoginActivity)
                        AppMethodBeat.o(18367)
                    }
                }
        ).show()
        AppMethodBeat.o(18426)
    }


    private fun fetchLoginToken() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11346, 4).isSupported) {
            return
        }
        AppMethodBeat.i(18418)
        // The possibly null bundleId goes into the request as is.
        register(
            LoginApi.loginByBundleId(bundleId)
                .subscribeWith(object :
                    XxqResultSubscriber<LoginResponseModel>() {
                    override fun onSuccesses(t: LoginResponseModel?) {
                        if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(t), this, false, 11339, 0
                        ).isSupported) {
                            return
                        }
                        AppMethodBeat.i(18357)
                        super.onSuccesses(t)

                        // A null response body gives a null token. It is still passed on, so the
                        // caller receives a result whose token extra is null.
                        val token = t?.token
                        finishWithToken(token)
                        AppMethodBeat.o(18357)
                    }
                })
        )
        AppMethodBeat.o(18418)
    }

    /**
     * 将token作为结果返回，并结束当前activity
     */
    private fun finishWithToken(token: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(token), this, false, 11346, 5).isSupported) {
            return
        }
        AppMethodBeat.i(18422)
        val intent = Intent()
        intent.putExtra("token", token)
        // Result code 1010 is used both for a fetched token and for the empty token after an
        // abandoned login. The caller can tell them apart only by the token extra.
        setResult(1010, intent)
        finish()
        AppMethodBeat.o(18422)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(requestCode, resultCode, data), this, false, 11346, 7
        ).isSupported) {
            return
        }
        AppMethodBeat.i(18428)
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes pass through super and are otherwise ignored.
        if (requestCode == loginRequestCode) { //如果是登录的结果
            // If the login page came back without a login, the page closes with an empty token. A
            // successful login keeps the page open for the auth button.
            if (!AccountService.getInstance().isLoggedIn()) {
                finishWithToken("")
            }
        }
        AppMethodBeat.o(18428)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11346, 9).isSupported) {
            return
        }
        AppMethodBeat.i(18434)
        // Mirrors addListener in initView, so the account service no longer calls back into this
        // finished page.
        AccountService.getInstance().removeListener(this)
        super.onDestroy()
        AppMethodBeat.o(18434)
    }


    /**
     * 登录成功之后的处理
     */
    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sender, type), this, false, 11346, 8).isSupported) {
            return
        }
        AppMethodBeat.i(18432)
        // A login completed while this page is open keeps the page, now showing the logged-in
        // user, so the user can grant the authorization with the auth button.
        refreshUserInfo()
        AppMethodBeat.o(18432)
    }

    /**
     * Logout and update events are ignored, so the shown avatar and mobile stay as they are.
     */
    override fun onLogout(sender: IAccountService?) {
    }

    override fun onUpdated(sender: IAccountService?) {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(hasFocus), this, false, 11346, 12
        ).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // This method has no i and o pair; after super, it passes the activity and the focus flag
        // to AppMethodBeat.at.
        AppMethodBeat.at(this, hasFocus)
    }
}
