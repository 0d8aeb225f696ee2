/*
 * Manages the signed-in account for the SDK and a repeating poll for Yunxin login config. login
 * stores the account, opens the per-account database and session objects, then hands off to
 * AuthManager and ChannelManager. logout reverses those steps. loginNimWithConfig must run only
 * after a successful login; it starts a poll where obtainNimConfig waits, queries over Mercury or
 * HTTP, saves the result and schedules itself again. Every step of the poll checks isLoggedIn, so
 * the loop ends once no account is logged in. init must be called before login, or login throws.
 */
package com.velvatra.hermes.adapter.auth

import android.content.Context
import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.channel.ChannelManager
import com.velvatra.hermes.adapter.message.GlobalMessageObserver
import com.velvatra.hermes.channel.auth.AuthManager
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.mercury.ConnectedManager
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.ImYunxinConfig
import com.velvatra.hermes.channel.repository.model.isYunxinEnabled
import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.util.base.LogDevUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object UserManager {

    /**
     * Set only by init; onAuthLoggedIn needs it to open the database, so init has to precede the
     * first login.
     */
    private var appContext: Context? = null

    var currentAccount: AccountInfo? = null
    /**
     * Gives an empty string when no account is set, so callers never get null.
     */
    val accountId: String
        get() {
            return currentAccount?.accid ?:""
        }
    val accountToken: String
        get() {
            return currentAccount?.accessToken ?: ""
        }

    private val lock = Any()
    /**
     * Holds the single pending poll task; obtainNimConfig cancels it before assigning a new one,
     * so at most one scheduled poll is kept here.
     */
    private var loginJob: Job? = null
    private fun cancelLoginJob() {
        loginJob?.cancel()
        loginJob = null
    }

    fun init(appContext: Context) {
        this.appContext = appContext
        MessageCenter.setGlobalObserver(GlobalMessageObserver)
    }

    /**
     * 判断用户是否已登录，只有登录成功后才能正常使用其他功能
     */
    fun isLoggedIn() = AuthManager.hasLoggedInAccount()

    /**
     * 用户登录
     */
    fun login(accountInfo: AccountInfo) {
        HLogUtil.info("UserManager", "login ${accountInfo.accid} last=${currentAccount?.accid}")
        val lastCurrent = currentAccount
        // Compared with equals, so logging in again with an equal AccountInfo skips the auth
        // logout, while switching accounts logs out the old one first.
        if (lastCurrent != null && lastCurrent != accountInfo) {
            //先尝试执行离线
            AuthManager.logout()
        }
        currentAccount = accountInfo
        // Runs before AuthManager.login, so if it throws, auth login and channel setup are skipped
        // even though currentAccount is already replaced.
        onAuthLoggedIn(accountInfo)
        AuthManager.login(accountInfo)
        ChannelManager.initChannel()
    }

    /**
     * 注销
     */
    fun logout() {
        HLogUtil.info("UserManager", "hermes logout ")
        loginNimAllowed.compareAndSet(true, false)
        // Cancels any poll waiting on its delay; a poll callback still in flight stops itself at
        // its isLoggedIn check.
        cancelLoginJob()
        ConnectedManager.reset()
        AuthManager.logout()
        ChannelManager.clearChannel()

        // Clears the database and session objects after auth and channels are torn down; the
        // global observer is cleared last and restored by the next onAuthLoggedIn.
        clearSession()

        //清空当前登录信息
        currentAccount = null
        //清空全局消息观察者
        MessageCenter.setGlobalObserver(null)
    }

    //注销时置为false
    private val loginNimAllowed = AtomicBoolean(false)

    /**
     * 使用云信登录
     */
    fun loginNimWithConfig(loginIfo: NimLoginInfo, callback: RequestCallback<Void>?) {
        // Fails through the callback rather than throwing, so a null callback means the failure is
        // only silent.
        if (!isLoggedIn()) {
            val e = Exception("please login hermes first")
            callback?.onException(e)
            return
        }
        val loginWrapper = NimLoginWrapper(loginIfo, callback)
        // Starts the config poll at zero delay on every call, whether or not login is attempted at
        // once below.
        obtainNimConfig(loginWrapper)
        if (loginIfo.forceLogin || loginNimAllowed.get()) {
            LogDevUtil.debug("UserManager", "forceLogin or configAllowLoginNim is true")
            loginNim(loginWrapper)
        } else {
            //如果没有强制登录, 根据本地保存的配置判断
            CoroutinePool.newScope().launch {
                val config =
                    HDBHelper.getCommInfoControl().getConfig()
                HLogUtil.info("UserManager", "loginNim accId=${loginIfo.accId} config=$config")
                LogDevUtil.debug("UserManager", "config is: $config")
                val configModel =
                    JsonUtil.fromJsonClass(config, ImYunxinConfig::class.java)

                if (configModel != null) {
                    LogDevUtil.debug("UserManager", "configModel is: $configModel")
                } else {
                    LogDevUtil.debug("UserManager", "configModel is null la")
                }
                val useYx = configModel.isYunxinEnabled()
                if (useYx) {
                    LogDevUtil.debug("UserManager", "useYx is true")
                    loginNim(loginWrapper)
                } else {
                    LogDevUtil.debug("UserManager", "useYx is false")
                }
            }
        }
    }

    fun loginNim(loginWrapper: NimLoginWrapper) {
        if (!isLoggedIn()) {
            //未登录忽略
            return
        }
    }

    /**
     * HTTP path of the poll, used when the Mercury channel is not connected; both outcomes
     * schedule the next round through obtainNimConfig.
     */
    private fun loopNet(loginWrapper: NimLoginWrapper, lastDelayTime: Int) {
        HttpRequest.getLoginNimConfig(lock, object : Callback<Any, ImYunxinConfig> {
            override fun onSuccess(request: Any, response: ImYunxinConfig) {
                HLogUtil.info("UserManager", "loopNet onResponse= result=${JsonUtil.toJsonString(response)}")
                //登录括查询
                if (!isLoggedIn()) {
                    HLogUtil.info("UserManager", "loopNet un login")
                    return
                }
                // Saves the config and updates channels before any login attempt, so the stored
                // config stays current even when Yunxin is off.
                updateNimConfigAndChannel(response)
                if (response.isYunxinEnabled()) {
                    loginNim(loginWrapper)
                }
                // A server poll value replaces the interval; e.g. lastDelayTime 0 and poll 30
                // means the next query runs 30 seconds later, and a missing poll keeps the last
                // delay.
                val delay = response?.poll ?: lastDelayTime
                obtainNimConfig(loginWrapper, delay)
            }

            override fun onFailure(request: Any, t: Throwable?) {
                //任务失败
                HLogUtil.info("UserManager", "loopNet onFailure= exception=${t?.message}")
                //登录括查询
                if (!isLoggedIn()) {
                    HLogUtil.info("UserManager", "loopNet un login")
                    return
                }
                //保留之前delay 不变
                obtainNimConfig(loginWrapper, lastDelayTime)
            }
        })
    }

    /**
     * Socket path of the poll: asks over the connected Mercury channel and reschedules in every
     * logged-in case, including failure.
     */
    private fun loopSocket(loginWrapper: NimLoginWrapper, lastDelayTime: Int) {
        MercuryChannel.sendNimConfigMessage { success: Boolean, result: String? ->
            HLogUtil.info("UserManager", "loopSocket success=$success result=$result")
            //登录括查询
            if (!isLoggedIn()) {
                HLogUtil.info("UserManager", "loopSocket un login")
                return@sendNimConfigMessage
            }
            var delay: Int? = null
            if (success && !result.isNullOrEmpty()) {
                //任务成功
                val config = JsonUtil.fromJsonClass(result, ImYunxinConfig::class.java)
                updateNimConfigAndChannel(config)
                if (config.isYunxinEnabled()) {
                    loginNim(loginWrapper)
                }
                delay = config?.poll
            }
            // A failed send or empty result leaves delay null, so the previous interval is reused,
            // e.g. 30 stays 30.
            val delayTime = delay ?: lastDelayTime
            obtainNimConfig(loginWrapper, delayTime)
        }
    }

    /**
     * 从服务器拉云信相关的配置
     * @param delayTime 延迟的秒数
     */
    fun obtainNimConfig(loginWrapper: NimLoginWrapper, delayTime: Int = 0) {
        // Polling only runs for a logged-in account, so a round started after logout goes no
        // further.
        if (!isLoggedIn()) {
            HLogUtil.info("UserManager", "loopSocket un login")
            return
        }
        // Cancel-and-replace runs on the main dispatcher so concurrent calls do not race on
        // loginJob.
        CoroutinePool.newScope().launch(Dispatchers.Main) {
            // 取消上一次尚未完成的任务
            cancelLoginJob()
            loginJob = CoroutinePool.newScope().launch {
                // delayTime is in seconds; 30 becomes a 30000 ms wait, and the job can be
                // cancelled during this wait.
                delay(delayTime * 1000L)
                // The transport is chosen after the wait, so a channel that connects during the
                // delay is used.
                if (MercuryChannel.getChannelState() is ChannelStateConnected) {
                    loopSocket(loginWrapper, delayTime)
                } else {
                    loopNet(loginWrapper, delayTime)
                }
            }
        }

    }


    /**
     * 登录成功，初始化数据库具体操作
     */
    private fun onAuthLoggedIn(accountInfo: AccountInfo) {
        // Returns normally only when appContext is set and the adapter has a sessionCenter;
        // otherwise it falls through to the error log and exception.
        appContext?.run {
            HDBHelper.initDatabase(this, accountInfo.accid, accountInfo.uid)
            // Reuses an existing adapter; clearSession sets it to null, so a new one is made after
            // logout.
            if (OperationHelper.connectionAdapter == null) {
                OperationHelper.connectionAdapter = ConnectionAdapter()
            }
            MessageCenter.setGlobalObserver(GlobalMessageObserver)
            GlobalMessageObserver.registerSessionObserver()
            OperationHelper.connectionAdapter?.sessionCenter?.run {
                init()
                resetManagers(OperationHelper.connectionAdapter)
                return
            }
        }
        HLogUtil.error("UserManager", "onAuthLoggedIn: appContext is null")
        throw HermesException.LoginLostInfoException("Please call init first!")
    }

    /**
     * 会话数据退出及清理
     */
    private fun clearSession() {
        //清除当前登录的用户
        currentAccount = null
        //注销db数据库
        HDBHelper.initTriggers()
        // Undoes registerSessionObserver from onAuthLoggedIn, keeping the registrations paired.
        GlobalMessageObserver.unregisterSessionObserver()
        OperationHelper.connectionAdapter?.run {
            release()
        }
        // Nulled after release so the next onAuthLoggedIn builds a new adapter rather than reusing
        // a released one.
        OperationHelper.connectionAdapter = null
    }

    /**
     * Updates the channel choice only for a non-null config, but still writes the serialized
     * config to the database either way.
     */
    fun updateNimConfigAndChannel(config: ImYunxinConfig?) {
        config?.run {
            ChannelManager.updateChannel(useMercury)
        }
        // Runs on its own scope, so a later loginNimWithConfig may read the config before this
        // write finishes.
        CoroutinePool.newScope().launch {
            HDBHelper.getCommInfoControl().updateConfig(JsonUtil.toJsonString(config))
        }
    }
}
