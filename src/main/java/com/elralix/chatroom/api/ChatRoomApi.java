/*
 * Exposes the chat room's server calls as static methods, each returning a Flowable built the same
 * way: obtain ChatRoomApiService from ApiServiceManager, call one endpoint, map the reply through
 * a new ResponseFunc, then compose RxSchedulers.getIoMainTransformer(). Arguments reach the
 * endpoint either directly or packed into a body by RequestParam.paramBuilder(), often with
 * booleans turned into 1/0 and optional keys added only when set. The current uid comes from
 * ChatRoomUserManager and, for some calls, the room id comes from the ChatRoomDriver's
 * CRoomCreateModel; both are read while the chain is built. Every method pairs AppMethodBeat.i and
 * AppMethodBeat.o with one id.
 */
package com.elralix.chatroom.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.ActivityModel;
import com.elralix.chatroom.entity.ApiUserInfo;
import com.elralix.chatroom.entity.BlackUserModel;
import com.elralix.chatroom.entity.BottomBannerInfo;
import com.elralix.chatroom.entity.BottomListModel;
import com.elralix.chatroom.entity.CRoomActivityBannerModel;
import com.elralix.chatroom.entity.CRoomAdminModel;
import com.elralix.chatroom.entity.CRoomBuyEmoji;
import com.elralix.chatroom.entity.CRoomBuyGuardGoldModel;
import com.elralix.chatroom.entity.CRoomConfigModel;
import com.elralix.chatroom.entity.CRoomConfigRankModel;
import com.elralix.chatroom.entity.CRoomCreateModel;
import com.elralix.chatroom.entity.CRoomDispatchInfoModel;
import com.elralix.chatroom.entity.CRoomEmojiGroupModel;
import com.elralix.chatroom.entity.CRoomGuardInfo;
import com.elralix.chatroom.entity.CRoomNoticeModel;
import com.elralix.chatroom.entity.CRoomRankModel;
import com.elralix.chatroom.entity.CRoomRewardResult;
import com.elralix.chatroom.entity.CRoomTemplateModel;
import com.elralix.chatroom.entity.ChatRoomListModel;
import com.elralix.chatroom.entity.ChatRoomTabListModel;
import com.elralix.chatroom.entity.DiamondBalanceBean;
import com.elralix.chatroom.entity.DiamondInfo;
import com.elralix.chatroom.entity.DispatchStartServiceModel;
import com.elralix.chatroom.entity.EnterRoomReadyModel;
import com.elralix.chatroom.entity.FirstChargePackageModel;
import com.elralix.chatroom.entity.GangUpFriendInfoModel;
import com.elralix.chatroom.entity.HostModel;
import com.elralix.chatroom.entity.IdleRoomResult;
import com.elralix.chatroom.entity.InvitationQueryListModel;
import com.elralix.chatroom.entity.MicOrderList;
import com.elralix.chatroom.entity.MyIdentity;
import com.elralix.chatroom.entity.NobleDialogModel;
import com.elralix.chatroom.entity.OnLineUserInfo;
import com.elralix.chatroom.entity.OpenRedPacketResult;
import com.elralix.chatroom.entity.Playlist;
import com.elralix.chatroom.entity.Programme;
import com.elralix.chatroom.entity.RankBannerModel;
import com.elralix.chatroom.entity.RedPacketBasicInfo;
import com.elralix.chatroom.entity.RedPacketRecord;
import com.elralix.chatroom.entity.RelationshipInfo;
import com.elralix.chatroom.entity.RoomClosedRecommendModel;
import com.elralix.chatroom.entity.SendRedPacketRequest;
import com.elralix.model.home.data.SettingInfo;
import com.elralix.chatroom.entity.SuperAdminModel;
import com.elralix.chatroom.entity.SwitchPatternList;
import com.elralix.chatroom.entity.TreasureBoxInfo;
import com.elralix.chatroom.entity.UserGuardNotify;
import com.elralix.chatroom.entity.UserManageModel;
import com.elralix.chatroom.entity.VoiceOrderInfo;
import com.elralix.chatroom.entity.WaitInfoModel;
import com.elralix.chatroom.entity.WhiteNoiseEntity;
import com.elralix.chatroom.entity.game.GameDetailInfoVO;
import com.elralix.chatroom.entity.game.QuestionListResponse;
import com.elralix.chatroom.entity.noble.NobleBarrage;
import com.elralix.chatroom.entity.present.FreePresentResult;
import com.elralix.chatroom.entity.present.PresentModule;
import com.elralix.chatroom.entity.present.RewardInvitePresentInfo;
import com.elralix.chatroom.entity.share.ChatRoomShareBean;
import com.elralix.chatroom.im.attachment.RewardAttachment;
import com.elralix.chatroom.main.ChatRoomDriver;
import com.elralix.chatroom.main.gift.model.BoxDetailResult;
import com.velvatra.paginglist.entity.PageResult;
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel;
import com.elralix.chatroom.ui.guard.GuardGroupRankModel;
import com.elralix.chatroom.ui.guard.UserGuardInfoModel;
import com.elralix.chatroom.ui.onlinelist.OnlineOrHoldOnListModel;
import com.elralix.chatroom.ui.privacy.PrivacyModel;
import com.elralix.chatroom.ui.privacy.friends.FriendResult;
import com.elralix.chatroom.usermanage.ChatRoomUserManager;
import com.elralix.chatroom.usermanage.UserInfo;
import com.elralix.chatroom.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.elralix.pay.entity.PayRequestModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室相关接口
 */
public class ChatRoomApi {

    /**
     * Takes no input and emits the list unwrapped from getHomeTopGroupList. The AppMethodBeat pair
     * encloses only the building of the chain, because o runs before the Flowable is returned. So
     * the pair covers constructing the Flowable, not the request or its reply. The same holds for
     * every method in this class.
     */
    public static Flowable<List<RankBannerModel>> getRankBanners() {
        AppMethodBeat.i(9197);
        Flowable<List<RankBannerModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getHomeTopGroupList()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * Follows the same no-argument pattern as getRankBanners. The element type for the new
     * ResponseFunc is inferred from this return type through the diamond operator. Changing the
     * declared type changes what the mapping step is typed to produce.
     */
    public static Flowable<List<ChatRoomTabListModel>> getTabList() {
        AppMethodBeat.i(9197);
        Flowable<List<ChatRoomTabListModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getHomeTabList()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * Emits the single String unwrapped from getDefaultRedPacketTitle. No client state such as uid
     * or room id goes into this request.
     */
    public static Flowable<String> getRandomRoomTitle() {
        AppMethodBeat.i(9197);
        Flowable<String> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getDefaultRedPacketTitle()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * Copies seven fields of the request object into one body. sendRedPacketRequest must be
     * non-null, because every getter is called while the chain is built; a null argument throws
     * here, not inside the Flowable. isFollowed and isWorldPacket go out as booleans, unlike the
     * 1/0 ints that sendGift uses for its flags.
     */
    public static Flowable<Boolean> sendRedPacket(SendRedPacketRequest sendRedPacketRequest) {
        AppMethodBeat.i(9198);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).giveRedPacket(
                RequestParam.paramBuilder()
                        .putParam("roomId", sendRedPacketRequest.getRoomId())
                        .putParam("amount", sendRedPacketRequest.getAmount())
                        .putParam("num", sendRedPacketRequest.getNum())
                        .putParam("title", sendRedPacketRequest.getTitle())
                        .putParam("isFollowed", sendRedPacketRequest.isFollowed())
                        .putParam("hostUid", sendRedPacketRequest.getHostUid())
                        .putParam("isWorldPacket", sendRedPacketRequest.isWorldPacket())
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9198);
        return flowable;
    }

    /**
     * The body holds packetId and nothing else. Who grabs the packet is not sent from here, so the
     * endpoint has to work it out on its own.
     */
    public static Flowable<OpenRedPacketResult> openRedPacket(String packetId) {
        AppMethodBeat.i(9199);
        Flowable<OpenRedPacketResult> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).grabRedPacket(
                RequestParam.paramBuilder()
                        .putParam("packetId", packetId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Unlike openRedPacket, the packetId is passed to the service method as a plain argument, not
     * inside a request body.
     */
    public static Flowable<RedPacketRecord> getRedPacketRecords(String packetId) {
        AppMethodBeat.i(9199);
        Flowable<RedPacketRecord> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getRedPacketRecordList(
                packetId).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * isHighResultType is turned into an int before the call: true sends 1 and false sends 0.
     * Callers keep a boolean API while the endpoint receives a number.
     */
    public static Flowable<RedPacketBasicInfo> getRedPacketInfo(String packetId, boolean isHighResultType) {
        AppMethodBeat.i(9200);
        Flowable<RedPacketBasicInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getGrabRedPacketInfo(
                packetId, isHighResultType ? 1 : 0).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9200);
        return flowable;
    }

    /**
     * The caller's content is sent under the key reply, together with packetId. The Boolean
     * emitted is whatever ResponseFunc unwraps from the reply.
     */
    public static Flowable<Boolean> replyRedPacket(String packetId, String content) {
        AppMethodBeat.i(9201);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).replyRedPacket(
                RequestParam.paramBuilder()
                        .putParam("packetId", packetId)
                        .putParam("reply", content)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    /**
     * Reads the uid from the ChatRoomUserManager singleton on every call. A method that builds a
     * body with it captures whichever user is current at build time. A Flowable held and
     * subscribed later still carries that earlier uid.
     */
    private static String getCurrentUid() {
        AppMethodBeat.i(9202);
        String uid = ChatRoomUserManager.getInstance().getUid();
        AppMethodBeat.o(9202);
        return uid;
    }

    /**
     * Returns an empty string when there is no ChatRoomDriver instance, or when acquiring the
     * CRoomCreateModel or reading its room id throws any Exception (for example, a null model). A
     * null room id that the model itself returns is passed through unchanged. Callers such as
     * getRoomConfig or useGoods therefore send an empty roomId, not an exception, when no room is
     * active.
     */
    private static String getCurrentRoomId() {
        AppMethodBeat.i(9202);
        ChatRoomDriver chatRoomDriver = ChatRoomDriver.Companion.getInstance();
        // Checking the driver first lets the no-instance case return without entering the try
        // block.
        if (chatRoomDriver != null) {
            try {
                String roomId = chatRoomDriver.acquire(CRoomCreateModel.class).getRoomId();
                AppMethodBeat.o(9202);
                return roomId;
            } catch (Exception e) {
                // The catch branch calls AppMethodBeat.o with the same id before returning. This
                // keeps the i/o pair balanced on all three exit paths of this method.
                AppMethodBeat.o(9202);
                return "";
            }
        }
        AppMethodBeat.o(9202);
        return "";
    }


    /**
     * All three ints are passed straight to getHomeTabChatRoomList, and nothing here checks their
     * ranges. Whatever a zero or negative page number means is left to the endpoint.
     */
    public static Flowable<ChatRoomListModel> getChatRoomList(int tabId, int pageNum, int pageSize) {
        AppMethodBeat.i(9203);
        Flowable<ChatRoomListModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getHomeTabChatRoomList(tabId, pageNum, pageSize)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9203);
        return flowable;
    }

    /**
     * Takes no input and emits the emoji group list from getAllEmojiGroups. Compare buyEmoji and
     * sendEmoji, which act on single emoji ids.
     */
    public static Flowable<List<CRoomEmojiGroupModel>> getEmojiGroups() {
        AppMethodBeat.i(9197);
        Flowable<List<CRoomEmojiGroupModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getAllEmojiGroups()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * Each argument goes under its own key: sessionId as chatRoomId, content as msg, command as
     * type, jsonObject as ext, and remoteExtension as roomId. Callers must supply them in this
     * order. The fastjson object is handed to putParam whole, not flattened into separate keys.
     */
    public static Flowable<Boolean> sendRoomMessage(String sessionId, String remoteExtension, String content, String command, JSONObject jsonObject) {
        AppMethodBeat.i(9204);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).sendChatMsg(
                RequestParam.paramBuilder()
                        .putParam("chatRoomId", sessionId)
                        .putParam("msg", content)
                        .putParam("type", command)
                        .putParam("ext", jsonObject)
                        .putParam("roomId", remoteExtension)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9204);
        return flowable;
    }

    /**
     * roomId is passed directly to getDefaultRecommendOverlay, and the emitted
     * RoomClosedRecommendModel is that endpoint's reply.
     */
    public static Flowable<RoomClosedRecommendModel> getClosedRoomRecommend(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<RoomClosedRecommendModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getDefaultRecommendOverlay(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Emits the whole waiting list for the room at once, from getWaitingListAll. This call has no
     * paging parameters.
     */
    public static Flowable<List<WaitInfoModel>> getWaitList(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<List<WaitInfoModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getWaitingListAll(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * onlineOrHoldOn is passed unchanged as the third argument of getOnlineUserList. The values it
     * may take are decided by the endpoint, not checked here.
     */
    public static Flowable<OnlineOrHoldOnListModel> getOnlineOrHoldOnList(String roomId, String uid, int onlineOrHoldOn) {
        AppMethodBeat.i(9205);
        Flowable<OnlineOrHoldOnListModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getOnlineUserList(roomId, uid, onlineOrHoldOn)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9205);
        return flowable;
    }

    /**
     * Returns the same OnlineOrHoldOnListModel as getOnlineOrHoldOnList, so one model can back
     * both lists. This variant calls getHoldOnUserList with pageNum and pageSize in place of the
     * type selector.
     */
    public static Flowable<OnlineOrHoldOnListModel> getOnlineOrHoldOnListPaged(String roomId, String uid, int pageNum, int pageSize) {
        AppMethodBeat.i(9206);
        Flowable<OnlineOrHoldOnListModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getHoldOnUserList(roomId, uid, pageNum, pageSize)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9206);
        return flowable;
    }

    /**
     * Emits the Boolean from isShowFollowCard for the given room. roomId is passed as a direct
     * argument.
     */
    public static Flowable<Boolean> checkRoomStatus(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).isShowFollowCard(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Emits the Boolean from isShowJoinGuardCard for the given room. It has the same shape as
     * checkRoomStatus, with a different endpoint.
     */
    public static Flowable<Boolean> checkRoomFlag(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).isShowJoinGuardCard(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * isVip is a boxed Boolean unboxed by the ternary. Passing null throws a NullPointerException
     * while the chain is built. true sends 1 and false sends 0.
     */
    public static Flowable<UserGuardNotify> getUserGuardNotify(String uid, Boolean isVip) {
        AppMethodBeat.i(9207);
        Flowable<UserGuardNotify> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getGuardNotify(uid, isVip ? 1 : 0)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9207);
        return flowable;
    }

    /**
     * Emits the list of RewardAttachment entries returned by getHighestRewardHistory for the room.
     */
    public static Flowable<List<RewardAttachment>> getRewardAttachments(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<List<RewardAttachment>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getHighestRewardHistory(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * roomId goes directly to getUserMsgFlow, and the reply is unwrapped into a MyIdentity.
     */
    public static Flowable<MyIdentity> getMyIdentity(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<MyIdentity> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getUserMsgFlow(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Passes roomId, uid and targetUid to getUserInfoCard in that order. Callers must keep the
     * viewer and the viewed user in those two positions.
     */
    public static Flowable<UserInfo> getUserInfo(String roomId, String uid, String targetUid) {
        AppMethodBeat.i(9208);
        Flowable<UserInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getUserInfoCard(roomId, uid, targetUid)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9208);
        return flowable;
    }

    /**
     * The body carries only the current uid from getCurrentUid. getOwnerStatus replies with an
     * Integer that is emitted as is.
     */
    public static Flowable<Integer> getUserLevel() {
        AppMethodBeat.i(9197);
        Flowable<Integer> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getOwnerStatus(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * When template is null, both templet and tagName are sent as empty strings, so the keys are
     * present either way. Otherwise templet is turned into text with String.valueOf; for example,
     * a templet value of 3 is sent as "3". The current uid and the city name are always included.
     */
    public static Flowable<CRoomCreateModel> createRoom(String content, CRoomTemplateModel template, String cityName) {
        AppMethodBeat.i(9209);
        Flowable<CRoomCreateModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).openChatRoom(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomTitle", content)
                        .putParam("cityName", cityName)
                        .putParam("templet", template != null ? String.valueOf(template.templet) : "")
                        .putParam("tagName", template != null ? template.tagName : "")
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9209);
        return flowable;
    }

    /**
     * Sends the same uid, roomTitle and cityName as createRoom but leaves out the template keys.
     * It calls the separate openPersonalChatRoom endpoint and emits the same CRoomCreateModel
     * type.
     */
    public static Flowable<CRoomCreateModel> createRoomByTitle(String content, String cityName) {
        AppMethodBeat.i(9201);
        Flowable<CRoomCreateModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).openPersonalChatRoom(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomTitle", content)
                        .putParam("cityName", cityName)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    /**
     * uid and roomId are always sent. Each of the other three keys is added only when it has a
     * value. For example, enterRoom("r1", "", 0, null) sends only uid and roomId. A positive
     * sweetRoomInviteTime such as 5 adds that key.
     */
    public static Flowable<CRoomCreateModel> enterRoom(String roomId, String enterType, long sweetRoomInviteTime, String dispatchId) {
        AppMethodBeat.i(9210);
        RequestParam.Builder builder = RequestParam.paramBuilder()
                .putParam("uid", getCurrentUid())
                .putParam("roomId", roomId);
        // TextUtils.isEmpty treats null and "" the same, so either one leaves enterType out of the
        // body entirely; no blank value is sent.
        if (!TextUtils.isEmpty(enterType)) {
            builder.putParam("enterType", enterType);
        }
        // Zero and negative invite times are both left out. Only a strictly positive value reaches
        // the endpoint.
        if (sweetRoomInviteTime > 0) {
            builder.putParam("sweetRoomInviteTime", sweetRoomInviteTime);
        }
        if (!TextUtils.isEmpty(dispatchId)) {
            builder.putParam("dispatchId", dispatchId);
        }
        Flowable<CRoomCreateModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).enterChatRoom(builder.build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9210);
        return flowable;
    }

    /**
     * Builds the same body as enterRoom and calls the same enterChatRoom endpoint, adding roomPswd
     * only when it is non-empty. With an empty or null password the request is identical to
     * enterRoom's.
     */
    public static Flowable<CRoomCreateModel> enterRoomWithPassword(String roomId, String enterType, String roomPswd, long sweetRoomInviteTime, String dispatchId) {
        AppMethodBeat.i(9211);
        RequestParam.Builder builder = RequestParam.paramBuilder()
                .putParam("uid", getCurrentUid())
                .putParam("roomId", roomId);
        if (!TextUtils.isEmpty(enterType)) {
            builder.putParam("enterType", enterType);
        }
        if (!TextUtils.isEmpty(roomPswd)) {
            builder.putParam("roomPswd", roomPswd);
        }
        if (sweetRoomInviteTime > 0) {
            builder.putParam("sweetRoomInviteTime", sweetRoomInviteTime);
        }
        if (!TextUtils.isEmpty(dispatchId)) {
            builder.putParam("dispatchId", dispatchId);
        }
        Flowable<CRoomCreateModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).enterChatRoom(builder.build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9211);
        return flowable;
    }

    /**
     * The body pairs the current uid with roomId for leaveChatRoom. Which user leaves follows the
     * uid at build time.
     */
    public static Flowable<Boolean> quitRoom(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).leaveChatRoom(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * closeBy is fixed to the literal owner. The current uid and roomId go with it to
     * closeChatRoom.
     */
    public static Flowable<Boolean> closeRoomByOwner(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).closeChatRoom(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("closeBy", "owner")
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * The result is unwrapped as a String array. Its contents are whatever sendEmoji returns for
     * this emoji and room.
     */
    public static Flowable<String[]> sendEmoji(String emojiId, String roomId) {
        AppMethodBeat.i(9201);
        Flowable<String[]> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).sendEmoji(
                RequestParam.paramBuilder()
                        .putParam("emojiId", emojiId)
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    /**
     * Reads the room tag through ChatRoomDriver.Companion.getInstance() with no null check or try
     * block, unlike getCurrentRoomId. A live driver holding a CRoomCreateModel is a precondition.
     * Otherwise the failure is thrown to the caller while the chain is built, not delivered
     * through the Flowable.
     */
    public static Flowable<List<String>> getRoomTags(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<List<String>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getBlackReasonList(
                RequestParam.paramBuilder()
                        .putParam("type", roomId)
                        .putParam("tagName", ChatRoomDriver.Companion.getInstance().acquire(CRoomCreateModel.class).getRoomTag())
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * The body has the current uid and roomId. The endpoint replies with the room's blacklist
     * entries as BlackUserModel items.
     */
    public static Flowable<List<BlackUserModel>> getBlackList(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<List<BlackUserModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getRoomBlacklist(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }


    /**
     * Packs every gift argument into one body for rewardChatRoom. comboRewardAll and
     * isDiamondPayment become 1/0 ints, while isStartCombo and blindGift are sent as booleans. The
     * endpoint therefore sees two different encodings for flags in the same request. toUids is put
     * as a list, not joined into one string. rewardScene adds isGuardScene only when true and
     * otherwise leaves the key out. The reply is unwrapped into CRoomRewardResult.
     */
    public static Flowable<CRoomRewardResult> sendGift(String sessionId,
                                                       List<String> toUids, int batchId,
                                                       String giftId, int amount, String hostUid,
                                                       boolean comboRewardAll,
                                                       String guid, boolean isStartCombo, boolean isDiamondPayment,
                                                       int giftType, int tabId, int opId, boolean blindGift, boolean rewardScene) {
        AppMethodBeat.i(9212);
        RequestParam.Builder builder = RequestParam.paramBuilder();
        builder.putParam("roomId", sessionId);
        builder.putParam("toUids", toUids);
        builder.putParam("diamond", batchId);
        builder.putParam("giftId", giftId);
        builder.putParam("amount", amount);
        builder.putParam("hostUid", hostUid);
        builder.putParam("rewardAll", comboRewardAll ? 1 : 0);
        builder.putParam("doubleHitBehaviorKey", guid);
        builder.putParam("isStartDoubleHit", isStartCombo);
        builder.putParam("isDiamondPay", isDiamondPayment ? 1 : 0);
        builder.putParam("tabId", tabId);
        builder.putParam("opId", opId);
        builder.putParam("blindGift", blindGift);
        builder.putParam("giftType", giftType);
        // When rewardScene is false, isGuardScene is left out rather than sent as 0. Any default
        // on the endpoint side applies.
        if (rewardScene) {
            builder.putParam("isGuardScene", 1);
        }
        Flowable<CRoomRewardResult> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).rewardChatRoom(builder.build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9212);
        return flowable;
    }

    /**
     * The current uid, room, recipient list and gift key are always sent. toUid is used only in
     * the reward scene, where it goes out as hostUid together with isGuardScene 1. In every other
     * case the toUid argument is ignored.
     */
    public static Flowable<FreePresentResult> sendFreeGift(String content, List<String> uids, String reasonKey, String toUid, boolean rewardScene) {
        AppMethodBeat.i(9213);
        RequestParam.Builder builder = RequestParam.paramBuilder();
        builder.putParam("uid", getCurrentUid());
        builder.putParam("roomId", content);
        builder.putParam("toUids", uids);
        builder.putParam("giftId", reasonKey);
        if (rewardScene) {
            builder.putParam("isGuardScene", 1);
            builder.putParam("hostUid", toUid);
        }
        Flowable<FreePresentResult> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getFreeGiftReward(builder.build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9213);
        return flowable;
    }

    /**
     * The body starts with the current uid, followed by the three arguments under the keys shown.
     * The emitted Boolean is the unwrapped orderChatRoomSeat reply.
     */
    public static Flowable<Boolean> switchSeat(String tag, String seatType, String seatIndex) {
        AppMethodBeat.i(9208);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).orderChatRoomSeat(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", tag)
                        .putParam("seatType", seatType)
                        .putParam("hostUid", seatIndex)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9208);
        return flowable;
    }

    /**
     * The body pairs the current uid with roomId. The emitted CRoomNoticeModel comes from
     * getNoticeAndWelcome.
     */
    public static Flowable<CRoomNoticeModel> getRoomNotice(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<CRoomNoticeModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getNoticeAndWelcome(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Sends all five text values together, so one call updates the room title, notice title,
     * notice and welcome message as a set. title goes out as roomTitle and topic as noticeTitle. A
     * caller changing only one field still has to pass the current values of the others.
     */
    public static Flowable<Boolean> updateRoomNotice(String roomId, String title, String topic, String notice,
                                                     String welcome) {
        AppMethodBeat.i(9214);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).updateNoticeWelcomeTitle(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .putParam("roomTitle", title)
                        .putParam("noticeTitle", topic)
                        .putParam("notice", notice)
                        .putParam("welcome", welcome)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9214);
        return flowable;
    }

    /**
     * Emits CRoomTemplateModel items, the type that createRoom accepts as its template argument.
     */
    public static Flowable<List<CRoomTemplateModel>> getRoomTemplates() {
        AppMethodBeat.i(9197);
        Flowable<List<CRoomTemplateModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getUserTagList()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * The password is sent as given, with the current uid and roomId. This method does not check
     * it for emptiness or length.
     */
    public static Flowable<Boolean> setRoomPassword(String roomId, String password) {
        AppMethodBeat.i(9201);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).setRoomPassword(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .putParam("password", password)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    /**
     * 收藏房间
     */
    public static Flowable<Boolean> enableRoomOption(String roomId) {
        // Uses the same updateUserCollection endpoint as disableRoomOption. Only the type value
        // differs: 1 here, 0 there.
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).updateUserCollection(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .putParam("type", 1)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }


    /**
     * 取消收藏房间
     */
    public static Flowable<Boolean> disableRoomOption(String roomId) {
        // Differs from enableRoomOption only in sending type 0. Both send the current uid with the
        // room.
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).updateUserCollection(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .putParam("type", 0)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * The body carries the current uid and the emoji id. The emitted CRoomBuyEmoji is the
     * unwrapped purchase reply.
     */
    public static Flowable<CRoomBuyEmoji> buyEmoji(String id) {
        AppMethodBeat.i(9199);
        Flowable<CRoomBuyEmoji> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).buyEmoji(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("emojiId", id)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Sends the current uid and roomId, and emits the room's admin list from getAdminList.
     */
    public static Flowable<List<CRoomAdminModel>> getRoomAdmins(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<List<CRoomAdminModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getAdminList(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Same body as getRoomAdmins, but sent to getHostList, and emits HostModel items.
     */
    public static Flowable<List<HostModel>> getRoomHosts(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<List<HostModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getHostList(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Takes no room or uid; the whole SuperAdminModel list comes from getSuperAdminListInfo.
     */
    public static Flowable<List<SuperAdminModel>> getSuperAdmins() {
        AppMethodBeat.i(9197);
        Flowable<List<SuperAdminModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getSuperAdminListInfo()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<Boolean> addRoomAdmin(String roomId, String uid) {
        AppMethodBeat.i(9201);
        // Here uid is the user being added, not the caller. Unlike most bodies in this class, it
        // does not come from getCurrentUid.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).addHostApply(
                RequestParam.paramBuilder()
                        .putParam("uid", uid)  //用户ID
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    /**
     * As in addRoomAdmin, uid is the target user's id passed in, and it goes with roomId to
     * deleteHost.
     */
    public static Flowable<Boolean> removeRoomAdmin(String roomId, String uid) {
        AppMethodBeat.i(9201);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).deleteHost(
                RequestParam.paramBuilder()
                        .putParam("uid", uid)
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    public static Flowable<Boolean> blockUser(@Nullable String uid) {
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).followUser(
                RequestParam.paramBuilder()
                        .putParam("targetUid", uid)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Calls the same followUser endpoint as blockUser, adding isGuardScene 1 and a roomId key to
     * the body.
     */
    public static Flowable<Boolean> blockGuardUser(@Nullable String roomId, String uid) {
        AppMethodBeat.i(9201);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).followUser(
                RequestParam.paramBuilder()
                        .putParam("targetUid", roomId)
                        .putParam("roomId", uid)
                        .putParam("isGuardScene", 1)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    /**
     * Sends roomId, the new host's uid and codeName under changeHostType. What changeHostType may
     * hold is checked only by the endpoint.
     */
    public static Flowable<Boolean> changeHost(String roomId, String liveHostUid, String codeName) {
        AppMethodBeat.i(9208);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).changeHost(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("uid", liveHostUid)
                        .putParam("changeHostType", codeName)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9208);
        return flowable;
    }

    /**
     * Builds a single body from the four arguments plus the current uid. The endpoint returns a
     * single ActivityModel, not a list.
     */
    public static Flowable<ActivityModel> getActivityBanner(int tagId, String marketChannel, String userType, String roomId) {
        AppMethodBeat.i(9215);
        Flowable<ActivityModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getPositionContentSingle(
                RequestParam.paramBuilder()
                        .putParam("positionId", tagId)
                        .putParam("cityName", marketChannel)
                        .putParam("marketChannel", userType)
                        .putParam("chatroomTemplate", roomId)
                        .putParam("uid", getCurrentUid())
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9215);
        return flowable;
    }


    /**
     * Unlike the other methods, this adds a second map after the transformer. Before handing each
     * DiamondBalanceBean on, that map stores its amount in ChatRoomUserManager, so subscribers and
     * later readers of the manager see the same balance. Every subscription runs the store again.
     */
    public static Flowable<DiamondBalanceBean> getDiamondBalance(String id) {
        AppMethodBeat.i(9199);
        Flowable<DiamondBalanceBean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getDiamondBalance(
                RequestParam.paramBuilder()
                        .putParam("uid", id)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer())
                .map(diamondBalanceBean -> {
                    AppMethodBeat.i(9231);
                    // A null bean skips the store and is still returned, so a missing balance
                    // never overwrites the amount cached in ChatRoomUserManager.
                    if (diamondBalanceBean != null) {
                        ChatRoomUserManager.getInstance().setDiamondAmount(diamondBalanceBean.getDiamondAmount());
                    }
                    AppMethodBeat.o(9231);
                    return diamondBalanceBean;
                });
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * 获取钻石规格数量信息
     */
    public static Flowable<DiamondInfo> getDiamondInfo() {
        // Calls getDiamondInfoV2 with no input. The emitted DiamondInfo is not written into
        // ChatRoomUserManager, unlike getDiamondBalance.
        AppMethodBeat.i(9197);
        Flowable<DiamondInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getDiamondInfoV2()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * isLock is sent as the string "1" or "0", not as an int. The endpoint receives text here,
     * while most flags elsewhere in this class are numeric.
     */
    public static Flowable<Boolean> setSeatLock(String roomId, String seatIndex, String uid, boolean isLock) {
        AppMethodBeat.i(9216);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).setSeatBgMusicSwitch(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetSeatIndex", seatIndex)
                        .putParam("targetUid", uid)
                        .putParam("type", isLock ? "1" : "0")
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9216);
        return flowable;
    }

    /**
     * The body holds only roomId, and the ChatRoomShareBean emitted is the unwrapped shareChatRoom
     * reply.
     */
    public static Flowable<ChatRoomShareBean> getRoomShareInfo(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<ChatRoomShareBean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).shareChatRoom(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Passes roomId directly to confirmRoomShareSuccess and emits the Boolean it returns.
     */
    public static Flowable<Boolean> checkRoomAccess(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).confirmRoomShareSuccess(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<ArrayList<CRoomActivityBannerModel>> getRoomActivityBanners(String roomId, String enterType) {
        AppMethodBeat.i(9201);
        // The service method takes enterType first and roomId second, the reverse of this method's
        // parameter order.
        Flowable<ArrayList<CRoomActivityBannerModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getRoomActivityList(
                enterType, roomId).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    /**
     * The body carries the current uid. The reply is typed with SettingInfo from the home data
     * package, not from the chat room entity package.
     */
    public static Flowable<List<SettingInfo>> getSettingList() {
        AppMethodBeat.i(9197);
        Flowable<List<SettingInfo>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).findUserSettings(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * roomId comes from getCurrentRoomId, so outside a room it is sent as an empty string. value
     * becomes fiveMinutesScene: 1 for true, 0 for false.
     */
    public static Flowable<Boolean> startFiveMinuteMode(String enterType, String hostUid, boolean value) {
        AppMethodBeat.i(9217);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).addHostGuardUser(
                RequestParam.paramBuilder()
                        .putParam("hostUid", hostUid)
                        .putParam("roomId", getCurrentRoomId())
                        .putParam("enterType", enterType)
                        .putParam("fiveMinutesScene", value ? 1 : 0)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9217);
        return flowable;
    }

    /**
     * roomId is passed directly. The list is unwrapped as GuardGroupRankModel items from
     * getGuardRankTopThree.
     */
    public static Flowable<List<GuardGroupRankModel>> getGuardGroupRank(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<List<GuardGroupRankModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getGuardRankTopThree(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Passes roomId and uid in that order to getUserGuardInfo. Both are plain arguments, not body
     * keys.
     */
    public static Flowable<UserGuardInfoModel> getUserGuardInfo(String roomId, String uid) {
        AppMethodBeat.i(9201);
        Flowable<UserGuardInfoModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getUserGuardInfo(roomId, uid)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    /**
     * Emits the CRoomDispatchInfoModel for the given room from getRoomDispatchInfo.
     */
    public static Flowable<CRoomDispatchInfoModel> getDispatchInfo(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<CRoomDispatchInfoModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getRoomDispatchInfo(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * pageNum is sent under pageNo, and both paging values are turned into strings first. For
     * example, page 2 with size 20 goes out as "2" and "20". The result is typed only as a list of
     * Object.
     */
    public static Flowable<List<Object>> getPageList(int pageNum, int pageSize) {
        AppMethodBeat.i(9218);
        Flowable<List<Object>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getDesignateList(
                RequestParam.paramBuilder()
                        .putParam("uid", getCurrentUid())
                        .putParam("pageNo", String.valueOf(pageNum))
                        .putParam("pageSize", String.valueOf(pageSize))
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9218);
        return flowable;
    }

    /**
     * Emits the BottomListModel for the given room from getBottomList.
     */
    public static Flowable<BottomListModel> getBottomList(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<BottomListModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getBottomList(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Emits the Boolean from getSeatUpWhitelistSwitchStatus for the given room.
     */
    public static Flowable<Boolean> isRoomAvailable(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getSeatUpWhitelistSwitchStatus(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * Paging is fixed: pageNo 0 and pageSize 20. A caller gets at most what the endpoint returns
     * for that single page and cannot ask for further pages.
     */
    public static Flowable<List<CRoomRankModel>> getRoomRank(String roomId) {
        AppMethodBeat.i(9199);
        Flowable<List<CRoomRankModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getWeeklyRicherTopList(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("pageNo", 0)
                        .putParam("pageSize", 20)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * roomId, pageNum and pageSize go directly to getBoxDetailList, with no range checks here.
     */
    public static Flowable<BoxDetailResult> getBoxDetail(String roomId, int pageNum, int pageSize) {
        AppMethodBeat.i(9219);
        Flowable<BoxDetailResult> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getBoxDetailList(roomId, pageNum, pageSize)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9219);
        return flowable;
    }

    /**
     * 获取用户信息
     */
    public static Flowable<ApiUserInfo> getApiUserInfo(String uid) {
        // Passes the uid to searchUser and emits the unwrapped ApiUserInfo.
        AppMethodBeat.i(9199);
        Flowable<ApiUserInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).searchUser(uid)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    /**
     * （异常上报验证码）提交验证码
     */
    public static Flowable<Boolean> submitVerifyCode(int codeName, String uid, int roomId) {
        // The body's roomId comes from getCurrentRoomId, so it is empty when no room is active.
        // The three arguments fill the remaining keys.
        AppMethodBeat.i(9220);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).uploadRoomError(
                RequestParam.paramBuilder()
                        .putParam("roomId", getCurrentRoomId())
                        .putParam("type", codeName)
                        .putParam("code", uid)
                        .putParam("stage", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9220);
        return flowable;
    }

    public static Flowable<CRoomConfigModel> getRoomConfig() {
        AppMethodBeat.i(9197);
        // The room id is read from getCurrentRoomId while the chain is built, not passed in.
        // Outside a room an empty id is sent.
        Flowable<CRoomConfigModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).loadRoomConfigTemplate(getCurrentRoomId())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<CRoomConfigRankModel> getRoomConfigRank(String roomId) {
        AppMethodBeat.i(9199);
        // Unlike getRoomConfig, this takes the room id from the caller. A room other than the
        // current one can therefore be queried.
        Flowable<CRoomConfigRankModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).loadRoomConfigRank(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<String> getRoomInviteCode(String roomId) {
        AppMethodBeat.i(9199);
        // The body holds only roomId, and the reply is unwrapped into a single String.
        Flowable<String> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).createTencentStream(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<String> getAppConfigValue() {
        AppMethodBeat.i(9197);
        // Takes no input and emits one String unwrapped from the endpoint.
        Flowable<String> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getStreamUserSig()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    /**
     * 获取用户的身份管理
     */
    public static Flowable<List<UserManageModel>> getUserManageList(String otherUid) {
        AppMethodBeat.i(9199);
        // The room comes from getCurrentRoomId and the other user from otherUid, both passed as
        // direct arguments.
        Flowable<List<UserManageModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getUserPrivilegeList(getCurrentRoomId(), otherUid)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<TreasureBoxInfo> getTreasureBox(int treasureBoxId) {
        AppMethodBeat.i(9221);
        // The room is the current one from getCurrentRoomId. The caller's treasureBoxId is sent as
        // roomBoxId.
        Flowable<TreasureBoxInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).snatchTreasureBox(
                RequestParam.paramBuilder()
                        .putParam("roomId", getCurrentRoomId())
                        .putParam("roomBoxId", treasureBoxId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9221);
        return flowable;
    }

    public static Flowable<List<BottomBannerInfo>> getBottomBanners() {
        AppMethodBeat.i(9197);
        // Passes the current room id directly. Outside a room that is an empty string, not null.
        Flowable<List<BottomBannerInfo>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getPacketBoxInfo(getCurrentRoomId())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<Boolean> checkFeatureEnabled() {
        AppMethodBeat.i(9197);
        // Builds a body with no parameters at all, so the endpoint receives an empty parameter set
        // rather than no body.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).endRewardCombo(RequestParam.paramBuilder().build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<TreasureBoxInfo> getTreasureBoxConfig() {
        AppMethodBeat.i(9197);
        // Takes no input and emits a TreasureBoxInfo, the same type getTreasureBox returns.
        Flowable<TreasureBoxInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getPacketGift()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<Object> getRedPacketDetail(int packetId) {
        AppMethodBeat.i(9221);
        // packetId is an int here, while the other red packet calls take a String. The reply is
        // typed only as Object, so any use needs a cast.
        Flowable<Object> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getRedPacketDetail(
                RequestParam.paramBuilder()
                        .putParam("packetId", packetId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9221);
        return flowable;
    }

    public static Flowable<RelationshipInfo> getRelationshipInfo() {
        AppMethodBeat.i(9197);
        // Calls getMembership with no input and emits the unwrapped RelationshipInfo.
        Flowable<RelationshipInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getMembership()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<Boolean> sendRoomBroadcastPlaceholder(String uid, String sessionId, String roomId) {
        AppMethodBeat.i(9208);
        // The three arguments fill fromUid, type and msgId in order. The body's roomId is taken
        // from getCurrentRoomId, not from the argument list.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).establishMembership(
                RequestParam.paramBuilder()
                        .putParam("fromUid", uid)
                        .putParam("type", sessionId)
                        .putParam("msgId", roomId)
                        .putParam("roomId", getCurrentRoomId())
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9208);
        return flowable;
    }

    public static Flowable<List<OnLineUserInfo>> getOnlineUsers(String roomId) {
        AppMethodBeat.i(9199);
        // Emits OnLineUserInfo items for the room from getVipList.
        Flowable<List<OnLineUserInfo>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getVipList(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<IdleRoomResult> getIdleRoomInfo(String roomId) {
        AppMethodBeat.i(9199);
        // Passes roomId to getFreeDispatchRooms and emits the unwrapped IdleRoomResult.
        Flowable<IdleRoomResult> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getFreeDispatchRooms(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> setDoubleHitGift(boolean openBurst) {
        AppMethodBeat.i(9222);
        // The setting key is fixed to doubleHitGift. openBurst is sent as the string "1" or "0"
        // under settingValue.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).updatePrivacySetting(
                RequestParam.paramBuilder()
                        .putParam("settingKey", "doubleHitGift")
                        .putParam("settingValue", openBurst ? "1" : "0")
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9222);
        return flowable;
    }

    public static Flowable<CRoomGuardInfo> getGuardInfo(String hostUid, String hostUid2) {
        AppMethodBeat.i(9201);
        // Forwards both arguments as given and appends the fixed value 1 as the third argument of
        // getHostGuardInfo.
        Flowable<CRoomGuardInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getHostGuardInfo(hostUid, hostUid2, 1)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    public static Flowable<GameDetailInfoVO> getGameDetail(String roomId) {
        AppMethodBeat.i(9199);
        // Emits the GameDetailInfoVO for the room from getGameLivingInfo.
        Flowable<GameDetailInfoVO> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getGameLivingInfo(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> submitGuess(String roomId, String gameConfigId, int key) {
        AppMethodBeat.i(9205);
        // gameConfigId is sent as gameId and key as the int guessType. The allowed values of
        // guessType are checked by the endpoint, not here.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).submitGameGuess(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("gameId", gameConfigId)
                        .putParam("guessType", key)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9205);
        return flowable;
    }

    public static Flowable<QuestionListResponse> getQuestionList(String gameConfigId, int gameConfigId2) {
        AppMethodBeat.i(9223);
        // Forwards the String and int arguments to getGameQuestionList in the same order.
        Flowable<QuestionListResponse> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getGameQuestionList(gameConfigId, gameConfigId2)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9223);
        return flowable;
    }

    public static Flowable<Boolean> submitAnswer(String questionId, String roomId, String gameConfigId) {
        AppMethodBeat.i(9208);
        // Sends questionId, roomId and gameConfigId (as gameId) in one body to chooseGameQuestion.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).chooseGameQuestion(
                RequestParam.paramBuilder()
                        .putParam("questionId", questionId)
                        .putParam("roomId", roomId)
                        .putParam("gameId", gameConfigId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9208);
        return flowable;
    }

    public static Flowable<Boolean> finishGame(String hostUid, String gameConfigId) {
        AppMethodBeat.i(9201);
        // The two arguments fill roomId and gameId in that order, and the result comes from
        // playNextGame.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).playNextGame(
                RequestParam.paramBuilder()
                        .putParam("roomId", hostUid)
                        .putParam("gameId", gameConfigId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    public static Flowable<Boolean> updateGameSwitch(String gameConfigId, int key) {
        AppMethodBeat.i(9223);
        // The arguments fill roomId and the int type for updateSpeakConfig.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).updateSpeakConfig(
                RequestParam.paramBuilder()
                        .putParam("roomId", gameConfigId)
                        .putParam("type", key)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9223);
        return flowable;
    }

    public static Flowable<Boolean> updateSeatIndex(String hostUid, String gameConfigId) {
        AppMethodBeat.i(9201);
        // The second argument is sent under index as a String, not as a number. The endpoint is
        // requestSpeakIndex.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).requestSpeakIndex(
                RequestParam.paramBuilder()
                        .putParam("roomId", hostUid)
                        .putParam("index", gameConfigId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    public static Flowable<Boolean> getUserGuardInfoFlag(@Nullable String targetUid) {
        AppMethodBeat.i(9199);
        // Body holds only targetUid for cancelFollowUser. The parameter is @Nullable, and null is
        // not checked here.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).cancelFollowUser(
                RequestParam.paramBuilder()
                        .putParam("targetUid", targetUid)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> kickUser(String hostUid, String roomId) {
        AppMethodBeat.i(9201);
        // The two arguments fill uid and roomId in that order for shareStationCallback.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).shareStationCallback(
                RequestParam.paramBuilder()
                        .putParam("uid", hostUid)
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    public static Flowable<Boolean> sendRoomBroadcast(String response, String reasonKey, int title) {
        AppMethodBeat.i(9205);
        // The arguments fill roomId, content and the int type in order for shareRoomContent.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).shareRoomContent(
                RequestParam.paramBuilder()
                        .putParam("roomId", response)
                        .putParam("content", reasonKey)
                        .putParam("type", title)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9205);
        return flowable;
    }

    public static Flowable<List<UserInfo>> getUserInfoList(List<String> uids) {
        AppMethodBeat.i(9224);
        // The whole uid list is put under uids in one body, so a single request fetches many
        // users.
        Flowable<List<UserInfo>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getUserInfoBatch(
                RequestParam.paramBuilder()
                        .putParam("uids", uids)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9224);
        return flowable;
    }

    public static Flowable<Boolean> updateEmojiIdList(List<String> emojiIds) {
        AppMethodBeat.i(9224);
        // Sends the whole emoji id list under emojiIdList. As written, the endpoint receives the
        // full list on each call rather than a single change.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).saveEmojiLike(
                RequestParam.paramBuilder()
                        .putParam("emojiIdList", emojiIds)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9224);
        return flowable;
    }

    public static Flowable<PresentModule> getPresentModule(int type, String id) {
        AppMethodBeat.i(9225);
        // type and id are passed directly to getPresentModule, with no checks here.
        Flowable<PresentModule> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getPresentModule(type, id)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9225);
        return flowable;
    }

    public static Flowable<MicOrderList> getMicOrderList(String roomId) {
        AppMethodBeat.i(9199);
        // Emits the MicOrderList for the room from queryHostMicOrder.
        Flowable<MicOrderList> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).queryHostMicOrder(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> operateUser(String roomId, int type, String uid) {
        AppMethodBeat.i(9226);
        // Sends roomId, the int type and the target uid. The type values are decided by
        // changePersonalRoomPlay.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).changePersonalRoomPlay(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("type", type)
                        .putParam("uid", uid)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9226);
        return flowable;
    }

    public static Flowable<List<Playlist>> getPlaylists(String roomId) {
        AppMethodBeat.i(9199);
        // Emits Playlist items for the room from getPlaylist.
        Flowable<List<Playlist>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getPlaylist(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> submitRoomRequest(String roomId) {
        AppMethodBeat.i(9199);
        // Starts the request in a set of three calls with cancelRoomRequest and
        // respondRoomRequest. All three send roomId, and this one sends nothing else.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).inviteGameSleep(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> respondRoomRequest(String roomId, boolean type, String fromUid) {
        AppMethodBeat.i(9227);
        // type is sent as a boolean, and fromUid names the user whose request is being answered.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).replyGameSleep(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("type", type)
                        .putParam("fromUid", fromUid)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9227);
        return flowable;
    }

    public static Flowable<Boolean> cancelRoomRequest(String roomId) {
        AppMethodBeat.i(9199);
        // Sends only roomId, to endGameSleep.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).endGameSleep(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<List<Programme>> getProgrammes(String roomId) {
        AppMethodBeat.i(9199);
        // Emits Programme items for the room. subscribeProgramme acts on one of their ids.
        Flowable<List<Programme>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getProgrammeList(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<List<WhiteNoiseEntity>> getWhiteNoiseList() {
        AppMethodBeat.i(9197);
        // Takes no input and emits WhiteNoiseEntity items from getGameSoundList.
        Flowable<List<WhiteNoiseEntity>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getGameSoundList()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<Boolean> setRoomScene(String tag, int seatIndex) {
        AppMethodBeat.i(9223);
        // The arguments fill roomId and the int type for setGameSoundSetting.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).setGameSoundSetting(
                RequestParam.paramBuilder()
                        .putParam("roomId", tag)
                        .putParam("type", seatIndex)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9223);
        return flowable;
    }

    public static Flowable<Integer> getCount(String key) {
        AppMethodBeat.i(9199);
        // The key is passed directly to getSweetUserCount, and the emitted Integer is its
        // unwrapped reply.
        Flowable<Integer> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getSweetUserCount(key)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<CRoomBuyGuardGoldModel> getBuyGuardGoldInfo(String hostUid) {
        AppMethodBeat.i(9199);
        // The body holds only hostUid. The reply is a CRoomBuyGuardGoldModel from
        // getGoldSeatConfig.
        Flowable<CRoomBuyGuardGoldModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getGoldSeatConfig(
                RequestParam.paramBuilder()
                        .putParam("hostUid", hostUid)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> buyGuardGold(String roomId, String hostUid, int goldId, int amount, int unit, long diamonds) {
        AppMethodBeat.i(9228);
        // Packs six values into one body for orderGoldSeat. diamonds is a long, while goldId,
        // amount and unit are ints. Callers holding a larger diamond count do not need to narrow
        // it.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).orderGoldSeat(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("hostUid", hostUid)
                        .putParam("goldId", goldId)
                        .putParam("amount", amount)
                        .putParam("unit", unit)
                        .putParam("diamonds", diamonds)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9228);
        return flowable;
    }

    public static Flowable<Boolean> confirmGuardHost(String hostUid) {
        AppMethodBeat.i(9199);
        // Sends only hostUid, to addGuardFirstNotify.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).addGuardFirstNotify(
                RequestParam.paramBuilder()
                        .putParam("hostUid", hostUid)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> updateStatus(int type, int status) {
        AppMethodBeat.i(9218);
        // Both ints go out unchanged under type and status for switchNoble.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).switchNoble(
                RequestParam.paramBuilder()
                        .putParam("type", type)
                        .putParam("status", status)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9218);
        return flowable;
    }

    public static Flowable<NobleBarrage> sendNobleBarrage(String uid, String content) {
        AppMethodBeat.i(9201);
        // The first argument is sent under roomId and content under content. The reply is
        // unwrapped into a NobleBarrage.
        Flowable<NobleBarrage> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).sendNobleBullet(
                RequestParam.paramBuilder()
                        .putParam("roomId", uid)
                        .putParam("content", content)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9201);
        return flowable;
    }

    public static Flowable<NobleDialogModel> getNobleDialog(int tabId) {
        AppMethodBeat.i(9221);
        // tabId is passed directly to getNobleInfoPopup.
        Flowable<NobleDialogModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getNobleInfoPopup(tabId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9221);
        return flowable;
    }

    public static Flowable<EnterRoomReadyModel> getEnterRoomReady(String sessionId, boolean isSmallMode) {
        AppMethodBeat.i(9200);
        RequestParam.Builder builder = RequestParam.paramBuilder();
        builder.putParam("roomId", sessionId);
        // enterType is added with the literal smallWindow only in small mode. Otherwise the body
        // carries roomId and nothing else.
        if (isSmallMode) {
            builder.putParam("enterType", "smallWindow");
        }
        Flowable<EnterRoomReadyModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getEnterRoomReady(builder.build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9200);
        return flowable;
    }

    public static Flowable<FirstChargePackageModel> getFirstChargePackage() {
        AppMethodBeat.i(9197);
        Flowable<FirstChargePackageModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getFirstChargePackage()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<PayRequestModel> createPayOrder(String payAmount, String payChannel, String payChannelBizType) {
        AppMethodBeat.i(9208);
        // This is the only method that obtains ChatRoomBXApiService, not ChatRoomApiService. It
        // still uses the same ResponseFunc mapping and transformer.
        Flowable<PayRequestModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomBXApiService.class).recharge(
                RequestParam.paramBuilder()
                        .putParam("payChannel", payChannel)
                        .putParam("payAmount", payAmount)
                        .putParam("payChannelBizType", payChannelBizType)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9208);
        return flowable;
    }

    public static Flowable<List<String>> getNobleMessageReplay(String uid) {
        AppMethodBeat.i(9199);
        // The uid is passed directly, and the reply is unwrapped as a list of strings.
        Flowable<List<String>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getNobleMessageReplay(uid)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<VoiceOrderInfo> getVoiceOrder(String roomId) {
        AppMethodBeat.i(9199);
        // Emits the VoiceOrderInfo for the room from queryVoiceOrder.
        Flowable<VoiceOrderInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).queryVoiceOrder(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Object> signContractPay(String unionType, String payType, String invitationType) {
        AppMethodBeat.i(9208);
        // The three arguments fill contractId, uid and payType in order for payOrder. The result
        // is typed only as Object.
        Flowable<Object> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).payOrder(
                RequestParam.paramBuilder()
                        .putParam("contractId", unionType)
                        .putParam("uid", payType)
                        .putParam("payType", invitationType)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9208);
        return flowable;
    }

    /**
     * 获取邀请列表
     */
    public static Flowable<InvitationQueryListModel> getInvitationList(String roomId) {
        AppMethodBeat.i(9199);
        // roomId is passed directly to queryUnionInvitation.
        Flowable<InvitationQueryListModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).queryUnionInvitation(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Object> confirmUnionAgreement(String unionId, String uid, String unionType, int invitationType) {
        AppMethodBeat.i(9229);
        // Sends unionId, uid, type and the int confirmAgreement in one body. The reply is typed
        // only as Object.
        Flowable<Object> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).disposeUnionInvitation(
                RequestParam.paramBuilder().putParam("unionId", unionId)
                        .putParam("uid", uid)
                        .putParam("type", unionType)
                        .putParam("confirmAgreement", invitationType)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9229);
        return flowable;
    }

    public static Flowable<Boolean> subscribeProgramme(String content, int contentCopy) {
        AppMethodBeat.i(9223);
        // contentCopy is sent as the int isSub, so the subscribe or unsubscribe choice travels as
        // a number next to the programme id.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).subscribeProgramme(
                RequestParam.paramBuilder()
                        .putParam("programmeId", content)
                        .putParam("isSub", contentCopy)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9223);
        return flowable;
    }

    public static Flowable<FriendResult> getFriendList(String uid, int pageNum, int pageSize) {
        AppMethodBeat.i(9219);
        // uid, pageNum and pageSize go directly to getOwnRelationList, with no range checks here.
        Flowable<FriendResult> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getOwnRelationList(uid, pageNum, pageSize)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9219);
        return flowable;
    }


    public static Flowable<PrivacyModel> getPrivacySettings(String roomId) {
        AppMethodBeat.i(9199);
        // The body holds only roomId, and the reply is unwrapped into a PrivacyModel.
        Flowable<PrivacyModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getPersonPrivilege(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> setVisibleFriends(String key, List<Long> content, int contentCopy) {
        AppMethodBeat.i(9230);
        // Sends the friend id list as longs under friendUidList, together with the int
        // visibilityType, in one body to createPersonPrivilege.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).createPersonPrivilege(
                RequestParam.paramBuilder().
                        putParam("roomId", key)
                        .putParam("friendUidList", content)
                        .putParam("visibilityType", contentCopy)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9230);
        return flowable;
    }

    public static Flowable<RewardInvitePresentInfo> getInvitePresentInfo(String key) {
        AppMethodBeat.i(9199);
        // The key is passed directly to getSimplePresentModule.
        Flowable<RewardInvitePresentInfo> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getSimplePresentModule(key)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }


    public static Flowable<PageResult<ChoiceGuardMedalModel>> getChoiceMedalList(String key) {
        AppMethodBeat.i(9199);
        // The body holds hostUid. The reply is a PageResult wrapper, not a plain list.
        Flowable<PageResult<ChoiceGuardMedalModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getGuardUserMedalList(
                RequestParam.paramBuilder()
                        .putParam("hostUid", key)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> checkGuardMedal(String key) {
        AppMethodBeat.i(9199);
        // The key is passed directly to saveGuardChoiceMedal, not inside a body.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).saveGuardChoiceMedal(key)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Boolean> checkPrivacyFlag() {
        AppMethodBeat.i(9197);
        // Takes no input and emits the Boolean from removeNewMedalShow.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).removeNewMedalShow()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<SwitchPatternList> getSwitchPatterns() {
        AppMethodBeat.i(9197);

        // Takes no input and emits the SwitchPatternList from getPersonalRoomPatterns.
        Flowable<SwitchPatternList> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getPersonalRoomPatterns()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9197);
        return flowable;
    }

    public static Flowable<Boolean> setRoomSetting(String roomId, int index) {
        AppMethodBeat.i(9223);
        // index is sent as the int type for switchPersonalRoomPattern.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).switchPersonalRoomPattern(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("type", index)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9223);
        return flowable;
    }

    public static Flowable<Boolean> useGoods(int goodsId, int goodsType, int count) {
        AppMethodBeat.i(9203);
        // The room comes from getCurrentRoomId, so outside a room it is an empty string. The three
        // ints go unchanged.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).useGoods(
                RequestParam.paramBuilder()
                        .putParam("roomId", getCurrentRoomId())
                        .putParam("goodsId", goodsId)
                        .putParam("goodsType", goodsType)
                        .putParam("count", count)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9203);
        return flowable;
    }

    public static Flowable<Object> operateGift(int type, String giftId) {
        AppMethodBeat.i(9225);
        // Sends the int type, giftId and the current room id. The reply is typed only as Object.
        Flowable<Object> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).clickGift(
                RequestParam.paramBuilder()
                        .putParam("type", type)
                        .putParam("giftId", giftId)
                        .putParam("roomId", getCurrentRoomId())
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9225);
        return flowable;
    }

    public static Flowable<DispatchStartServiceModel> startDispatchService(String orderId, boolean clearOnlineUser) {
        AppMethodBeat.i(9200);
        // orderId and the clearOnlineUser boolean are sent together to startDispatchService. The
        // reply is a DispatchStartServiceModel.
        Flowable<DispatchStartServiceModel> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).startDispatchService(
                RequestParam.paramBuilder()
                        .putParam("orderId", orderId)
                        .putParam("clearOnlineUser", clearOnlineUser)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9200);
        return flowable;
    }

    public static Flowable<Boolean> enterDispatchRoom(String enterType, String dispatchId, boolean clearOnlineUser) {
        AppMethodBeat.i(9217);
        // Sends the clearOnlineUser boolean next to enterType and dispatchId. Its Boolean result
        // comes from checkEnterRoom, not enterChatRoom.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).checkEnterRoom(
                RequestParam.paramBuilder()
                        .putParam("enterType", enterType)
                        .putParam("dispatchId", dispatchId)
                        .putParam("clearOnlineUser", clearOnlineUser)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9217);
        return flowable;
    }

    public static Flowable<Boolean> updateMatchStatus(String roomId, int matchStatus, String matchInfo) {
        AppMethodBeat.i(9226);
        // matchStatus goes out as an int and matchInfo as text for updateMatchRoomStatus.
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).updateMatchRoomStatus(
                RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("matchStatus", matchStatus)
                        .putParam("matchInfo", matchInfo)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9226);
        return flowable;
    }

    public static Flowable<List<GangUpFriendInfoModel>> getGangUpFriends(String roomId) {
        AppMethodBeat.i(9199);
        // Emits GangUpFriendInfoModel items for the room from getLeaveFriendList.
        Flowable<List<GangUpFriendInfoModel>> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).getLeaveFriendList(roomId)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9199);
        return flowable;
    }

    public static Flowable<Object> inviteUsers(List<String> toUids) {
        AppMethodBeat.i(9224);
        // The whole recipient list goes under toUids in one body. The reply is typed only as
        // Object.
        Flowable<Object> flowable = ApiServiceManager.getInstance().obtainService(ChatRoomApiService.class).batchLeaveFollowMatch(
                RequestParam.paramBuilder()
                        .putParam("toUids", toUids)
                        .build().getRequestBody()).map(new ResponseFunc<>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9224);
        return flowable;
    }
}
