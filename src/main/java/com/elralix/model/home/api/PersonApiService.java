/*
 * Retrofit service interface for the personal-center endpoints. Every method returns a Flowable of
 * ResponseResult, which PersonApiManager unwraps. Reads are GETs with query parameters, and
 * following a user is a POST with a prebuilt RequestBody; an extra parameter here needs a matching
 * annotation and a change in the wrapper.
 */
package com.elralix.model.home.api;

import com.elralix.model.home.data.PersonalRoomInfo;
import com.elralix.model.home.data.UserCenterFunction;
import com.elralix.model.home.data.UserDetailInfoVO;
import com.elralix.model.home.data.UserRelationCountVO;
import com.elralix.model.home.data.YuerRelationResult;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description：个人中心接口
 * <p>
 */

@Host("https://api.app.example")
public interface PersonApiService {
    /**
     * 获取用户详细情况
     */
    @GET("/user/detail/load")
    Flowable<ResponseResult<UserDetailInfoVO>> getUserDetail(@Query("toUid") String toUid);

    /**
     * Takes no parameters, so the response depends only on the session the network layer attaches.
     */
    @GET("/user/personal/room/info/get")
    Flowable<ResponseResult<PersonalRoomInfo>> getPersonalRoomInfo();

    /**
     * 获取已关注/粉丝信息
     *
     * @param anchor 分页加载游标
     * @param limit  分页加载条数
     */
    @GET("/content/own/relation/list")
    Flowable<ResponseResult<YuerRelationResult>> getRelationList(@Query("type") int type, @Query("anchor") String anchor, @Query("limit") int limit);

    /**
     * 获取我的功能列表
     */
    @GET("/user/v1/user/center")
    Flowable<ResponseResult<List<UserCenterFunction>>> getUserCenterFunctions();

    /**
     * 关注用户
     */
    @POST("/user/follow")
    Flowable<ResponseResult<Boolean>> followUser(@Body RequestBody requestBody);

    /**
     * Shares the /content/own/relation prefix with getRelationList but returns counts for the
     * toUid given, not a paged list.
     */
    @GET("/content/own/relation")
    Flowable<ResponseResult<UserRelationCountVO>> getRelationCount(@Query("toUid") String toUid);


}
