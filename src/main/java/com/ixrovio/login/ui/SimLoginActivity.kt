/*
 * Runs the one-tap SIM login screen. A tap on the one-tap button, once the agreement box is
 * checked, starts OneKeyLoginHelper.loginAuth, and its token goes to
 * LoginResultViewModel.loginByGtSim. A successful result either sends the user to fill in missing
 * profile info or has UserInfoViewModel fetch user info, which is handed to LoginSuccessUtil. The
 * page closes when AccountService reports a login through onLogin, or when navigation to the
 * phone-number entry arrives. The protocolChecked flag gates both buttons, and loadingDialog is
 * shown when a login starts and dismissed on each failure path.
 */
package com.ixrovio.login.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.dialog.DialogViewClick
import com.ixrovio.login.dialog.RemindDialog
import com.ixrovio.login.dialog.XxqLoginProtocolDialog
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.utils.LoginABUtil
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.ixrovio.login.utils.LoginPerfectInfoUtil
import com.ixrovio.login.utils.LoginSuccessUtil
import com.ixrovio.login.utils.LoginTrackerUtil
import com.ixrovio.login.viewmodel.common.LoginResultBean
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.fix.safeDismiss
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import java.util.concurrent.TimeUnit

/**
 * SIM卡一键登录页面
 */
@Route(path = "/login/sim")
@PageId(name = "PageId-HF27D5FB")
class SimLoginActivity : UniverseBaseActivity(), AccountListener {

    /**
     * Both view models are created in initView before observeViewModels runs, so every later use
     * reaches them through safe calls.
     */
    private var userInfoViewModel: UserInfoViewModel? = null
    private var loginResultViewModel: LoginResultViewModel? = null
    /**
     * Keeps the dialog from startSimLogin so the success, failure and onLogin paths can each
     * dismiss it; each new attempt replaces it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Starts false for each new activity; while it is false, both buttons show the agreement
     * dialog instead of going on.
     */
    private var protocolChecked = false

    override fun getLayoutId(): Int = R.layout.login_activity_sim

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        userInfoViewModel = ViewModelProvider(this)[UserInfoViewModel::class.java]
        loginResultViewModel = ViewModelProvider(this)[LoginResultViewModel::class.java]
        observeViewModels()
        initButtons()
        showMobileInfo()
        initProtocolSelect()
        LuxStatusBarHelper.setTranslucent(this)
        LuxStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and removed again in onDestroy, so this activity hears
        // about logins for its whole life.
        AccountService.getInstance().addListener(this)
        // Sets the enter animation; the overridden finish sets the matching exit animation.
        overridePendingTransition(R.anim.common_activity_down_open, R.anim.common_activity_hold)
        super.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        AccountService.getInstance().removeListener(this)
    }

    override fun onUpdated(sender: IAccountService?) {

    }

    override fun onLogout(sender: IAccountService?) {

    }

    /**
     * Any login the account service reports closes this page; finishIfNotFinishing avoids a second
     * finish if navigation already closed it.
     */
    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        dismissLoadingDialog()
        finishIfNotFinishing()
    }

    private fun navigateToLoginEntry() {
        // greenChannel makes ARouter skip its interceptors for this route; the page closes only in
        // onArrival, so if navigation never arrives it stays open.
        ARouter.getInstance()
            .build("/login/entry")
            .greenChannel()
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    finishIfNotFinishing()
                }
            })
    }

    /**
     * 显示手机号、认证服务名称
     */
    private fun showMobileInfo() {
        // Both texts are read from OneKeyLoginHelper once, when the view is built, and are not
        // refreshed later.
        val tvMobileNum = findViewById<TextView>(R.id.tvMobileNum)
        tvMobileNum.text = OneKeyLoginHelper.preLoginToken
        val simAuthWay = findViewById<TextView>(R.id.simAuthWay)
        simAuthWay.text = OneKeyLoginHelper.getAuthServiceName()
    }

    private fun observeViewModels() {
        // 观察登录结果
        loginResultViewModel?.loginResultLiveData?.observe(this) { result ->
            if (result.isSuccess && result.result != null) {
                // Only a successful result with a non-null payload goes on; a success flag with a
                // null payload is handled like a failure and passed to
                // LoginBranchUtil.checkSimLoginFailed.
                handleLoginResult(result)
            } else {
                dismissLoadingDialog()
                LoginBranchUtil.checkSimLoginFailed(this)
            }
            trackLoginResult(true, "success")
        }

        // 观察登录失败
        loginResultViewModel?.loginFailLiveData?.observe(this) {
            // This path only clears the loading dialog and records a failed result; the page stays
            // open with no further dialog.
            dismissLoadingDialog()
            trackLoginResult(false, "接口失败")
        }

        // 观察用户信息
        userInfoViewModel?.userInfoLive?.observe(this) { info ->
            if (info != null) {
                // This observer does not close the page itself; closing is left to onLogin.
                LoginSuccessUtil.handleAfterLoginSuccess(info, false)
            } else {
                dismissLoadingDialog()
            }
        }

        userInfoViewModel?.userClearedLive?.observe(this) {
            dismissLoadingDialog()
        }
    }

    @SuppressLint("CheckResult")
    private fun initProtocolSelect() {
        // 勾选框使用图标字体
        IconFontUtils.applyIconFont(findViewById(R.id.simProtocolSelect))
        // 绑定协议勾选点击事件
        findViewById<View>(R.id.simProtocolSelectBig).setOnClickListener {
            // Each tap flips the flag, so two taps bring back the unchecked state, and the view is
            // redrawn from the flag right away.
            protocolChecked = !protocolChecked
            updateProtocolSelectView()
            YppTracker.trackClickWithParams(
                "ElementId-2G7299B2",
                "PageId-HF27D5FB",
                mapOf()
            )
        }
        // 设置协议文本
        LoginClickSpanUtil.setProtocolText(
            findViewById(R.id.simProtocolText), true, "阅读并同意"
        )
    }

    @SuppressLint("CheckResult")
    private fun initButtons() {
        // 一键登录按钮 背景色设置
        findViewById<LuxButton>(R.id.simLoginOneKey).setAllStateColors(
            ProjectConfigServiceImpl.getIntArraySetting(
                intArrayOf(
                    Color.parseColor("#DF96FF"),
                    Color.parseColor("#644FFF"),
                )
            )
        )

        // 一键登录按钮 字体色设置
        findViewById<LuxButton>(R.id.simLoginOneKey).setTextColor(
            ResourceUtil.getColor(
                ProjectConfigServiceImpl.getThemeColorRes(
                    R.color.white
                )
            )
        )

        // 标题栏返回
        IconFontUtils.applyIconFont(findViewById(R.id.simTitleBack))
        // The back arrow calls finish directly, so the exit animation from the overridden finish
        // still plays.
        findViewById<TextView>(R.id.simTitleBack).setOnClickListener {
            finish()
        }

        // 一键登录按钮
        register(
            RxView.clicks(findViewById<LuxButton>(R.id.simLoginOneKey))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // throttleFirst lets only the first click in each one-second window through,
                    // so a double tap cannot start two logins; the login type is set before the
                    // agreement check.
                    LoginTrackerUtil.setLoginType("sim")
                    YppTracker.trackClick("ElementId-26A6268B", "PageId-HF27D5FB")
                    // The pending action is passed as "sim", so agreeing in the dialog resumes the
                    // login without another tap.
                    if (!protocolChecked) {
                        showProtocolDialog("sim")
                        return@subscribe
                    }
                    startSimLogin()
                },
        )

        // 其他手机号登录
        register(
            RxView.clicks(findViewById<LuxButton>(R.id.simLoginOther))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Same gate as the one-tap button, but the resumed action is navigation to the
                    // phone-number entry.
                    LoginTrackerUtil.setLoginType("mobile")
                    YppTracker.trackClick("ElementId-3D698D27", "PageId-HF27D5FB")
                    if (!protocolChecked) {
                        showProtocolDialog("mobile")
                        return@subscribe
                    }
                    navigateToLoginEntry()
                },
        )
    }

    private fun startSimLogin() {
        // The loading dialog appears before the auth call, so each branch of the callback must
        // clear it; on success it stays up until a view model observer or onLogin dismisses it.
        loadingDialog = LuxToast.showLoading(this, "正在登录")
        val source = "from_sim_login"
        OneKeyLoginHelper.loginAuth(source) { status, code, token, gyUid ->
            Log.i(className, "simLogin: $status--code:$code--gyUid:$gyUid")
            // On success, token and gyUid go unchanged to loginByGtSim; on failure, the user is
            // offered the other login path and the code and gyUid are tracked.
            if (status) {
                loginResultViewModel?.loginByGtSim(token, gyUid, false)
            } else {
                showOtherLoginDialog()
                trackLoginResult(false, "code:$code, gyUid: $gyUid")
                dismissLoadingDialog()
            }
        }
    }

    private fun showProtocolDialog(type: String) {
        // The dialog is always created with "sim"; the type argument only decides what runs after
        // the user agrees.
        XxqLoginProtocolDialog.newInstance("sim") { index ->
            when (index) {
                // Index 0 only records a click; the flag stays false.
                0 -> YppTracker.trackClickWithParams(
                    "ElementId-B6FFF664",
                    "PageId-HF27D5FB",
                    mapOf(LoginTrackerUtil.typePair, LoginABUtil.getCoverTypePair()),
                )
                // Index 1 shows the agreement image and shakes the agreement row without checking
                // the box.
                1 -> {
                    findViewById<YppImageView>(R.id.simAgreementPop).visibility = View.VISIBLE
                    findViewById<YppImageView>(R.id.simAgreementPop).loadResourceId(R.drawable.login_agreement_logo)
                    showProtocolAnimation()
                }
                2 -> {
                    YppTracker.trackClickWithParams(
                        "ElementId-8HDE63B5",
                        "PageId-HF27D5FB",
                        mapOf(
                            LoginTrackerUtil.typePair,
                            LoginABUtil.getCoverTypePair(),
                            LoginABUtil.getMovieTypePair(LoginABUtil.variant)
                        )
                    )
                    // Index 2 counts as agreement: the flag is set, the box is redrawn, and the
                    // action the user first tapped runs, so "mobile" opens the entry page; any
                    // other type does nothing more.
                    protocolChecked = true
                    updateProtocolSelectView()
                    when (type) {
                        "sim" -> startSimLogin()
                        "mobile" -> navigateToLoginEntry()
                    }
                }
            }
        }.show(supportFragmentManager)
    }

    private fun showProtocolAnimation() {
        // The row starts 15 dp to the right and springs back to 0. A damping ratio of 0.5 is below
        // 1, so it overshoots and swings a few times, and a stiffness of 1500 keeps that short.
        SpringAnimation(
            findViewById<ConstraintLayout>(R.id.simProtocol), DynamicAnimation.TRANSLATION_X
        ).apply {
            spring = SpringForce().apply {
                setFinalPosition(0f)
                setDampingRatio(0.5f)
                setStiffness(1500f)
            }
            setStartValue(dpToPx(15).toFloat())
        }.start()
    }

    private fun showOtherLoginDialog() {
        // The loading dialog is cleared first; only the right-hand button of the reminder leads to
        // the phone-number entry.
        dismissLoadingDialog()
        RemindDialog.create(
            getString(R.string.login_other_login_text),
            getString(R.string.sure_text)
        ).setViewClickListener(object : DialogViewClick() {
            override fun onRightClick() {
                super.onRightClick()
                navigateToLoginEntry()
            }
        }).show(supportFragmentManager)
    }

    private fun handleLoginResult(result: LoginResultBean<LoginResponseModel>) {
        val responseModel = result.result
        // When userInfoAbsence is true, the loading state ends here and the profile-completion
        // flow starts; otherwise loading stays up while fetchUserInfo runs and the userInfoLive
        // observer takes over.
        if (responseModel?.userInfoAbsence == true) {
            dismissLoadingDialog()
            LoginPerfectInfoUtil.perfectUserInfo(this)
        } else {
            userInfoViewModel?.fetchUserInfo()
        }
    }

    /**
     * 更新阅读并同意选择框的视图状态。
     *
     * 根据当前的选择状态，更新用户界面上的阅读并同意勾选框的显示状态。
     *
     * - 如果用户已经选择同意协议，则设置勾选框为勾选状态，并隐藏预览图。
     * - 如果用户未选择同意协议，则设置勾选框为未勾选状态。
     */
    private fun updateProtocolSelectView() {
        // The branches differ only in glyph string and color; the agreement image is hidden when
        // the box becomes checked and is not shown again here.
        if (protocolChecked) {
            // 如果用户已选择同意协议，则设置勾选框为勾选状态，并隐藏预览图。
            findViewById<YppImageView>(R.id.simAgreementPop).visibility = View.GONE
            IconFontUtils.applyIconFontString(
                findViewById(R.id.simProtocolSelect), getString(R.string.llux_xe6b0)
            )
            findViewById<TextView>(R.id.simProtocolSelect).apply {
                setTextColor(
                    ResourceUtil.getColor(R.color.lux_c40)
                )
            }
        } else {
            // 如果用户未选择同意协议，则设置勾选框为未勾选状态。
            IconFontUtils.applyIconFontString(
                findViewById(R.id.simProtocolSelect), getString(R.string.llux_xe6b7)
            )
            findViewById<TextView>(R.id.simProtocolSelect).apply {
                setTextColor(
                    ResourceUtil.getColor(R.color.lux_c7)
                )
            }
        }
    }

    private fun dismissLoadingDialog() {
        // Does nothing if no loading dialog was ever shown.
        loadingDialog?.safeDismiss()
    }

    private fun finishIfNotFinishing() {
        // Guards against a second finish, which would run the overridden finish and its exit
        // animation again.
        if (!isFinishing) {
            finish()
        }
    }

    private fun trackLoginResult(result: Boolean, reason: String) {
        // The boolean is sent as "1" for true and "0" for false, along with the free-text reason.
        YppTracker.trackClickWithParams(
            "ElementId-D3H22FEF", "PageId-HF27D5FB",
            mapOf(
                Pair("result", if (result) "1" else "0"),
                Pair("reason", reason)
            )
        )
    }

    override fun finish() {
        // The exit animation is set after super.finish so it replaces the default close
        // transition; the back button and finishIfNotFinishing both pass through here.
        super.finish()
        overridePendingTransition(R.anim.common_activity_hold, R.anim.login_activity_up_close)
    }
}
