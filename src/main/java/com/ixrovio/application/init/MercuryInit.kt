/*
 * Starts and configures the Mercury tunnel for the main process, and keeps its settings, login
 * state and diagnostics in step with the app. onInit opens the "mercury" SharedPreferences, picks
 * a Config environment and loads the persisted settings (or their defaults). It hands them to
 * tryStart, which writes them into Config, builds the device info and installs the status,
 * message, raw and exception callbacks before stopping or starting Mercury. Account and lifecycle
 * listeners keep cachedIdentity and the tunnel login current and refetch remote settings on
 * foreground, at most one request per 5000 ms. Fetched settings are only persisted by saveConfig,
 * and within this class they are applied by the next onInit. Most methods first call
 * PatchDispatcher.dispatch, return early (with its result where they return a value) when
 * isSupported is true, and bracket their body with a matching AppMethodBeat.i/o pair.
 */
package com.ixrovio.application.init

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.logan.qiniu.QiNiuApi
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.misc.Misc
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

class MercuryInit : ModuleInit() {

    /**
     * Retrofit service whose base address comes from the Host annotation. fetchConfig calls
     * config() and the exception callback in tryStart calls report(), both through
     * ApiServiceManager with RxSchedulers.applySchedulers().
     */
    @Host("https://api.app.example")
    interface Release {
        @GET("msg/appkit/mercury/config")
        fun config(): Flowable<ResponseResult<ConfigBean>>

        @POST("mercury-report")
        fun report(@Body report: Report): Flowable<ResponseResult<Any>>
    }

    /**
     * Epoch milliseconds of the last config request. Starting at 0 lets the first fetchConfig call
     * pass the 5000 ms throttle.
     */
    private var lastFetchTime = 0L
    /**
     * User id used for the tunnel login. The empty string means none is known, and then syncLogin
     * and the handshake handler skip the login.
     */
    private var cachedIdentity: String = ""
    /**
     * Null until onInit sets it. While it is null, loadConfig returns null and saveConfig writes
     * nothing.
     */
    private var preferences: SharedPreferences? = null

    /**
     * Picks the Config environment from the debug tooling. In a test environment, a shown floating
     * view gives DEV, else debug mode gives UAT, else RELEASE. Outside a test environment it is
     * always RELEASE. It runs at init and again before each config request, so the request follows
     * the current debug toggles.
     */
    fun setupEnvironment() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 140, 3).isSupported) return
        AppMethodBeat.i(35352)
        val env = EnvironmentService.getInstance()
        if (env.isTestEnvironment()) {
            val debugService = DebugService.getInstance()
            if (debugService.isFloatingViewShown()) {
                Config.setEnv(Config.Env.DEV)
            } else {
                if (DebugService.getInstance().isDebugMode) {
                    Config.setEnv(Config.Env.UAT)
                } else {
                    Config.setEnv(Config.Env.RELEASE)
                }
            }
        } else {
            Config.setEnv(Config.Env.RELEASE)
        }
        AppMethodBeat.o(35352)
    }

    /**
     * Returns true only when the process name equals the package name, which by Android convention
     * is the main process. If both application and processName are null, null == null also yields
     * true.
     */
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 140, 8)
        return if (patchRedirect.isSupported) patchRedirect.result as Boolean else {
        AppMethodBeat.i(35360)
        val should = (application?.packageName == processName)
        AppMethodBeat.o(35360)
        should
        }
    }

    override fun onInit(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 140, 0).isSupported) return
        AppMethodBeat.i(35346)
        // Must come before loadConfig, which reads these preferences. With a null application it
        // stays null and no tunnel start happens below.
        preferences = application?.getSharedPreferences("mercury", Context.MODE_PRIVATE)
        setupEnvironment()
        // loadConfig is null only when preferences is null. On a first launch nothing is stored,
        // so the defaults (c = false, pt = 25, …) are returned and tryStart starts the tunnel with
        // them.
        val config = loadConfig()
        if (config != null) {
            tryStart(config, application)
        }
        // Keeps the tunnel login in step with the app account; onUpdated is ignored.
        val accountService = AccountService.getInstance()
        accountService.addListener(object : AccountListener {
            override fun onUpdated(sender: IAccountService?) {}

            override fun onLogin(sender: IAccountService?, type: LoginType?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(sender, type), this, false, 129, 1).isSupported) return
                AppMethodBeat.i(35287)
                // Refreshed before syncLogin because syncLogin does nothing while cachedIdentity
                // is empty.
                cachedIdentity = getUserIdentity()
                syncLogin(false)
                AppMethodBeat.o(35287)
            }

            override fun onLogout(sender: IAccountService?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(sender), this, false, 129, 0).isSupported) return
                AppMethodBeat.i(35286)
                // The logout is synced before cachedIdentity is cleared. In the reverse order,
                // syncLogin would see an empty identity and skip the logout.
                syncLogin(true)
                cachedIdentity = ""
                Mercury.resetSubModules()
                AppMethodBeat.o(35286)
            }
        })
        // Mirrors app visibility into Common.paused. Returning to the foreground also requests
        // fresh settings, subject to the 5000 ms throttle; onExit does nothing.
        AppLifecycleManager.getInstance().addAppStatusListener(object : AppLifecycleManager.AppStatusListener {
            override fun onForeground() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 130, 1).isSupported) return
                AppMethodBeat.i(35290)
                Common.paused = false
                fetchConfig()
                AppMethodBeat.o(35290)
            }

            override fun onBackground() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 130, 0).isSupported) return
                AppMethodBeat.i(35289)
                Common.paused = true
                AppMethodBeat.o(35289)
            }

            override fun onExit() {
            }
        })
        // This request sets lastFetchTime, so an onForeground arriving within 5000 ms of it does
        // not send a second request.
        fetchConfig()
        AppMethodBeat.o(35346)
    }

    /**
     * Empty values from these three getters make syncLogin and the handshake handler skip the
     * login; getUserTag feeds the "u" field of the device info.
     */
    fun getAppKey(): String {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 140, 11)
        if (patchRedirect.isSupported) return patchRedirect.result as String
        AppMethodBeat.i(35364)
        val appKey = XYZUserInfoService.getUniverseNo()
        AppMethodBeat.o(35364)
        return appKey
    }

    fun getUserIdentity(): String {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 140, 10)
        if (patchRedirect.isSupported) return patchRedirect.result as String
        AppMethodBeat.i(35363)
        val identity = XYZUserInfoService.getUid()
        AppMethodBeat.o(35363)
        return identity
    }

    fun getUserTag(): String {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 140, 9)
        if (patchRedirect.isSupported) return patchRedirect.result as String
        AppMethodBeat.i(35361)
        val userTag = XYZUserInfoService.getAccId()
        AppMethodBeat.o(35361)
        return userTag
    }

    /**
     * Requests remote settings and persists them with saveConfig. The running tunnel is not
     * reconfigured here.
     */
    fun fetchConfig() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 140, 2).isSupported) return
        AppMethodBeat.i(35350)
        // Throttle example: with lastFetchTime at 1000, a call at 4000 returns since 3000 < 5000,
        // while a call at 6000 proceeds. AppMethodBeat.o is called before this return to keep the
        // pair matched.
        if (System.currentTimeMillis() - lastFetchTime < 5000) {
            AppMethodBeat.o(35350)
            return
        }
        // Stamped before the request is sent, so a failed request also blocks retries for 5000 ms.
        lastFetchTime = System.currentTimeMillis()
        setupEnvironment()
        ApiServiceManager.getInstance().obtainService(MercuryInit.Release::class.java)
            .config().compose(RxSchedulers.applySchedulers()).subscribe(object : XxqResultSubscriber<ConfigBean>() {
                override fun onSuccesses(model: ConfigBean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 131, 0).isSupported) return
                    AppMethodBeat.i(35291)
                    super.onSuccesses(model)
                    // A null model leaves the stored settings unchanged.
                    model?.let {
                        saveConfig(it)
                    }
                    AppMethodBeat.o(35291)
                }
            })
        AppMethodBeat.o(35350)
    }

    /**
     * Passes the uploaded log's metadata to QiNiuApi.uploadLogFile. The subscriber only defers to
     * ResultSubscriber, and the returned subscription is not kept, hence the CheckResult
     * suppression.
     */
    @SuppressLint("CheckResult")
    fun logUpload(
        filekey: String,
        fileSize: Long,
        traceId: String,
        logDate: String,
        remark: String,
        businessId: String,
        resolveFile: String
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(filekey, fileSize, traceId, logDate, remark, businessId, resolveFile), this, false, 140, 7).isSupported) return
        AppMethodBeat.i(35359)
        QiNiuApi.uploadLogFile(filekey, fileSize, traceId, logDate, remark, businessId, resolveFile).subscribeWith(
            object : ResultSubscriber<String?>() {
                override fun onSuccesses(model: String?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 132, 0).isSupported) return
                    AppMethodBeat.i(35293)
                    super.onSuccesses(model)
                    AppMethodBeat.o(35293)
                }
            })
        AppMethodBeat.o(35359)
    }

    /**
     * Logs the tunnel in or out with the cached identity, the app key and the account token.
     * Nothing is sent unless both cachedIdentity and getAppKey() are non-empty.
     */
    fun syncLogin(isLogout: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isLogout), this, false, 140, 1).isSupported) return
        AppMethodBeat.i(35348)
        if (!TextUtils.isEmpty(cachedIdentity) && !TextUtils.isEmpty(
                getAppKey()
            )
        ) {
            Mercury.login(
                cachedIdentity,
                isLogout,
                30,
                getAppKey(),
                AccountService.getInstance().token
            )
        }
        AppMethodBeat.o(35348)
    }

    /**
     * Rebuilds a ConfigBean from the same keys saveConfig writes, falling back to the literal
     * defaults for keys never stored. Returns null only when preferences is null.
     */
    fun loadConfig(): ConfigBean? {

        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 140, 5)
        if (patchRedirect.isSupported) return patchRedirect.result as ConfigBean?

        AppMethodBeat.i(35356)
        var result: ConfigBean? = null
        preferences?.let {
            result = ConfigBean().apply {
                c = it.getBoolean("c", false)
                pt = it.getInt("pt", 25)
                pi = it.getInt("pi", 120)
                ht = it.getInt("ht", 25)
                ct = it.getInt("ct", 8)
                ei = it.getInt("ei", 180)
                bpi = it.getInt("bpi", 120)
                cbc = it.getBoolean("cbc", false)
            }
        }
        AppMethodBeat.o(35356)
        return result
    }

    /**
     * Applies a ConfigBean to Config, installs every callback and then stops or starts Mercury. A
     * null config does nothing.
     */
    fun tryStart(config: ConfigBean?, application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(config, application), this, false, 140, 4).isSupported) return

        AppMethodBeat.i(35354)
        config?.let { cfg ->
            Config.run {
                setClosed(cfg.c)
                // Each stored Int is multiplied by 1000L, e.g. the default 25 becomes 25000L. The
                // Long literal makes the product a Long, so it is not computed in Int.
                setPingTimeout(cfg.pt * 1000L)
                setPingInterval(cfg.pi * 1000L)
                setHandshakeTimeout(cfg.ht * 1000L)
                setConnectTimeout(cfg.ct * 1000L)
                setErrorInterval(cfg.ei * 1000L)
                setBackgroundPingInterval(cfg.bpi * 1000L)
                setCbcEnabled(cfg.cbc)
                // Device info handed to Config, combining the SmAntiFraud device id, two fixed
                // numbers, the SDK level, the app version, getUserTag(), "MANUFACTURER MODEL" and
                // an "e" object with the CPU hardware entry and total memory.
                val deviceInfo = JSONObject()
                deviceInfo.put("d", SmAntiFraud.getDeviceId())
                deviceInfo.put("p", 2)
                deviceInfo.put("a", 30)
                deviceInfo.put("sv", Build.VERSION.SDK_INT.toString())
                deviceInfo.put("av", AppUtil.getVersionName())
                deviceInfo.put("u", getUserTag())
                val cpuInfoMap = Misc.getCpuInfo()
                val htz = Misc.getTotalMemoryMb()
                deviceInfo.put("m", Build.MANUFACTURER + " " + Build.MODEL)
                val extraJson = JSONObject().apply {
                    put("cpu", cpuInfoMap["Hardware"])
                    // Example: a getTotalMemoryMb() of 3800 gives "3800MB".
                    put("memory", htz.toString() + "MB")
                }
                deviceInfo.put("e", extraJson)
                setDeviceInfo(deviceInfo)
            }
            application?.let {
                // Stored only when an application is given; otherwise Common.connectivityManager
                // keeps whatever it already holds.
                Common.connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            }
            // Tunnel log lines go to Log.e under tag() regardless of the level argument.
            Common.logCallback = setLogCallback@{ level, message ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(level, message), this, false, 133, 0).isSupported) return@setLogCallback
                AppMethodBeat.i(35301)
                Log.e(tag(), message)
                AppMethodBeat.o(35301)
            }
            // Turns a batch of tunnel errors into one Report. Each element's first becomes time,
            // second becomes key, and third's message becomes details.message, all under a common
            // tunneltype.
            Common.exceptionCallback = setExceptionCallback@{ tunneType, errorList ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(tunneType, errorList), this, false, 138, 0).isSupported) return@setExceptionCallback
                AppMethodBeat.i(35326)
                try {
                    val report = Report().apply {
                        common = Report.Common().apply {
                            this.tunneltype = tunneType.toString()
                        }
                    }
                    // map over the copied list yields one Report.Data per error, in order. For an
                    // empty list the array is empty.
                    val dataList = errorList.toMutableList().map {
                        Report.Data().apply {
                            this.time = it.first
                            this.key = it.second
                            this.details = JSONObject().apply {
                                put("message", it.third.message)
                            }
                        }
                    }.toTypedArray()
                    report.data = dataList
                    // An empty batch sends nothing. Any exception while building or sending is
                    // caught, so the callback always returns normally.
                    if (dataList.isNotEmpty()) {
                        ApiServiceManager.getInstance().obtainService(MercuryInit.Release::class.java)
                            .report(report).compose(RxSchedulers.applySchedulers())
                            .subscribeWith(object : XxqResultSubscriber<Any>() {})
                    }
                } catch (e: Exception) {
                }
                AppMethodBeat.o(35326)
            }
            Mercury.run {
                // Logs every tunnel status and forwards it to MercuryChannel.onTunnelStatus. Only
                // HANDSHAKE_SUCCESS adds work: it fills cachedIdentity if empty and then logs in
                // with the same empty checks and arguments as syncLogin(false).
                statusCallback = setStatusCallback@{ status ->
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 134, 0).isSupported) return@setStatusCallback
                    AppMethodBeat.i(35306)
                    Log.e(tag(), status.toString())
                    when (status) {
                        TunnelStatus.HANDSHAKE_SUCCESS -> {
                            if (TextUtils.isEmpty(cachedIdentity)) {
                                cachedIdentity = getUserIdentity()
                            }
                            if (!TextUtils.isEmpty(cachedIdentity) && !TextUtils.isEmpty(
                                    getAppKey()
                                )
                            ) {
                                login(
                                    cachedIdentity,
                                    false,
                                    30,
                                    getAppKey(),
                                    AccountService.getInstance().token
                                )
                            }
                        }
                        else -> {}
                    }
                    MercuryChannel.onTunnelStatus(status)
                    AppMethodBeat.o(35306)
                }
                // Every message goes to MercuryChannel first. The log upload below is reached only
                // for a SERVER_PUSH whose JSON body has a data object with a non-empty platform
                // containing "Android" and a businessId of "TRTC".
                messageCallback = setMessageCallback@{ message: MercuryMessage ->
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 136, 0).isSupported) return@setMessageCallback
                    AppMethodBeat.i(35320)
                    val dispatcher: MercuryChannel = MercuryChannel
                    dispatcher.dispatchMercuryMessage(message)
                    if (message.command == CommandEnum.SERVER_PUSH.command) {
                        val bean  = JSON.parse(message.body)
                        if (bean is JSONObject) {
                            val data = bean["data"];
                            // A data value that is neither null nor a JSONObject skips the rest. A
                            // null data leaves payload null, and the platform check then skips
                            // too.
                            if (data == null || data is JSONObject) {
                                val payload = data as JSONObject?
                                var platform: String? = payload?.getString("platform")
                                if (!TextUtils.isEmpty(platform) && platform!!.contains("Android")) {
                                    val businessId = payload?.getString("businessId")
                                    val troceId = payload?.getString("traceId")
                                    val remark = payload?.getString("remark")
                                    if (businessId == "TRTC") {
                                        val monitorTime = payload?.getString("monitorTime")

                                        // Drops two characters from each end of monitorTime, e.g.
                                        // "abYYYY-MM-DDcd" becomes "YYYY-MM-DD". That yields the
                                        // file name "LiteAV_C_YYYYMMDD.xlog" below.
                                        val logDate =
                                            monitorTime!!.substring(2, monitorTime.length - 2)

                                        val fileName =
                                            "LiteAV_C_" + logDate.replace("-", "") + ".xlog"
                                        var environmentService = EnvironmentService.getInstance();
                                        // The file is looked up in the app's filesDir as taken
                                        // from EnvironmentService's context.
                                        val logFile = File(environmentService.context.filesDir.path + "/" + fileName)
                                        // Uploads only when isInsideDir confirms the resolved path
                                        // lies under filesDir and the file exists and is
                                        // non-empty. Any other case only logs.
                                        if (isInsideDir(environmentService.context.filesDir, logFile) && logFile.exists() && logFile.length() > 0) {
                                            /* 使用 RxJava 执行上传任务 */
                                            YppUploadManager.uploadFileWithSuffixDefault(
                                                "log_stream_storage", logFile.path, ".xlog"
                                            ).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeWith(object : UploadResultSubscriber() {

                                                    override fun onSingleFileUploadSuccess(result: UploadResult) {
                                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 135, 0).isSupported) return
                                                        AppMethodBeat.i(35309)
                                                        //  文件上传成功
                                                        LogUtil.log(
                                                            "Mercury TRTC " + "文件URL：${result.url}"
                                                        )
                                                        // Reports the upload with null fields replaced by ""
                                                        // and resolveFile passed as the string "false".
                                                        // logFile.length() is read again at success time.
                                                        logUpload(
                                                            result.fileKey ?: "",
                                                            logFile.length(),
                                                            troceId ?: "",
                                                            logDate,
                                                            remark ?: "",
                                                            businessId,
                                                            "false"
                                                        )
                                                        AppMethodBeat.o(35309)
                                                    }

                                                    // Upload failures are only logged; no report is sent
                                                    // and nothing is retried.
                                                    override fun onError(t: Throwable) {
                                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 135, 2).isSupported) return
                                                        AppMethodBeat.i(35314)
                                                        //  文件上传失败
                                                        LogUtil.log(
                                                            "Mercury TRTC " + "onError"
                                                        )
                                                        AppMethodBeat.o(35314)
                                                    }

                                                    override fun onSingleFileUploadFailure(result: UploadResult) {
                                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 135, 1).isSupported) return
                                                        AppMethodBeat.i(35312)
                                                        //  文件上传失败
                                                        LogUtil.log(
                                                            "Mercury TRTC " + "onSingleFileUploadFailure"
                                                        )
                                                        AppMethodBeat.o(35312)
                                                    }
                                                })
                                        } else {
                                            LogUtil.log("Mercury TRTC " + "文件未找到")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    AppMethodBeat.o(35320)
                }
                // Decodes a non-null raw body as UTF-8 and hands the text to
                // MercuryChannel.handleNotificationContent. A null body, or an exception from
                // either step, is dropped.
                rawCallback = setRawCallback@{ body: ByteArray? ->
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(body), this, false, 139, 0).isSupported) return@setRawCallback
                    AppMethodBeat.i(35335)
                    if (body != null) {
                        try {
                            val text = String(body, Charsets.UTF_8)
                            MercuryChannel.handleNotificationContent(text)
                        } catch (bx: Exception) {
                        }
                    }
                    AppMethodBeat.o(35335)
                }
                // When c is true the tunnel is stopped. Otherwise init() runs first only if
                // running already reports true, and start() is called in both cases.
                if (cfg.c) {
                    stop()
                } else {
                    if (running.get()) {
                        init()
                    }
                    start()
                }
            }
        }
        AppMethodBeat.o(35354)
    }
    /**
     * Writes every field under the keys loadConfig reads. commit() writes synchronously, so the
     * settings are on disk before the next onInit reads them.
     */
    private fun saveConfig(config: ConfigBean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(config), this, false, 140, 6).isSupported) return
        AppMethodBeat.i(35357)
        preferences?.edit()?.run {
            putBoolean("c", config.c)
            putInt("pt", config.pt)
            putInt("pi", config.pi)
            putInt("ht", config.ht)
            putInt("ct", config.ct)
            putInt("ei", config.ei)
            putInt("bpi", config.bpi)
            putBoolean("cbc", config.cbc)
            commit()
        }
        AppMethodBeat.o(35357)
    }
    override fun onPostInit(application: Application?) {
    }
    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. Example: with
     * base /a/files, /a/files/../x resolves to /a/x and fails, and /a/files2/x fails because the
     * appended separator stops a plain prefix match. The base itself also fails, and any exception
     * gives false.
     */
    private fun isInsideDir(base: File, file: File): Boolean {
        return try {
            val basePath = base.canonicalFile.path
            file.canonicalFile.path.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }
    /**
     * Log tag used by the log and status callbacks.
     */
    override fun tag(): String {
        return "MercuryInit"
    }

    companion object
}
