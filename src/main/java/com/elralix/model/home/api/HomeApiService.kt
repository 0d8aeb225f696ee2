/*
 * Declares the Retrofit endpoints for home feeds, content details, comments and replies, profile
 * labels and hobbies, follows, bullet screens, settings, activities and gifts, and every method
 * returns an RxJava Flowable wrapping a ResponseResult of its payload type. GET methods send their
 * arguments as query parameters. POST methods that take an argument receive an okhttp3 RequestBody
 * the caller has already built, so encoding the body is left to the caller. Most feed and list
 * calls page with an anchor string plus a limit, and the comment, reply and praise lists come back
 * as BasePagingModel, which carries an anchor and an end flag.
 */
package com.elralix.model.home.api

import com.elralix.model.dub.data.BarrageReplayList
import com.elralix.model.home.data.AmwayVO
import com.elralix.model.home.data.AppSettingDo
import com.elralix.model.home.data.AudioIdentityVO
import com.elralix.model.home.data.Badge
import com.elralix.model.home.data.BasePagingModel
import com.elralix.model.home.data.CheckSelfIntroductionVO
import com.elralix.model.home.data.CommentModel
import com.elralix.model.home.data.CommentResult
import com.elralix.model.home.data.ContentUserFollowVO
import com.elralix.model.home.data.DubbingGiftVODo
import com.elralix.model.home.data.HobbyModel
import com.elralix.model.home.data.HomeRecommendChatroom
import com.elralix.model.home.data.HomeTabVO
import com.elralix.model.home.data.LikeUserModel
import com.elralix.model.home.data.MoodVO
import com.elralix.model.home.data.PageResult
import com.elralix.model.home.data.PersonalityLabelModel
import com.elralix.model.home.data.PublishPromptVO
import com.elralix.model.home.data.RecommendTabVO
import com.elralix.model.home.data.ReplyModel
import com.elralix.model.home.data.RewardGiftVO
import com.elralix.model.home.data.SettingInfo
import com.elralix.model.home.data.SingVO
import com.elralix.model.home.data.UserAudioInfoVO
import com.elralix.model.home.data.YuerHomeAmwayResult
import com.elralix.model.home.data.YuerHomeDubPageResult
import com.elralix.model.home.data.YuerHomeFollowResult
import com.elralix.model.home.data.YuerHomeMoodResult
import com.elralix.model.home.data.YuerHomeRecommendDTO
import com.elralix.model.home.data.YuerHomeSingResult
import com.elralix.model.home.data.YuerPositionVO
import com.elralix.model.personal.data.ActivityInfoDTO
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult

import io.reactivex.Flowable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit resolves a path that starts with a slash against the root of the base URL and drops any
 * path the base URL has. A path without the slash is appended to the base URL's path, so adding or
 * removing the leading slash changes which URL is called. Retrofit leaves a query parameter out of
 * the URL when its argument is null, as can happen with the nullable anchor, content id and
 * activity id arguments of the bullet screen and activity list calls. With an RxJava call adapter,
 * each subscription to a returned Flowable sends its own request.
 */
@Host("https://api.voiceapp.example")
interface HomeApiService {

    /**
     * 热门推荐
     */
    @GET("/yuer/home/hot/recommend")
    fun getHotRecommend(@Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<YuerHomeFollowResult>>

    /**
     * 语音动态
     */
    @GET("/yuer/home/mood/recommend")
    fun getMoodRecommend(@Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<YuerHomeMoodResult>>

    /**
     * 歌声推荐
     */
    @GET("/yuer/home/sing/recommend")
    fun getSingRecommend(@Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<YuerHomeSingResult>>

    /**
     * 配音
     */
    @GET("/yuer/home/dubbing/recommend")
    fun getDubbingRecommend(@Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<YuerHomeDubPageResult>>

    /**
     * 种草
     */
    @GET("/yuer/home/amway/recommend")
    fun getAmwayRecommend(@Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<YuerHomeAmwayResult>>

    /**
     * 推荐
     */
    @GET("/yuer/home/recommend")
    fun getRecommend(@Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<YuerHomeFollowResult>>

    /**
     * 语音动态详情
     */
    @GET("content/home/mood/detail")
    fun getMoodDetail(@Query("demoId") contentId: String): Flowable<ResponseResult<MoodVO>>

    /**
     * 推荐内容详情
     */
    @GET("/yuer/content/recommend/info")
    fun getRecommendContentInfo(@Query("demoId") demoId: String, @Query("anchor") anchor: String, @Query("demoType") demoType: Int, @Query("limit") limit: Int): Flowable<ResponseResult<PageResult<YuerHomeRecommendDTO>>>

    /**
     * 种草详情
     */
    @GET("content/home/amway/detail")
    fun getAmwayDetail(@Query("demoId") demoId: String): Flowable<ResponseResult<AmwayVO>>

    /**
     * 快音详情
     */
    @GET("content/home/quick/detail")
    fun getQuickDetail(@Query("demoId") demoId: String): Flowable<ResponseResult<YuerHomeRecommendDTO>>

    /**
     * 歌声详情
     */
    @GET("content/home/sing/detail")
    fun getSingDetail(@Query("demoId") demoId: String): Flowable<ResponseResult<SingVO>>

    /**
     * 关注列表
     */
    @GET("/content/home/follow/list")
    fun getFollowList(@Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<YuerHomeFollowResult>>

    /**
     * 加载单条评论
     */
    @GET("content/comment/load")
    fun loadComment(@Query("demoId") demoId: String, @Query("demoType") demoType: Int, @Query("commentId") commentId: String): Flowable<ResponseResult<CommentModel>>

    /**
     * 评论列表
     */
    @GET("content/comment/list")
    fun getCommentList(@Query("demoId") demoId: String, @Query("demoType") demoType: Int, @Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<BasePagingModel<CommentModel>>>

    /**
     * 回复列表
     */
    @GET("content/reply/list")
    fun getReplyList(@Query("demoId") demoId: String, @Query("commentId") commentId: String, @Query("demoType") demoType: Int, @Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<BasePagingModel<ReplyModel>>>

    /**
     * 删除评论
     */
    @POST("content/comment/del")
    fun deleteComment(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 个性化标签列表
     */
    @GET("user/personality/label")
    fun getPersonalityLabels(): Flowable<ResponseResult<List<PersonalityLabelModel>>>

    /**
     * 更新个性化标签
     */
    @POST("user/personality/label/save")
    fun savePersonalityLabels(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 爱好列表
     */
    @GET("user/hobby")
    fun getHobbies(): Flowable<ResponseResult<List<HobbyModel>>>

    /**
     * 更新爱好
     */
    @POST("user/hobby/save")
    fun saveHobby(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 音色类型列表
     */
    @GET("/user/timbre/list")
    fun getTimbreList(): Flowable<ResponseResult<List<AudioIdentityVO>>>

    /**
     * 检查自我介绍
     */
    @GET("/user/check/selfintro")
    fun checkSelfIntroduction(): Flowable<ResponseResult<CheckSelfIntroductionVO>>

    /**
     * 添加评论
     */
    @POST("content/comment/add")
    fun addComment(@Body body: RequestBody): Flowable<ResponseResult<CommentResult>>

    /**
     * 点赞列表
     */
    @GET("content/praise/list")
    fun getPraiseList(@Query("demoId") demoId: String, @Query("type") type: Int, @Query("anchor") anchor: String, @Query("limit") limit: Int): Flowable<ResponseResult<BasePagingModel<LikeUserModel>>>

    /**
     * 首页推荐位
     */
    @GET("/content/home/position")
    fun getHomePositions(@Query("tabId") tabId: Int): Flowable<ResponseResult<ArrayList<YuerPositionVO>>>

    /**
     * 推荐聊天室
     */
    @GET("/content/recommend/chatroom")
    fun getRecommendChatrooms(@Query("tabId") tabId: Int): Flowable<ResponseResult<ArrayList<HomeRecommendChatroom>>>

    /**
     * 用户音频列表
     */
    @GET("/user/audio/list")
    fun getUserAudioList(@Query("anchor") anchor: String,
                         @Query("limit") limit: Int,
                         @Query("gender") gender: Int, @Query("audioType") audioType: Int): Flowable<ResponseResult<PageResult<UserAudioInfoVO>>>

    /**
     * 喜欢音频
     */
    @POST("/user/audio/like")
    fun likeAudio(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 不喜欢音频
     */
    @POST("/user/audio/dislike")
    fun dislikeAudio(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取默认显示的tab
     */
    @GET("/sys/get/default/show/tab/bar")
    fun getDefaultShowTabBar(): Flowable<ResponseResult<Int>>

    /**
     * 顶部tab
     */
    @GET("/content/top/tab")
    fun getTopTabs(): Flowable<ResponseResult<ArrayList<HomeTabVO>>>

    /**
     * 推荐发布提示语
     */
    @GET("/content/publish/prompt")
    fun getPublishPrompt(@Query("tabId") tabId: Int): Flowable<ResponseResult<PublishPromptVO>>

    /**
     * 推荐tab
     */
    @GET("/content/recommend/tab")
    fun getRecommendTabs(): Flowable<ResponseResult<ArrayList<RecommendTabVO>>>

    /**
     * 是否青少年模式
     */
    @GET("/user/v1/user/in/teen/mode")
    fun isInTeenMode(): Flowable<ResponseResult<Boolean>>

    /**
     * 上报用户位置
     */
    @POST("search/v1/search/uploadUserLocation")
    fun uploadUserLocation(@Body body: RequestBody): Flowable<ResponseResult<String>>

    /**
     * 用户关注
     */
    @POST("/user/follow")
    fun followUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 取消关注
     */
    @POST("/user/unFollow")
    fun unfollowUser(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    /**
     * 关注的用户
     */
    @GET("/content/home/follow/users")
    fun getFollowUsers(): Flowable<ResponseResult<ContentUserFollowVO>>

    /**
     * 获取音频弹幕消息
     */
     @GET("/content/audio/bullet/screen/list")
    fun getAudioBulletScreenList(@Query("contentId") contentId: String?,
                                 @Query("limit") limit: Int,
                                 @Query("anchor") anchor: String?, @Query("type") type: Int): Flowable<ResponseResult<BarrageReplayList>>

    /**
     * 获取文字弹幕消息
     */
    @GET("/content/text/bullet/screen/list")
    fun getTextBulletScreenList(@Query("contentId") contentId: String?,
                                @Query("limit") limit: Int,
                                @Query("anchor") anchor: String?, @Query("type") type: Int): Flowable<ResponseResult<BarrageReplayList>>

    /**
     * 关注角标信息
     */
    @GET("/content/home/follow/badgeInfo")
    fun getFollowBadgeInfo(): Flowable<ResponseResult<Badge>>

    /**
     * 有活动内容的列表
     */
    @GET("yuer/activity/content/list")
    fun getActivityContentList(@Query("anchor") anchor: String?, @Query("limit") limit: Int, @Query("activityId") activityId: String?, @Query("type") type: Int): Flowable<ResponseResult<PageResult<YuerHomeRecommendDTO>>>

    /**
     * 修改用户配置
     */
    @POST("user/v1/user/set/setting")
    fun setUserSettings(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 获取用户配置信息
     */
    @POST("user/v1/user/find/setting")
    fun getUserSettings(): Flowable<ResponseResult<List<SettingInfo>>>

    /**
     * 获取APP设置信息
     */
    @POST("sys/v1/app/setting")
    fun getAppSettings(): Flowable<ResponseResult<AppSettingDo>>

    /**
     * 删除自己的作品
     */
    @POST("content/own/del/demo")
    fun deleteOwnDemo(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>


    /**
     * 收藏活动
     */
    @POST("content/activity/collect")
    fun collectActivity(@Body body: RequestBody?):Flowable<ResponseResult<Boolean>>


    /**
     * 取消收藏活动
     */
    @POST("content/activity/cancel/collect")
    fun cancelCollectActivity(@Body body: RequestBody?):Flowable<ResponseResult<Boolean>>

    /**
     * 点赞回复
     */
    @POST("/content/reply/like")
    fun likeReply(@Body body : RequestBody?):Flowable<ResponseResult<Any>>

    /**
     * 取消点赞回复
     */
    @POST("/content/reply/cancel/like")
    fun cancelLikeReply(@Body body: RequestBody?):Flowable<ResponseResult<Any>>

    /**
     * 活动详情
     */
    @GET("content/activity/info")
    fun getActivityInfo(@Query("activityId") activityId: String): Flowable<ResponseResult<ActivityInfoDTO>>

    /**
     * 上报播放数据
     */
    @POST("content/play/report")
    fun reportPlay(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>


    /**
     * 礼物列表
     */
    @GET("/content/gift/list")
    fun getGiftList(): Flowable<ResponseResult<ArrayList<DubbingGiftVODo>>>

    /**
     * 评论置顶
     */
    @POST("/content/bullet/comment/top")
    fun topBulletComment(@Body body: RequestBody): Flowable<ResponseResult<Any>>

    /**
     * 取消评论置顶
     */
    @POST("/content/bullet/comment/cancel/top")
    fun cancelTopBulletComment(@Body body: RequestBody): Flowable<ResponseResult<Any>>


    /**
     * 获取糖果余额
     */
    @GET("/user/candy")
    fun getCandy(): Flowable<ResponseResult<Int>>


    /**
     * 打赏
     */
    @POST("content/gift/reward")
    fun rewardGift(@Body body: RequestBody): Flowable<ResponseResult<RewardGiftVO>>
}
