/*
 * Drives the login home screen: it picks which login entries to show, requires the privacy
 * agreement before a tapped login starts, and then runs the phone, one-key SIM, WeChat, QQ or
 * Huawei flow. setupContentView reads the one-key flag and the AB variant, then wires view models
 * whose LiveData feed back into the UI. The material reply sets wxAvailable and rebuilds the main
 * buttons and the icon row, while each login result is routed to a user-info fetch, profile
 * completion, code verification or phone binding. Third-party replies arrive through ThirdPolyImpl
 * listeners, onActivityResult and an EventBus WeChat event, and all of them end in
 * LoginResultViewModel. loginInProgress and loadingDialog are shared by every login path, so
 * dismissLoading can end any of them, and onLogin closes the page.
 */
package com.ixrovio.login.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.dialog.XxqLoginProtocolDialog
import com.ixrovio.login.sp.LoginSPUtil
import com.ixrovio.login.sp.ThirdTokenInfo
import com.ixrovio.login.third.ThirdPolyImpl
import com.ixrovio.login.third.wechat.WXLoginEvent
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.ui.home.LoginHomeHelper
import com.ixrovio.login.utils.LoginABUtil
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.ixrovio.login.utils.LoginPerfectInfoUtil
import com.ixrovio.login.utils.LoginProtocolHelper
import com.ixrovio.login.utils.LoginSuccessUtil
import com.ixrovio.login.utils.LoginTrackerUtil
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.login.viewmodel.common.LoginHomeViewModel
import com.ixrovio.login.viewmodel.common.LoginResultViewModel
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.login.viewmodel.common.VerificationCodeViewModel
import com.ixrovio.login.viewmodel.common.VerifyCodeInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.Config
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.FastLimitClick
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.fix.safeDismiss
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dimenPx
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter at /login/home and tracked under one page id. It listens to
 * AccountService so that a completed login closes this page.
 */
@PageId(name = "PageId-764F5HF4")
@Route(path = "/login/home")
class LoginHomeActivity : UniverseBaseActivity(), AccountListener {

    /**
     * Whether the agreement box is ticked. It is reset to false on every onResume, so the user
     * must tick it again after coming back to the page. Tracking reports it as is_privacy.
     */
    private var privacyChecked = false

    /**
     * Loading dialog from the latest login start. Each new start overwrites it, and dismissLoading
     * closes only the dialog held here.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Set to true after a login path starts and cleared by dismissLoading. The 5-second timer
     * posted in onLoginTypeClick dismisses only while this is still true.
     */
    private var loginInProgress = false

    private var userInfoViewModel: UserInfoViewModel? = null

    private var loginResultViewModel: LoginResultViewModel? = null

    private var verificationCodeViewModel: VerificationCodeViewModel? = null

    private var loginHomeViewModel: LoginHomeViewModel? = null

    /**
     * True when OneKeyLoginHelper reports one-key support. It is read in setupContentView and in
     * updateFirstLoginButtons, and the pre-login listener raises it to true later. Together with
     * wxAvailable it selects the SIM flow, and on a phone tap it chooses /login/sim over
     * /login/entry.
     */
    private var oneKeyEnabled = false

    /**
     * Keeps the pre-login exposure event to one send per activity instance, even though the
     * listener is registered again on every resume.
     */
    private var exposeTracked = false

    /**
     * Taken from the material reply's oneClickLogin field. It stays false until that reply
     * arrives, so the first layout treats it as off.
     */
    private var wxAvailable = false

    /**
     * Read lazily once, so every tracking pair in this activity uses the same variant even if
     * LoginABUtil.variant changes later.
     */
    private val homeBgType by lazy {
        LoginABUtil.variant
    }

    /**
     * Created on the first lookup. Nulls are stored too, but a stored null counts as a miss, so an
     * id absent from the layout is looked up again on each call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Flow of the main button. It is "mobile" by default and becomes "sim" once updateLoginType
     * finds both one-key support and wxAvailable.
     */
    private var loginType = "mobile"

    /**
     * Shared by the 41209 branch and the sendCodeLive observer. The branch fills in the phone and
     * third-party fields, and the observer adds exist and mobileEnc from the reply before opening
     * VerificationCodeActivity.
     */
    private val verifyCodeInfo = VerifyCodeInfo()

    /**
     * Epoch millis of the last onResume, or -1 once onPause has reported the stay time. A pause
     * without a fresh resume therefore sends no duration.
     */
    private var pageStartTime = -1L

    private var abGroup = -1

    /**
     * Sets up the background and receives this activity's onCreate, onResume, onPause and
     * onDestroy calls.
     */
    private val homeHelper = LoginHomeHelper()

    /**
     * Starts the WeChat, QQ and Huawei logins. Replies come back through the listeners set in
     * initObserver and through onActivityResult, and cancelLogin runs on destroy.
     */
    private val thirdPolyImpl = ThirdPolyImpl()

    // Looks views up once and keeps them by id
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedViewById(id: Int): T? {
        val cache = viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view as T?
    }

    /**
     * Applies the AB variant's background to the root layout before the helper's onCreate runs.
     */
    private fun initHomeView() {
        homeHelper.setupBackground(findCachedViewById<ConstraintLayout>(R.id.loginHome), LoginABUtil.variant)
        homeHelper.onCreate()
    }

    /**
     * Empties the bottom icon row before rebuilding it, so calling this again after loginType or
     * wxAvailable changes does not duplicate icons.
     */
    private fun initIconMulti(needWx: Boolean = true) {
        findCachedViewById<LinearLayout>(R.id.homeIconMulti)?.removeAllViews()
        // loginType only ever holds "mobile" or "sim". The phone icon is therefore shown only when
        // the main button already runs SIM login.
        val iconList = arrayListOf(
                LoginBean(loginType != "mobile", R.drawable.login_icon_phone) { onLoginTypeClick("mobile") }
        )
        // 微信
        if (!ProjectConfigServiceImpl.isWechatLoginHidden(false)) {
            // Hidden methods get no bean at all. A visible method that is unavailable gets a bean
            // with isShow false and is skipped later. WeChat also needs wxAvailable to be true.
            iconList.add(LoginBean(ThirdPolyImpl.isWxLoginAvailable() && wxAvailable, R.drawable.login_icon_wx) { onLoginTypeClick("wechat") })
        }
        // QQ
        if (!ProjectConfigServiceImpl.isQqLoginHidden(false)) {
            iconList.add(LoginBean(ThirdPolyImpl.isQqLoginAvailable(this), R.drawable.login_icon_qq) { onLoginTypeClick("qq") })
        }
        // 华为
        if (!ProjectConfigServiceImpl.isHwLoginHidden(false)) {
            iconList.add(LoginBean(ThirdPolyImpl.isHwLoginSupported(), R.drawable.login_icon_hw) { onLoginTypeClick("hw") })
        }
        val showList = iconList.filter { it.isShow }
        val size = showList.size
        val iconSize = dimenPx(R.dimen.dp_38)
        // Spreads the shown icons with equal spacing: each icon gets gap as its left margin, and
        // the leftover width after the last icon is about one more gap. Example: a width of 1080
        // px and 3 icons of 114 px give (1080 - 342) / 4 = 184 px. With no icons shown, size is 0,
        // the divisor is 1 and nothing is added.
        val gap = (LuxScreenUtil.getScreenWidth() - size * iconSize) / (size + 1)
        iconList.forEach {
            if (it.isShow) {
                val imageView = ImageView(this)
                val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
                layoutParams.leftMargin = gap
                imageView.setImageResource(it.iconRes)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // isFastClick(500) rejects rapid repeat taps, so one touch burst cannot start two
                // logins.
                imageView.setOnClickListener { _ ->
                    if (FastLimitClick.getInstance().isFastClick(500)) {
                        return@setOnClickListener
                    }
                    it.click?.invoke()
                }
                findCachedViewById<LinearLayout>(R.id.homeIconMulti)?.addView(imageView, layoutParams)
            }
        }
    }

    /**
     * Lays out the two main buttons in three cases. With wxAvailable, the phone button is the
     * single highlighted entry, and updateLoginType may turn it into SIM login. Without
     * wxAvailable but with WeChat available, WeChat gets the highlighted style, the phone button
     * is restyled as secondary and the tip moves to the first tag. Otherwise only the phone button
     * shows, highlighted, with the tip on the second tag. This runs each time the material
     * LiveData emits.
     */
    private fun updateFirstLoginButtons() {
        // The tip text comes from remote config, with a built-in default. isLoginTipHidden only
        // decides whether the tip is shown.
        var tagTwo = ConfigService.getInstance().getString("xxqLoginTipString","超多游戏主播在等你")
        LoginUtil.logMessage("UpScore AKit: $tagTwo")
        // The listener reads loginType at tap time, so a later switch to "sim" by updateLoginType
        // takes effect without binding again.
        findCachedViewById<LinearLayout>(R.id.wxFirstPhone)?.setOnClickListener {
            onLoginTypeClick(loginType)
        }
        findCachedViewById<LinearLayout>(R.id.wxFirstPhone)?.visibility = View.VISIBLE
        if (wxAvailable) {
            if (!ProjectConfigServiceImpl.isLoginTipHidden(false)) {
                findCachedViewById<TextView>(R.id.wxFirstTagTwo)?.text = tagTwo
            }
            LoginBranchUtil.setGradientBackground(findCachedViewById<LinearLayout>(R.id.wxFirstPhone)!!)
            // Read again here because one-key support may have changed since setupContentView, and
            // updateLoginType needs the current value.
            oneKeyEnabled = OneKeyLoginHelper.isOneKeySupported()
            updateLoginType()
            if (ProjectConfigServiceImpl.isLoginTipHidden(false)) {
                findCachedViewById<TextView>(R.id.wxFirstTagTwo)?.visibility = View.GONE
            } else {
                findCachedViewById<TextView>(R.id.wxFirstTagTwo)?.visibility = View.VISIBLE
            }
            findCachedViewById<ImageView>(R.id.wxFirstPhoneImg)?.visibility = View.GONE
        } else {
            // This is the WeChat-first layout, used when the WeChat SDK reports it available but
            // wxAvailable is false.
            if (ThirdPolyImpl.isWxLoginAvailable()) {
                findCachedViewById<LinearLayout>(R.id.wxFirstWx)?.visibility =
                    if (ProjectConfigServiceImpl.isWechatLoginHidden(false)) View.GONE else View.VISIBLE
                findCachedViewById<LinearLayout>(R.id.wxFirstWx)?.setOnClickListener {
                    onLoginTypeClick("wechat")
                }
                LoginBranchUtil.setGradientBackground(findCachedViewById<LinearLayout>(R.id.wxFirstWx)!!)
                LoginBranchUtil.setShapeBackground(findCachedViewById<LinearLayout>(R.id.wxFirstPhone)!!, false)
                findCachedViewById<ImageView>(R.id.wxFirstPhoneImg)?.setImageResource(R.drawable.login_icon_phone_2)
                findCachedViewById<TextView>(R.id.wxFirstPhoneText)?.setTextColor(ContextCompat.getColor(this, ProjectConfigServiceImpl.getThemeColorRes(R.color.lux_c12)))
                findCachedViewById<TextView>(R.id.wxFirstPhoneText)?.typeface = Typeface.DEFAULT
                findCachedViewById<TextView>(R.id.wxFirstWxText)?.typeface = Typeface.DEFAULT
                findCachedViewById<TextView>(R.id.wxFirstWxText)?.setTextColor(ContextCompat.getColor(this, ProjectConfigServiceImpl.getThemeColorRes(R.color.lux_c12)))
                findCachedViewById<TextView>(R.id.wxFirstTagOne)?.visibility =
                    if (ProjectConfigServiceImpl.isLoginTipHidden(false)) View.GONE else View.VISIBLE
                findCachedViewById<TextView>(R.id.wxFirstTagTwo)?.visibility = View.GONE
                findCachedViewById<TextView>(R.id.wxFirstTagOne)?.text = tagTwo
            } else {
                // Neither wxAvailable nor WeChat is available, so the phone button is the only
                // main entry.
                findCachedViewById<LinearLayout>(R.id.wxFirstWx)?.visibility = View.GONE
                LoginBranchUtil.setGradientBackground(findCachedViewById<LinearLayout>(R.id.wxFirstPhone)!!)
                findCachedViewById<TextView>(R.id.wxFirstTagOne)?.visibility = View.GONE
                findCachedViewById<TextView>(R.id.wxFirstTagTwo)?.visibility =
                    if (ProjectConfigServiceImpl.isLoginTipHidden(false)) View.GONE else View.VISIBLE
                findCachedViewById<TextView>(R.id.wxFirstTagTwo)?.text = tagTwo
            }
        }
    }

    /**
     * Creates the four activity-scoped view models and subscribes to them. It must run before any
     * login can start, because every login path reports through loginResultViewModel. loadMaterial
     * is called at once, and its reply drives the button layout.
     */
    private fun initObserver() {
        loginResultViewModel = ViewModelProvider(this).get(LoginResultViewModel::class.java)
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        verificationCodeViewModel = ViewModelProvider(this).get(VerificationCodeViewModel::class.java)
        loginHomeViewModel = ViewModelProvider(this).get(LoginHomeViewModel::class.java).apply { loadMaterial() }
        // Maps each login result to a next step and to an API_result code for tracking. Codes: 1
        // means success with user info still to fetch, 3 means the profile must be completed, 2
        // means error 41209, 4 means error 41307, and 5 covers other failures, including failures
        // with from equal to 0.
        loginResultViewModel?.loginResultLiveData?.observe(this, Observer { resultBean ->
            val apiResult: String
            // On success the loading dialog stays up while user info is fetched. userInfoLive
            // later hands off to LoginSuccessUtil, or dismisses the dialog on null.
            if (resultBean.isSuccess && resultBean.result != null) {
                if (resultBean.result?.userInfoAbsence == true) {
                    dismissLoading()
                    LoginPerfectInfoUtil.perfectUserInfo(this)
                    apiResult = "3"
                } else {
                    userInfoViewModel?.fetchUserInfo()
                    YppTracker.trackClickWithParams("ElementId-4D9A5584", "PageId-764F5HF4",
                        mapOf(LoginTrackerUtil.otherSourcePair, LoginABUtil.getMovieTypePair(homeBgType), LoginTrackerUtil.typePair))
                    apiResult = "1"
                }
            } else {
                dismissLoading()
                // Failures with from 0 go to checkSimLoginFailed instead of the error-code
                // branches.
                if (resultBean.from == 0) {
                    LoginBranchUtil.checkSimLoginFailed(this)
                    apiResult = "5"
                } else {
                    when (resultBean.errorCode) {
                        41209 -> {
                            // The lambda sends a verification code to the account's phone, filling
                            // verifyCodeInfo with sendMode 1, bizType 3 and the third-party type
                            // and token. An empty mobile keeps the earlier value. The reply
                            // arrives in sendCodeLive.
                            LoginBranchUtil.checkAccountPhone(this, resultBean.errorCode, resultBean.errorMessage) {
                                val result = resultBean.result
                                if (result != null) {
                                    verifyCodeInfo.nationCode = result.nationCode
                                    if (!result.mobile.isNullOrEmpty()) {
                                        verifyCodeInfo.mobile = result.mobile
                                    }
                                    verifyCodeInfo.sendMode = "1"
                                    verifyCodeInfo.bizType = "3"
                                    verifyCodeInfo.unionType = resultBean.thirdType
                                    verifyCodeInfo.thirdToken = resultBean.thirdToken
                                    verifyCodeInfo.mobileEnc = result.mobileEnc
                                    verificationCodeViewModel?.sendCode(this, verifyCodeInfo, "", null)
                                    if (!TextUtils.isEmpty(verifyCodeInfo.mobile)) {
                                        LoginProtocolHelper.signProtocolsForPhone(verifyCodeInfo.mobile.toString())
                                    }
                                }
                            }
                            apiResult = "2"
                        }
                        41307 -> {
                            val thirdToken = resultBean.thirdToken
                            // With a third-party token and guest mode on, the token is saved,
                            // phone binding is turned off, and onLogin is called directly, which
                            // closes the page. Otherwise the user is sent to the bind page, and a
                            // null token is passed as an empty string.
                            if (!thirdToken.isNullOrEmpty() && LoginABUtil.isThirdGuestModeOn()) {
                                LoginUtil.logMessage("绑定手机号，thirdToken 有值, 去首页，游客「三方已登录」模式-开启")
                                LoginSPUtil.getSingleton().setThirdTokenInfo(ThirdTokenInfo(resultBean.thirdType, resultBean.thirdToken))
                                GeneralPreference.getInstance().setNeedBindMobile(false)
                                onLogin(null, null)
                                YppTracker.trackClickWithParams("ElementId-8BDF96D4", "PageId-764F5HF4",
                                    mapOf(LoginTrackerUtil.otherSourcePair, OneKeyLoginHelper.getTrackParams()))
                            } else {
                                LoginUtil.logMessage("绑定手机号，thirdToken 为空, 去绑定手机页面")
                                LoginBranchUtil.navigateToMobileBind(oneKeyEnabled, resultBean.thirdType, resultBean.thirdToken ?: "", false)
                            }
                            apiResult = "4"
                        }
                        else -> {
                            SnackBarUtil.show(resultBean.errorMessage)
                            apiResult = "5"
                        }
                    }
                }
            }
            // Result tracking depends on the source. from 0 sends the device id, one-key support,
            // register-or-login and success-or-fail. Every other source sends the API_result code
            // chosen above.
            if (resultBean.from == 0) {
                val map: MutableMap<String, String> = HashMap()
                map["deviceId"] = SmAntiFraud.getDeviceId()
                map["is_one_key"] = if (OneKeyLoginHelper.isOneKeySupported()) "1" else "0"
                map["loginType"] = if (resultBean.result?.userInfoAbsence == true) "regist" else "login"
                map["loginResult"] = if (resultBean.isSuccess && resultBean.result != null) "success" else "fail"
                YppTracker.trackClickWithParams("ElementId-G9AGA97A", "PageId-764F5HF4", map)
            } else {
                YppTracker.trackClickWithParams("ElementId-6999856D", "PageId-764F5HF4",
                    mapOf(OneKeyLoginHelper.getTrackParams(), LoginTrackerUtil.otherSourcePair, "API_result" to apiResult))
            }
        })
        // 登录失败
        loginResultViewModel?.loginFailLiveData?.observe(this, Observer {
            // Only ends the loading state; no message is shown here.
            dismissLoading()
        })
        // Reply to the sendCode call in the 41209 branch. It copies exist and mobileEnc (an absent
        // mobileEnc becomes empty), then opens the code entry screen.
        verificationCodeViewModel?.sendCodeLive?.observe(this, Observer {
            verifyCodeInfo.exist = it?.exist
            verifyCodeInfo.mobileEnc = it?.mobileEnc ?: ""
            VerificationCodeActivity.start(this, verifyCodeInfo, false)
        })

        verificationCodeViewModel?.sendCodeErrorLive?.observe(this, Observer {
            SnackBarUtil.show(it.second)
        })

        // A null user ends the loading state. A non-null user goes to the shared post-login
        // handler, and the dialog stays up until onLogin or the timeout.
        userInfoViewModel?.userInfoLive?.observe(this, Observer {
            it ?: run {
                dismissLoading()
                return@Observer
            }
            LoginSuccessUtil.handleAfterLoginSuccess(it, false)
        })
        userInfoViewModel?.userClearedLive?.observe(this, Observer {
            dismissLoading()
        })
        // Huawei and QQ callbacks: on success the code or token goes to the result view model and
        // an exposure event is recorded, and on failure only the loading state ends. The Huawei
        // listener is not set when Huawei login is hidden.
        if (!ProjectConfigServiceImpl.isHwLoginHidden(false)) {
            thirdPolyImpl.setOnHwLoginListener { flag, code ->
                if (flag) {
                    loginResultViewModel?.loginByHuawei(code)
                    trackLoginExpose()
                } else {
                    dismissLoading()
                }
            }
        }
        thirdPolyImpl.setOnQQLoginListener { flag, token ->
            if (flag) {
                loginResultViewModel?.loginByQQ(token)
                trackLoginExpose()
            } else {
                dismissLoading()
            }
        }
        // The material reply sets wxAvailable (a null reply counts as false), then the main
        // buttons are laid out and the icon row is rebuilt.
        loginHomeViewModel?.materialLiveData?.observe(this, Observer {
            wxAvailable = it?.oneClickLogin ?: false
            updateFirstLoginButtons()
            initIconMulti(false)
        })
    }

    /**
     * Shared by every failure and finish path. Clearing loginInProgress means a pending 5-second
     * timer does nothing.
     */
    private fun dismissLoading() {
        loginInProgress = false
        loadingDialog?.safeDismiss()
    }

    /**
     * SIM login becomes the main flow only when one-key support and wxAvailable are both true. In
     * that case the button text and the pre-login phone number are shown, and the icon row is
     * rebuilt so it gains the phone icon.
     */
    private fun updateLoginType() {
        if (oneKeyEnabled && wxAvailable) {
            loginType = "sim"
            findCachedViewById<TextView>(R.id.wxFirstPhoneText)?.text = resString(R.string.login_local_sim_login_text)
            findCachedViewById<TextView>(R.id.tvPhoneNumber)?.text = OneKeyLoginHelper.preLoginToken.toString()
            findCachedViewById<TextView>(R.id.tvPhoneNumber)?.visibility = View.VISIBLE
            initIconMulti()
        } else {
            loginType = "mobile"
        }
    }

    /**
     * Registers for account events, which are removed again in onDestroy. The enter transition is
     * set before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AccountService.getInstance().addListener(this)
        overridePendingTransition(R.anim.login_home_in, R.anim.login_home_out)
        super.onCreate(savedInstanceState)
    }

    override fun setupContentView() {
        super.setupContentView()
        // The one-key flag and the variant are read before the tracking params and views are set
        // up. initObserver comes last, so its material reply finds the home view already prepared.
        oneKeyEnabled = OneKeyLoginHelper.isOneKeySupported()
        abGroup = LoginABUtil.variant
        YppTracker.setActivityParamsMap(this, mapOf(OneKeyLoginHelper.getTrackParams(), LoginABUtil.getMovieTypePair(homeBgType)))
        initHomeView()
        initObserver()
    }

    override fun getLayoutId() = R.layout.login_activity_login_home

    override fun usesEventBus() = true

    override fun onUpdated(sender: IAccountService?) {
    }

    override fun onLogout(sender: IAccountService?) {
    }

    /**
     * Called by AccountService after a login, and also directly, with null arguments, by the 41307
     * guest path. It records success, ends loading and closes the page unless it is already
     * finishing.
     */
    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        YppTracker.trackClickWithParams("ElementId-4D9A5584", "PageId-764F5HF4",
            mapOf(LoginTrackerUtil.otherSourcePair,LoginABUtil.getMovieTypePair(homeBgType),LoginTrackerUtil.typePair)
        )
        dismissLoading()
        finishIfNotFinishing()
    }

    override fun finish() {
        super.finish()
        // The exit transition is set after super.finish so that it applies to this close.
        overridePendingTransition(R.anim.common_activity_hold, R.anim.login_activity_up_close)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so ThirdPolyImpl can complete third-party flows that return through activity
        // results.
        thirdPolyImpl.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each resume restarts the stay timer, clears the agreement tick and registers the one-key
     * pre-login listener under this class's tag. onPause removes the listener.
     */
    override fun onResume() {
        super.onResume()
        homeHelper.onResume()
        pageStartTime = System.currentTimeMillis()
        privacyChecked = false
        refreshProtocolSelect()
        OneKeyLoginHelper.registerListener("LoginHomeActivity", object : OneKeyLoginHelper.IsPreLoginStateListener {
            override fun onPreLoginStateChanged(tag: String, isSuccess: Boolean) {
                println("xyz 一键登录   $tag $isSuccess")
                if (tag == "LoginHomeActivity") {
                    // Upgrades the page at most once. When a pre-login succeeds after the page
                    // opened without one-key support, the tick is cleared, the protocol text is
                    // rebuilt with the SIM terms, and the main button may switch to SIM. Nothing
                    // happens if the root layout is not found.
                    if (OneKeyLoginHelper.isOneKeySupported() && !oneKeyEnabled) {
                        oneKeyEnabled = true
                        findCachedViewById<ConstraintLayout>(R.id.loginHome)?.apply {
                            privacyChecked = false
                            refreshProtocolSelect()
                            initProtocol(true)
                            updateLoginType()
                            YppTracker.setActivityParamsMap(this@LoginHomeActivity, mapOf(OneKeyLoginHelper.getTrackParams()))
                            YppTracker.trackActivityPage(this@LoginHomeActivity, "PageId-764F5HF4")
                        }
                    }
                    if (!exposeTracked) {
                        exposeTracked = true
                        YppTracker.trackClickWithParams("ElementId-7GBECH49","PageId-764F5HF4", mapOf(OneKeyLoginHelper.getTrackParams(),LoginABUtil.getMovieTypePair(homeBgType),LoginABUtil.getCoverTypePair()))
                    }
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        homeHelper.onPause()
        // Sends the stay time and the tick state once per resume. Setting pageStartTime back to -1
        // blocks a second report.
        if (pageStartTime > 0) {
            YppTracker.trackClickWithParams(
                "ElementId-B38DDEE6", "PageId-764F5HF4",
                mapOf(
                    "is_privacy" to if (privacyChecked) "1" else "0",
                    "time" to "${System.currentTimeMillis() - pageStartTime}",
                    OneKeyLoginHelper.getTrackParams()
                )
            )
            pageStartTime = -1L
        }
        // Removes the listener so pre-login replies are not handled while the page is in the
        // background.
        OneKeyLoginHelper.registerListener("LoginHomeActivity", null)
    }

    /**
     * Stops any third-party login still running and drops the account and one-key listeners before
     * the activity goes away.
     */
    override fun onDestroy() {
        homeHelper.onDestroy()
        thirdPolyImpl.cancelLogin()
        AccountService.getInstance().removeListener(this)
        OneKeyLoginHelper.registerListener(className, null)
        super.onDestroy()
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Without visitor mode, leaving this page also finishes the other tracked activities in
        // list order. The loop stops at the first activity that is already finishing or destroyed.
        if (!Config.isVisitorEnabled()) {
            val activityList: List<Activity> = AppLifecycleManager.getInstance().allActivities
            activityList.forEach {
                if (it.isFinishing || it.isDestroyed) {
                    return
                }
                it.finish()
            }
        }
    }

    override fun initView() {
        super.initView()
        // The protocol text first uses the one-key flag known at setup. The pre-login listener
        // calls initProtocol(true) again if support arrives later.
        initProtocol(oneKeyEnabled)
        findCachedViewById<ImageView>(R.id.homeLogoTopRight)?.setImageResource(ProjectConfigServiceImpl.getTopRightLogoRes(R.drawable.login_logo_topright))
    }

    /**
     * Nudges the agreement row: it starts 15 dp to the right and springs back to 0. The damping
     * ratio of 0.5 lets it overshoot before it settles. This runs when the protocol dialog returns
     * 1.
     */
    private fun animateProtocol() {
        val anim = SpringAnimation(findCachedViewById<ConstraintLayout>(R.id.homeProtocol),
            DynamicAnimation.TRANSLATION_X
        )
        SpringForce().apply {
            setFinalPosition(0F)
            setDampingRatio(0.5F)
            setStiffness(1500F)
        }.let {
            val minAni = dp2px(15F).toFloat()
            anim.setSpring(it).setStartValue(minAni)
        }
        anim.start()
    }

    private fun trackLoginExpose() {
        YppTracker.trackClickWithParams("ElementId-5HA56945","PageId-764F5HF4", mapOf(LoginTrackerUtil.otherSourcePair,OneKeyLoginHelper.getTrackParams()))
    }

    /**
     * Sets the tick icon font, the main button text colour, the tap handler on the larger hit area
     * around the tick, and the clickable protocol text. The wording of that text depends on
     * supportSim.
     */
    private fun initProtocol(supportSim: Boolean) {
        IconFontUtils.applyIconFont(findCachedViewById<TextView>(R.id.homeProtocolSelect))
        findCachedViewById<TextView>(R.id.wxFirstPhoneText)?.setTextColor(ContextCompat.getColor(this, ProjectConfigServiceImpl.getThemeColorRes(R.color.lux_c12)))
        findCachedViewById<View>(R.id.homeProtocolSelectBig)?.setOnClickListener {
            // Each tap flips the state; a tick reports agreement to LoginProtocolHelper.
            privacyChecked = !privacyChecked
            refreshProtocolSelect()
            YppTracker.trackClickWithParams("ElementId-2G7299B2","PageId-764F5HF4",mapOf(OneKeyLoginHelper.getTrackParams()))
            if (privacyChecked) {
                LoginProtocolHelper.signAllProtocols()
            }
        }
        LoginClickSpanUtil.setProtocolText(findCachedViewById<TextView>(R.id.homeProtocolText), supportSim, "阅读并同意")
    }

    /**
     * Matches the tick icon and colour to privacyChecked. Ticking also hides the agreement hint
     * image, while unticking leaves it as it is.
     */
    private fun refreshProtocolSelect() {
        if (privacyChecked) {
            findCachedViewById<YppImageView>(R.id.homeAgreementPop)?.visibility = View.GONE
            IconFontUtils.applyIconFontString(findCachedViewById<TextView>(R.id.homeProtocolSelect), getString(R.string.llux_xe6b0))
            findCachedViewById<TextView>(R.id.homeProtocolSelect)?.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
        } else {
            IconFontUtils.applyIconFontString(findCachedViewById<TextView>(R.id.homeProtocolSelect), getString(R.string.llux_xe6b7))
            findCachedViewById<TextView>(R.id.homeProtocolSelect)?.setTextColor(ResourceUtil.getColor(R.color.lux_c7))
        }
    }

    /**
     * Entry point for every login tap. It tracks the tap; if the agreement is not ticked, it shows
     * the protocol dialog and returns without logging in. Otherwise it starts the flow for type
     * and arms a 5-second timeout for the loading dialog.
     */
    private fun onLoginTypeClick(type: String) {
        LoginTrackerUtil.setLoginType(type)
        LoginTrackerUtil.setSameNumberType(type)
        val pStr = "is_privacy" to if (privacyChecked) "1" else "0"
        if (type == "sim") {
            YppTracker.trackClickWithParams("ElementId-HG23FE72","PageId-764F5HF4",mapOf(pStr, LoginABUtil.getMovieTypePair(homeBgType),LoginABUtil.getCoverTypePair(),OneKeyLoginHelper.getTrackParams()))
        } else {
            YppTracker.trackClickWithParams("ElementId-C24537C2", "PageId-764F5HF4", mapOf(LoginTrackerUtil.otherSourcePair, pStr, OneKeyLoginHelper.getTrackParams(), LoginABUtil.getMovieTypePair(homeBgType)))
        }
        if (!privacyChecked) {
            // Dialog result 0 is only tracked. Result 1 shows the hint image and shakes the
            // agreement row. Result 2 ticks the agreement and calls this method again, which now
            // passes the check and starts the login.
            XxqLoginProtocolDialog.newInstance(type) {
                when (it) {
                    0 -> {
                        YppTracker.trackClickWithParams("ElementId-B6FFF664","PageId-764F5HF4",mapOf(LoginTrackerUtil.otherSourcePair,LoginABUtil.getCoverTypePair(),OneKeyLoginHelper.getTrackParams()))
                    }
                    1 -> {
                        findCachedViewById<YppImageView>(R.id.homeAgreementPop)?.visibility = View.VISIBLE
                        findCachedViewById<YppImageView>(R.id.homeAgreementPop)?.loadResourceId(R.drawable.login_agreement_logo)
                        animateProtocol()
                    }
                    2 -> {
                        YppTracker.trackClickWithParams("ElementId-8HDE63B5","PageId-764F5HF4",mapOf(LoginTrackerUtil.otherSourcePair,LoginABUtil.getMovieTypePair(homeBgType),LoginABUtil.getCoverTypePair(), OneKeyLoginHelper.getTrackParams()))
                        privacyChecked = true
                        refreshProtocolSelect()
                        // The recursion ends because privacyChecked is now true. signAllProtocols
                        // runs after the login has been started.
                        onLoginTypeClick(type)
                        LoginProtocolHelper.signAllProtocols()
                    }
                }
            }.show(supportFragmentManager)
            return
        }
        when (type) {
            "mobile" -> {
                // Phone taps open a separate page: the SIM page when one-key is supported,
                // otherwise the entry page. No loading dialog is shown here.
                if (oneKeyEnabled) {
                    ARouter.getInstance().build("/login/sim").navigation()
                } else {
                    ARouter.getInstance().build("/login/entry").navigation()
                }
            }
            "wechat" -> {
                // Each third-party branch shows the loading dialog only when that method is not
                // hidden; a hidden method does nothing.
                if (!ProjectConfigServiceImpl.isWechatLoginHidden(false)) {
                    loadingDialog = LuxToast.showLoading(this, "正在登录")
                    thirdPolyImpl.wxLogin()
                }
            }
            "hw" -> {
                if (!ProjectConfigServiceImpl.isHwLoginHidden(false)) {
                    loadingDialog = LuxToast.showLoading(this, "正在登录")
                    thirdPolyImpl.hwLogin(this)
                }
            }
            "qq" -> {
                if (!ProjectConfigServiceImpl.isQqLoginHidden(false)) {
                    loadingDialog = LuxToast.showLoading(this, "正在登录")
                    thirdPolyImpl.qqLogin(this)
                }
            }
            "sim" -> {
                loadingDialog = LuxToast.showLoading(this, "正在登录")
                // On a one-key auth failure, a toast is shown and loading ends. On success, the
                // access code and app id go to the view model, whose reply arrives in
                // loginResultLiveData.
                OneKeyLoginHelper.loginAuth("from_login_home") { result, number, accessCode, appId ->
                    if (result) {
                        loginResultViewModel?.loginByGtSim(accessCode, appId, true)
                    } else {
                        ToastUtil.show(getString(R.string.login_other_login_text))
                        dismissLoading()
                    }
                }
            }
        }
        // Set for every type, including the phone route. When no dialog is held, dismissLoading
        // only resets this flag.
        loginInProgress = true
        // Hide the loading dialog if the login has not finished after 5 seconds
        window.decorView.postDelayed({
            if (loginInProgress) {
                dismissLoading()
            }
        }, 5000L)
    }

    private fun finishIfNotFinishing() {
        if (!isFinishing) {
            finish()
        }
    }

    /**
     * One icon entry: isShow decides whether initIconMulti adds it, and click runs on tap.
     */
    data class LoginBean(val isShow: Boolean, val iconRes: Int, val click: (() -> Unit)?)

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Receives the WeChat auth result on the main thread through the event bus, which usesEventBus
     * turns on. Events that arrive while the page is finishing, or that carry no code, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWXLoginEvent(event: WXLoginEvent?) {
        if (ActivityUtils.isActivityDestroyedOrFinishing(this)) {
            return
        }
        if (event != null) {
            event.code?.let {
                loginResultViewModel?.loginByWeChat(it)
                trackLoginExpose()
            }
        }
    }

    companion object
}
