/*
 * Acts as the app's entry screen, routed at "/launch/entry", and picks a startup path from the app
 * mode: a user-agreement dialog, a redirect to the base-mode screen, or full normal startup.
 * Normal startup prepares one-key login, reports activation, verifies the app signature and then
 * loads a launch ad into a LaunchADView. Ad clicks, skips, ad completion and ad callbacks all lead
 * to navigateNext, whose navigated flag lets only the first caller choose the destination: login,
 * main, youth mode, or simply finishing. The lifecycle overrides pause, resume and release the ad
 * view's player and record monitoring steps, and the first focused window ends the cold-start
 * trace.
 */
package com.ixrovio.launch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.postDelayed
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.ixrovio.app.R
import com.ixrovio.application.UniverseAppMode
import com.ixrovio.application.UniverseInitUtil
import com.ixrovio.data.response.LaunchConfig
import com.ixrovio.dialog.BaseModeDialog
import com.ixrovio.dialog.UserAgreementFirstDialog
import com.ixrovio.im.IMUtil
import com.ixrovio.login.sp.LoginSPUtil
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.login.utils.YouthContainer
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.main.MainActivity
import com.ixrovio.streaming.room.StreamingActivity
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.utils.AsyncProcessUtils
import com.ixrovio.utils.DeviceInfoService
import com.ixrovio.utils.StartUpSorakaUtils
import com.mivomex.common.Config
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.XYZUserInfoService
import com.mivomex.common.util.fix.HostMemUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.YppSignatureUtil

@PageId(name = "PageId-52269DCB")
@Route(path = "/launch/entry")
class LaunchActivity : AppCompatActivity(), HostMemUtil.HostMemCallback, AndroidExtensions by AndroidExtensionsImpl() {
    /**
     * Both fields are per process, not per instance: launchStartTime is taken when the class is
     * first loaded, and hasShownWindow limits the "show" step and the end of the cold-start trace
     * to the first focused LaunchActivity window in the process.
     */
    companion object {
        private val launchStartTime = System.currentTimeMillis()
        private var hasShownWindow = false
    }

    /**
     * Stays null until initView runs, and only normal mode calls initView; while it is null, the
     * ad callbacks fall back to a delayed navigateNext instead of showing anything.
     */
    private var adView: LaunchADView? = null
    /**
     * Set by the first navigateNext call, so later calls from the ad timer, skip button, ad click
     * or callbacks return at once and navigation happens a single time.
     */
    private var navigated = false
    /**
     * scheme and contentId are copied from the LaunchConfig when an image or video ad is shown;
     * scheme is the route navigateToScheme opens when the ad is clicked.
     */
    private var scheme: String? = null
    private var contentId: String? = null
    /**
     * Cache for checkSignature, where only true short-circuits; null or false causes the check to
     * run again.
     */
    private var signatureValid: Boolean? = null
    /**
     * Handed to HostMemUtil.releaseCallbacks in onDestroy.
     */
    private val callbacks: HashMap<String, Function0<Unit>> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(11)
        StartUpSorakaUtils.isWithinLaunchWindow(launchStartTime)
        // START is recorded before super.onCreate so the measured span includes framework
        // creation; it pairs with the STEP "create" at the end of onCreate and the END in
        // onDestroy.
        Soraka.recordMonitorDetailed(this, MonitorType.CUSTOM, "Launch_Activity", MonitorSubType.START, "start", false)
        super.onCreate(savedInstanceState)
        YppTracker.trackClickLegacyMap("event_clickAppStartSource", mapOf("utm_source" to "0"))
        YppTracker.trackActivityPage(this, "PageId-G4AC7EE8")

        Log.i("UNIVERSE_LAUNCH", "VERSION_CODE: 13049")

        // Only normal mode builds the status bar and launch layout here; init and base modes
        // continue with the dialogs or the base-mode route instead.
        if (UniverseInitUtil.isNormalMode()) {
            AsyncProcessUtils.runProcess(Runnable { setupStatusBarAndView() })
        }

        // initData is queued through AsyncProcessUtils in every mode, separately from the view
        // setup above.
        AsyncProcessUtils.runProcess(Runnable {
            AppMethodBeat.i(105)
            initData()
            AppMethodBeat.o(105)
        })
        Soraka.recordMonitorDetailed(this, MonitorType.CUSTOM, "Launch_Activity", MonitorSubType.STEP, "create", false)
        AppMethodBeat.o(11)
    }

    private fun setupStatusBarAndView() {
        AppMethodBeat.i(98)
        LuxStatusBarHelper.setupStatusBar(this)
        initView()
        AppMethodBeat.o(98)
    }

    /**
     * 初始化数据
     */
    fun initData() {
        AppMethodBeat.i(15)
        // This flag means an existing task was brought forward rather than freshly launched, so
        // finishing here returns the user to the screen already on top instead of running startup
        // again.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            AppMethodBeat.o(15)
            return
        }
        // NormalMode runs full startup and BaseMode leaves at once. InitMode asks for agreement
        // first: agreeing switches to normal mode, and declining opens the base-mode dialog as a
        // second prompt.
        when (UniverseInitUtil.getAppMode()) {
            UniverseAppMode.NormalMode -> {
                // false means no token refresh on an ordinary launch; initNormalMode passes true
                // right after the user agrees.
                prepareOneKeyLogin(false)
                reportActivation()
                DeviceInfoService.getInstance().uploadNotificationStatus()
                DeviceInfoService.getInstance().initPushRegistration()
                // Runs last because it either finishes the activity or starts the launch ad that
                // leads to navigation.
                verifyAppSignature()
            }
            UniverseAppMode.BaseMode -> {
                navigateToBaseMode()
            }
            UniverseAppMode.InitMode -> {
                UserAgreementFirstDialog.showUserAgreementFirstDialog(this, {
                    AppMethodBeat.i(23)
                    initNormalMode()
                    AppMethodBeat.o(23)
                }) {
                    AppMethodBeat.i(30)
                    showBaseModeDialog()
                    AppMethodBeat.o(30)
                }
            }
        }
        AppMethodBeat.o(15)
    }

    /**
     * 初始化普通模式
     */
    private fun initNormalMode() {
        AppMethodBeat.i(17)
        // Records the accepted agreement version before persisting NormalMode. Unlike the
        // NormalMode branch of initData, this path does not call reportActivation.
        GeneralPreference.getInstance().setUserAgreementVersion(7441)
        UniverseInitUtil.switchMode(UniverseAppMode.NormalMode)
        prepareOneKeyLogin(true)
        DeviceInfoService.getInstance().uploadNotificationStatus()
        DeviceInfoService.getInstance().initPushRegistration()
        verifyAppSignature()
        AppMethodBeat.o(17)
    }

    /**
     * Agreeing here behaves like agreeing in the first dialog. Declining persists BaseMode, so
     * later launches go straight to the BaseMode branch of initData.
     */
    private fun showBaseModeDialog() {
        AppMethodBeat.i(18)
        val dialog = BaseModeDialog.newInstance()
        dialog.setAgreeAction {
            AppMethodBeat.i(53)
            initNormalMode()
            AppMethodBeat.o(53)
        }
        dialog.setDisagreeAction {
            AppMethodBeat.i(4)
            UniverseInitUtil.switchMode(UniverseAppMode.BaseMode)
            navigateToBaseMode()
            AppMethodBeat.o(4)
        }
        dialog.show(supportFragmentManager)
        AppMethodBeat.o(18)
    }

    /**
     * 初始化View
     */
    fun initView() {
        AppMethodBeat.i(12)
        setContentView(R.layout.activity_launch)
        adView = LaunchADView(this)
        // An ad click opens the config scheme. The jump button tracks the click, then calls
        // navigateNext. The launch listener ignores its status value and also calls navigateNext.
        adView?.setOnAdClickListener {
            AppMethodBeat.i(367)
            navigateToScheme()
            AppMethodBeat.o(367)
        }
        adView?.setOnJumpClickListener {
            AppMethodBeat.i(368)
            // 埋点代码begin
            YppTracker.trackClickWithParams("ElementId-DDACEFB4", "PageId-G4AC7EE8", null)
            // 埋点代码end
            navigateNext()
            AppMethodBeat.o(368)
        }
        adView?.setOnLaunchADListener(object : LaunchADView.OnLaunchViewListener {
            override fun onLaunchResult(status: Int) {
                AppMethodBeat.i(22)
                navigateNext()
                AppMethodBeat.o(22)
            }
        })
        // Posted to the main looper so the view is added on the UI thread after the current
        // main-thread message, whatever thread called initView.
        Handler(Looper.getMainLooper()).post {
            AppMethodBeat.i(370)
            findViewById<FrameLayout>(R.id.launchRoot)?.addView(adView)
            AppMethodBeat.o(370)
        }
        AppMethodBeat.o(12)
    }

    private fun verifyAppSignature() {
        AppMethodBeat.i(19)
        // On failure a warning is reported and the activity finishes with no navigation, so no
        // next screen opens.
        if (!checkSignature()) {
            Soraka.reportWarningWithExt("HOME", "launch_sign", "LaunchActivity 应用签名校验失败")
            finish()
            AppMethodBeat.o(19)
            return
        }

        // 加载广告
        loadLaunchAd()
        AppMethodBeat.o(19)
    }

    private fun checkSignature(): Boolean {
        AppMethodBeat.i(73)
        if (signatureValid == true) {
            AppMethodBeat.o(73)
            return true
        }
        // 校验签名
        val isValid = YppSignatureUtil.isSignatureValid(
            this,
            "05:B8:8E:1C:5A:28:CA:CF:7B:6D:51:98:19:22:E5:8E:A8:2A:EF:7A"
        )
        signatureValid = isValid
        AppMethodBeat.o(73)
        return isValid
    }

    private fun reportActivation() {
        AppMethodBeat.i(20)
        // The key defaults to true. On a fresh install the key is missing, so the device ID is
        // reported once and false is stored; later launches skip the report.
        val shouldReport = SPCacheService.getInstance().get<Boolean>("activationAnalytic", true)
        if (shouldReport) {
            // 首次激活,上报设备信息
            YppTracker.trackClickLegacyWithFlag(
                "event_clickGetDeviceId",
                "device_id",
                SmAntiFraud.getDeviceId(),
                true
            )
            SPCacheService.getInstance().put("activationAnalytic", false)
        }

        // 登陆IM
        if (AccountService.getInstance().isLoggedIn()) {
            val universeNo = XYZUserInfoService.getUniverseNo()
            IMUtil.loginIM(universeNo)
        }
        AppMethodBeat.o(20)
    }

    private fun prepareOneKeyLogin(needRefreshToken: Boolean) {
        AppMethodBeat.i(21)
        // 设置一键登录
        if (!AccountService.getInstance().isLoggedIn()) {
            OneKeyLoginHelper.preLogin(10, needRefreshToken)
        }
        AppMethodBeat.o(21)
    }

    /**
     * 加载启动广告
     */
    private fun loadLaunchAd() {
        AppMethodBeat.i(29)
        try {
            // Logged-out users get no ad; the branch below navigates after a 20 ms post on the
            // decor view.
            if (AccountService.getInstance().isLoggedIn()) {
                LaunchADViewModel.showLaunch(object : LaunchADViewModel.OnLaunchCallback {
                    // 显示启动闪屏图片和配置
                    override fun showImage(imageUrl: String, config: LaunchConfig, buttonImage: String?) {
                        AppMethodBeat.i(43)
                        scheme = config.scheme
                        contentId = config.appkitContentId
                        // showTime is turned into a Long for the view's display time; when it
                        // ends, the view's launch listener drives navigation.
                        adView?.showImage(imageUrl, config.showTime.toLong())
                        adView?.showButtonImage(buttonImage)
                        // With no ad view, nothing can be shown, so navigation is posted after 20
                        // ms to keep startup from stalling.
                        if (adView == null) {
                            window.decorView.postDelayed(20) {
                                AppMethodBeat.i(65)
                                navigateNext()
                                AppMethodBeat.o(65)
                            }
                        }
                        AppMethodBeat.o(43)
                    }

                    // Nothing to show, so go on after the same 20 ms delay used elsewhere.
                    override fun onSkip() {
                        AppMethodBeat.i(36)
                        window.decorView.postDelayed(20) {
                            AppMethodBeat.i(52)
                            navigateNext()
                            AppMethodBeat.o(52)
                        }
                        AppMethodBeat.o(36)
                    }

                    override fun showVideo(source: String, config: LaunchConfig, buttonImage: String?) {
                        AppMethodBeat.i(42)
                        scheme = config.scheme
                        contentId = config.appkitContentId
                        adView?.showVideo(source)
                        adView?.showButtonImage(buttonImage)
                        // Same fallback as the image case when no ad view exists.
                        if (adView == null) {
                            window.decorView.postDelayed(20) {
                                AppMethodBeat.i(60)
                                navigateNext()
                                AppMethodBeat.o(60)
                            }
                        }
                        AppMethodBeat.o(42)
                    }
                })
            } else {
                window.decorView.postDelayed(20) {
                    AppMethodBeat.i(372)
                    navigateNext()
                    AppMethodBeat.o(372)
                }
            }
        } catch (e: Exception) {
        }
        AppMethodBeat.o(29)
    }

    /**
     * 跳转到下一页
     */
    private fun navigateNext() {
        AppMethodBeat.i(64)
        // Guard that makes every call after the first a no-op.
        if (navigated) {
            AppMethodBeat.o(64)
            return
        }
        navigated = true

        if (!AccountService.getInstance().isLoggedIn()) {
            // 判断第三方登录信息
            val thirdTokenInfo = LoginSPUtil.getSingleton().getThirdTokenInfo()
            // A logged-out user goes to the main route when a stored third-party token is still
            // valid, or when Config reports the default environment.
            if ((thirdTokenInfo != null && !thirdTokenInfo.isNotValid()) || Config.isDefaultEnvironment()) {
                LoginUtil.logMessage("闪屏页，未登录 + 有token, 去首页")
                // Each ARouter navigation finishes this activity in onArrival, so it stays on the
                // stack until the target has arrived.
                ARouter.getInstance().build("/main/entry").navigation(
                    this,
                    object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            AppMethodBeat.i(32)
                            finish()
                            AppMethodBeat.o(32)
                        }
                    }
                )
            } else {
                if (Config.isDefaultEnvironment()) {
                    LoginUtil.logMessage("闪屏页，游客, 去首页")
                } else {
                    LoginUtil.logMessage("闪屏页，未登录 + 无token, 去登录")
                }
                // The login page opens with a down-open/hold transition and finishes this screen
                // on arrival.
                ARouter.getInstance().build("/login/home").withTransition(
                    com.mivomex.xiaoyuzhou.R.anim.activity_down_open,
                    com.mivomex.xiaoyuzhou.R.anim.activity_hold
                ).navigation(
                    this,
                    object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            AppMethodBeat.i(14)
                            finish()
                            AppMethodBeat.o(14)
                        }
                    }
                )
            }
        } else {
            LoginUtil.logMessage("闪屏页，已登录, 去首页")
            // For a logged-in user, the token is refreshed through a UserInfoViewModel scoped to
            // this activity, then youth mode or the main route is chosen.
            val userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
            userInfoViewModel.refreshToken()
            // 青少年模式判断和跳转
            if (YouthContainer.isYouthModel()) {
                YouthContainer.navigationYouthModel()
            } else {
                // 判断直播间和main页面是否存在
                var streamingActivity: Activity? = null
                var mainActivity: Activity? = null
                // Each loop keeps the first matching activity. If a live StreamingActivity and a
                // live MainActivity both exist, this screen only finishes, returning the user to
                // them instead of opening a new main screen.
                for (activity in AppLifecycleManager.getInstance().allActivities) {
                    if (activity is StreamingActivity) {
                        streamingActivity = activity
                        break
                    }
                }
                for (activity in AppLifecycleManager.getInstance().allActivities) {
                    if (activity is MainActivity) {
                        mainActivity = activity
                        break
                    }
                }

                // 如果直播间和main页面都存在且不是刚销毁状态，只执行finish
                if (streamingActivity != null && mainActivity != null &&
                    !ActivityUtils.isActivityDestroyed(streamingActivity) &&
                    !ActivityUtils.isActivityDestroyed(mainActivity)
                ) {
                    finish()
                    AppMethodBeat.o(64)
                    return
                }

                ARouter.getInstance().build("/main/entry").navigation(
                    this,
                    object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            AppMethodBeat.i(2)
                            finish()
                            AppMethodBeat.o(2)
                        }
                    }
                )
            }
            // Runs on every logged-in path except the early finish above.
            LaunchADViewModel.getUserConfig()
        }
        AppMethodBeat.o(64)
    }

    /**
     * With a null or empty scheme the click does nothing and the ad keeps running. Otherwise
     * navigateNext sets navigated and routes to main or login first, and the scheme route then
     * opens on top of it.
     */
    private fun navigateToScheme() {
        AppMethodBeat.i(68)
        val schemeLink = scheme
        if (TextUtils.isEmpty(schemeLink)) {
            AppMethodBeat.o(68)
            return
        }
        navigateNext()
        ARouter.getInstance().build(schemeLink).navigation(this)
        AppMethodBeat.o(68)
    }

    private fun navigateToBaseMode() {
        AppMethodBeat.i(16)
        // Base mode is a separate route; this screen finishes once it arrives.
        ARouter.getInstance().build("/base/mode").navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                AppMethodBeat.i(3)
                finish()
                AppMethodBeat.o(3)
            }
        })
        AppMethodBeat.o(16)
    }

    override fun onDestroy() {
        AppMethodBeat.i(55)
        // Callbacks are released before super.onDestroy, and the ad player is released after it.
        HostMemUtil.releaseCallbacks(callbacks)
        super.onDestroy()
        adView?.releasePlayer()
        Soraka.recordMonitorDetailed(this, MonitorType.CUSTOM, "Launch_Activity", MonitorSubType.END, "destroy", false)
        AppMethodBeat.o(55)
    }

    override fun onPause() {
        AppMethodBeat.i(46)
        super.onPause()
        // The ad video pauses and resumes with the activity's visibility; both calls do nothing
        // while adView is null.
        adView?.pauseVideo()
        Soraka.recordMonitorDetailed(this, MonitorType.CUSTOM, "Launch_Activity", MonitorSubType.STEP, "pause", false)
        AppMethodBeat.o(46)
    }

    override fun onResume() {
        AppMethodBeat.i(31)
        super.onResume()
        adView?.resumeVideo()
        AppMethodBeat.o(31)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        AppMethodBeat.i(13)
        super.onWindowFocusChanged(hasFocus)
        // Because hasShownWindow is static, only the first focus gain in the process records
        // "show" and ends the cold-start trace; later instances and refocusing skip it.
        if (hasFocus && !hasShownWindow) {
            hasShownWindow = true
            Soraka.recordMonitorDetailed(this, MonitorType.CUSTOM, "Launch_Activity", MonitorSubType.STEP, "show", false)
            StartUpSorakaUtils.endColdStartTrace()
        }
        AppMethodBeat.at(this, hasFocus)
        AppMethodBeat.o(13)
    }
}
