/*
 * Wraps backend HTTP endpoints as RxJava Flowables for app launch, push registration, home page
 * widgets, anchor cards and live rooms. Each method gets a service interface (BxApiService,
 * AppApiService or AppApiNewService) from the ApiServiceManager singleton, calls one endpoint
 * method, and ends the chain with RxSchedulers.ioToMain(). Most calls send arguments as keys in a
 * RequestParam body. Some send no body, and a few pass a map, a bean or a string straight through.
 * The object keeps no state of its own, so calls can be made in any order. Two results differ in
 * shape: batchFollow maps its result through ResponseFunc into a bare BaseBean, and
 * requestFollowUser returns null instead of a Flowable when given a null uid.
 */
package com.ixrovio.data.api

import com.alibaba.fastjson.JSONObject
import com.ixrovio.data.request.JPushRegistrationRequest
import com.ixrovio.data.request.PushSwitchRequest
import com.ixrovio.data.response.AgreementsInfo
import com.ixrovio.data.response.BaseBean
import com.ixrovio.data.response.Category
import com.ixrovio.data.response.EarnPointPageInfo
import com.ixrovio.data.response.GuideCardConditionBean
import com.ixrovio.data.response.GuideCardDetailBean
import com.ixrovio.data.response.HomeLivePendantInfo
import com.ixrovio.data.response.LaunchConfig
import com.ixrovio.data.response.NewWatchMiniHomePageInfo
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.playwith.bean.AnchorCardBean
import com.ixrovio.playwith.bean.AnchorCardRefreshRequestBean
import com.ixrovio.playwith.bean.AnchorProfileCardInfo
import com.ixrovio.playwith.bean.LiveRoomInfoBean
import com.ixrovio.share.MiniProgramInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

import java.util.ArrayList

/**
 * Stateless: each call fetches its service again from ApiServiceManager instead of caching it in a
 * field.
 */
object AppApi {

    /**
     * 获取App启动配置
     */
    fun getLaunchConfig(contentId: String): Flowable<ResponseResult<LaunchConfig>> {
        // Sends a body with one key, "contentId", taken unchanged from the argument, to
        // BxApiService rather than AppApiService.
        return ApiServiceManager.getInstance().obtainService(BxApiService::class.java)
                .fetchSplashScreenConfig(
                        RequestParam.paramBuilder().putParam("contentId", contentId).build().requestBody
                )
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取当前协议信息
     */
    fun getAgreements(): Flowable<ResponseResult<AgreementsInfo>> {
        // Takes no arguments and sends no request body; the endpoint method is called with no
        // parameters.
        return ApiServiceManager.getInstance().obtainService(AppApiService::class.java)
                .fetchProtocolUpgrade()
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取基础数据
     */
    fun getBaseData(): Flowable<ResponseResult<BaseBean>> {
        // Unlike getAgreements, this endpoint takes a body, so an empty builder is still built;
        // this code puts no keys into it.
        return ApiServiceManager.getInstance().obtainService(AppApiService::class.java)
                .initApp(RequestParam.paramBuilder().build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * JSON 配置
     */
    fun getJsonConfig(): Flowable<ResponseResult<JSONObject>> {
        // The result is left as a fastjson JSONObject instead of a typed bean, so callers read the
        // config by key.
        return ApiServiceManager.getInstance().obtainService(BxApiService::class.java)
                .fetchAppConfig(RequestParam.paramBuilder().build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 注册推送服务
     */
    fun registerJPush(jPushRegistration: JPushRegistrationRequest): Flowable<ResponseResult<String>> {
        // The request fields map to wire keys under different names. oldShumeiId is sent as
        // "oldDeviceId" and shumeiId as "deviceId", while appId, oldRegistrationId, registrationId
        // and regIdType keep their names. That makes six keys in all.
        return ApiServiceManager.getInstance().obtainService(BxApiService::class.java)
                .registerDeviceInfo(RequestParam.paramBuilder()
                        .putParam("appId", jPushRegistration.appId)
                        .putParam("oldDeviceId", jPushRegistration.oldShumeiId)
                        .putParam("oldRegistrationId", jPushRegistration.oldRegistrationId)
                        .putParam("deviceId", jPushRegistration.shumeiId)
                        .putParam("registrationId", jPushRegistration.registrationId)
                        .putParam("regIdType", jPushRegistration.regIdType)
                        .build()
                        .requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 更新推送开关
     */
    fun updatePushSwitch(pushSwitchRequest: PushSwitchRequest): Flowable<ResponseResult<String>> {
        // Three keys, "appId", "deviceId" and "status", are copied from the request object with no
        // checks or conversion.
        return ApiServiceManager.getInstance().obtainService(BxApiService::class.java)
                .updatePushSwitch(RequestParam.paramBuilder()
                        .putParam("appId", pushSwitchRequest.appId)
                        .putParam("deviceId", pushSwitchRequest.deviceId)
                        .putParam("status", pushSwitchRequest.status)
                        .build()
                        .requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 上报事件
     */
    fun reportEvent(report: Map<String, Any>): Flowable<ResponseResult<Boolean>> {
        // The caller's map is handed to the endpoint directly with no RequestParam builder, so its
        // keys and values are sent exactly as given.
        return ApiServiceManager.getInstance().obtainService(BxApiService::class.java)
                .reportCourierEvent(report)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 请求分类目录数据
     */
    fun getCategoryList(): Flowable<ResponseResult<ArrayList<Category>>> {
        // The result type is java.util.ArrayList, as imported above, not Kotlin's read-only List.
        return ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                .fetchTopCategories(RequestParam.paramBuilder().build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 任务中心
     */
    fun getEarnPointPage(sceneId: Int): Flowable<ResponseResult<EarnPointPageInfo>> {
        // The only key sent is the integer "sceneId", so the server chooses the task page content
        // from that value alone.
        return ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                .fetchEarnPointPageInfo(RequestParam.paramBuilder()
                        .putParam("sceneId", sceneId)
                        .build()
                        .requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 引导卡片展示条件
     */
    fun getGuideCardCondition(): Flowable<ResponseResult<GuideCardConditionBean>> {
        // A no-body call like the other guide card request below; each of the two is fetched
        // separately.
        return ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                .fetchGuideCardShowCondition()
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 引导卡片内容
     */
    fun getGuideCardDetail(): Flowable<ResponseResult<GuideCardDetailBean>> {
        // Takes no parameters, so the detail is not keyed by anything chosen on the client.
        return ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                .fetchGuideCardDetail()
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 首页直播挂件接口
     */
    fun getHomeLivePendant(): Flowable<ResponseResult<HomeLivePendantInfo>> {
        // A no-argument call on AppApiNewService; the pendant data comes back as a single
        // HomeLivePendantInfo.
        return ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                .fetchLivePendantItems()
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 迷你主页信息
     */
    fun getNewWatchMiniHomePage(): Flowable<ResponseResult<NewWatchMiniHomePageInfo>> {
        // Same no-body pattern as the calls above, with a NewWatchMiniHomePageInfo result.
        return ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                .fetchNewWatchMiniHomePage()
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取主页弹窗列表
     */
    fun getActiveInfoList(): Flowable<ResponseResult<List<ActiveInfo>>> {
        // Uses AppApiService, and the result is a plain List of ActiveInfo, not a paged
        // BaseListBean.
        return ApiServiceManager.getInstance().obtainService(AppApiService::class.java)
            .fetchHomepageDialogs()
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取推荐主播卡片列表
     */
    fun getAnchorCardList(displayCategoryId: Int?, cursor: String?, pageSize: Int): Flowable<ResponseResult<BaseListBean<AnchorCardBean>>> {
        // Pages through a BaseListBean. displayCategoryId and cursor are nullable and go to
        // putParam without any null check, so RequestParam decides how a null is sent. pageSize is
        // always sent as given.
        return ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
            .fetchRecommendAnchorCards(
                RequestParam.paramBuilder()
                    .putParam("displayCategoryId", displayCategoryId)
                    .putParam("cursor", cursor)
                    .putParam("pageSize", pageSize)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 批量关注推荐的用户
     */
    fun batchFollow(uids: List<String>): Flowable<BaseBean> =
            ApiServiceManager.getInstance().obtainService(AppApiService::class.java)
                    .batchFollow(RequestParam.paramBuilder().putParam("uids", uids).build().requestBody)
                    .map(com.elralix.net.response.ResponseFunc()).compose(RxSchedulers.ioToMain())

    /**
     * targetUid 为空时返回 null
     */
    fun requestFollowUser(targetUid: String?) =
            targetUid?.let {
                // This runs only when targetUid is non-null. For a null targetUid, let is skipped
                // and the ?. yields null, which makes the inferred return type a nullable
                // Flowable. The call itself goes to the dislikeUserRelation endpoint with a single
                // "targetUid" key.
                ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                        .dislikeUserRelation(RequestParam.paramBuilder()
                                .putParam("targetUid", it)
                                .build()
                                .requestBody)
                        .compose(RxSchedulers.ioToMain())
            }

    /**
     * 刷新主播卡片信息
     */
    fun refreshAnchorProfileCards(anchorCardRefreshRequestBean: AnchorCardRefreshRequestBean): Flowable<ResponseResult<ArrayList<AnchorProfileCardInfo>>> =
            ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                    .fetchRefreshedAnchorProfileCards(anchorCardRefreshRequestBean)
                    .compose(RxSchedulers.ioToMain())

    /**
     * 获取直播间详情
     */
    fun getLiveRoomInfo(liveRoomId: String?): Flowable<ResponseResult<LiveRoomInfoBean>>? {
        // The return type is declared nullable, so callers must use safe calls. liveRoomId may be
        // null and is put into the body unchanged.
        return ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                .queryLiveRoomInfo(RequestParam.paramBuilder()
                        .putParam("liveRoomId", liveRoomId)
                        .build()
                        .requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取场景状态
     */
    fun getSceneStatus(scene: Int): Flowable<ResponseResult<Boolean>> =
            ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                    .reportPromoteScene(RequestParam.paramBuilder()
                            .putParam("scene", scene)
                            .build()
                            .requestBody)
                    .compose(RxSchedulers.ioToMain())

    /**
     * 上报挂件事件
     */
    fun hideOutsidePendant(id: String): Flowable<ResponseResult<Boolean>> =
            ApiServiceManager.getInstance().obtainService(AppApiNewService::class.java)
                    .reportLivePendantLink(RequestParam.paramBuilder()
                            .putParam("id", id)
                            .putParam("scene", "OUTSIDE_PENDANT")
                            .build()
                            .requestBody)
                    .compose(RxSchedulers.ioToMain())

    /**
     * 获取小程序信息
     */
    fun getMiniProgramInfo(liveRoomId: String?): Flowable<ResponseResult<MiniProgramInfo>> =
            ApiServiceManager.getInstance().obtainService(AppApiService::class.java)
                    .fetchWechatMiniProgramInfo(liveRoomId)
                    .compose(RxSchedulers.ioToMain())
}
