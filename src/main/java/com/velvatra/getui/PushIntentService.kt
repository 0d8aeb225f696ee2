/*
 * Receives the push SDK's callbacks as a GTIntentService subclass and routes them into the app.
 * The client id goes to YppPushManager.reportRegistrationId, and pass-through payloads go as text
 * to DefaultPushHelper.handlePushJson. Command results go to the matching PushHelper logger, and
 * vendor tokens are split into a device type and a token for YppPushManager.reportDeviceToken.
 * Every override first offers its arguments to PatchDispatcher and returns when that reports
 * support. Otherwise it runs between AppMethodBeat.i and AppMethodBeat.o with one id, and each
 * early return closes that id first.
 */
package com.velvatra.getui

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pushservice.helper.DefaultPushHelper
import com.velvatra.pushservice.helper.YppPushManager
import com.velvatra.util.log.LogUtil

/**
 *實現一些需要處理的回調
 */
class PushIntentService : GTIntentService() {

    //调试用的
    val logPrefix = "ypp_"

    /**
     * Does no work besides the dispatch and the trace pair; the pid is not used.
     */
    override fun onReceiveServicePid(context: Context, pid: Int) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context, pid), this, false, 16188, 0)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30450);
        AppMethodBeat.o(30450);
    }

    /**
     * 接收 clientId
     * @param context
     * @param clientId
     */
    override fun onReceiveClientId(context: Context?, clientId: String?) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context, clientId), this, false, 16188, 1)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30451);
        // The id is printed to stdout with logPrefix as well as logged, then passed on as is, null
        // included.
        val cid = "$logPrefix, cid:$clientId"
        println(cid)
        LogUtil.info("intentSer", "接收clientId : $clientId")
        YppPushManager.reportRegistrationId(clientId)
        AppMethodBeat.o(30451);
    }

    //透传消息
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context, msg), this, false, 16188, 2)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30452);
        if (msg == null) {
            LogUtil.info("intentSer", "事件处理回执 : msg is null")
            AppMethodBeat.o(30452);
            return
        }
        LogUtil.info("intentSer", "收到透传消息回调 : ${msg.messageId},TaskId:${msg.taskId},PayloadId:${msg.payloadId}")
        // A null payload skips handling, but the method still reaches the closing trace call
        // below.
        val payload: ByteArray? = msg.payload
        //透传的内容
        payload?.let {
            // String(ByteArray) decodes with the platform default charset, which is UTF-8 on
            // Android.
            val payloadStr = String(it)
            LogUtil.info("intentSer", "receiver payload = $payloadStr")
            DefaultPushHelper.handlePushJson(payloadStr)
        }
        AppMethodBeat.o(30452);
    }

    /**
     * 接收cid在线状态
     * @param context
     * @param online
     */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context, online), this, false, 16188, 3)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30453);
        LogUtil.info("intentSer", "在线状态 : $online")
        // Every online-state change, true or false, calls initPushService again, which looks up
        // the routed service and runs its init.
        PushHelper.initPushService()
        AppMethodBeat.o(30453);
    }

    /**
     * 接收事件处理回执结果
     * @param context
     * @param gtCmdMessage
     */
    override fun onReceiveCommandResult(context: Context?, gtCmdMessage: GTCmdMessage?) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context, gtCmdMessage), this, false, 16188, 4)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30455);
        if (gtCmdMessage == null) {
            LogUtil.info("intentSer", "事件处理回执 : CmdMessage is null")
            AppMethodBeat.o(30455);
            return
        }
        LogUtil.info("intentSer", "事件处理回执 : $gtCmdMessage")
        val action: Int = gtCmdMessage.action
        // The action selects which result type is expected, and the is-check guards the smart
        // cast. A message of another type, or any action not listed, is only logged above.
        when (action) {
            10009 -> {
                if (gtCmdMessage is SetTagCmdMessage) {
                    PushHelper.onSetTagResult(gtCmdMessage)
                }
            }
            10010 -> {
                if (gtCmdMessage is BindAliasCmdMessage) {
                    PushHelper.onBindAliasResult(gtCmdMessage)
                }
            }
            10011 -> {
                if (gtCmdMessage is UnBindAliasCmdMessage) {
                    PushHelper.onUnBindAliasResult(gtCmdMessage)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(30455);
    }

    /**
     * 接收手机厂商的Token返回
     * @param context
     * @param token
     */
    override fun onReceiveDeviceToken(context: Context?, token: String?) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context, token), this, false, 16188, 7)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30459);
        val toke = "$logPrefix，d_t:$token"
        println(toke)
        LogUtil.info("intentSer", "手机厂商token: onReceiveDeviceToken:$token")
        // 下发的完整的token为DeviceType_token如：HW_xxxxx,XM_xxxx
        if (!token.isNullOrEmpty() && token.contains("_")) {
            // limit = 2 splits at the first underscore only. So "HW_ab_cd" gives ["HW", "ab_cd"],
            // and the real token keeps its own underscores.
            var splits = token.split(regex = "_".toRegex(), limit = 2)
            // The underscore is gone after the split; getDeviceType appends it again, so "HW"
            // yields 3.
            var deviceType = DeviceManager.getDeviceType(splits[0])
            // An unknown prefix, or an empty one as in "_abc", gives 0, and the token is dropped
            // without a report.
            if (deviceType <= 0) {
                AppMethodBeat.o(30459);
                return
            }
            //真正的token
            val tk = splits[1]
            LogUtil.info("intentSer", "手机厂商token: onReceiveDeviceToken:$tk, deviceType:$deviceType")
            YppPushManager.reportDeviceToken(deviceType, tk)
        }
        AppMethodBeat.o(30459);
    }

    /**
     * 通知到达
     * @param context
     * @param notifyData
     */
    override fun onNotificationMessageArrived(context: Context?, notifyData: GTNotificationMessage?) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context, notifyData), this, false, 16188, 5)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30457);
        // notifyData may be null; the safe calls then put the text null in both fields of the log
        // line.
        val string = "通知到达:${notifyData?.messageId},TaskId:${notifyData?.taskId}"
        LogUtil.info("intentSer", string)
        AppMethodBeat.o(30457);
    }

    /**
     * 通知点击
     * @param context
     * @param notifyData
     */
    override fun onNotificationMessageClicked(context: Context?, notifyData: GTNotificationMessage?) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context, notifyData), this, false, 16188, 6)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30458);
        val string = "通知点击:${notifyData?.messageId},TaskId:${notifyData?.taskId}"
        LogUtil.info("intentSer", string)
        AppMethodBeat.o(30458);
    }
}
