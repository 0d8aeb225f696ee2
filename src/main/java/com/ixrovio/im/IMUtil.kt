/*
 * Links the app account's login state to the IM layer. On startup, if an account is already logged
 * in, and again on each account login, initHermes sets up the Hermes SDK on the socket channel,
 * registers the parsers and starts the IM login with a fetched secret. On account logout,
 * releaseIM logs out of IM and unregisters the custom parser. An auth-status observer logs the
 * account out when IM reports a kick, a ban or a failure it won't recover from. retryLoginIM
 * branches on channelType, which only initHermes sets, so initHermes must run first for the socket
 * path to be taken.
 */
package com.ixrovio.im

import android.app.Application
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.im.helper.MessageSecretHelper
import com.ixrovio.im.msg.attachment.ActivityNotificationAttachment
import com.ixrovio.im.msg.attachment.AnchorMessageAttachment
import com.ixrovio.im.msg.attachment.CouplePatternAttachment
import com.ixrovio.im.msg.attachment.CustomAttachmentParse
import com.ixrovio.im.msg.attachment.CustomerServiceAttachment
import com.ixrovio.im.msg.attachment.EmoticonPatternAttachment
import com.ixrovio.im.msg.attachment.FanNotificationAttachment
import com.ixrovio.im.msg.attachment.GiftAttachment
import com.ixrovio.im.msg.attachment.LikeNotificationAttachment
import com.ixrovio.im.msg.attachment.OfficialNoticeAttachment
import com.ixrovio.im.msg.attachment.P2PGuideCardAttachment
import com.ixrovio.im.msg.attachment.SystemNotificationAttachment
import com.ixrovio.im.msg.attachment.UnionMsgAttachment
import com.ixrovio.im.msg.attachment.WarnAttachment
import com.ixrovio.im.msg.attachment.WarnMoneyAttachment
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.adapter.message.MsgReceiverIntercept
import com.velvatra.hermes.channel.config.BaseConfig
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.nim.ISessionInfoParse
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.parser.ILastContactParser
import com.velvatra.imservice.IMService
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgTypeEnum
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.login.LoginCallBack
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.util.base.text.Texts
import com.velvatra.util.log.LogUtil
import kotlin.Lazy
import kotlin.jvm.JvmOverloads

/**
 *
 *  im登陆管理
 *
 */
object IMUtil {
    /**
     * Null until initHermes runs, then always ChannelSocket; a retryLoginIM call made before
     * initHermes takes the non-socket branch.
     */
    private var channelType: ChannelType? = null
    private var retryLimit: Int = 3

    /**
     * One shared instance, so the object that initHermes registers is the same one that releaseIM
     * unregisters.
     */
    private val customAttachmentParser: CustomAttachmentParse = CustomAttachmentParse()

    /**
     * Runs from the account logout listener; it ends both the account-manager session and the IM
     * service session before removing the parser.
     */
    private fun releaseIM() {
        val imService = IMService.getInstance()
        imService.imAccountManager.logout()
        IMService.getInstance().logout()
        HermesSDK.unregisterParser(customAttachmentParser)
    }

    /**
     * Registered in initClient; a kick, kickout or ban shows a notice and logs the app account
     * out, and that logout reaches releaseIM through the listener.
     */
    private val mLoginStateObserver = IMObserver<StatusCodeEnum> { status ->
        when (status) {
            StatusCodeEnum.KICK_BY_OTHER_CLIENT, StatusCodeEnum.KICKOUT -> {
                SnackBarUtil.show("你的账号在另一台设备登录~")
                AccountService.getInstance().logout()
            }
            StatusCodeEnum.FORBIDDEN -> {
                SnackBarUtil.show("你的账号已被封禁")
                AccountService.getInstance().logout()
            }
            // A successful login needs no action.
            StatusCodeEnum.LOGINED -> {
            }
            else -> {
                // Any other status forces a logout only when wontAutoLogin is true; otherwise it
                // is ignored and the SDK is left to recover.
                if (status.wontAutoLogin()) {
                    SnackBarUtil.show("登录失败")
                    AccountService.getInstance().logout()
                }
            }
        }
    }

    /**
     * Chooses the key by build type; initHermes passes the result into BaseConfig.
     */
    fun getAppKey(): String {
        val envService: EnvironmentService = EnvironmentService.getInstance()
        if (envService.isReleaseBuild()) {
            return "YOUR_RELEASE_APP_KEY"
        } else {
            return "YOUR_TEST_APP_KEY"
        }
    }

    /**
     * Passed to HermesSDK.init as the receive interceptor; it overrides no members.
     */
    private val msgReceiverIntercept = object : MsgReceiverIntercept {

    }

    /**
     * Built on the first getSessionInfoParser call and reused, so repeated initHermes calls pass
     * the same instance to setSessionInfoParser.
     */
    private val sessionInfoParser: Lazy<ISessionInfoParse> = lazy {
        object : ISessionInfoParse {

        }
    }

    fun getSessionInfoParser(): ISessionInfoParse {
        return sessionInfoParser.value
    }

    /**
     * Hermes starts at once only when an account is already logged in; later logins and logouts
     * are handled by the listener added below.
     */
    fun initClient(application: Application, processName: String) {
        MessageSecretHelper.syncMercuryFlag()
        if (AccountService.getInstance().isLoggedIn()) {
            initHermes(application)
        }
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogin(sender: IAccountService, type: LoginType) {
                initHermes(application)
            }

            override fun onLogout(sender: IAccountService) {
                releaseIM()
            }

            override fun onUpdated(sender: IAccountService) {
            }
        })
        val imService = IMService.getInstance()
        imService.imAccountManager.observeAuthStatus(mLoginStateObserver, true)
    }

    fun initHermes(application: Application) {
        GeneralPreference.getInstance().getBoolean("useMercury", true)
        // Assigned here so the non-null assertion on the next line holds and retryLoginIM later
        // sees the socket channel.
        channelType = ChannelSocket
        val baseConfig = BaseConfig(getAppKey(), channelType!!, true, EnvironmentService.getInstance().getAppId() + "0")
        // lastContactContent is declared below, but as a property of the object it is initialized
        // when IMUtil is first accessed, so it is ready by the time this call runs.
        HermesSDK.init(application, baseConfig, lastContactContent, msgReceiverIntercept)
        HermesSDK.setSessionInfoParser(getSessionInfoParser())
        HermesSDK.registerParser(customAttachmentParser)
        // The universe number is used as the IM account id; loginIM returns silently if it or the
        // uid is empty.
        loginIM(XYZUserInfoService.getUniverseNo())
    }

    /**
     * Gives the preview text for a conversation's last message: for example an image message
     * yields "[图片]", and a custom message defers to getAttachmentContent for its text.
     */
    private val lastContactContent = object : ILastContactParser {

        override fun getLastContactText(iMessage: IMessage): String? {
            return when (iMessage.msgType) {
                MsgTypeEnum.text -> iMessage.content
                MsgTypeEnum.tip -> "提醒消息"
                MsgTypeEnum.image -> "[图片]"
                MsgTypeEnum.custom -> getAttachmentContent(iMessage)
                MsgTypeEnum.audio -> "[语音]"
                MsgTypeEnum.notification -> "收到一条新通知"
                null -> "未知消息"
                else -> "未知消息"
            }
        }

        // Returns an empty string whatever the arguments.
        override fun getNoLastMsgContent(parentType: Int, localMsgContent: String?): String {
            return ""
        }
    }

    /**
     * 根据msg，获取自定义消息的文本描述
     */
    private fun getAttachmentContent(msg: IMessage): String {
        // Attachments with a plain content field return it directly, and the pattern,
        // customer-service and card types read nested nullable fields with an empty-string
        // fallback. Any other attachment, including a null one, falls through to the generic
        // label.
        return when (val attachment = msg.attachment) {
            is GiftAttachment -> {
                attachment.content
            }
            is SystemNotificationAttachment -> {
                attachment.content
            }
            is WarnAttachment -> {
                attachment.content
            }
            is WarnMoneyAttachment -> {
                attachment.content
            }
            is ActivityNotificationAttachment -> {
                attachment.content
            }
            is AnchorMessageAttachment -> {
                attachment.content
            }
            is FanNotificationAttachment -> {
                attachment.content
            }
            is LikeNotificationAttachment -> {
                attachment.content
            }
            is OfficialNoticeAttachment -> {
                attachment.content
            }
            is UnionMsgAttachment -> {
                attachment.content
            }
            is CouplePatternAttachment -> {
                attachment.patternCoupleInfo?.businessName ?: ""
            }
            is EmoticonPatternAttachment -> {
                attachment.patternEmoticonInfo?.summary ?: ""
            }
            is CustomerServiceAttachment -> {
                attachment.content ?: ""
            }
            is P2PGuideCardAttachment -> {
                attachment.cardInfo?.content ?: ""
            }
            else -> "自定义类型"
        }
    }

    /**
     * 登录IM
     */
    @JvmOverloads
    fun loginIM(accId: String) {
        // Both ids are required; if either is empty, no login is attempted and nothing is reported
        // to the caller.
        val uid = XYZUserInfoService.getUid();
        if (Texts.isEmpty(accId) || Texts.isEmpty(uid)) {
            return
        }
        // The secret arrives asynchronously, so both logins happen inside onSecretReady. The
        // account manager logs in with accId and the secret, then the IM service logs in with uid,
        // accId and the account token, and neither call is given a callback.
        MessageSecretHelper.fetchSecret(object : MessageSecretHelper.IMessageSecretCallback {
            override fun onSecretReady(secret: String?) {
                val imService = IMService.getInstance()
                imService.imAccountManager.login(accId, secret.stringOrEmpty(), null)

                val accountService = AccountService.getInstance()
                IMService.getInstance().login(uid, accId, accountService.getToken(), null)
            }

        })
    }

    fun retryLoginIM(loginCallBack: LoginCallBack?) {
        // The ids are read fresh on each call instead of being cached; if either is empty, the
        // callback gets a failure that includes both values.
        val uid = XYZUserInfoService.getUid();
        val accId = XYZUserInfoService.getUniverseNo()
        if (Texts.isEmpty(uid) || Texts.isEmpty(accId)) {
            LogUtil.log("IMUtil  账号信息出错：uid:$uid   accId:$accId")
            loginCallBack?.onFailed(Exception(" 账号信息出错：uid:$uid   accId:$accId"))
            return
        }
        // On the socket channel, the login is sent without a callback and onSuccess is reported at
        // once, so success here means only that the request was issued.
        if (channelType == ChannelSocket) {//直接走长连通入口
            val imService = IMService.getInstance()
            val accountService = AccountService.getInstance()
            imService.login(uid, accId, accountService.getToken(), null)
            loginCallBack?.onSuccess()
        } else {//否则就走云信了
            LogUtil.log("IMUtil 没走长连通道... channel:" + channelType + " ")
            val imService = IMService.getInstance()
            // If the account manager already reports a login, the retry succeeds without fetching
            // a secret.
            if (imService.imAccountManager.isLogin()) {//已经登陆了
                LogUtil.log("IMUtil 云信已经登陆 ")
                loginCallBack?.onSuccess()
                return
            }
            // Otherwise a secret is fetched and the login is retried, with the success, failure
            // and exception results passed on to loginCallBack.
            MessageSecretHelper.fetchSecret(object : MessageSecretHelper.IMessageSecretCallback {
                override fun onSecretReady(secret: String?) {
                    val imService = IMService.getInstance()
                    imService.imAccountManager.login(accId, secret.stringOrEmpty(), object : RequestCallback<Void> {
                        override fun onSuccess(param: Void?) {
                            LogUtil.log("IMUtil 登陆云信成功 ... ")
                            loginCallBack?.onSuccess()
                        }

                        override fun onFailed(code: Int) {
                            LogUtil.log("IMUtil 登陆云信失败 code:$code ... ")
                            loginCallBack?.onFailed(Exception("retry login fail code:$code"))
                        }

                        override fun onException(exception: Throwable) {
                            LogUtil.log("IMUtil 登陆云信异常 exception:${exception.stackTrace} ... ")
                            loginCallBack?.onFailed(Exception(exception))
                        }

                        override fun notifyResult(what: Int, extra: Any?) {
                            // Only a what value of 101 is turned into a failure; any other
                            // notifyResult value leaves the callback uncalled.
                            if (what == 101) {
                                LogUtil.log("IMUtil 登陆云信异常 exception:云信正在登录中 ... ")
                                loginCallBack?.onFailed(Exception("云信正在登录中"))
                            }
                        }
                    })
                }
            })
        }
    }

}
