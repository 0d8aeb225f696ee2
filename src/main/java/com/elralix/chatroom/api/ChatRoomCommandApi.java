/*
 * Wraps chat-room server calls as static methods, each returning a Flowable the caller must
 * subscribe to for a result. getRoomInfo and setRoomAdmin pass their arguments straight to their
 * own service methods, and queryTargetInfo posts a built body to waitSpeakUp. Every other method
 * posts a body to sendSpeakCommand, whose "cmd" field picks the action, sent next to roomId and
 * whatever keys that action needs. Each chain obtains ChatRoomApiService from the
 * ApiServiceManager singleton, maps the reply through a fresh ResponseFunc, and then composes the
 * transformer from RxSchedulers.getIoMainTransformer. The class has no fields, so calls share no
 * client-side state beyond the service manager.
 */
package com.elralix.chatroom.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.CRoomInfoModel;
import com.elralix.chatroom.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

/**
 * All 25 members are static factories for request streams; they differ only in the service method
 * used, the cmd code and the keys put into the body.
 */
public class ChatRoomCommandApi {

    /**
     * 根据房间id获取信息
     *
     * @param roomId 房间id
     * @return Flowable
     */
    public static Flowable<CRoomInfoModel> getRoomInfo(String roomId) {
        // The i and o calls use the same number and wrap only the code that builds and returns the
        // chain, so the network reply, which arrives after subscription, falls outside them.
        AppMethodBeat.i(9232);
        // loadRoomInfo takes roomId as a plain argument rather than a built body; the ResponseFunc
        // type argument is inferred from the declared Flowable type, so the map step yields a
        // CRoomInfoModel.
        Flowable<CRoomInfoModel> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .loadRoomInfo(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        // Closes the trace opened above with the matching number; if building the chain throws,
        // this line is skipped because there is no finally block.
        AppMethodBeat.o(9232);
        // The caller receives the stream unsubscribed, so nothing reaches the caller until it
        // subscribes.
        return flowable;
    }

    /**
     * 管理员控制成员禁言
     *
     * @param roomId 房间id
     * @param uid    控制的成员id
     * @param mute   是否禁言，为 true 时传 "1"，否则传空串
     * @return Flowable
     */
    public static Flowable<Boolean> setRoomAdmin(String roomId, String uid, boolean mute) {
        // This is the only method besides getRoomInfo that sends arguments positionally instead of
        // through a RequestParam body.
        AppMethodBeat.i(9233);
        // For example setRoomAdmin("r1", "u9", true) calls requestRoomSpeak("r1", "u9", "1"); the
        // boolean is turned into text here, before the service call.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .requestRoomSpeak(roomId, uid, mute ? "1" : "")
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9233);
        return flowable;
    }

    /**
     * 关闭房间
     * @param roomId 房间id
     * @return Flowable
     */
    public static Flowable<Boolean> closeRoom(String roomId) {
        // Uses the same trace number as getRoomInfo, muteRoom, unmuteRoom and resetRoom, the calls
        // that take only roomId.
        AppMethodBeat.i(9232);
        // The body holds just cmd and roomId; cmd is a two-character string with a leading zero,
        // and every cmd in this class is two characters, from "02" to "28".
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "02")
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9232);
        return flowable;
    }

    /**
     * 上麦
     * @param roomId 房间id
     * @param seatType 麦位类型
     * @param relationUid 关联uid
     * @return Flowable
     */
    public static Flowable<Boolean> takeSeat(String roomId, String seatType, String relationUid) {
        // Sends four keys; seatType is also the key changeSeatType uses, so both pass that
        // argument under the same name.
        AppMethodBeat.i(9234);
        // putParam is called once per key in the order shown, and build must come before
        // getRequestBody because the body is read from the built params.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "03")
                        .putParam("roomId", roomId)
                        .putParam("seatType",seatType)
                        .putParam("relationUid", relationUid)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9234);
        return flowable;
    }

    /**
     * 邀请用户上麦
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @return Flowable
     */
    public static Flowable<Boolean> inviteUser(String roomId, String relationUid) {
        // Shares its key set, roomId plus relationUid, with ignoreWaitUser, kickFromRoom and
        // addRoomAdmin; only the cmd code tells them apart.
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "04")
                        .putParam("roomId", roomId)
                        .putParam("relationUid", relationUid)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 忽略排麦用户（cmd 12 为占位编号）
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @return Flowable
     */
    public static Flowable<Boolean> ignoreWaitUser(String roomId, String relationUid) {
        // Returns the chain directly with no i and o pair around it; otherwise it is built like
        // inviteUser, with cmd "12".
        return ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "12")
                        .putParam("roomId", roomId)
                        .putParam("relationUid", relationUid)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
    }

    /**
     * 锁麦
     * @param roomId 房间id
     * @param relationIndex 关联序号
     * @return Flowable
     */
    public static Flowable<Boolean> lockSeat(String roomId, String relationIndex) {
        // lockSeat and unlockSeat send the same keys and differ only in cmd ("05" vs "06"), so
        // passing the same relationIndex to each addresses the same index.
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "05")
                        .putParam("roomId", roomId)
                        .putParam("relationIndex", relationIndex)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 解锁
     * @param roomId 房间id
     * @param relationIndex 关联序号
     * @return Flowable
     */
    public static Flowable<Boolean> unlockSeat(String roomId, String relationIndex) {
        // Reverses lockSeat's command for the given relationIndex; nothing on the client checks
        // the seat's current state before sending.
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "06")
                        .putParam("roomId", roomId)
                        .putParam("relationIndex", relationIndex)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 请移某人上麦
     * @param roomId 房间id
     * @param relationUid 麦位上用户的uid
     * @param relationIndex 关联序号
     * @return Flowable
     */
    public static Flowable<Boolean> assignSeatUser(String roomId, String relationUid, String relationIndex) {
        // Sends relationUid and then relationIndex, with cmd "07"; the same two keys are sent by
        // moveSeatUser, forbidSeatSpeak and changeSeatState under other codes.
        AppMethodBeat.i(9234);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "07")
                        .putParam("roomId", roomId)
                        .putParam("relationUid", relationUid)
                        .putParam("relationIndex", relationIndex)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9234);
        return flowable;
    }

    /**
     * 下麦
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @param relationIndex 关联序号
     * @return Flowable
     */
    public static Flowable<Boolean> moveSeatUser(String roomId, String relationUid, String relationIndex) {
        // Puts relationIndex before relationUid, the reverse of assignSeatUser's order; both send
        // the same keys besides cmd "08".
        AppMethodBeat.i(9234);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "08")
                        .putParam("roomId", roomId)
                        .putParam("relationIndex", relationIndex)
                        .putParam("relationUid", relationUid)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9234);
        return flowable;
    }

    /**
     * 主动下麦
     * @param roomId 房间id
     * @param seatIndex 麦位序号
     * @return Flowable
     */
    public static Flowable<Boolean> leaveSeat(String roomId, String seatIndex) {
        // Uses the key seatIndex rather than relationIndex and sends no uid, unlike moveSeatUser's
        // cmd "08" removal by relationUid.
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "09")
                        .putParam("roomId", roomId)
                        .putParam("seatIndex", seatIndex)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 麦位禁用麦克风
     * @param roomId 房间id
     * @param relationIndex 关联序号
     * @return Flowable
     */
    public static Flowable<Boolean> muteSeat(String roomId, String relationIndex) {
        // Sends roomId and relationIndex only, with cmd "10"; unmuteSeat sends the same keys with
        // "11".
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "10")
                        .putParam("roomId", roomId)
                        .putParam("relationIndex", relationIndex)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 麦位解除禁用麦克风
     * @param roomId 房间id
     * @param relationIndex 关联序号
     * @return Flowable
     */
    public static Flowable<Boolean> unmuteSeat(String roomId, String relationIndex) {
        // Mirrors muteSeat with cmd "11"; the two calls target an index only, not a user.
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "11")
                        .putParam("roomId", roomId)
                        .putParam("relationIndex", relationIndex)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 成员禁麦
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @param relationIndex 关联序号
     * @return Flowable
     */
    public static Flowable<Boolean> forbidSeatSpeak(String roomId, String relationUid, String relationIndex) {
        // Same key set as moveSeatUser, relationIndex put before relationUid, under cmd "13".
        AppMethodBeat.i(9234);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "13")
                        .putParam("roomId", roomId)
                        .putParam("relationIndex", relationIndex)
                        .putParam("relationUid", relationUid)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9234);
        return flowable;
    }

    /**
     * 移出房间
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @return Flowable
     */
    public static Flowable<Boolean> kickFromRoom(String roomId, String relationUid) {
        // Sends roomId and relationUid only, with cmd "14".
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "14")
                        .putParam("roomId", roomId)
                        .putParam("relationUid", relationUid)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 增加管理员
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @return Flowable
     */
    public static Flowable<Boolean> addRoomAdmin(String roomId, String relationUid) {
        // Sends roomId and relationUid only, with cmd "16"; it shares a key set with kickFromRoom,
        // so a swapped cmd would act on the same user with the other action.
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "16")
                        .putParam("roomId", roomId)
                        .putParam("relationUid", relationUid)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 房间禁言
     * @param roomId 房间id
     * @return Flowable
     */
    public static Flowable<Boolean> muteRoom(String roomId) {
        // Room-wide command with only roomId, cmd "18"; unmuteRoom is the same body with "19".
        AppMethodBeat.i(9232);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "18")
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9232);
        return flowable;
    }

    /**
     * 房间解除禁言
     * @param roomId 房间id
     * @return Flowable
     */
    public static Flowable<Boolean> unmuteRoom(String roomId) {
        // Mirrors muteRoom with cmd "19"; no seat or user keys are sent.
        AppMethodBeat.i(9232);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "19")
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9232);
        return flowable;
    }

    /**
     * 设置麦位状态
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @param relationIndex 关联序号
     * @param seatIndex 麦位序号
     * @return Flowable
     */
    public static Flowable<Boolean> setSeatStatus(String roomId, String relationUid, String relationIndex, String seatIndex) {
        // String.valueOf on a String argument resolves to valueOf(Object), which returns the same
        // text for a non-null value and the four-letter text "null" for a null reference, so
        // setSeatStatus("r1", "u9", "2", null) puts seatIndex "null" while relationUid stays as
        // passed.
        AppMethodBeat.i(9236);
        // Sends four keys besides cmd "20": roomId, relationUid, relationIndex and seatIndex, the
        // widest body in this class.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "20")
                        .putParam("roomId", roomId)
                        .putParam("relationUid", relationUid)
                        .putParam("relationIndex", String.valueOf(relationIndex))
                        .putParam("seatIndex", String.valueOf(seatIndex))
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9236);
        return flowable;
    }

    /**
     * 清除麦位状态
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @param relationIndex 关联序号
     * @param seatIndex 麦位序号
     * @return Flowable
     */
    public static Flowable<Boolean> clearSeatStatus(String roomId, String relationUid, String relationIndex, String seatIndex) {
        // Same keys and String.valueOf handling as setSeatStatus, with cmd "21", so a caller
        // should pass the same index arguments it used to set the status.
        AppMethodBeat.i(9236);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "21")
                        .putParam("roomId", roomId)
                        .putParam("relationUid", relationUid)
                        .putParam("relationIndex", String.valueOf(relationIndex))
                        .putParam("seatIndex", String.valueOf(seatIndex))
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9236);
        return flowable;
    }

    /**
     * 重置房间
     * @param roomId 房间id
     * @return Flowable
     */
    public static Flowable<Boolean> resetRoom(String roomId) {
        // Room-wide command with only roomId, cmd "22".
        AppMethodBeat.i(9232);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "22")
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9232);
        return flowable;
    }

    /**
     * 更改麦位状态
     * @param roomId 房间id
     * @param relationUid 关联uid
     * @param relationIndex 关联序号
     * @return Flowable
     */
    public static Flowable<Boolean> changeSeatState(String roomId, String relationUid, String relationIndex) {
        // Sends relationUid and relationIndex, in that order, with cmd "24".
        AppMethodBeat.i(9234);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "24")
                        .putParam("roomId", roomId)
                        .putParam("relationUid", relationUid)
                        .putParam("relationIndex", relationIndex)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9234);
        return flowable;
    }

    /**
     * 更改麦位类型
     * @param roomId 房间id
     * @param seatType 麦位类型
     * @return Flowable
     */
    public static Flowable<Boolean> changeSeatType(String roomId, String seatType) {
        // Sends only roomId and seatType with cmd "25"; no seat index is included, so the value is
        // sent for the room as a whole.
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "25")
                        .putParam("roomId", roomId)
                        .putParam("seatType", seatType)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }

    /**
     * 选择用户麦位
     * @param roomId 房间id
     * @param uid 用户id
     * @param selectPosition 选择的麦位序号
     * @return Flowable
     */
    public static Flowable<Boolean> assignSeatByUid(String roomId, String uid, String selectPosition) {
        // Uses the key uid instead of relationUid and sends selectPosition under the key
        // seatIndex; for example assignSeatByUid("r1", "u9", "3") posts cmd "28", roomId "r1", uid
        // "u9", seatIndex "3".
        AppMethodBeat.i(9234);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .sendSpeakCommand(RequestParam.paramBuilder()
                        .putParam("cmd", "28")
                        .putParam("roomId", roomId)
                        .putParam("uid", uid)
                        .putParam("seatIndex", selectPosition)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9234);
        return flowable;
    }

    /**
     * 查询用户信息
     * @param roomId 房间id
     * @param targetUid 查询用户uid
     * @return Flowable
     */
    public static Flowable<Boolean> queryTargetInfo(String roomId, String targetUid) {
        // Posts to waitSpeakUp instead of sendSpeakCommand and puts no cmd key, only roomId and
        // targetUid; the reply is mapped to a Boolean like the command calls.
        AppMethodBeat.i(9235);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(ChatRoomApiService.class)
                .waitSpeakUp(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUid",targetUid)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9235);
        return flowable;
    }
}
