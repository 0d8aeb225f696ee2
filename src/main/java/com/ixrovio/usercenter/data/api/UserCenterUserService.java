/*
 * Declares Retrofit endpoints for follow and block relations, fan, friend and visitor lists, live
 * replays and highlights, room admins, mute and kick lists, live-start notifications, areas,
 * achievements and medals, all on the host named by the interface annotation. Each method returns
 * a Flowable of ResponseResult wrapping its typed payload. Most POST calls take a prebuilt okhttp
 * RequestBody, so the caller decides the body's fields and encoding. GET calls put ids in the URL
 * instead: setLiveNotify("42", true) requests /setting/notify/live/42/true, and getTimeline drops
 * the anchor query when lastId is null, since Retrofit skips null query values.
 */
package com.ixrovio.usercenter.data.api;

import com.ixrovio.usercenter.data.response.AchievementData;
import com.ixrovio.usercenter.data.response.BaseBean;
import com.ixrovio.usercenter.data.response.Black;
import com.ixrovio.usercenter.data.response.CityBean;
import com.ixrovio.usercenter.data.response.FansPageResult;
import com.ixrovio.usercenter.data.response.FollowPageResult;
import com.ixrovio.usercenter.data.response.Friend;
import com.ixrovio.usercenter.data.response.HighLightData;
import com.ixrovio.usercenter.data.response.LiveManagerInfo;
import com.ixrovio.usercenter.data.response.LiveVideoList;
import com.ixrovio.usercenter.data.response.MedalListPageResult;
import com.ixrovio.usercenter.data.response.MuteInfo;
import com.ixrovio.usercenter.data.response.UcTimeLine;
import com.ixrovio.usercenter.data.response.UcTimeLinePageResult;
import com.ixrovio.usercenter.data.response.UcUserInfo;
import com.ixrovio.usercenter.data.response.UserAdminPageResult;
import com.ixrovio.usercenter.data.response.VisitorPageResult;
import com.ixrovio.usercenter.personal.ui.AnchorNotifyInfo;
import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.paginglist.entity.PageResult;

import io.reactivex.Flowable;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * - 接口申明
 */
@ApplicationId("com.example.app")
@Host("https://api.app.example")
public interface UserCenterUserService {


    /*
     *关注接口
     */
    @POST("/user/relation/follow")
    Flowable<ResponseResult<BaseBean>> follow(@Body RequestBody body);

    /*
     *获取关注列表接口
     */
    @POST("/user/relation/v1/follows")
    Flowable<ResponseResult<FollowPageResult>> getFollows(@Body RequestBody body);

    /*
     *获取粉丝列表接口
     */
    @POST("/user/relation/v1/fans")
    Flowable<ResponseResult<FansPageResult>> getFans(@Body RequestBody body);

    /*
     *取关接口
     */
    @POST("/user/relation/unfollow")
    Flowable<ResponseResult<BaseBean>> unfollow(@Body RequestBody body);

    /*
     *拉黑拉黑接口
     */
    @POST("/user/relation/block")
    Flowable<ResponseResult<BaseBean>> block(@Body RequestBody body);

    /*
     *移除黑名单接口
     */
    @POST("/user/relation/unblock")
    Flowable<ResponseResult<BaseBean>> unblock(@Body RequestBody body);

    /*
     *获取黑名单列表接口
     */
    @POST("/user/relation/v1/blocks")
    Flowable<ResponseResult<Black>> getBlacks(@Body RequestBody body);

    /*
     *获取好友列表接口
     */
    @POST("/user/relation/v1/friends")
    Flowable<ResponseResult<Friend>> getFriends(@Body RequestBody body);

    /*
     *操作直播间点赞接口
     */
    @POST("/fun/common/praise")
    Flowable<ResponseResult<Object>> praise(@Body RequestBody body);

    /**
     * Undoes praise(); it takes the same kind of RequestBody and, like praise, declares an Object
     * payload, so the response data is not bound to a specific bean type.
     */
    @POST("/fun/common/praise/cancel")
    Flowable<ResponseResult<Object>> cancelPraise(@Body RequestBody body);

    /*
     *获取直播视频列表
     */
    @POST("/live/video/list")
    Flowable<ResponseResult<LiveVideoList>> getLiveVideoList(@Body RequestBody body);


    /*
     * 查询个人中心doki签名等信息
     */
    @GET("/user/homepage")
    Flowable<ResponseResult<UcUserInfo>> getUserHomepage(@Query("uid") long uid);


    /*
     *获取直播回放基本信息
     */
    @GET("/live/video/playback")
    Flowable<ResponseResult<UcTimeLine>> getPlayback(@Query("funId") String funId);

    /*
     *获取直播回放精彩片段
     */
    @GET("/live/video/highlight")
    Flowable<ResponseResult<HighLightData>> getHighlight(@Query("funId") String funId);

    /*
     *删除直播（回放)接口
     */
    @POST("/live/video/delete")
    Flowable<ResponseResult<Boolean>> deleteVideo(@Body RequestBody body);

    /*
     *设置直播间录像回放
     */
    @POST("/live/video/schedule")
    Flowable<ResponseResult<Boolean>> scheduleVideos(@Body RequestBody body);

    /*
     *修改爱心接口
     */
    @POST("/user/profile/like")
    Flowable<ResponseResult<Boolean>> likeProfile(@Body RequestBody body);

    /*
     *获取角色列表接口
     */
    @POST("/live/command/role/list")
    Flowable<ResponseResult<UserAdminPageResult>> getRoleList(@Body RequestBody body);

    /*
     *获得管理员列表接口
     */
    @POST("/live/command/anchor/admin/list")
    Flowable<ResponseResult<ArrayList<LiveManagerInfo>>> getAnchorAdminList(@Body RequestBody body);

    /*
     *移除管理员接口
     */
    @POST("/live/command/admin/remove")
    Flowable<ResponseResult<Boolean>> removeAdmin(@Body RequestBody body);

    /*
     *取消管理员接口
     */
    @POST("live/command/admin/cancel")
    Flowable<ResponseResult<Boolean>> cancelAdmin(@Body RequestBody body);

    /*
     * 设置主播开播提醒开关
     */
    @POST("/setting/notify/live/{anchor}/{openOrClose}")
    Flowable<ResponseResult<Boolean>> setLiveNotify(@Path("anchor") String anchor, @Path("openOrClose") boolean open);

    /*
     * 查询主播开播提醒开关信息
     */
    @GET("/setting/notify/live/{anchor}")
    Flowable<ResponseResult<PageResult<AnchorNotifyInfo>>> getLiveNotifyInfo(@Path("anchor") String anchor);

    /*
     *获得我访问过的人接口
     */
    @POST("/user/relation/my/visit")
    Flowable<ResponseResult<VisitorPageResult>> queryVisitors(@Body RequestBody body);

    /*
     *获取时间线
     */
    @GET("/live/video/timeline")
    Flowable<ResponseResult<UcTimeLinePageResult>> getTimeline(@Query("uid") long uid, @Query("size") int size, @Query("anchor") String lastId);

    /*
     *获取区域
     */
    @POST("/basic/get/areas")
    Flowable<ResponseResult<ArrayList<CityBean>>> getAreas(@Body RequestBody body);


    /*
     *取消禁言
     */
    @POST("live/command/out/live/mute/cancel")
    Flowable<ResponseResult<Boolean>> cancelLiveMute(@Body RequestBody body);

    /*
     *取消踢人
     */
    @POST("/live/command/out/live/kick/cancel")
    Flowable<ResponseResult<Boolean>> cancelLiveKick(@Body RequestBody body);


    /*
     * 踢人列表
     */
    @POST("/live/command/kick/list")
    Flowable<ResponseResult<MuteInfo>> queryKickList(@Body RequestBody body);

    /*
     * 禁言列表
     */
    @POST("/live/command/forbidden/words/list")
    Flowable<ResponseResult<MuteInfo>> getForbiddenWords(@Body RequestBody body);

    /*
     * 用户成就墙
     */
    @POST("/draw/achievement/wall/base")
    Flowable<ResponseResult<AchievementData>> getAchievementWall(@Body RequestBody body);

    /*
     * 用户勋章列表
     */
    @POST("user/medal/wall")
    Flowable<ResponseResult<MedalListPageResult>> getMedalWall(@Body RequestBody body);


}
