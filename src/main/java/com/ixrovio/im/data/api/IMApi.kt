/*
 * Wraps the chat endpoints of IMApiService as Flowables. Each method fetches the service from
 * ApiServiceManager on every call. POST endpoints get a body built with RequestParam, and GET
 * endpoints get their values passed straight through as queries. Every result is composed with
 * RxSchedulers.ioToMain(). No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.AnotherInfo
import com.ixrovio.im.data.bean.ChatSetInfo
import com.ixrovio.im.data.bean.MessageSecretVO
import com.ixrovio.im.msg.msg.XxqIMessage
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.accountservice.AccountService
import io.reactivex.Flowable
import org.json.JSONObject

object IMApi {

    /**
     * Posts a body built from an empty RequestParam, so no parameters are sent; the Any payload is
     * left for the caller to interpret.
     */
    fun fetchSdkConfig(): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
        val param = RequestParam.paramBuilder()
            .build()
        return service.fetchSdkConfig(param.getRequestBody())
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * The uid goes out as the anotherUid query value; Retrofit omits a null query value instead of
     * sending it.
     */
    fun fetchChatSettings(uid: String?): Flowable<ResponseResult<ChatSetInfo>> {
        return ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
            .fetchChatSettings(uid)
            .compose(RxSchedulers.ioToMain())
    }

    fun fetchMessageSecret(): Flowable<ResponseResult<MessageSecretVO>> {
        return ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
            .fetchMessageSecret()
            .compose(RxSchedulers.ioToMain())
    }

    fun fetchAnotherInfo(uid: String?, sessionId: String?): Flowable<ResponseResult<AnotherInfo>> {
        return ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
            .fetchAnotherInfo(uid, sessionId)
            .compose( RxSchedulers.ioToMain())
    }


    /**
     * Marks a message read by posting its messageId and sessionId together; either may be null and
     * is handed to putParam unchanged.
     */
    fun sendReceipt(messageId: String?, sessionId: String?): Flowable<ResponseResult<String>> {
        val service = ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("messageId", messageId)
            .putParam("sessionId", sessionId)
            .build()
        return service.sendReceipt(param.getRequestBody())
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Type is fixed at 21 and app at 30; the session id is sent as anotherUid and the content is
     * serialised by toJson.
     */
    fun sendCustomMessage(message: XxqIMessage): Flowable<ResponseResult<String>> {
        val service = ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("type", 21)
            .putParam("anotherUid", message.sessionId)
            .putParam("content", message.getContent().toJson())
            .putParam("app", 30)
            .build()
        return service.sendCustomMessage(param.getRequestBody())
            .compose(RxSchedulers.ioToMain())
    }

    fun sendMessage(message: XxqIMessage): Flowable<ResponseResult<String>> {
        // ext carries only isPractitioner and is sent as a fastjson string, for example
        // {"isPractitioner":false} when no account JSON is available.
        val extMap = mutableMapOf<String, Any>()
        val jsonObject = AccountService.getInstance().getProvider(JSONObject::class.java)
        // Falls back to false both when the provider returns null and when the key is absent.
        extMap["isPractitioner"] = jsonObject?.optBoolean("isPractitioner", false) ?: false
        val service = ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
        // Unlike the custom senders, the session id goes out as toUid, the type comes from the
        // message, and localMessageId is sent as messageTag.
        val param = RequestParam.paramBuilder()
            .putParam("type", message.msgType.value)
            .putParam("toUid", message.sessionId)
            .putParam("content", message.getContent().toJson())
            .putParam("messageTag", message.localMessageId)
            .putParam("thirdParty", message.thirdParty)
            .putParam("ext", com.alibaba.fastjson.JSONObject(extMap).toJSONString())
            .build()
        return service.sendMessage(param.getRequestBody())
            .compose(RxSchedulers.ioToMain())
    }


    /**
     * Same endpoint and fields as sendCustomMessage; only the type differs, 117 instead of 21.
     */
    fun sendSpecialCustomMessage(message: XxqIMessage): Flowable<ResponseResult<String>> {
        val service = ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("type", 117)
            .putParam("anotherUid", message.sessionId)
            .putParam("content", message.getContent().toJson())
            .putParam("app", 30)
            .build()
        return service.sendCustomMessage(param.getRequestBody())
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Uses the shared uas access endpoint with actionType set to closeRiseNotice; appId is sent as
     * the string "30", while the custom senders send app as a number.
     */
    fun closeRiseNotice(fromUid: String, toUid: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(IMApiService::class.java)
        val param = RequestParam.paramBuilder()
            .putParam("actionType", "closeRiseNotice")
            .putParam("appId", "30")
            .putParam("fromUid", fromUid)
            .putParam("toUid", toUid)
            .build()
        return service.requestUasAccess(param.getRequestBody())
            .compose(RxSchedulers.ioToMain())
    }
}
