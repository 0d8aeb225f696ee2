/*
 * Declares the room service's HTTP endpoints as Retrofit methods, each returning a Flowable of a
 * ResponseResult wrapper around the payload type. POST methods take a request body that SonaApi
 * builds from named keys or raw JSON, and GET methods take query parameters. SonaApi unwraps each
 * wrapper with ResponseFunc before returning.
 */
package com.velvatra.sona.api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.sona.data.entity.AgoraTokenInfo;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.RtcConfigData;
import com.velvatra.sona.data.entity.SonaConfigInfo;
import com.velvatra.sona.data.entity.SonaConnectionConfigInfo;
import com.velvatra.sona.data.entity.VideolinkData;
import com.velvatra.sona.plugin.entity.GameInfo;

import java.util.List;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.service.example")
public interface SonaApiService {

  @POST("/sona/create")
  Flowable<ResponseResult<RoomInfo>> createRoom(@Body RequestBody requestBody);

  @POST("/sona/enter")
  Flowable<ResponseResult<RoomInfo>> enterRoom(@Body RequestBody requestBody);

  @POST("/sona/manage/password/update")
  Flowable<ResponseResult<Boolean>> updatePassword(@Body RequestBody requestBody);

  @POST("/sona/leave")
  Flowable<ResponseResult<Boolean>> leaveRoom(@Body RequestBody requestBody);

  @POST("/sona/close")
  Flowable<ResponseResult<Boolean>> closeRoom(@Body RequestBody requestBody);

  /**
   * The parameter is named roomStreamKey but is sent as query roomId; SonaApi.getUserSig passes
   * its roomId here.
   */
  @GET("/sona/room/stream/gen/userSig")
  Flowable<ResponseResult<AppInfo>> getUserSig(@Query("roomId") String roomStreamKey);

  @GET("/sona/stream/v2/config/get")
  Flowable<ResponseResult<VideolinkData>> getVideolinkConfig(@Query("streamId") String roomStreamKey);

  /**
   * The query name is rtcRoomId even though the parameter is called roomId.
   */
  @GET("sona/rtc/v2/config")
  Flowable<ResponseResult<RtcConfigData>> getRtcConfig(@Query("rtcRoomId") String roomId);

  @POST("/sona/token/agora")
  Flowable<ResponseResult<AgoraTokenInfo>> getAgoraToken(@Body RequestBody requestBody);

  /**
   * Shared by SonaApi.reportPushLog and reportEvent, whose bodies differ only in the level key;
   * the payload is an untyped Object.
   */
  @POST("/sona/stream/push/report")
  Flowable<ResponseResult<Object>> reportStreamPush(@Body RequestBody requestBody);

  @POST("/sona/log/report")
  Flowable<ResponseResult<Boolean>> reportLog(@Body RequestBody requestBody);

  @POST("sona/rtc/v2/report")
  Flowable<ResponseResult<Boolean>> reportRtcState(@Body RequestBody requestBody);

  /**
   * The body is raw JSON supplied by the caller of SonaApi.sendMessage.
   */
  @POST("/sona/msg/send")
  Flowable<ResponseResult<Boolean>> sendMsg(@Body RequestBody requestBody);

  @POST("/sona/stream/error/report")
  Flowable<ResponseResult<Boolean>> reportStreamError(@Body RequestBody requestBody);

  @POST("/sona/stream/mixed/mv")
  Flowable<ResponseResult<Object>> mixStream(@Body RequestBody requestBody);

  /**
   * streamRoomId is sent as query roomId; SonaApi.getSyncConfig turns the SonaConfigInfo payload
   * into a JSON string.
   */
  @GET("/sona/stream/sync/config")
  Flowable<ResponseResult<SonaConfigInfo>> getSyncConfig(@Query("roomId") String streamRoomId);

  /**
   * Takes two query values, roomId and productCode.
   */
  @GET("/sona/msg/pollChannel")
  Flowable<ResponseResult<SonaConnectionConfigInfo>> pollChannel(@Query("roomId") String streamRoomId, @Query("productCode") String productCode);

  /**
   * The payload is a list, so one response carries the whole game list.
   */
  @GET("/sona/game/list")
  Flowable<ResponseResult<List<GameInfo>>> getGameList(@Query("roomId") String roomId);
}
