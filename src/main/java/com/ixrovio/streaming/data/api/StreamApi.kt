/*
 * Wraps the live-streaming backend endpoints as RxJava Flowables. They cover room creation and
 * preview, covers and categories, linking with other anchors and audience members, in-room games,
 * barrage, music, tooth games and multi-link sessions. Nearly every function follows one path:
 * fetch a service interface (StreamApiService, StreamApiServiceNew or StreamBXApiService) from the
 * ApiServiceManager singleton, build a request body with RequestParam.paramBuilder, call one
 * service method, and compose RxSchedulers.ioToMain() onto the result. The object keeps no state
 * between calls, so calls do not depend on each other and the caller decides when to subscribe.
 * checkLivePermission and getAuth differ from the rest: they map through ResponseFunc and emit the
 * bean type itself, not a ResponseResult.
 */
package com.ixrovio.streaming.data.api

import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.live.liveroom.common.data.bean.AnchorVoiceSceneConfig
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.live.liveroom.common.data.bean.WishListInfo
import com.ixrovio.streaming.data.bean.AVLinkBlackPageResult
import com.ixrovio.streaming.data.bean.AVLinkGames
import com.ixrovio.streaming.data.bean.AVLinkPrivacySetting
import com.ixrovio.streaming.data.bean.AVLinkRecommend
import com.ixrovio.streaming.data.bean.AddVoiceBackgroundRequest
import com.ixrovio.streaming.data.bean.Ambient
import com.ixrovio.streaming.data.bean.AnchorPreferenceRequest
import com.ixrovio.streaming.data.bean.AuthorInfo
import com.ixrovio.streaming.data.bean.BackMusic
import com.ixrovio.streaming.data.bean.BackMusicResp
import com.ixrovio.streaming.data.bean.BarrageGameConfig
import com.ixrovio.streaming.data.bean.BriefInfo
import com.ixrovio.streaming.data.bean.CategoryInfo
import com.ixrovio.streaming.data.bean.CustomerServiceInfo
import com.ixrovio.streaming.data.bean.DoodleChanceInfo
import com.ixrovio.streaming.data.bean.DoodleSponsorInfo
import com.ixrovio.streaming.data.bean.InviteGameResult
import com.ixrovio.streaming.data.bean.LicenseInfo
import com.ixrovio.streaming.data.bean.LinkXBoxAudienceBean
import com.ixrovio.streaming.data.bean.LinkXBoxOnMicUserBean
import com.ixrovio.streaming.data.bean.MessageReadConfigRootBean
import com.ixrovio.streaming.data.bean.MessageReadTTSConfigBean
import com.ixrovio.streaming.data.bean.MultiLinkInfo
import com.ixrovio.streaming.data.bean.MusicSimpleInfo
import com.ixrovio.streaming.data.bean.MyAnchorTask
import com.ixrovio.streaming.data.bean.PrePermission
import com.ixrovio.streaming.data.bean.PreviewCategoryData
import com.ixrovio.streaming.data.bean.PreviewGuideInfo
import com.ixrovio.streaming.data.bean.PromoteResponse
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.data.bean.RecordLately
import com.ixrovio.streaming.data.bean.RoundPreviewInfo
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.ixrovio.streaming.data.bean.TaskDot
import com.ixrovio.streaming.data.bean.TaskEntrance
import com.ixrovio.streaming.data.bean.ToothChoose
import com.ixrovio.streaming.data.bean.ToothState
import com.ixrovio.streaming.data.bean.VoiceBackgroundResult
import com.ixrovio.streaming.module.cover.data.CoverGetBean
import com.ixrovio.streaming.module.cover.data.CoverModifyBean
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageConfig
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageRecordResult
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageRedactResult
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.BarrageResult
import com.ixrovio.streaming.room.previewcontainer.upscore.CarryAnchorSimpleInfo
import com.ixrovio.streaming.room.previewcontainer.upscore.UpScoreGiftList
import com.ixrovio.streaming.screen.data.bean.CommonQiniuToken
import com.ixrovio.streaming.screen.data.bean.FeatureInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import java.util.UUID

/**
 * Desc: 直播api
 */
object StreamApi {
    /**
     * 获取七牛上传Token
     */
    fun getUploadToken(businessType: String, fileType: Int): Flowable<ResponseResult<CommonQiniuToken>> {
        // The upload token is the only request here that goes through StreamBXApiService. Every
        // other function uses one of the two stream service interfaces.
        val service = ApiServiceManager.getInstance().obtainService(
            StreamBXApiService::class.java)
        // Both arguments go into the body unchanged. Neither is checked locally, so any validation
        // of businessType or fileType happens only on the server side.
        val params = RequestParam.paramBuilder()
            .putParam("businessType", businessType)
            .putParam("fileType", fileType)
            .build()
        // The body is serialized from the built params and passed to getQiniuToken. The caller
        // receives the CommonQiniuToken wrapped in a ResponseResult after the ioToMain
        // transformer.
        return service.getQiniuToken(params.requestBody).compose(RxSchedulers.ioToMain())
    }


    /**
     * 创建房间接口,返回房间信息
     * title 房间标题
     * coverImg 封面图
     * categoryId 内容分类
     * backgroundId 房间手动选择的背景图ID
     */
    fun createStreamRoom(
        title: String,
        coverImg: String,
        coverImgSquare: String,
        coverImgVertical: String,
        liveType: Int,
        coverLiveRiskId: Long,
        coverSquareRiskId: Long,
        coverVerticalRiskId: Long,
        titleLiveRiskId: Long,
        categoryId: Int,
        backgroundId: Long,
        pushVideoEncoderRate: Int,
        accompany: Boolean,
        tab: Int,
        anchorPreference: AnchorPreferenceRequest?
    ): Flowable<ResponseResult<StreamRoomInfo>> {
        // Room creation uses the older StreamApiService. The matching permission check below uses
        // StreamApiServiceNew and sends most of the same fields, but not pushVideoEncoderRate,
        // anchorPreference or localMixStream.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        // localMixStream is not a parameter of this function. Every room created through here
        // sends true for it, whatever the caller passes in the other fields.
        val params = RequestParam.paramBuilder()
            .putParam("title", title)//房间标题
            .putParam("coverImg", coverImg)//封面
            .putParam("coverImgSquare", coverImgSquare)//封面1:1
            .putParam("coverImgVertical", coverImgVertical)//封面竖版
            .putParam("pushVideoEncoderRate", pushVideoEncoderRate) //清晰度
            .putParam("coverLiveRiskId", coverLiveRiskId)//媒裂风控ID
            .putParam("coverSquareRiskId", coverSquareRiskId)
            .putParam("coverVerticalRiskId", coverVerticalRiskId)
            .putParam("titleLiveRiskId", titleLiveRiskId)
            .putParam("liveType", liveType)
            .putParam("categoryId", categoryId)//分类id
            .putParam("backgroundId", backgroundId)//背景id
            .putParam("accompany", accompany)//是否需要陪玩
            .putParam("tab", tab)//哪种性质房间
            .putParam("anchorPreference", anchorPreference)//开播偏好
            .putParam("localMixStream", true)//本地混流开播
            .build()
        // createRoom yields a StreamRoomInfo, the same bean type that confirmRoom and recreateRoom
        // return. Code that handles a room can therefore consume any of the three responses.
        return service.createRoom(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 创建房间前检查开播权限
     */
    fun checkCreateRoomPermission(
        title: String,
        coverImg: String,
        coverImgSquare: String,
        coverImgVertical: String,
        liveType: Int,
        coverLiveRiskId: Long,
        coverSquareRiskId: Long,
        coververticalRiskId: Long,
        titleLiveRiskId: Long,
        categoryId: Int,
        backgroundId: Long,
        accompany: Boolean,
        tab: Int
    ): Flowable<ResponseResult<PrePermission>> {
        // sasn is the local name this object uses for the StreamApiServiceNew instance in several
        // functions.
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        // The three risk ids and the title risk id are sent exactly as given. The caller must
        // already hold them, for example from earlier cover and title checks, because nothing here
        // fetches them.
        val params = RequestParam.paramBuilder()
            .putParam("title", title)
            .putParam("coverImg", coverImg)
            .putParam("coverImgSquare", coverImgSquare)
            .putParam("coverImgVertical", coverImgVertical)
            .putParam("coverLiveRiskId", coverLiveRiskId)
            .putParam("coverSquareRiskId", coverSquareRiskId)
            .putParam("coververticalRiskId", coververticalRiskId)
            .putParam("titleLiveRiskId", titleLiveRiskId)
            .putParam("liveType", liveType)
            .putParam("categoryId", categoryId)
            .putParam("backgroundId", backgroundId)
            .putParam("accompany", accompany)
            .putParam("tab", tab)
            .build()
        // The result type PrePermission is also what getPrePermission returns. That call,
        // checkPreFirst, takes no arguments at all.
        return sasn.checkPrePermission(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 确认房间接口，默认即将开播
     * liveRoomId 房间唯一标识
     */
    fun getStreamRoomInfo(liveRoomId: String): Flowable<ResponseResult<StreamRoomInfo>> {
        // Only the room id is sent. The server response to confirmRoom supplies the full
        // StreamRoomInfo.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.confirmRoom(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 恢复直播间，获取房间信息
     */
    fun getLiveRoomInfo(liveRoomId: String): Flowable<ResponseResult<StreamRoomInfo>> {
        // recreateRoom takes the same single liveRoomId and returns the same type as confirmRoom.
        // The two calls differ only in the endpoint they reach.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.recreateRoom(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 开播预览引导信息
     */
    fun getPreviewGuide(
        topCategoryId: Int,
        categoryId: Int
    ): Flowable<ResponseResult<PreviewGuideInfo>> {
        // Both category ids are sent as separate keys. A caller that knows only one of them still
        // has to pass a value for the other.
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("topCategoryId", topCategoryId)
            .putParam("categoryId", categoryId)
            .build()
        return sasn.getPreviewGuide(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 修改房间封面
     */
    fun modifyCover(
        topCategoryId: Int,
        coverImage: String,
        type: Int
    ): Flowable<ResponseResult<CoverModifyBean>> {
        // type is passed through as an Int with no local range check. coverImage is sent as the
        // string given.
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("topCategoryId", topCategoryId)
            .putParam("coverImage", coverImage)
            .putParam("type", type)
            .build()
        return sasn.modifyCover(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 进入开播预览-获取房间封面
     */
    fun getCover(topCategoryId: Int): Flowable<ResponseResult<CoverGetBean>> {
        // The cover for preview is read through getCoverPreviewInfo with just the top category id.
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("topCategoryId", topCategoryId)
            .build()
        return sasn.getCoverPreviewInfo(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 开播前检查该直播类型的开播权限
     */
    fun checkLivePermission(liveType: Int): Flowable<com.ixrovio.streaming.data.bean.StreamPermissionInfo> {
        // The check is keyed only by liveType. No room id is needed, so this can run before any
        // room exists.
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveType", liveType)
            .build()
        // Unlike most functions here, the element type is the bean itself. ResponseFunc is applied
        // with map before the ioToMain transformer is composed, so callers receive
        // StreamPermissionInfo, not a ResponseResult.
        return sasn.checkLivePermission(params.requestBody).map(com.elralix.net.response.ResponseFunc()).compose(RxSchedulers.ioToMain())
    }

    /**
     * 开播前的实名认证信息
     */
    fun getAuth(): Flowable<com.ixrovio.userinfo.bean.IdentityAuthInfo> =
        com.ixrovio.userinfo.api.UserApi.fetchIdentityAuthInfo().map(com.elralix.net.response.ResponseFunc())

    /**
     * 封面提醒已查看
     */
    fun coverViewReminding(anchorType: Int): Flowable<ResponseResult<Any>> {
        // The reminder acknowledgement carries only anchorType. The ResponseResult<Any> result
        // means callers care only about success or failure.
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("anchorType", anchorType)
            .build()
        return sasn.remindCoverView(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 更新直播的设置
     * 更新房间的平台，内容分类，背景图ID
     */
    fun updateLiveSettings(
        liveRoomId: String,
        platform: String,
        categoryId: Int,
        backgroundId: Long?
    ): Flowable<ResponseResult<Boolean>> {
        // These settings are submitted through the roundReady endpoint. checkLiveRoom further down
        // calls the matching cancelRoundReady.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        // backgroundId is nullable and handed to putParam as is. What a null becomes in the body
        // is decided by RequestParam.
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("platform", platform)
            .putParam("categoryId", categoryId)
            .putParam("backgroundId", backgroundId)
            .build()
        // The Boolean in the ResponseResult is the server's answer to roundReady.
        return service.roundReady(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取可以选择的背景图
     */
    fun getAmbients(): Flowable<ResponseResult<List<Ambient>>> {
        // getAmbientList takes no request body, so no RequestParam is built here.
        return ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
            .getAmbientList().compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取开播预览权限
     */
    fun getPrePermission(): Flowable<ResponseResult<PrePermission>> {
        // checkPreFirst takes no arguments. Its PrePermission result matches the one from
        // checkCreateRoomPermission.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .checkPreFirst().compose(RxSchedulers.ioToMain())
    }

    /**
     * 通过topCategoryId获取标题
     */
    fun getTopCategoryTitle(topCategoryId: Int): Flowable<ResponseResult<String>> {
        // The body holds just topCategoryId. The server returns the title as a plain String.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getRecommendTitle(
                RequestParam.paramBuilder()
                    .putParam("topCategoryId", topCategoryId)
                    .build()
                    .requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 更新分类
     */
    fun updateCategory(topCategoryId: Int, categoryId: Int): Flowable<ResponseResult<Any>> {
        // The request goes to authFace with topCategoryId and categoryId. checkAnchorAuth reaches
        // the same authFace method but sends cateId in place of topCategoryId.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .authFace(
                RequestParam.paramBuilder()
                    .putParam("topCategoryId", topCategoryId)
                    .putParam("categoryId", categoryId)
                    .build()
                    .requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 切换清晰度
     */
    fun updateEncoderRate(liveRoomId: Long, pushVideoEncoderRate: Int): Flowable<ResponseResult<Any>> {
        // liveRoomId is a Long here, while most other functions take the room id as a String.
        // switchDefinition receives the new pushVideoEncoderRate alongside it.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .switchDefinition(
                RequestParam.paramBuilder()
                    .putParam("liveRoomId", liveRoomId)
                    .putParam("pushVideoEncoderRate", pushVideoEncoderRate)
                    .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 设置开播类型
     */
    fun setLiveStartType(liveStartType: Int): Flowable<ResponseResult<Any>> {
        // A single liveStartType value is sent. No room id is included, so the setting is not tied
        // to a specific room by this call.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .setLiveStartType(RequestParam.paramBuilder()
                .putParam("liveStartType", liveStartType)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 开播-数据大盘
     */
    fun getBriefInfo(liveRoomId: String, liveId: String): Flowable<ResponseResult<BriefInfo>> {
        // Both the room id and the live session id are required by getAudienceBriefInfo.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getAudienceBriefInfo(RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .putParam("liveId", liveId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取最近的开播记录
     */
    fun getRecordLately(moreStatus: Int? = null): Flowable<ResponseResult<RecordLately>> {
        // When moreStatus is omitted, the default null is handed to putParam just like a set
        // value. What then appears in the body is decided by RequestParam.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getRecordLately(RequestParam.paramBuilder()
                .putParam("moreStatus", moreStatus)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取房间详情
     */
    fun getRoundPreview(liveRoomId: String): Flowable<ResponseResult<RoundPreviewInfo>> {
        // getRoundPreviewInfo is keyed by liveRoomId alone and returns RoundPreviewInfo.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.getRoundPreviewInfo(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 结束直播
     */
    fun stopLiveRoom(liveRoomId: String): Flowable<ResponseResult<Boolean>> {
        // endRound returns only a Boolean. stopLive further down reaches stopRoom and returns a
        // StreamEndInfo, and getStreamEndInfo fetches that info separately.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()

        return service.endRound(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 取消AV连麦邀请
     */
    fun cancelInvite(targetUid: String, inviteId: Long): Flowable<ResponseResult<Boolean>> {
        // targetUid and inviteId identify the invite to withdraw. setAVLinkBlackList sends the
        // same two keys to addToBlackList.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("targetUid", targetUid)
            .putParam("inviteId", inviteId)
            .build()

        return service.cancelAVLinkInvite(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取连麦面板游戏
     */
    fun getAvLinkGames(topCategoryId: Int): Flowable<ResponseResult<AVLinkGames>> {
        // The panel content for linking is chosen by topCategoryId only.
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("topCategoryId", topCategoryId)
            .build()
        return sasn.getLinkingPanel(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 设置弹窗不再提示
     */
    fun setPrePopupNoHint(popupType: Int): Flowable<ResponseResult<Boolean>> {
        // popupType selects which popup stops showing. The value is sent unchanged.
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("popupType", popupType)
            .build()
        return sasn.setPrePopupNoHint(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 将用户移出AV连麦黑名单
     */
    fun checkTargetUser(targetUid: String): Flowable<ResponseResult<Boolean>> {
        // Despite its name, this function calls removeFromBlackList with only targetUid. It is the
        // counterpart of setAVLinkBlackList, which adds to the list.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("targetUid", targetUid)
            .build()
        return service.removeFromBlackList(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 更改AV连麦设置
     */
    fun filterAnchors(anchorLevel: Int, sameunion: Boolean, myfollow: Boolean): Flowable<ResponseResult<Boolean>> {
        // The three filter values go to setAVLinkPrivacy under the keys anchorLevel, sameunion and
        // myfollow. getPrivacySetting reads them back as AVLinkPrivacySetting.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("anchorLevel", anchorLevel)
            .putParam("sameunion", sameunion)
            .putParam("myfollow", myfollow)
            .build()
        return service.setAVLinkPrivacy(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询隐私设置
     */
    fun getPrivacySetting(): Flowable<ResponseResult<AVLinkPrivacySetting>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        // An empty params object is still built, because getAVLinkPrivacySetting takes a request
        // body argument.
        val params = RequestParam.paramBuilder().build()
        return service.getAVLinkPrivacySetting(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }


    /**
     *  checkLiveStatus 检查直播状态
     */
    fun checkLiveStatus(): Flowable<ResponseResult<Boolean>> {
        // getLiveStatus also needs a body argument, so an empty one is built and sent.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder().build()

        return service.getLiveStatus(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     *  获取背景图片 选择壁纸资源列表
     */
    fun getVoiceBackground(): Flowable<ResponseResult<VoiceBackgroundResult>> {
        // getVoiceBackground takes no arguments. The wallpaper list comes back inside
        // VoiceBackgroundResult.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getVoiceBackground()
            .compose(RxSchedulers.ioToMain())
    }


    /**
     *  获取背景图片 更新上传壁纸
     */
    fun addVoiceBackground(addVoiceBackgroundRequest: AddVoiceBackgroundRequest): Flowable<ResponseResult<BackChoice>> {
        // The AddVoiceBackgroundRequest object is passed straight to the service, not through
        // RequestParam. Its serialization is therefore left to the service layer.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .addVoiceBackground(addVoiceBackgroundRequest)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     *  获取背景图片 删除上传壁纸
     */
    fun removeItem(id: String): Flowable<ResponseResult<Boolean>> {
        // The wallpaper to delete is identified by the id key only.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .deleteVoiceBackground(
                RequestParam
                .paramBuilder()
                .putParam("id", id)
                .build()
                .requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取AV连麦推荐的主播列表
     */
    fun getAvLinkRecommend(): Flowable<ResponseResult<List<AVLinkRecommend>>> {
        // This reads from listRecentLinking on StreamApiServiceNew. getAvLinkRecommendList reads from
        // StreamApiService instead.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .listRecentLinking(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 游戏： 取消游戏
     */
    fun cancelGame(gameCode: String): Flowable<ResponseResult<Boolean>> {
        // cancelGame runs on the older StreamApiService with just gameCode.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("gameCode", gameCode)
            .build()
        return service.cancelGame(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 搜索AV连麦主播
     */
    fun searchAvLink(keyword: String): Flowable<ResponseResult<List<AVLinkRecommend>>> {
        // Search results share the List<AVLinkRecommend> type of both recommendation lists, so the
        // same handling code can display any of them.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .searchLinking(
                RequestParam
                    .paramBuilder()
                    .putParam("keyword", keyword)
                    .build()
                    .requestBody)
            .compose(RxSchedulers.ioToMain())
    }


    /**
     * 获取AV连麦推荐的列表
     */
    fun getAvLinkRecommendList(): Flowable<ResponseResult<List<AVLinkRecommend>>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
            .getAVLinkRecommendList(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 邀请AV连麦
     */
    fun sendInvite(invitedUid: String): Flowable<ResponseResult<Boolean>> {
        // The invitee's uid is sent under invitedUid to inviteSudUser.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .inviteSudUser(
                RequestParam
                    .paramBuilder()
                    .putParam("invitedUid", invitedUid)
                    .build()
                    .requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 踢人
     */
    fun kickUser(kickedUid: String): Flowable<ResponseResult<Boolean>> {
        // The parameter kickedUid is sent under the key uid, not kickedUid.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .kickSudUser(RequestParam.paramBuilder()
                .putParam("uid", kickedUid)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取申请AV连麦的列表
     */
    fun getAudienceList(liveRoomId: String): Flowable<ResponseResult<LinkXBoxAudienceBean>> {
        // listSudUsers lists applicants by liveRoomId and returns them wrapped in
        // LinkXBoxAudienceBean.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
                .listSudUsers(RequestParam
                        .paramBuilder()
                        .putParam("liveRoomId", liveRoomId)
                        .build()
                        .requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 接受申请AV连麦
     */
    fun inviteUsers(inviteesUid: String): Flowable<ResponseResult<Boolean>> {
        // inviteesUid is a single String. It is sent as one value with no splitting or joining
        // here.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .inviteLinking(RequestParam
                .paramBuilder()
                .putParam("inviteesUid", inviteesUid)
                .build()
                .requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 取消连麦
     */
    fun getSwitchStatus(): Flowable<ResponseResult<Boolean>> {
        // Despite its name, this function calls cancelLinking with an empty body. The Boolean is
        // the server's answer to that cancellation.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .cancelLinking(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取推广信息
     */
    fun getPromote(categoryId: Long): Flowable<ResponseResult<PromoteResponse>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        // getPromoteRule takes categoryId as a direct argument. No RequestParam body is built for
        // this call.
        return service.getPromoteRule(categoryId).compose(RxSchedulers.ioToMain())
    }

    /**
     * 接受连麦邀请
     */
    fun acceptInvite(inviteId: String): Flowable<ResponseResult<Boolean>> {
        // inviteId is a String here, while cancelInvite and setAVLinkBlackList take it as a Long.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .acceptLinking(RequestParam
                .paramBuilder()
                .putParam("inviteId", inviteId)
                .build()
                .requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 拒绝连麦邀请
     */
    fun rejectInvite(inviteId: String): Flowable<ResponseResult<Boolean>> {
        // Rejection sends the same single inviteId key as acceptInvite, but to rejectLinking.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .rejectLinking(RequestParam
                .paramBuilder()
                .putParam("inviteId", inviteId)
                .build()
                .requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 一键拒绝
     */
    fun checkPermission(): Flowable<ResponseResult<Boolean>> {
        // Despite its name, this function calls rejectAllLinking with an empty body. That declines
        // every pending linking request at once.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .rejectAllLinking(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 取消推广
     */
    fun cancelPromote(promoteId: Long): Flowable<ResponseResult<Boolean>> {
        // stopPromotePrompt takes promoteId directly, in the same way getPromote passes
        // categoryId.
        return ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
            .stopPromotePrompt(promoteId)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 开始连麦匹配
     */
    fun checkCategoryStatus(): Flowable<ResponseResult<Boolean>> {
        // Despite its name, this function starts matching through startLinkingMatching.
        // stopLinkingMatching below is its counterpart through cancelLinkingMatching.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .startLinkingMatching(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 停止连麦匹配
     */
    fun stopLinkingMatching(): Flowable<ResponseResult<Boolean>> {
        // No parameters are needed to stop matching, so only an empty body is sent.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .cancelLinkingMatching(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取直播结束信息
     */
    fun getStreamEndInfo(liveRoomId: String): Flowable<ResponseResult<StreamEndInfo>> {
        // The end-of-live summary is fetched by liveRoomId alone.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.getStreamEndInfo(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 房间设置
     */
    fun checkRoomSetting(): Flowable<ResponseResult<Boolean>> {
        // This calls the getAssistantSetting overload that takes a body and returns a Boolean.
        // getMessageReadConfig calls an overload with no arguments that returns
        // MessageReadConfigRootBean.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder().build()

        return service.getAssistantSetting(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     *  获取清晰度选项
     */
    fun getQualityChoices(): Flowable<ResponseResult<ArrayList<QualityChoice>>> {
        // getQualityChoices takes no body. The options arrive as an ArrayList of QualityChoice.
        return ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
            .getQualityChoices().compose(RxSchedulers.ioToMain())
    }

    /**
     * 取消准备开播
     */
    fun checkLiveRoom(liveRoomId: String): Flowable<ResponseResult<Boolean>> {
        // Despite its name, this function calls cancelRoundReady, which undoes the roundReady sent
        // by updateLiveSettings for the given room.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()

        return service.cancelRoundReady(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the barrage fields to saveBarrage. The whole map is added with putParam(map), so the
     * caller chooses every key and value and nothing is checked here. submitParams uses the same
     * pattern with saveBarrageConfig.
     */
    fun redactBarrage(map: Map<String, Any>): Flowable<ResponseResult<BarrageRedactResult>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .saveBarrage(RequestParam.paramBuilder().putParam(map).build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Requests barrage content to saveBarrage's list endpoint, listBarrageContent. The page size
     * is fixed at 10, and anchor is passed through from the caller, as in getBarrageRecords.
     */
    fun getBarrageList(type: Int, anchor: String): Flowable<ResponseResult<BarrageResult>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .listBarrageContent(RequestParam.paramBuilder()
                .putParam("type", type)
                .putParam("anchor", anchor)
                .putParam("limit", 10)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Deletes one barrage entry. The Int barrageId is sent under the key id.
     */
    fun removeBarrage(barrageId: Int): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .deleteBarrage(RequestParam.paramBuilder()
                .putParam("id", barrageId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Switches a custom barrage entry on or off. pickValue turns the Boolean into one of the Ints
     * 1 or 0, whereas setCarryStatus sends the strings "1" and "0".
     */
    fun updateBarrageStatus(barrageId: Int, status: Boolean): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .modifyBarrageCustomStatus(RequestParam.paramBuilder()
                .putParam("id", barrageId)
                .putParam("status", pickValue(status, 1, 0))
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Lists the latest features for a roomType through listLatestFeatures. checkMessageTypes sends
     * its list of types to the related updateLatestFeature.
     */
    fun getFeatures(roomType: Int): Flowable<ResponseResult<ArrayList<FeatureInfo>>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .listLatestFeatures(RequestParam.paramBuilder()
                .putParam("roomType", roomType)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Reads tooth states through the older StreamApiService. getToothStates further down returns
     * the same ArrayList<ToothState> for a faceId through listSharkTeeth on StreamApiServiceNew.
     */
    fun getToothList(faceId: String): Flowable<ResponseResult<ArrayList<ToothState>>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("faceId", faceId)
            .build()

        return service.getToothList(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the faceId and toothNo pair to chooseTooth on the older service. chooseTooth in this
     * object sends the same pair to chooseSharkTooth on the new service.
     */
    fun updateTooth(faceId: String, toothNo: String): Flowable<ResponseResult<ToothChoose>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("faceId", faceId)
            .putParam("toothNo", toothNo)
            .build()

        return service.chooseTooth(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches the wish list through getWishList, which takes no request body.
     */
    fun getWishList(): Flowable<ResponseResult<WishListInfo>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getWishList().compose(RxSchedulers.ioToMain())
    }

    /**
     * Reads the shark tooth states for one faceId through listSharkTeeth on StreamApiServiceNew.
     */
    fun getToothStates(faceId: String): Flowable<ResponseResult<ArrayList<ToothState>>> {
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("faceId", faceId)
            .build()
        return sasn.listSharkTeeth(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Applies for a linking game through applyLinkingGame. The game is named by gameCode and the
     * linked session by faceId, and the response is an InviteGameResult.
     */
    fun inviteGame(gameCode: String, faceId: String): Flowable<ResponseResult<InviteGameResult>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .applyLinkingGame(RequestParam.paramBuilder()
                .putParam("gameCode", gameCode)
                .putParam("faceId", faceId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends a status Int to the switchCamera endpoint, unchanged.
     */
    fun updateStatus(status: Int): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .switchCamera(RequestParam.paramBuilder()
                .putParam("status", status)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches the anchor task data through getMyAnchorTask, which takes no request body.
     */
    fun getMyAnchorTask(): Flowable<ResponseResult<MyAnchorTask>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getMyAnchorTask().compose(RxSchedulers.ioToMain())
    }

    /**
     * Chooses a shark tooth by sending faceId and toothNo to chooseSharkTooth, which returns a
     * ToothChoose.
     */
    fun chooseTooth(faceId: String, toothNo: String): Flowable<ResponseResult<ToothChoose>> {
        val sasn = ApiServiceManager.getInstance()
            .obtainService(StreamApiServiceNew::class.java)

        val params = RequestParam.paramBuilder()
            .putParam("faceId", faceId)
            .putParam("toothNo", toothNo)
            .build()
        return sasn.chooseSharkTooth(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Despite its name, this function calls endLinkingGame for the faceId. It ends the game on the
     * server rather than resetting any local state.
     */
    fun resetToothState(faceId: String): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance()
            .obtainService(StreamApiServiceNew::class.java)
            .endLinkingGame(RequestParam.paramBuilder()
                .putParam("faceId", faceId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Ends a link through endLinking. The linkId argument is sent under the key faceId, the key
     * the tooth and game calls also use.
     */
    fun removeLink(linkId: String): Flowable<ResponseResult<Any>> {
        val sasn =
            ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("faceId", linkId)
            .build()
        return sasn.endLinking(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches CarryAnchorSimpleInfo for one categoryId through getCarryAnchorSimpleInfo.
     */
    fun getCarryAnchorInfo(categoryId: Int): Flowable<ResponseResult<CarryAnchorSimpleInfo>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getCarryAnchorSimpleInfo(
                RequestParam.paramBuilder()
                    .putParam("categoryId", categoryId)
                    .build()
                    .requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Lists the preview categories through getPreviewCategories. The service still takes a body,
     * so an empty one is built.
     */
    fun getPreviewCategories(): Flowable<ResponseResult<ArrayList<PreviewCategoryData>>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
                .getPreviewCategories(
                        RequestParam.paramBuilder()
                                .build()
                                .requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * Saves the voice scene config with stageOpen as its only field. getAnchorVoiceConfig reads
     * the config back through getVoiceSceneConfig.
     */
    fun setStageOpen(stageOpen: Boolean): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .saveVoiceSceneConfig(
            RequestParam.paramBuilder()
            .putParam("stageOpen", stageOpen)
            .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Reads the AnchorVoiceSceneConfig through getVoiceSceneConfig with no arguments.
     */
    fun getAnchorVoiceConfig(): Flowable<ResponseResult<AnchorVoiceSceneConfig>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getVoiceSceneConfig()
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches the task reward dot through getTaskRewardDot, which needs an empty body.
     */
    fun getTaskDot(): Flowable<ResponseResult<TaskDot>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
                .getTaskRewardDot(RequestParam.paramBuilder().build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches the task entrance through getTaskEntrance, which is sent an empty body like
     * getTaskDot.
     */
    fun getTaskEntrance(): Flowable<ResponseResult<TaskEntrance>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
                .getTaskEntrance(RequestParam.paramBuilder().build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls updateLatestFeature, passing the whole list under the single key types, not one
     * request per entry.
     */
    fun checkMessageTypes(type: ArrayList<Int>): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .updateLatestFeature(RequestParam.paramBuilder()
                .putParam("types", type)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Despite its name, this function calls confirmBiggieAuth with no arguments.
     */
    fun checkStatus(): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .confirmBiggieAuth()
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches MusicSimpleInfo through getMusicInfo. musicId is nullable and goes to putParam
     * unchanged.
     */
    fun getMusicInfo(musicId: String?): Flowable<ResponseResult<MusicSimpleInfo>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getMusicInfo(RequestParam.paramBuilder()
                .putParam("musicId", musicId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls refreshGameBullet. barrageGameId travels under the key mgId, and sourceId is always
     * the constant 2, which callers cannot change.
     */
    fun startBarrageGame(liveRoomId: String, barrageGameId: String): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .refreshGameBullet(RequestParam.paramBuilder()
                .putParam("mgId", barrageGameId)
                .putParam("liveRoomId", liveRoomId)
                .putParam("sourceId", 2)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls startDoodleGameSponsor and returns the DoodleGameInfo type that startDoodleGame also
     * returns. changeMultiSudGame sends the same three keys to switchSudGame.
     */
    fun joinGame(gameScene: String, liveRoomId: String, anchorUid: String): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .startDoodleGameSponsor(RequestParam.paramBuilder()
                .putParam("gameScene", gameScene)
                .putParam("liveRoomId", liveRoomId)
                .putParam("anchorUid", anchorUid)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls endBarrageGameCloud with gameScene. checkBarrageGame sends an identical body to the
     * same method, so both functions end the cloud barrage game.
     */
    fun endBarrageGame(gameScene: String): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .endBarrageGameCloud(RequestParam.paramBuilder()
                .putParam("gameScene", gameScene)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Starts a doodle game for a liveId through startDoodleGame. switchDoodleGameChannel sends the
     * same two keys to its own endpoint and gets the same result type.
     */
    fun startDoodleGame(liveId: String, channelSwitch: Int): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .startDoodleGame(RequestParam.paramBuilder()
                .putParam("liveId", liveId)
                .putParam("channelSwitch", channelSwitch)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Switches the doodle game channel, sending channelSwitch as given.
     */
    fun switchDoodleGameChannel(liveId: String, channelSwitch: Int): Flowable<ResponseResult<DoodleGameMessage.DoodleGameInfo>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .switchDoodleGameChannel(RequestParam.paramBuilder()
                .putParam("liveId", liveId)
                .putParam("channelSwitch", channelSwitch)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Despite its name, this function calls clearScreen. The room is sent under the key roomId,
     * not liveRoomId.
     */
    fun cancelRoom(roomId: String): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .clearScreen(RequestParam.paramBuilder()
                .putParam("roomId", roomId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Adds a favorite track with addFavoriteMusic. musicId is passed as a direct argument, not in
     * a body.
     */
    fun addMusic(musicId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        return service.addFavoriteMusic(musicId).compose(RxSchedulers.ioToMain())
    }

    /**
     * Removes a favorite track with removeFavoriteMusic, mirroring addMusic with the same direct
     * musicId argument.
     */
    fun removeBackMusic(musicId: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        return service.removeFavoriteMusic(musicId).compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends musicId and type together to the playMusic endpoint.
     */
    fun setMusicType(musicId: String, type: Int): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)

        val params = RequestParam.paramBuilder()
            .putParam("musicId", musicId)
            .putParam("type", type).build()
        return service.playMusic(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Marks a message read through markMessageRead, with messageId and type as separate keys.
     */
    fun markMessage(messageId: String, type: Int): Flowable<ResponseResult<Any>> {
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)

        return sasn.markMessageRead(
            RequestParam.paramBuilder()
                .putParam("messageId", messageId)
                .putParam("type", type)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches BackMusic through getBackMusicInfo, which takes musicId directly.
     */
    fun getBackMusic(musicId: String): Flowable<ResponseResult<BackMusic>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)

        return service.getBackMusicInfo(musicId).compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches BackMusicResp through getBackMusicList. The list type goes as a direct argument.
     */
    fun getBackMusicList(type: Int): Flowable<ResponseResult<BackMusicResp>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)

        return service.getBackMusicList(type).compose(RxSchedulers.ioToMain())
    }

    /**
     * Ends an adventure through endAdventure, with only adventureId in the body.
     */
    fun endAdventure(adventureId: String): Flowable<ResponseResult<Boolean>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("adventureId", adventureId)
            .build()
        return service.endAdventure(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Reads one page of the linking blacklist. Unlike the barrage lists, both the anchor and the
     * limit come from the caller here.
     */
    fun getBlackList(anchor: String, limit: Int): Flowable<ResponseResult<AVLinkBlackPageResult>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("anchor", anchor)
            .putParam("limit", limit)
            .build()
        return service.getAVLinkBlackList(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Reads the barrage log through getBarrageLog. The page argument is sent under the key anchor,
     * and the limit is fixed at 10 as in getBarrageList.
     */
    fun getBarrageRecords(page: String): Flowable<ResponseResult<BarrageRecordResult>> {
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("limit", 10)
            .putParam("anchor", page)
            .build()
        return sasn.getBarrageLog(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Reports a reward message through monitorRewardMessage with four fields. liveRoomId and
     * rewardUid are Longs, while the message and reward identifiers are Strings.
     */
    fun monitorRewardMessage(liveRoomId: Long, messageId: String, rewardUUID: String, rewardUid: Long): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .putParam("messageId", messageId)
            .putParam("rewardUUID", rewardUUID)
            .putParam("rewardUid", rewardUid)
            .build()
        return service.monitorRewardMessage(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches the beauty-face LicenseInfo through getBeautyFaceLicense, which needs no body.
     */
    fun getLicense(): Flowable<ResponseResult<LicenseInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        return service.getBeautyFaceLicense().compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches AuthorInfo through getAnchorConfig. liveType is passed as a direct argument.
     */
    fun getAuthorInfo(liveType: Int): Flowable<ResponseResult<AuthorInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)

        return service.getAnchorConfig(liveType).compose(RxSchedulers.ioToMain())
    }

    /**
     * Resolves a city name as a String through getCity. The coordinates go under the short keys
     * lat and lng.
     */
    fun getCityByLocation(latitude: Double, longitude: Double): Flowable<ResponseResult<String>> {
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("lat", latitude)
            .putParam("lng", longitude)
            .build()
        return sasn.getCity(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Lists the doodle sponsors for a live session through getDoodleSponsorList.
     */
    fun getDoodleSponsors(liveId: String): Flowable<ResponseResult<ArrayList<DoodleSponsorInfo>>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveId", liveId)
            .build()
        return service.getDoodleSponsorList(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches DoodleChanceInfo through getDoodleChanceInfo. liveId is nullable and goes to
     * putParam unchanged.
     */
    fun getDoodleChance(liveId: String?): Flowable<ResponseResult<DoodleChanceInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveId", liveId)
            .build()
        return service.getDoodleChanceInfo(params.requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Lists the up-score gifts through queryUpScoreGiftList, which takes no arguments.
     */
    fun getUpScoreGiftList(): Flowable<ResponseResult<ArrayList<UpScoreGiftList>>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        return service.queryUpScoreGiftList().compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches CustomerServiceInfo through getOnlineCustomerService with no arguments.
     */
    fun getCustomerService(): Flowable<ResponseResult<CustomerServiceInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        return service.getOnlineCustomerService().compose(RxSchedulers.ioToMain())
    }

    /**
     * Sets the carry status for a category through setCarryStatus. The Boolean becomes the String
     * "1" for true and "0" for false.
     */
    fun setCarryStatus(categoryId: Int, status: Boolean): Flowable<ResponseResult<Any>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .setCarryStatus(RequestParam.paramBuilder()
                .putParam("categoryId", categoryId)
                .putParam("status", if (status) "1" else "0")
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls setCarryDiscountStatus, encoding open as "1" or "0" under the key status, the same way
     * setCarryStatus does.
     */
    fun setCategoryOpen(categoryId: Int, open: Boolean): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .setCarryDiscountStatus(
                RequestParam.paramBuilder()
                    .putParam("categoryId", categoryId)
                    .putParam("status", (if (open) "1" else "0"))
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Calls setCarryGift with categoryId, poolId and playType, all sent unchanged.
     */
    fun updatePoolConfig(categoryId: Int, poolId: Int, playType: Int): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .setCarryGift(RequestParam.paramBuilder()
                .putParam("categoryId", categoryId)
                .putParam("poolId", poolId)
                .putParam("playType", playType)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取分类信息
     */
    fun getCategoryInfo(tab: Int, categoryId: Int): Flowable<ResponseResult<CategoryInfo>> {
        // Fetches CategoryInfo through getPreCategoryInfo with tab and categoryId.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getPreCategoryInfo(RequestParam.paramBuilder()
                .putParam("tab", tab)
                .putParam("categoryId", categoryId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Reads the on-mic seats for one faceId through getSudSeats.
     */
    fun getOnMicUser(faceId: String): Flowable<ResponseResult<LinkXBoxOnMicUserBean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
                .getSudSeats(RequestParam
                        .paramBuilder()
                        .putParam("faceId", faceId)
                        .build()
                        .requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * Saves the assistant settings. The JSON text is sent as a single configJson field and is not
     * parsed or checked here.
     */
    fun uploadConfig(configJson: String): Flowable<ResponseResult<Any>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        return service.saveAssistantSetting(RequestParam.paramBuilder().putParam("configJson", configJson).build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Reads the message-read config through the no-argument getAssistantSetting overload, which
     * returns MessageReadConfigRootBean.
     */
    fun getMessageReadConfig(): Flowable<ResponseResult<MessageReadConfigRootBean>> {
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        return service.getAssistantSetting().compose(RxSchedulers.ioToMain())
    }

    /**
     * Fetches MessageReadTTSConfigBean through getMessageReadTtsConfig with no arguments.
     */
    fun getMessageReadTtsConfig(): Flowable<ResponseResult<MessageReadTTSConfigBean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getMessageReadTtsConfig()
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * As in redactBarrage, the caller-built map is added whole with putParam(map) and then sent to
     * saveBarrageConfig.
     */
    fun submitParams(map: Map<String, Any>): Flowable<ResponseResult<Any>> {
        val sasn = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
        return sasn.saveBarrageConfig(RequestParam.paramBuilder().putParam(map).build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * A property with a custom getter, so each read builds and returns a new Flowable. Nothing is
     * cached between reads.
     */
    val barrageConfig: Flowable<ResponseResult<BarrageConfig>>
        get() = ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .getBarrageConfig()
            .compose(RxSchedulers.ioToMain())

    /**
     * The requestId is a random UUID created while the body is built, so every call to this
     * function sends a different id. Resubscribing to one returned Flowable cannot create a new
     * id, because the body already exists.
     */
    fun startBarrageGameCloud(gameScene: String, clientSession: String, liveRoomId: String): Flowable<ResponseResult<BarrageGameConfig>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .startBarrageGameCloud(RequestParam.paramBuilder()
                .putParam("gameScene", gameScene)
                .putParam("clientSession", clientSession)
                .putParam("requestId", UUID.randomUUID().toString())
                .putParam("liveRoomId", liveRoomId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends exactly the same body to endBarrageGameCloud as endBarrageGame does, so both functions
     * have the same effect.
     */
    fun checkBarrageGame(gameScene: String): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .endBarrageGameCloud(RequestParam.paramBuilder()
                .putParam("gameScene", gameScene)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Despite its name, this function calls resetMultiLinkScore for the given multiLinkId.
     */
    fun checkMultiLink(multiLinkId: String): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .resetMultiLinkScore(RequestParam.paramBuilder()
                .putParam("multiLinkId", multiLinkId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Despite its name, this function calls rejectMultiLink. The Boolean is the server's reply to
     * that rejection.
     */
    fun isMultiLinkValid(multiLinkId: String): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .rejectMultiLink(RequestParam.paramBuilder()
                .putParam("multiLinkId", multiLinkId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Despite its name, this function calls acceptMultiLink. The MultiLinkInfo returned is the
     * accept response.
     */
    fun getMultiLinkInfo(multiLinkId: String): Flowable<ResponseResult<MultiLinkInfo>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .acceptMultiLink(RequestParam.paramBuilder()
                .putParam("multiLinkId", multiLinkId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Ends a multi-link session through endMultiLink, keyed by multiLinkId like the three calls
     * above.
     */
    fun leaveMultiLink(multiLinkId: String): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .endMultiLink(RequestParam.paramBuilder()
                .putParam("multiLinkId", multiLinkId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 连麦拉黑
     */
    fun setAVLinkBlackList(targetUid: String, inviteId: Long): Flowable<ResponseResult<Boolean>> {
        // Adds the user to the blacklist with addToBlackList, sending the same targetUid and
        // inviteId keys as cancelInvite.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("targetUid", targetUid)
            .putParam("inviteId", inviteId)
            .build()
        return service.addToBlackList(params.requestBody).compose(RxSchedulers.ioToMain())
    }

    /**
     * 设置AV连麦可被推荐
     */
    fun recAVLinkAva(): Flowable<ResponseResult<Boolean>> {
        // Calls setAVLinkAvailable, which takes only an empty body. recAVLinkUnAva is its
        // counterpart.
        return ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
            .setAVLinkAvailable(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 设置AV连麦不可被推荐
     */
    fun recAVLinkUnAva(): Flowable<ResponseResult<Boolean>> {
        // Calls setAVLinkUnavailable with an empty body and reverses recAVLinkAva.
        return ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
            .setAVLinkUnavailable(RequestParam.paramBuilder().build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 切换多人玩法场景
     */
    fun changeMultiSudGame(gameScene: String, liveRoomId: String, anchorUid: String): Flowable<ResponseResult<Any>> {
        // Calls switchSudGame with the same three keys that joinGame sends to
        // startDoodleGameSponsor.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .switchSudGame(RequestParam.paramBuilder()
                .putParam("gameScene", gameScene)
                .putParam("liveRoomId", liveRoomId)
                .putParam("anchorUid", anchorUid)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 上报小游戏结果
     */
    fun reportGameResult(scene: String, result: Int, liveRoomId: String, gameId: String): Flowable<ResponseResult<Any>> {
        // Reports a mini-game result through reportGameResult. result is an Int passed unchanged,
        // together with the scene, the room and the gameId.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .reportGameResult(RequestParam.paramBuilder()
                .putParam("scene", scene)
                .putParam("result", result)
                .putParam("liveRoomId", liveRoomId)
                .putParam("gameId", gameId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 主播开播认证校验
     */
    fun checkAnchorAuth(cateId: Int, categoryId: Int): Flowable<ResponseResult<Any>> {
        // Calls the same authFace endpoint as updateCategory, but sends cateId in place of
        // topCategoryId.
        return ApiServiceManager.getInstance().obtainService(StreamApiServiceNew::class.java)
            .authFace(RequestParam.paramBuilder()
                .putParam("cateId", cateId)
                .putParam("categoryId", categoryId)
                .build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 下播，返回直播结束信息
     */
    fun stopLive(liveRoomId: String): Flowable<ResponseResult<StreamEndInfo>> {
        // Calls stopRoom, which returns the StreamEndInfo directly. stopLiveRoom only gets a
        // Boolean back from endRound.
        val service = ApiServiceManager.getInstance().obtainService(StreamApiService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("liveRoomId", liveRoomId)
            .build()
        return service.stopRoom(params.requestBody).compose(RxSchedulers.ioToMain())
    }
}
