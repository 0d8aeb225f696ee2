/*
 * Exposes the instant-messaging backend calls as RxJava Flowables that each emit a ResponseResult
 * wrapping a typed bean. Each function gets a service interface from ApiServiceManager, either
 * IMBusinessApiService or NewIMAPIService. Most functions then build a request body from named
 * parameters with RequestParam's builder. A few pass their argument straight to the service method
 * instead. Every call then applies the ioToMain transformer from RxSchedulers before returning. No
 * state is held between calls, so the functions can be called in any order and independently of
 * each other.
 */
package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.ConfirmVideoItem
import com.ixrovio.im.data.bean.ContactChatState
import com.ixrovio.im.data.bean.ContactUserState
import com.ixrovio.im.data.bean.GamingLiveRoomInfo
import com.ixrovio.im.data.bean.InteractNotifyList
import com.ixrovio.im.data.bean.NoticeList
import com.ixrovio.im.data.bean.NotifyUnionList
import com.ixrovio.im.data.bean.PickerInfoRequest
import com.ixrovio.im.data.bean.UnionCheckDealResult
import com.ixrovio.im.data.bean.UnionCompanyInfo
import com.ixrovio.im.data.bean.UnionMsgCheckResult
import com.ixrovio.im.data.bean.XxqImUserInfo
import com.ixrovio.lux.widget.emoticon.EmoticonInfo
import com.ixrovio.lux.widget.emoticon.Emoticons
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

import java.util.HashMap

/**
 * The object holds no fields, and every function asks ApiServiceManager for its service again on
 * each call rather than caching it. Some functions rename their arguments on the way out. In the
 * three anchor/size paging functions and getNoticeList, the size argument is sent under the key
 * "limit". getTypedNotifyUnionList always adds type as the string "4", whereas getNoticeList sends
 * type as an Int. followUser always adds source 2, but unfollowUser sends only followUid. Keep
 * these keys unchanged unless the matching service contract changes too.
 */
object IMBusinessApi {

    /**
     * 提交经验值数据。
     *
     * @param bizId 消息业务id
     * @param type 消息业务类型
     * @param empiric 需要提交的经验值
     */
    fun submitEmpiric(bizId: String, type: Int, empiric: Long): Flowable<ResponseResult<Any>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .reportEmpiricData(
                RequestParam.paramBuilder()
                    .putParam("bizId", bizId)
                    .putParam("type", type)
                    .putParam("empiric", empiric)
                    .build()
                    .requestBody
            ).compose(RxSchedulers.ioToMain())

    /**
     * 通知列表
     * @param type 消息分组
     * @param anchor 游标，用于分页查询
     * @param size 每页包含条数
     */
    fun getNoticeList(
        type: Int, anchor: String?, size: Int
    ): Flowable<ResponseResult<NoticeList>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .fetchNoticeList(
                RequestParam.paramBuilder()
                    .putParam("type", type)
                    .putParam("anchor", anchor)
                    .putParam("limit", size)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())


    /**
     * 联盟相关
     * 校验联盟消息
     * @param data 交互数据字段
     * @param status 操作状态
     */
    fun checkUnionMsg(
        data: HashMap<String, String>?,
        status: Int
    ): Flowable<ResponseResult<UnionMsgCheckResult>> =
        ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .checkUnionMsg(
                RequestParam.paramBuilder()
                    .putParam("data", data)
                    .putParam("status", status)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())


    /**
     * 联盟相关
     * 确认/拒绝联盟申请
     * @param invitationId 联盟邀请id
     * @param accept 是否同意
     */
    fun respondUnionInvitation(
        invitationId: String,
        accept: Boolean
    ): Flowable<ResponseResult<Boolean>> =
        ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .handleUnionAdminDeal(
                RequestParam.paramBuilder()
                    .putParam("invitationId", invitationId)
                    .putParam("accept", accept)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())


    /**
     * 联盟相关
     * @param invitationId 邀请id
     */
    fun checkUnionInvitation(invitationId: String?): Flowable<ResponseResult<UnionCheckDealResult>> =
        ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .checkUnionAdminDeal(
                RequestParam.paramBuilder()
                    .putParam("invitationId", invitationId)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())


    /**
     * 联盟相关
     * 修改联盟状态
     * @param data  交互数据字段
     * @param status 实现的操作
     * @param unionCompanyId 企业联盟Id
     */
    fun updateUnionCompanyStatus(
        data: HashMap<String, String>?,
        status: Int,
        unionCompanyId: String?
    ): Flowable<ResponseResult<Boolean>> =
        ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .handleUnionMsg(
                RequestParam.paramBuilder()
                    .putParam("data", data)
                    .putParam("status", status)
                    .putParam("unionCompanyId", unionCompanyId)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())


    /**
     * 联盟相关
     * 获取选中联盟的企业列表
     * @param requestDTO 请求参数
     */
    fun getUnionCompanyList(requestDTO: PickerInfoRequest): Flowable<ResponseResult<List<UnionCompanyInfo>>> =
        ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .fetchUnionCompanyList(
                RequestParam.paramBuilder()
                    .putParam("requestDTO", requestDTO)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())


    /**
     * 拉黑用户
     * @param blockUid 被拉黑的用户id
     */
    fun blockUser(blockUid: String?): Flowable<ResponseResult<Any>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .blockUser(
                RequestParam.paramBuilder()
                    .putParam("blockUid", blockUid)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())

    /**
     * 取消拉黑
     * @param blockUid 被拉黑的用户id
     */
    fun unblockUser(blockUid: String?): Flowable<ResponseResult<Any>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .unblockUser(
                RequestParam.paramBuilder()
                    .putParam("blockUid", blockUid)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())


    /**
     * 通知列表
     * @param anchor 游标，用于分页查询
     * @param size 每页包含条数
     */
    fun getNotifyUnionList(
        anchor: String?, size: Int
    ): Flowable<ResponseResult<NotifyUnionList>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .fetchUnionLog(
                RequestParam.paramBuilder()
                    .putParam("anchor", anchor)
                    .putParam("limit", size)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())


    /**
     * 通知列表
     * @param anchor 游标，用于分页查询
     * @param size 每页包含条数
     */
    fun getInteractNotifyList(
        anchor: String?, size: Int
    ): Flowable<ResponseResult<InteractNotifyList>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .fetchInteractNotifyPage(
                RequestParam.paramBuilder()
                    .putParam("anchor", anchor)
                    .putParam("limit", size)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())

    /**
     * 联盟消息（type=4）
     * @param anchor 游标，用于分页查询
     * @param size 每页包含条数
     */
    fun getTypedNotifyUnionList(
        anchor: String?, size: Int
    ): Flowable<ResponseResult<NotifyUnionList>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .fetchOfficialNotifications(
                RequestParam.paramBuilder()
                    .putParam("anchor", anchor)
                    .putParam("type", "4")
                    .putParam("limit", size)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())

    /**
     * 关注
     * @param followUid 被关注的用户id
     */
    fun followUser(followUid: String?): Flowable<ResponseResult<Any>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .followUser(
                RequestParam.paramBuilder()
                    .putParam("followUid", followUid)
                    .putParam("source", 2)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())

    /**
     * 取消关注
     * @param followUid 被关注的用户id
     */
    fun unfollowUser(followUid: String?): Flowable<ResponseResult<Any>> =
        ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .unfollowUser(
                RequestParam.paramBuilder()
                    .putParam("followUid", followUid)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())

    /**
     * Fetches a user's profile through the fetchUserHomepage service method, passing the uid as a
     * plain argument instead of inside a request body.
     */
    fun getUserInfo(uid: String?): Flowable<ResponseResult<XxqImUserInfo>> {
        // A null uid is replaced with an empty string before the call, so the service method
        // always receives a non-null String. For example, getUserInfo(null) calls
        // fetchUserHomepage(""), and getUserInfo("u1") calls fetchUserHomepage("u1").
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .fetchUserHomepage(uid ?: "")
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Looks up playback confirmation data for funId and emits it as a ConfirmVideoItem.
     */
    fun getConfirmVideo(funId: String): Flowable<ResponseResult<ConfirmVideoItem>> {
        // Like getUserInfo, this passes funId directly to checkVideoPlayback with no request-body
        // builder. Because the parameter type is non-null String, callers must resolve a null id
        // themselves before calling.
        return ApiServiceManager.getInstance().obtainService(IMBusinessApiService::class.java)
            .checkVideoPlayback(funId)
            .compose(RxSchedulers.ioToMain())
    }


    /**
     * Requests the state of several contacts in one call and emits one ContactUserState per
     * returned entry in a single list.
     */
    fun getContactUserStates(accIds: List<String>?): Flowable<ResponseResult<List<ContactUserState>>> {

        // The whole list goes under the key "accIdList", not "accIds", so the request stays in one
        // round trip whatever the list size. The nullable list is handed to putParam as it is,
        // with no check here.
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .fetchContactUserStates(
                RequestParam.paramBuilder()
                    .putParam("accIdList", accIds)
                    .build()
                    .requestBody
            ).compose(RxSchedulers.ioToMain())
    }

    /**
     * Queries the chat state between the current session and the user identified by otherUid,
     * returning a ContactChatState.
     */
    fun getContactChatState(otherUid: String): Flowable<ResponseResult<ContactChatState>> {

        // otherUid is non-null and is sent under the same key name through the NewIMAPIService
        // body builder.
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .fetchContactChatState(
                RequestParam.paramBuilder()
                    .putParam("otherUid", otherUid)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())
    }

    /**
     * Loads the emoticon collection for the IM scene as an Emoticons bean.
     */
    fun getEmoticons(): Flowable<ResponseResult<Emoticons>> {
        // The scene key is fixed to "IM" here and in getEmoticonInfo. A detail lookup therefore
        // queries the same scene that the list came from.
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .fetchEmoticonScene(
                RequestParam.paramBuilder()
                    .putParam("scene", "IM")
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches the details of one emoticon within the IM scene.
     */
    fun getEmoticonInfo(emoticonId: Int): Flowable<ResponseResult<EmoticonInfo>> {
        // The Int id is converted to its decimal string and sent under "emojiId" rather than
        // "emoticonId". For example, emoticonId 42 is sent as "emojiId" = "42", next to "scene" =
        // "IM".
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .fetchEmoticonDetail(
                RequestParam.paramBuilder()
                    .putParam("scene", "IM")
                    .putParam("emojiId", emoticonId.toString())
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())
    }

    /**
     * Records acceptance of the agreement at agreementUrl through recordAnchorAgreement and emits
     * the Boolean that the service returns.
     */
    fun signAgreement(agreementUrl: String): Flowable<ResponseResult<Boolean>> {
        // Only the URL is sent. No user id is added here, so the request carries nothing that
        // identifies which account signs.
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .recordAnchorAgreement(
                RequestParam.paramBuilder()
                    .putParam("agreementUrl", agreementUrl)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())
    }

    /**
     * Requests the list of gaming live rooms with no caller input and emits a list of
     * GamingLiveRoomInfo.
     */
    fun getGamingLiveRooms(): Flowable<ResponseResult<List<GamingLiveRoomInfo>>> {
        // The builder is still called with no parameters, so this endpoint receives a built
        // request body instead of none. This matches the body-based signature that every other
        // NewIMAPIService call here uses.
        return ApiServiceManager.getInstance().obtainService(NewIMAPIService::class.java)
            .fetchGamingLiveRooms(
                RequestParam.paramBuilder().build().requestBody
            ).compose(RxSchedulers.ioToMain())
    }

}
