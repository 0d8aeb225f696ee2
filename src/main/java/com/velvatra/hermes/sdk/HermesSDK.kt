/*
 * Acts as the process-wide entry point for the messaging layer. init stores the config and the
 * last-contact parser, hands the application context to UserManager, installs the global receive
 * intercept, registers four notification actions with NotificationManager and syncs the client id
 * prefix. login and logout delegate to UserManager. login also records a synced time that
 * loginTimestamp returns. The service instances are built once with the object, and getService
 * hands them out by class.
 */
package com.velvatra.hermes.sdk

import android.content.Context

import com.velvatra.hermes.adapter.auth.AccountInfo
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.message.GlobalMessageObserver
import com.velvatra.hermes.adapter.message.MsgReceiverIntercept
import com.velvatra.hermes.adapter.notification.DeleteSessionMessageAction
import com.velvatra.hermes.adapter.notification.HelpFindMsgSessionAction
import com.velvatra.hermes.adapter.notification.NotificationManager
import com.velvatra.hermes.adapter.notification.SessionVersionUpdateAction
import com.velvatra.hermes.adapter.notification.SyncDeletedSessionAction
import com.velvatra.hermes.channel.config.BaseConfig
import com.velvatra.hermes.channel.nim.ISessionInfoParse
import com.velvatra.hermes.channel.util.MsgClientIdManager
import com.velvatra.hermes.channel.util.TimeSync
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.parser.HMMsgAttachmentParser
import com.velvatra.hermes.sdk.parser.ILastContactParser
import com.velvatra.hermes.sdk.parser.MsgAttachmentParser
import com.velvatra.hermes.sdk.services.HAccountService
import com.velvatra.hermes.sdk.services.HMessageService
import com.velvatra.hermes.sdk.services.HSessionService
import com.velvatra.hermes.sdk.services.HUserInfoService
import com.velvatra.hermes.sdk.services.interfaces.HIAccountService
import com.velvatra.hermes.sdk.services.interfaces.HIMessageService
import com.velvatra.hermes.sdk.services.interfaces.HISessionService
import com.velvatra.imservice.constant.MsgDirectionEnum

object HermesSDK {
    /**
     * Set only by init, so it stays null until init has run.
     */
    var config: BaseConfig? = null
        private set

    /**
     * Filled by init from its lastParser argument and may be null.
     */
    internal var lastContactParser: ILastContactParser? = null

    /**
     * Each action is built on first access. init's addAction calls force creation if nothing has
     * read them earlier.
     */
    val findAction by lazy { HelpFindMsgSessionAction() }
    val sessionVersionUpdateAction by lazy { SessionVersionUpdateAction() }
    val deleteSessionMessageAction by lazy { DeleteSessionMessageAction() }

    val syncDeletedSessionAction by lazy { SyncDeletedSessionAction() }

    /**
     * Stays null until login runs or loginTimestamp is first read.
     */
    private var loginTime: Long? = null

    /**
     * If login has not run, the first read takes TimeSync's current time and logs it as an
     * unlogged time. Later reads return that same value until login replaces it.
     */
    val loginTimestamp: Long
        get() {
            if (loginTime == null) {
                loginTime = TimeSync.currentTime()
                HLogUtil.info(
                    "HermesSDK",
                    "hermes unLogin hasCalibrated=${TimeSync.isSynced()} loginTime=${loginTime} accId=${UserManager.accountId}"
                )
            }
            return loginTime!!
        }

    /**
     * Optional hook that maps a message map for a given direction. It is null by default and is
     * not invoked anywhere in this object.
     */
    var messageTransformer: ((MsgDirectionEnum, Map<String, Any>) -> Map<String, Any>)? = null

    /**
     * These instances are created once, when the object initializes, and they are the ones that
     * getService returns.
     */
    internal val messageService = HMessageService()

    internal val sessionService = HSessionService()

    internal val userInfoService = HUserInfoService()

    private val accountService = HAccountService()

    fun init(
        context: Context,
        config: BaseConfig,
        lastParser: ILastContactParser?,
        msgReceiverIntercept: MsgReceiverIntercept?
    ) {
        this.config = config
        this.lastContactParser = lastParser
        // Only the application context goes to UserManager, never the context that was passed in.
        val ctx = context.applicationContext
        UserManager.init(ctx)
        GlobalMessageObserver.msgReceiverIntercept = msgReceiverIntercept
        NotificationManager.apply {
            addAction(findAction)
            addAction(sessionVersionUpdateAction)
            addAction(deleteSessionMessageAction)
            addAction(syncDeletedSessionAction)
        }
        //同步clientId
        MsgClientIdManager.syncClientPrefixId()
    }

    fun setSessionInfoParser(parse: ISessionInfoParse?) {
    }

    /**
     * 注册消息的解析器
     */
    fun registerParser(parser: MsgAttachmentParser) {
        HMMsgAttachmentParser.registerParser(parser)
    }

    /**
     * 取消注册消息解析器
     */
    fun unregisterParser(parser: MsgAttachmentParser) {
        HMMsgAttachmentParser.unregisterParser(parser)
    }

    /**
     * 登录使用
     */
    fun login(accountInfo: AccountInfo) {
        UserManager.login(accountInfo)
        // Taken after UserManager.login returns. It overwrites any earlier value, including one
        // created lazily by loginTimestamp.
        loginTime = TimeSync.currentTime()
        HLogUtil.info(
            "HermesSDK",
            "hermes login hasCalibrated=${TimeSync.isSynced()} loginTime=${loginTime} accId=${UserManager.accountId}"
        )

    }

    /**
     * 登出使用
     */
    fun logout() {
        UserManager.logout()
    }

    /**
     * Needed because the result of each branch is cast to the caller's T without any check.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> getService(clazz: Class<T>): T {
        // Matching compares exact Class objects, so only these four keys return the shared
        // instances. Any other class gets a new reflective instance on every call, which throws if
        // it has no accessible no-argument constructor.
        return when (clazz) {
            HIMessageService::class.java -> messageService
            HISessionService::class.java -> sessionService
            HUserInfoService::class.java -> userInfoService
            HIAccountService::class.java -> accountService
            else -> clazz.newInstance()
        } as T
    }

}
