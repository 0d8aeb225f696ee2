/*
 * Serves as the single entry point for fetching and signing protocols through a ProtocolManager
 * built once in doInit. The shared state is the nullable protocolManager and the initialized flag.
 * Setup registers this object as an app-status listener and an account listener, so lifecycle and
 * login events call back into it. Reads delegate to the manager. Signing depends on login state:
 * signed-in requests go to the manager, while signed-out requests wait in
 * PendingAgreementMemoryCache until onLogin replays and clears them. Foregrounding prefetches, and
 * backgrounding or logout cancels sign tasks.
 */
package com.elralix.protocol

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.protocol.cache.PendingAgreementMemoryCache
import com.elralix.protocol.cache.ProtocolCacheManager
import com.elralix.protocol.callback.ProtocolCallback
import com.elralix.protocol.callback.ProtocolError
import com.elralix.protocol.data.Protocol
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.protocol.data.SignAgreementResponse
import com.elralix.protocol.manager.ProtocolManager
import com.elralix.protocol.utils.ProtocolLogger
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager
import kotlin.jvm.JvmStatic

/**
 * 协议SDK统一管理组件
 *
 * 提供极简的API来处理协议的获取、签署等操作。
 */
object ProtocolSDK : AppLifecycleManager.AppStatusListener, AccountListener {

    // 核心组件
    @JvmField
    var protocolManager: ProtocolManager? = null

    // SDK状态
    @JvmField
    var initialized: Boolean = false

    // ==================== 初始化相关 ====================
    /**
     * 初始化协议SDK
     * @param context Android Context
     */
    @JvmStatic
    fun init(context: Context) {
        // This dispatch passes null and true where doInit passes this and false. An isSupported
        // result skips doInit entirely.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(context), null, true, 16317, 0)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71594);
        // All setup lives in doInit, so init and a direct doInit call share the same once-only
        // guard.
        doInit(context)
        AppMethodBeat.o(71594);
    }


    /**
     * 执行初始化的核心逻辑（同步组件初始化，异步准备协议数据）
     */
    fun doInit(context: Context) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(context), this, false, 16317, 1)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71596);
        // A second call after a successful setup only logs and returns. The listeners are not
        // registered twice and the existing protocolManager is kept.
        if (initialized) {
            ProtocolLogger.instance.info("ProtocolSDK", "SDK已初始化，跳过重复初始化")
            AppMethodBeat.o(71596);
            return
        }
        ProtocolLogger.instance.info("ProtocolSDK", "开始初始化SDK")
        try {
            // Setup uses the application context rather than the one passed in, because the
            // resulting manager stays in the long-lived protocolManager field.
            val context1 = context.applicationContext

            // A new ProtocolCacheManager is created here and handed to the manager, and this
            // object keeps no other reference to it.
            val protocolCacheManager = ProtocolCacheManager()

            // protocolManager is assigned before initializeData and before the listener
            // registrations. The lifecycle and account callbacks that can follow therefore find it
            // set.
            protocolManager = ProtocolManager.instance(context1, protocolCacheManager)
            // 初始化数据（后台线程）
            protocolManager?.initializeData()

            // 监听应用生命周期
            AppLifecycleManager.instance().addAppStatusListener(this)
            // After this call, onLogin and onLogout also reach this object. The initialized flag
            // is set only after both registrations return without throwing.
            AccountService.getInstance().addListener(this)

            // 标记初始化完成
            initialized = true
            
            ProtocolLogger.instance.info("ProtocolSDK", "SDK组件初始化完成，数据正在后台加载")
        } catch (e: Exception) {
            // Any exception during setup is logged and swallowed, and initialized stays false. A
            // later init call therefore runs the whole setup again.
            ProtocolLogger.instance.error("ProtocolSDK", "SDK初始化失败", e)
        }
        AppMethodBeat.o(71596);
    }

    // ==================== 协议管理 ====================

    /**
     * 预拉取协议
     */
    fun prefetchProtocols() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(), this, false, 16317, 2)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71598);
        // checkInitialized only logs when setup has not run. Execution continues, and the
        // null-safe call below does nothing without a manager.
        checkInitialized()
        
        ProtocolLogger.instance.info("ProtocolSDK", "开始预拉取协议")
        protocolManager?.prefetchAgreements()
        AppMethodBeat.o(71598);
    }

    /**
     * 批量获取协议
     */
    @JvmStatic
    fun getProtocols(protocolIds: List<String>): List<Protocol> {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(protocolIds), null, true, 16317, 3)
        if (patchRedirect.isSupported) {
            // The dispatch result is cast unchecked to List<Protocol> and returned as it is.
            return patchRedirect.result as List<Protocol>
        }
        AppMethodBeat.i(71600);
        checkInitialized()
        
        ProtocolLogger.instance.info("ProtocolSDK", "批量获取协议: $protocolIds")
        // With no manager, for example before init, the fallback returns an empty list rather than
        // null, so this path always hands Java callers a list.
        var protocols = protocolManager?.getProtocols(protocolIds) ?: emptyList()
        AppMethodBeat.o(71600);
        return protocols
    }

    /**
     * 单个获取协议
     */
    @JvmStatic
    fun getProtocol(protocolId: String): Protocol? {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(protocolId), null, true, 16317, 4)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Protocol?
        }
        AppMethodBeat.i(71602);
        checkInitialized()
        
        ProtocolLogger.instance.info("ProtocolSDK", "获取协议: $protocolId")
        // Returns null both when there is no manager and when the manager finds nothing, so
        // callers cannot tell those cases apart.
        var protocol = protocolManager?.getProtocol(protocolId)
        AppMethodBeat.o(71602);
        return protocol
    }

    /**
     * 签署协议
     * 
     * @param agreements 协议列表
     */
    @JvmStatic
    fun signAgreements(agreements: List<SignAgreementRequest>) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(agreements), null, true, 16317, 5)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71604);
        // Because the check only logs, a call before init still reaches the login branch. A
        // logged-in call then does nothing, since protocolManager is null, while a logged-out call
        // still fills the pending cache.
        checkInitialized()

        ProtocolLogger.instance.info(
            "ProtocolSDK",
            "签署协议: ${agreements.size}个"
        )
        var accountService = AccountService.getInstance()
        // Signed-out callers have their agreements queued in the memory cache instead of sent, and
        // onLogin later drains that cache back into this method.
        if (!accountService.isLoggedIn){
            ProtocolLogger.instance.info(
                "ProtocolSDK",
                  "未登录，先暂存数据"
            )

            cachePendingAgreements(agreements)

        }else{
            // 使用ProtocolCallback记录签署结果
            protocolManager?.signAgreements(agreements, object : ProtocolCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    AppMethodBeat.i(71586);
                    // The untyped callback data is cast to SignAgreementResponse before reaching
                    // onSignSucceeded. onSuccess has no dispatch check of its own, while
                    // onSignSucceeded and onError each dispatch under 16316 instead of 16317.
                    onSignSucceeded(data as SignAgreementResponse)
                    AppMethodBeat.o(71586);
                }

                fun onSignSucceeded( result: SignAgreementResponse) {
                    val patchRedirect = PatchDispatcher.dispatch(arrayOf(result), this, false, 16316, 0)
                    if (patchRedirect.isSupported) {
                        return
                    }
                    AppMethodBeat.i(71585);
                    ProtocolLogger.instance.info("ProtocolSDK", "签署协议成功")
                    AppMethodBeat.o(71585);
                }

                override fun onError(error: ProtocolError) {
                    val patchRedirect = PatchDispatcher.dispatch(arrayOf(error), this, false, 16316, 1)
                    if (patchRedirect.isSupported) {
                        return
                    }
                    AppMethodBeat.i(71588);
                    // Only the error message is logged. The failed agreements are not put back
                    // into the pending cache.
                    ProtocolLogger.instance.error(
                        "ProtocolSDK",
                        "签署协议失败: ${error.message}"
                    )
                    AppMethodBeat.o(71588);
                }
            })
        }
        AppMethodBeat.o(71604);
    }

    //未登录时签署协议
    fun signWithoutLogin(agreements: List<SignAgreementRequest>) {
        // Unlike signAgreements, this path skips checkInitialized and the login check and passes
        // the list to signAgreementsQuietly with no callback. Before init, the null-safe call does
        // nothing.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(agreements), this, false, 16317, 6)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71607);
        ProtocolLogger.instance.info(
            "ProtocolSDK",
            "signWithNoLogin-签署协议: ${agreements.size}个"
        )
        protocolManager?.signAgreementsQuietly(agreements)
        AppMethodBeat.o(71607);
    }

    // ==================== 内部方法 ====================


    /**
     * 检查SDK是否已初始化
     */
    fun checkInitialized() {
        // Only logs when the SDK is not set up. It neither throws nor returns a value, so callers
        // carry on and depend on the null-safe protocolManager calls.
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(), this, false, 16317, 9)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71613);
        if (!initialized) {
            ProtocolLogger.instance.info(
                "ProtocolSDK",
                "ProtocolSDK not initialized. Please call initialize() first."
            )
        }
        AppMethodBeat.o(71613);
    }

    // ==================== 内部辅助方法 ====================

    /**
     * 缓存待签署协议（未登录时调用）
     * 
     * @param agreements 需要暂存的协议列表
     */
    fun cachePendingAgreements(agreements: List<SignAgreementRequest>) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(agreements), this, false, 16317, 7)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71609);
        // An empty list is logged and dropped before the cache is touched, and the paired
        // AppMethodBeat.o call is repeated on this early return.
        if (agreements.isEmpty()) {
            ProtocolLogger.instance.info("ProtocolSDK", "待暂存协议列表为空")
            AppMethodBeat.o(71609);
            return
        }

        try {
            val memoryCache = PendingAgreementMemoryCache.instance
            
            // 添加到内存缓存
            val addedCount = memoryCache.addAgreements(agreements)
            // The submitted size and the count returned by addAgreements are logged side by side,
            // followed by the cache's describeStatus text.
            ProtocolLogger.instance.info(
                "ProtocolSDK",
                "暂存协议完成: 提交${agreements.size}个, 实际新增${addedCount}个"
            )
            // 输出缓存状态
            ProtocolLogger.instance.info("ProtocolSDK", memoryCache.describeStatus())

        } catch (e: Exception) {
            // Cache failures are logged and swallowed, so the caller of signAgreements never sees
            // an exception from this branch.
            ProtocolLogger.instance.error(
                "ProtocolSDK",
                "暂存协议失败", e
            )
        }
        AppMethodBeat.o(71609);
    }

    /**
     * 签署待签署协议（登录后调用）
     * 
     * 从内存缓存获取所有待签署协议，提交批量签署后清空缓存
     */
    fun signPendingAfterLogin() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(), this, false, 16317, 8)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71611);
        
        // Unlike the other entry points, this one returns early when setup has not run, and it
        // logs at debug level rather than info.
        if (!initialized) {
            ProtocolLogger.instance.debug("ProtocolSDK", "SDK未初始化，无法执行登录后签署")
            AppMethodBeat.o(71611);
            return
        }
        
        try {
            val memoryCache = PendingAgreementMemoryCache.instance

            // 从内存缓存获取所有待签署协议
            val pendingAgreements = memoryCache.getAllAgreements()

            // An empty cache ends the method before any signing or clearing, so a login with
            // nothing pending sends no request.
            if (pendingAgreements.isEmpty()) {
                ProtocolLogger.instance.info("ProtocolSDK", "无待签署协议，跳过登录后签署")
                AppMethodBeat.o(71611);
                return
            }

            ProtocolLogger.instance.info(
                "ProtocolSDK",
                "开始登录后签署协议: ${pendingAgreements.size}个"
            )

            // 调用批量签署
            signAgreements(pendingAgreements)

            // 提交签署后清空缓存
            val cleared = memoryCache.clearAll()
            // The cache is cleared as soon as signAgreements returns, without waiting for its
            // callback. cleared is the count that clearAll reports.
            ProtocolLogger.instance.info(
                "ProtocolSDK",
                "已清空内存缓存: ${cleared}个协议"
            )

        } catch (e: Exception) {
            // Any exception from reading, signing or clearing is logged here. If it happens before
            // clearAll, the pending agreements stay cached for the next login.
            ProtocolLogger.instance.error(
                "ProtocolSDK",
                "登录后签署协议执行失败", e
            )
        }
        AppMethodBeat.o(71611);
    }

    override fun onForeground() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(), this, false, 16317, 10)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71615);
        ProtocolLogger.instance.info("ProtocolSDK", "onForeground")
        // Every return to the foreground runs prefetchProtocols. That method repeats the
        // initialized check and does nothing without a manager.
        prefetchProtocols()
        AppMethodBeat.o(71615);
    }

    override fun onBackground() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(), this, false, 16317, 11)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71617);
        // Backgrounding cancels outstanding sign tasks, but agreements queued in the memory cache
        // are left untouched.
        protocolManager?.cancelSignTasks()
        AppMethodBeat.o(71617);
    }

    /**
     * Left empty, so exiting triggers no cancel or cleanup here, unlike onBackground.
     */
    override fun onExit() {

    }

    //#region AccountListener
    override fun onUpdated(sender: IAccountService?) {

    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(sender,type), this, false, 16317, 12)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71620);
        // Login is the only trigger that drains the pending cache. sender and type go to the
        // dispatch call but are otherwise unused.
        ProtocolLogger.instance.info(
            "ProtocolSDK",
            "用户登录成功，检查是否有待签署协议"
        )
        // 用户登录后，从内存缓存执行签署
        signPendingAfterLogin()
        AppMethodBeat.o(71620);
    }

    override fun onLogout(sender: IAccountService?) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(sender), this, false, 16317, 13)
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(71622);
        // Logout cancels sign tasks in the same way as onBackground and also leaves the pending
        // cache as it is.
        protocolManager?.cancelSignTasks()
        AppMethodBeat.o(71622);
    }
    //#endregion AccountListener

}
