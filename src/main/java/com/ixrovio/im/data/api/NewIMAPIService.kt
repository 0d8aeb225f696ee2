/*
 * Declares the Retrofit interface for the gateway host, covering union administration, emoticons,
 * gaming live rooms, contact states and anchor agreement records. Every method is a POST that
 * takes a caller-built RequestBody and returns a Flowable of ResponseResult. Several of these
 * bodies are declared nullable. Some results are bare lists with no wrapper.
 */
package com.ixrovio.im.data.api

import com.ixrovio.im.data.bean.ContactChatState
import com.ixrovio.im.data.bean.ContactUserState
import com.ixrovio.im.data.bean.GamingLiveRoomInfo
import com.ixrovio.im.data.bean.UnionCheckDealResult
import com.ixrovio.im.data.bean.UnionCompanyInfo
import com.ixrovio.im.data.bean.UnionMsgCheckResult
import com.ixrovio.lux.widget.emoticon.EmoticonInfo
import com.ixrovio.lux.widget.emoticon.Emoticons
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.example.im")
@Host("https://gateway.liveapp.example")
interface NewIMAPIService {

    /**
     * Administer and msg each have a check path and an action path; the check calls return a
     * result object, the action calls only a Boolean.
     */
    @POST("/live/union/app/administer/check/deal")
    fun checkUnionAdminDeal(@Body body: RequestBody): Flowable<ResponseResult<UnionCheckDealResult>>

    @POST("/live/union/app/administer/deal")
    fun handleUnionAdminDeal(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/live/union/app/msg/check")
    fun checkUnionMsg(@Body body: RequestBody): Flowable<ResponseResult<UnionMsgCheckResult>>

    @POST("/live/union/app/msg/handle")
    fun handleUnionMsg(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/user/emoji/scene")
    fun fetchEmoticonScene(@Body request: RequestBody?): Flowable<ResponseResult<Emoticons>>

    @POST("/user/emoji/detail")
    fun fetchEmoticonDetail(@Body request: RequestBody?): Flowable<ResponseResult<EmoticonInfo>>

    /**
     * The payload is a plain list inside ResponseResult, with no paging fields around it.
     */
    @POST("/living/room/fetch/gaming-list")
    fun fetchGamingLiveRooms(@Body request: RequestBody?): Flowable<ResponseResult<List<GamingLiveRoomInfo>>>

    /**
     * 联盟-公会-企业列表
     */
    @POST("/live/union/app/company/fetch-list")
    fun fetchUnionCompanyList(@Body body: RequestBody): Flowable<ResponseResult<List<UnionCompanyInfo>>>

    /**
     * Returns a list of ContactUserState; like the emoticon and room calls, its body parameter is
     * declared nullable.
     */
    @POST("/live/im/biz/user/state")
    fun fetchContactUserStates(@Body request: RequestBody?): Flowable<ResponseResult<List<ContactUserState>>>

    /**
     * 记录主播签约协议
     */
    @POST("/anchor/agreement/record")
    fun recordAnchorAgreement(@Body request: RequestBody?): Flowable<ResponseResult<Boolean>>

    /**
     * 查询聊天状态
     */
    @POST("/live/im/biz/chat/state")
    fun fetchContactChatState(@Body request: RequestBody?): Flowable<ResponseResult<ContactChatState>>
}
