/*
 * Declares the IM backend endpoints as a Retrofit interface: paged session and message lists keyed
 * by an anchor and a timestamp, red-dot and read-state checks, pinned and do-not-disturb lists,
 * session config, and deletions. Every call returns a Flowable of ResponseResult. The POST calls
 * send a RequestBody that the caller builds, so the caller decides the body's content.
 */
package com.elralix.imdb.im.api;

import com.elralix.imdb.im.apimodel.MessagePageResult;
import com.elralix.imdb.im.apimodel.SessionPageResult;
import com.elralix.imdb.im.apimodel.SessionRedDotVO;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.imservice.model.SessionConfig;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.im.example")
public interface IMService {

    @GET("msg/user/message/top/list")
    Flowable<ResponseResult<List<String>>> getTopMessageIds();

    @GET("msg/increment/session/redDot")
    Flowable<ResponseResult<List<SessionRedDotVO>>> getSessionRedDots(@Query("timestamp") long timestamp);

    @GET("msg/check/read")
    Flowable<ResponseResult<Boolean>> checkRead(@Query("sessionId") String sessionId, @Query("timestamp") long timestamp);

    /**
     * Paging works by anchor plus timestamp, and pageSize is sent under the query name limit.
     */
    @GET("msg/increment/session")
    Flowable<ResponseResult<SessionPageResult>> getIncrementSessions(
            @Query("anchor") String anchor,
            @Query("timestamp") long timestamp,
            @Query("limit") int pageSize);

    /**
     * The sortType argument is sent under the query name sessionType.
     */
    @GET("msg/record/session")
    Flowable<ResponseResult<SessionPageResult>> getRecordSessions(
            @Query("anchor") String anchor,
            @Query("timestamp") long timestamp,
            @Query("limit") int pageSize,
            @Query("sessionType") int sortType);

    /**
     * The argument order here is sessionId, anchor, limit, timestamp. getRecordMessages takes
     * timestamp before limit, so check the order at each call site.
     */
    @GET("msg/increment/message")
    Flowable<ResponseResult<MessagePageResult>> getIncrementMessages(@Query("sessionId") String sessionId,
                                                                     @Query("anchor") String anchor,
                                                                     @Query("limit") int pageSize,
                                                                     @Query("timestamp") long timestamp);

    @GET("msg/record/message")
    Flowable<ResponseResult<MessagePageResult>> getRecordMessages(@Query("sessionId") String sessionId,
                                                                  @Query("anchor") String anchor,
                                                                  @Query("timestamp") long timestamp,
                                                                  @Query("limit") int pageSize);

    /**
     * The body is sent as given, so the caller sets its keys and values.
     */
    @POST("msg/user/message/top/set")
    Flowable<ResponseResult<Boolean>> setMessageTop(@Body RequestBody body);

    @GET("msg/get/noDisturb")
    Flowable<ResponseResult<List<String>>> getNoDisturbIds();

    @POST("msg/set/noDisturb")
    Flowable<ResponseResult<Boolean>> setNoDisturb(@Body RequestBody body);

    @GET("msg/session/config")
    Flowable<ResponseResult<SessionConfig>> getSessionConfig();

    @POST("msg/delete/session")
    Flowable<ResponseResult<Boolean>> deleteSession(@Body RequestBody body);

    @POST("msg/delete/message")
    Flowable<ResponseResult<Boolean>> deleteMessage(@Body RequestBody body);


}
