/*
 * Declares Retrofit endpoints for anchor recommendation cards, guide cards, live pendants, room
 * status checks, category lists, and scene, dislike and click reports. Every method returns a
 * Flowable of ResponseResult, so each request is made when the Flowable is subscribed, and the
 * caller unwraps the result wrapper. Most methods take a caller-built okhttp RequestBody that is
 * sent as is. fetchRefreshedAnchorProfileCards instead takes a typed bean, which the Retrofit
 * converter must serialize. The methods share no state, and the interface imposes no call order.
 */
package com.ixrovio.data.api

import com.ixrovio.data.response.Category
import com.ixrovio.data.response.EarnPointPageInfo
import com.ixrovio.data.response.GuideCardConditionBean
import com.ixrovio.data.response.GuideCardDetailBean
import com.ixrovio.data.response.HomeLivePendantInfo
import com.ixrovio.data.response.NewWatchMiniHomePageInfo
import com.ixrovio.live.pages.api.bean.res.BaseListBean
import com.ixrovio.playwith.bean.AnchorCardBean
import com.ixrovio.playwith.bean.AnchorCardRefreshRequestBean
import com.ixrovio.playwith.bean.AnchorProfileCardInfo
import com.ixrovio.playwith.bean.LiveRoomInfoBean
import com.elralix.net.annotations.ApplicationId
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

@ApplicationId("com.example.liveapp")
@Host("https://gateway.liveapp.example")
interface AppApiNewService {

    /**
     * 获取指定指定等级和品类的推荐主播
     */
    @POST("/anchor/profile/card/fetch/recommend-list")
    fun fetchRecommendAnchorCards(@Body body: RequestBody): Flowable<ResponseResult<BaseListBean<AnchorCardBean>>>

    /**
     * 获取小欢喜引导卡的显示条件
     */
    @POST("/live/top/content/get-guide-card-show-condition")
    fun fetchGuideCardShowCondition(): Flowable<ResponseResult<GuideCardConditionBean>>

    /**
     * 上报场景值
     */
    @POST("/live/promote/v1/report-scene")
    fun reportPromoteScene(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 不喜欢用户提示
     */
    @POST("/user/relation/disincline")
    fun dislikeUserRelation(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取用户赚积分的品类数据
     */
    @POST("/home/category/of/earn/point/page")
    fun fetchEarnPointPageInfo(@Body body: RequestBody): Flowable<ResponseResult<EarnPointPageInfo>>

    /**
     * 进房前检查房间状态
     * @return ResponseResult<LiveRoomInfoBean>
     */
    @POST("/live/room/query/info")
    fun queryLiveRoomInfo(@Body body: RequestBody): Flowable<ResponseResult<LiveRoomInfoBean>>

    /**
     * 获取小欢喜引导弹窗的信息
     */
    @POST("/live/top/content/get-guide-card-detail")
    fun fetchGuideCardDetail(): Flowable<ResponseResult<GuideCardDetailBean>>

    /**
     * 上报引导弹窗链接点击
     */
    @POST("/live/pendant/link/report")
    fun reportLivePendantLink(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 获取指定指定等级和品类的推荐主播
     */
    @POST("/anchor/profile/card/fetch/refresh-recommend-list")
    fun fetchRefreshedAnchorProfileCards(@Body body: AnchorCardRefreshRequestBean): Flowable<ResponseResult<ArrayList<AnchorProfileCardInfo>>>

    /**
     * 获取顶部asmr分类列表
     */
    @POST("/home/category/v1/top")
    fun fetchTopCategories(@Body body: RequestBody): Flowable<ResponseResult<ArrayList<Category>>>

    /**
     * 获取首页tab挂件
     */
    @POST("/live/pendant/index/items")
    fun fetchLivePendantItems(): Flowable<ResponseResult<HomeLivePendantInfo>>

    /**
     * 获取看下播受邀小程序首页数据
     */
    @POST("/live/activity/newWatchLottery/miniHomepage")
    fun fetchNewWatchMiniHomePage(): Flowable<ResponseResult<NewWatchMiniHomePageInfo>>

}
