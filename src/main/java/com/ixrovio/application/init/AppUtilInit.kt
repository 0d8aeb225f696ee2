/*
 * Sets up shared utilities, listeners and permission handling for the app. shouldInit stores the
 * process name in currentProcessName, and isMainProcess later compares it with the package name,
 * so shouldInit must run before initOnMain and initInBackground; otherwise their main-process
 * steps are skipped. initOnMain runs initMainProcess and then initPermissions, and only the first
 * of these is limited to the main process. initInBackground reads the launch config and clears and
 * preloads preferences. A server-status callback sends login events to handleLoginEvent, which may
 * show a toast and log the user out. Every method except tag first calls PatchDispatcher.dispatch
 * and returns early when it reports isSupported.
 */
package com.ixrovio.application.init

import android.app.Application
import android.text.TextUtils
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.application.UniverseApplication
import com.ixrovio.baselive.LivePreference
import com.ixrovio.data.response.LaunchConfig
import com.ixrovio.login.sp.LoginSPUtil
import com.ixrovio.lux.LuxInitUtils
import com.ixrovio.network.LoginEvent
import com.ixrovio.network.ServerStatusCallback
import com.ixrovio.network.ServerStatusManger
import com.ixrovio.usercenter.util.PageResultUtils
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.userinfo.provider.UserManager
import com.ixrovio.utils.AttributionManager
import com.ixrovio.utils.ContainerSPUtil
import com.mivomex.common.Config
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoader
import com.velvatra.abtestservice.AbTestManager
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.bugkit.IYppBugKit
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.permission.YppPermission
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.xxq.XxqPermissionPlugin
import com.velvatra.permission.xxq.XxqTextImpl
import com.velvatra.util.base.FileUtil
import com.velvatra.util.log.LogUtil
import java.io.File

class AppUtilInit : ModuleInit() {

    /**
     * Written only in shouldInit and read by isMainProcess and the filter log lines; null until
     * shouldInit runs.
     */
    private var currentProcessName: String? = null

    /**
     * Kept in a field so the same instance is registered with ServerStatusManger; inside it, this
     * in the dispatch call is the callback object, not the AppUtilInit.
     */
    private val serverStatusCallback = object : ServerStatusCallback {
        override fun onLoginEvent(event: LoginEvent) {
            if (PatchDispatcher.dispatch(
                    arrayOf(event),
                    this,
                    false,
                    109,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(34957)
            handleLoginEvent(event)
            AppMethodBeat.o(34957)
        }
    }

    override fun tag(): String {
        return "AppUtil"
    }

    override fun shouldInit(application: Application, processName: String): Boolean {
        return PatchDispatcher.dispatch(
            arrayOf(
                application,
                processName
            ), this, false, 110, 2
        ).let {
            if (it.isSupported) {
                return@shouldInit it.result as Boolean
            }
            AppMethodBeat.i(34967)
            // Stored before the process check, whatever that check returns.
            currentProcessName = processName
            val proxy = InitUtils.isAppProcess(application, processName)
            AppMethodBeat.o(34967)
            return@shouldInit proxy
        }
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(
                arrayOf(application),
                this,
                false,
                110,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34964)
        // initPermissions has no process filter of its own, so it runs in any process where
        // shouldInit returned true, even when initMainProcess filtered itself out.
        initMainProcess(application)
        initPermissions(application)
        AppMethodBeat.o(34964)
    }

    override fun initInBackground(application: Application?) {
        if (PatchDispatcher.dispatch(
                arrayOf(application),
                this,
                false,
                110,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34962)
        // The early return also calls AppMethodBeat.o, so the i/o pair stays matched on this path.
        if (!isMainProcess(application)) {
            LogUtil.i("AppUtilInit", "asyncInit filter :" + currentProcessName)
            AppMethodBeat.o(34962)
            return
        }
        ContainerSPUtil.getInstance()
            .getLaunchConfig(LaunchConfig::class.java)
        // Both session sets are cleared every time the main process runs its background init.
        GeneralPreference.getInstance().clearSessionSet()
        GeneralPreference.getInstance().clearSessionUuidSet()
        LivePreference.getInstance().preload()
        AppMethodBeat.o(34962)
    }

    /**
     * 初始化隐私提示
     */
    private fun initPermissions(application: Application?) {
        if (PatchDispatcher.dispatch(
                arrayOf(application),
                this,
                false,
                110,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34973)
        // Soraka needs the Application, so it is skipped for null; the upload cap of 15 is set
        // before Soraka.init.
        if (application != null) {
            Soraka.setMaxUploadCount(15)
            Soraka.init(application, "3")
        }
        val yppPermission = YppPermission
        // The plugin gets its text callback, built from a project string setting, before it is
        // registered with YppPermission.
        val plugin: AbstractPermissionPlugin = XxqPermissionPlugin()
        plugin.setTextCallback(
            XxqTextImpl(
                ProjectConfigServiceImpl
                    .getStringSetting8("示例应用")
            )
        )
        yppPermission.registerPlugin(plugin)
        AppMethodBeat.o(34973)
    }

    private fun isMainProcess(application: Application?): Boolean {
        return PatchDispatcher.dispatch(
            arrayOf(application),
            this,
            false,
            110,
            6
        ).let {
            if (it.isSupported) {
                return@isMainProcess it.result as Boolean
            }
            AppMethodBeat.i(34979)
            // TextUtils.equals treats two nulls as equal, so a null application and a null
            // currentProcessName count as main, while a null application with a known process name
            // does not.
            val equals = TextUtils.equals(application?.packageName, currentProcessName)
            AppMethodBeat.o(34979)
            return@isMainProcess equals
        }
    }

    private fun initMainProcess(application: Application?) {
        if (PatchDispatcher.dispatch(
                arrayOf(application),
                this,
                false,
                110,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34970)
        // Same filter as initInBackground; the log line shows which process was skipped.
        if (!isMainProcess(application)) {
            LogUtil.i("AppUtilInit", "mainProcess filter :" + currentProcessName)
            AppMethodBeat.o(34970)
            return
        }
        // 注册application登录监听
        if (application is UniverseApplication) {
            AccountService.getInstance().addListener(application)
        }
        if (application != null) {
            // Creates the image-cache folder under the app's cache directory, for example
            // <cacheDir>/image-cache; skipped when there is no Application.
            FileUtil.createDirectory(
                application.cacheDir
                    .absolutePath + File.separator + "image-cache"
            )
        }
        // Stored auth info is cleared on every main-process start, before the server-status
        // callback is registered below.
        UserManager.clearAuthInfo()
        //初始化默认的主题色
        PageResultUtils.setupDefaultTheme()
        // From here on, login events reach handleLoginEvent through serverStatusCallback; the
        // second argument is passed as true.
        ServerStatusManger.registerCallback(serverStatusCallback, true)
        IYppBugKit.init(application) //BugKit
        //初始化上拉加载更多
        LuxInitUtils.initSmartRefreshLayout()
        //初始化图片圆角
        ImageLoader.initRadii(application)

        AttributionManager.instance.init(application)

        //初始化AbTest
        AbTestManager.getInstance().fetchAbTests()

        AppMethodBeat.o(34970)
    }

    private fun handleLoginEvent(loginEvent: LoginEvent) {
        if (PatchDispatcher.dispatch(
                arrayOf(loginEvent),
                this,
                false,
                110,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34976)
        // Only code 1 is acted on; any other code just closes the trace bracket.
        if (loginEvent.code == 1) {
            val info = LoginSPUtil.getSingleton().getThirdTokenInfo()
            // && binds tighter than ||, so this reads (info present and valid) or debug build,
            // which means a debug build always ignores the event.
            if (info != null && !info.isNotValid() || Config.isDebug()) {
                //如果三方登录有效，那么就跳过这个策略
                LogUtil.i("AppUtilInit: onLoginEvent 三方登录有效中")
                AppMethodBeat.o(34976)
                return
            }
            val message = loginEvent.message
            // A null or empty message shows no toast, but the logout check below still runs.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(message)
            }
            val instance = AccountService.getInstance()
            // logout is called only when a user is logged in, so the event does nothing when
            // nobody is.
            if (instance.isLoggedIn) {
                AccountService.getInstance().logout()
            }
        }
        AppMethodBeat.o(34976)
    }
}
