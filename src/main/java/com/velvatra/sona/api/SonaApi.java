/*
 * Wraps each room-service endpoint in a static method that returns a Flowable of the unwrapped
 * result. A method builds its input as a RequestParam body of named keys, as query values passed
 * straight through, or, for messages, as a raw JSON body. It then obtains the SonaApiService proxy
 * from the ApiServiceManager singleton, calls the endpoint, maps the ResponseResult wrapper down
 * to its payload with ResponseFunc, and applies the shared RxSchedulers transformer. The class
 * keeps no fields. Every method except getGameList and the reportError/reportWarning delegates
 * follows this chain itself, and all but getGameList call AppMethodBeat.i at entry and
 * AppMethodBeat.o with the same number before returning.
 */
package com.velvatra.sona.api;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.sona.data.entity.AgoraTokenInfo;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.RtcConfigData;
import com.velvatra.sona.data.entity.SonaConfigInfo;
import com.velvatra.sona.data.entity.SonaConnectionConfigInfo;
import com.velvatra.sona.data.entity.VideolinkData;
import com.velvatra.sona.plugin.entity.GameInfo;
import com.velvatra.sona.util.RxSchedulers;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SonaApi {

    /**
     * Creates a room; roomId is sent as bizRoomId and productId as productCode, the same keys
     * enterRoom uses, whereas updatePassword, leaveRoom and closeRoom send a key named roomId.
     */
    public static Flowable<RoomInfo> createRoom(String roomId, String productId, String password) {
        AppMethodBeat.i(85252);
        // The service method yields ResponseResult<RoomInfo>; the ResponseFunc map turns that into
        // RoomInfo, which is why the declared type matches. Every method in this class ends with
        // the same two steps.
        Flowable<RoomInfo> createRoom = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .createRoom(RequestParam.paramBuilder()
                        .putParam("bizRoomId", roomId)
                        .putParam("productCode", productId)
                        .putParam("password", password)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85252);
        return createRoom;
    }

    /**
     * Joins a room with the same three keys as createRoom, plus extMap as given and a fixed
     * sdkVersion of 4 that callers cannot change.
     */
    public static Flowable<RoomInfo> enterRoom(String roomId, String productId, String password, Map extMap) {
        AppMethodBeat.i(85256);
        Flowable<RoomInfo> enterRoom = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .enterRoom(RequestParam.paramBuilder()
                        .putParam("bizRoomId", roomId)
                        .putParam("productCode", productId)
                        .putParam("password", password)
                        .putParam("extMap", extMap)
                        .putParam("sdkVersion", 4)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85256);
        return enterRoom;
    }

    /**
     * Both the old and new password go in one body with roomId; the result is the server's
     * Boolean.
     */
    public static Flowable<Boolean> updatePassword(String roomId, String oldPassword, String newPassword) {
        AppMethodBeat.i(85260);
        Flowable<Boolean> updatePassword = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .updatePassword(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("oldPassword", oldPassword)
                        .putParam("newPassword", newPassword)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85260);
        return updatePassword;
    }

    /**
     * Sends a body with the single key roomId; closeRoom builds the identical body and differs
     * only in the endpoint it calls.
     */
    public static Flowable<Boolean> leaveRoom(String roomId) {
        AppMethodBeat.i(85258);
        Flowable<Boolean> leaveRoom = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .leaveRoom(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85258);
        return leaveRoom;
    }

    public static Flowable<Boolean> closeRoom(String roomId) {
        AppMethodBeat.i(85254);
        Flowable<Boolean> closeRoom = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .closeRoom(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85254);
        return closeRoom;
    }

    /**
     * Sends a log entry as a numeric code and a data string in one body.
     */
    public static Flowable<Boolean> reportLog(int code, String data) {
        AppMethodBeat.i(85604);
        Flowable<Boolean> reportLog = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .reportLog(RequestParam.paramBuilder()
                        .putParam("data", data)
                        .putParam("code", code)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85604);
        return reportLog;
    }

    /**
     * Unlike the body-based calls, this method and getVideolinkConfig, getRtcConfig,
     * getSyncConfig, getGameList and pollChannel hand their arguments directly to the service,
     * which sends them as query parameters.
     */
    public static Flowable<AppInfo> getUserSig(String roomId) {
        AppMethodBeat.i(85599);
        Flowable<AppInfo> userSig = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .getUserSig(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85599);
        return userSig;
    }

    /**
     * streamId is sent as the streamId query value; the payload is VideolinkData.
     */
    public static Flowable<VideolinkData> getVideolinkConfig(String streamId) {
        AppMethodBeat.i(85681);
        Flowable<VideolinkData> videolinkConfig = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .getVideolinkConfig(streamId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85681);
        return videolinkConfig;
    }

    /**
     * roomId is sent under the query name rtcRoomId.
     */
    public static Flowable<RtcConfigData> getRtcConfig(String roomId) {
        AppMethodBeat.i(85680);
        Flowable<RtcConfigData> rtcConfig = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .getRtcConfig(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85680);
        return rtcConfig;
    }

    /**
     * Requests a token for uid in roomId; both travel in the body, with uid as a String.
     */
    public static Flowable<AgoraTokenInfo> getAgoraToken(String uid, String roomId) {
        AppMethodBeat.i(85785);
        Flowable<AgoraTokenInfo> agoraToken = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .getAgoraToken(RequestParam.paramBuilder()
                        .putParam("uid", uid)
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85785);
        return agoraToken;
    }

    /**
     * Posts to the same reportStreamPush endpoint as reportEvent with the same six keys, but omits
     * the level key that reportEvent adds.
     */
    public static Flowable<Object> reportPushLog(String scene, int code,
                                                String msg, String streamId, String supplier, String protocol) {
        AppMethodBeat.i(85697);
        Flowable<Object> reportPushLog = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .reportStreamPush(RequestParam.paramBuilder()
                        .putParam("msg", msg)
                        .putParam("code", code)
                        .putParam("scene", scene)
                        .putParam("protocol", protocol)
                        .putParam("supplier", supplier)
                        .putParam("streamId", streamId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85697);
        return reportPushLog;
    }

    /**
     * Builds the full stream report: the six context fields plus level go to reportStreamPush. For
     * example, reportWarning("push", 3, ...) arrives here with level WARNING, producing a body
     * whose code is 3 and whose level is WARNING.
     */
    public static Flowable<Object> reportEvent(String scene, int code, String msg,
                                               String streamId, String supplier, String protocol, String level) {
        AppMethodBeat.i(85721);
        Flowable<Object> reportEvent = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .reportStreamPush(RequestParam.paramBuilder()
                        .putParam("msg", msg)
                        .putParam("code", code)
                        .putParam("scene", scene)
                        .putParam("protocol", protocol)
                        .putParam("supplier", supplier)
                        .putParam("streamId", streamId)
                        .putParam("level", level)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85721);
        return reportEvent;
    }

    public static Flowable<Object> reportError(String scene, int code, String msg,
                                               String streamId, String supplier, String protocol) {
        AppMethodBeat.i(85718);
        // The level is the literal ERROR; endpoint and return type are those of reportEvent.
        Flowable<Object> reportError = reportEvent(scene, code, msg, streamId, supplier, protocol, "ERROR");
        AppMethodBeat.o(85718);
        return reportError;
    }

    public static Flowable<Object> reportWarning(String scene, int code, String msg,
                                                 String streamId, String supplier, String protocol) {
        AppMethodBeat.i(85698);
        // Same path as reportError, with the literal WARNING as the level.
        Flowable<Object> reportWarning = reportEvent(scene, code, msg, streamId, supplier, protocol, "WARNING");
        AppMethodBeat.o(85698);
        return reportWarning;
    }

    /**
     * Reports an RTC state; crossRoomId travels as rtcCrossRoomId and rtcRoomId under its own
     * name. This overload sends no mediaType key.
     */
    public static Flowable<Boolean> reportRtcState(String crossRoomId, String rtcRoomId, int state, String reason) {
        AppMethodBeat.i(85630);
        Flowable<Boolean> reportRtcState2 = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .reportRtcState(RequestParam.paramBuilder()
                        .putParam("rtcCrossRoomId", crossRoomId)
                        .putParam("rtcRoomId", rtcRoomId)
                        .putParam("state", state)
                        .putParam("reason", reason)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85630);
        return reportRtcState2;
    }

    /**
     * Builds the same body as the four-argument overload and adds mediaType.
     */
    public static Flowable<Boolean> reportRtcState(String crossRoomId, String rtcRoomId, int state, String reason, int mediaType) {
        AppMethodBeat.i(85633);
        Flowable<Boolean> reportRtcState2 = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .reportRtcState(RequestParam.paramBuilder()
                        .putParam("rtcCrossRoomId", crossRoomId)
                        .putParam("rtcRoomId", rtcRoomId)
                        .putParam("state", state)
                        .putParam("reason", reason)
                        .putParam("mediaType", mediaType)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85633);
        return reportRtcState2;
    }

    /**
     * Unlike the other posts, json becomes the body verbatim with an application/json UTF-8 media
     * type. The caller must therefore pass already serialized JSON, and no keys are added.
     */
    public static Flowable<Boolean> sendMessage(String json) {
        AppMethodBeat.i(85264);
        Flowable<Boolean> sendMessage = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .sendMsg(RequestBody
                        .create(MediaType.parse("application/json; charset=utf-8"), json))
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85264);
        return sendMessage;
    }

    /**
     * status is sent under the key type, and the two lists go out as extraStreamIds and
     * missStreamIds as given.
     */
    public static Flowable<Boolean> reportStreamError(String roomId, int status, List<String> extraStreamIdList,
                                                      List<String> missStreamIdList) {
        AppMethodBeat.i(85622);
        Flowable<Boolean> reportStreamError = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .reportStreamError(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("type", status)
                        .putParam("extraStreamIds", extraStreamIdList)
                        .putParam("missStreamIds", missStreamIdList)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85622);
        return reportStreamError;
    }

    /**
     * Collects the four keys in a builder first, then builds the body for the mixStream call. The
     * payload arrives as an untyped Object.
     */
    public static Flowable<Object> mixStream(String roomId, int mixStatus, int width, int height) {
        AppMethodBeat.i(85729);
        RequestParam.Builder builder = RequestParam.paramBuilder()
                .putParam("roomId", roomId)
                .putParam("mixStatus", mixStatus)
                .putParam("width", width)
                .putParam("height", height);
        Flowable<Object> mixStream = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .mixStream(builder
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85729);
        return mixStream;
    }

    /**
     * Fetches the sync config and adds a second map. ResponseFunc first unwraps SonaConfigInfo,
     * then toStreamConfigJson turns its stream config into a JSON string, or into an empty string
     * when there is none.
     */
    public static Flowable<String> getSyncConfig(String roomId) {
        AppMethodBeat.i(85766);
        Flowable<String> configJson = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .getSyncConfig(roomId)
                .map(new ResponseFunc<>())
                .map(sonaConfigInfo -> toStreamConfigJson(sonaConfigInfo))
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85766);
        return configJson;
    }

    /**
     * 房间可玩的游戏列表
     */
    public static Flowable<List<GameInfo>> getGameList(String roomId) {
        // The payload is a List of GameInfo, so ResponseFunc emits the whole list as one item.
        return ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .getGameList(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
    }

    /**
     * Passes roomId and productCode as query values; the payload is SonaConnectionConfigInfo.
     */
    public static Flowable<SonaConnectionConfigInfo> pollChannel(String roomId, String productCode) {
        AppMethodBeat.i(85774);
        Flowable<SonaConnectionConfigInfo> pollChannel = ApiServiceManager
                .getInstance()
                .obtainService(SonaApiService.class)
                .pollChannel(roomId, productCode)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getTransformer());
        AppMethodBeat.o(85774);
        return pollChannel;
    }

    /**
     * Returns the JSON of the stream config alone, dropping the rest of SonaConfigInfo.
     * sonaConfigInfo is dereferenced without a check, so it must not be null. Both return paths
     * call AppMethodBeat.o with the number given to AppMethodBeat.i, and a new return path needs
     * the same call.
     */
    public static String toStreamConfigJson(SonaConfigInfo sonaConfigInfo) throws Exception {
        AppMethodBeat.i(85787);
        RoomInfo.StreamConfig streamConfig = sonaConfigInfo.getStreamConfig();
        if (null != streamConfig) {
            // The flag is set on the object held by sonaConfigInfo before serializing, so that
            // object stays changed after this call.
            streamConfig.setFromSyncConfig(true);
            String jSONString = JSON.toJSONString(streamConfig);
            AppMethodBeat.o(85787);
            return jSONString;
        }
        AppMethodBeat.o(85787);
        // With no stream config the result is an empty string, never null, so getSyncConfig still
        // emits one item.
        return "";
    }
}
