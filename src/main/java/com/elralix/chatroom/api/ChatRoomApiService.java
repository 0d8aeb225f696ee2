/*
 * Declares the chat room HTTP endpoints as a Retrofit interface. Each method maps to one request
 * and returns a Flowable of ResponseResult wrapping the model for that call. GET methods send
 * their arguments as query parameters. POST methods take a RequestBody that the caller must build
 * and encode beforehand. Nothing is sent when a method is called: the request runs only when the
 * returned Flowable is subscribed. Each new subscription issues a fresh request, so callers that
 * subscribe twice hit the server twice.
 */
package com.elralix.chatroom.api;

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
import com.elralix.chatroom.entity.CRoomInfoModel;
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
import com.elralix.chatroom.main.gift.model.BoxDetailResult;
import com.velvatra.paginglist.entity.PageResult;
import com.elralix.chatroom.ui.guard.ChoiceGuardMedalModel;
import com.elralix.chatroom.ui.guard.GuardGroupRankModel;
import com.elralix.chatroom.ui.guard.UserGuardInfoModel;
import com.elralix.chatroom.ui.onlinelist.OnlineOrHoldOnListModel;
import com.elralix.chatroom.ui.privacy.PrivacyModel;
import com.elralix.chatroom.ui.privacy.friends.FriendResult;
import com.elralix.chatroom.usermanage.UserInfo;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit turns each annotated method into a request through a runtime proxy, so calls are only
 * as valid as their annotations. Relative paths resolve against the base address. Paths that start
 * with a slash, such as those used by getHoldOnUserList and getNobleInfoPopup, resolve against the
 * host root instead and drop any path segment of the base. Query values are written in parameter
 * order. For example, getHomeTabChatRoomList(3, 20, 1) produces the query
 * tabId=3&pageSize=20&pageNo=1. Primitive int parameters are always sent, while a String query
 * passed as null is left out of the URL entirely.
 */
@Host("https://api.chatroom.example")
public interface ChatRoomApiService {


    // 获取首页tab列表
    @GET("chatroom/v1/chatroom/home/tab/list")
    Flowable<ResponseResult<List<ChatRoomTabListModel>>> getHomeTabList();

    // 获取首页tab下的聊天室列表
    @GET("chatroom/v1/chatroom/home/tab/content/chatroom")
    Flowable<ResponseResult<ChatRoomListModel>> getHomeTabChatRoomList(@Query("tabId") int tabId, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    // 获取用户消息流身份
    @GET("chatroom/v1/room/user/msgflow/list")
    Flowable<ResponseResult<MyIdentity>> getUserMsgFlow(@Query("roomId") String roomId);

    // 获取房间基本信息
    @GET("chatroom/room/info/load")
    Flowable<ResponseResult<CRoomInfoModel>> loadRoomInfo(@Query("roomId") String roomId);

    // 获取房间活动列表
    @GET("chatroom/v1/chatroom/room/activity/list")
    Flowable<ResponseResult<ArrayList<CRoomActivityBannerModel>>> getRoomActivityList(@Query("hostUid") String hostUid, @Query("roomId") String roomId);

    // 打开聊天室
    @POST("chatroom/v1/chatroom/open")
    Flowable<ResponseResult<CRoomCreateModel>> openChatRoom(@Body RequestBody body);

    // 打开个人聊天室
    @POST("chatroom/v1/chatroom/personal/open")
    Flowable<ResponseResult<CRoomCreateModel>> openPersonalChatRoom(@Body RequestBody body);

    // 进入聊天室
    @POST("chatroom/v1/chatroom/enter")
    Flowable<ResponseResult<CRoomCreateModel>> enterChatRoom(@Body RequestBody body);

    // 进房准备
    @POST("chatroom/v1/enter/ready")
    Flowable<ResponseResult<EnterRoomReadyModel>> getEnterRoomReady(@Body RequestBody body);

    // 退出聊天室
    @POST("chatroom/v1/chatroom/leave")
    Flowable<ResponseResult<Boolean>> leaveChatRoom(@Body RequestBody body);

    // 关闭聊天室
    @POST("chatroom/v1/chatroom/close")
    Flowable<ResponseResult<Boolean>> closeChatRoom(@Body RequestBody body);

    // 聊天室tag列表
    @GET("chatroom/v1/chatroom/user/tag/list")
    Flowable<ResponseResult<List<CRoomTemplateModel>>> getUserTagList();

    // 聊天室在线列表
    @GET("chatroom/v1/chatroom/online/list")
    Flowable<ResponseResult<OnlineOrHoldOnListModel>> getOnlineUserList(@Query("roomId") String roomId, @Query("anchor") String anchor, @Query("limit") int limit);

    // 聊天室holdOn列表
    @GET("/chatroom/v1/chatroom/holdOn/list")
    Flowable<ResponseResult<OnlineOrHoldOnListModel>> getHoldOnUserList(@Query("roomId") String roomId, @Query("anchor") String anchor, @Query("limit") int limit,@Query("seatTypeIndex") int seatTypeIndex);

    // 获取房间vip列表
    @GET("chatroom/v1/chatroom/vip/list")
    Flowable<ResponseResult<List<OnLineUserInfo>>> getVipList(@Query("roomId") String roomId);

    // 用户资料卡
    @GET("chatroom/v1/room/user/info/card")
    Flowable<ResponseResult<UserInfo>> getUserInfoCard(@Query("roomId") String roomId, @Query("targetUid") String targetUid, @Query("scene") String scene);

    // 获取房间host
    @POST("chatroom/v1/chatroom/host/list")
    Flowable<ResponseResult<List<HostModel>>> getHostList(@Body RequestBody body);

    // 获取用户权限列表
    @GET("room/user/privilege/list")
    Flowable<ResponseResult<List<UserManageModel>>> getUserPrivilegeList(@Query("roomId") String roomId, @Query("targetUid") String targetUid);

    // 获取房间管理员
    @POST("chatroom/v1/chatroom/admin/list")
    Flowable<ResponseResult<List<CRoomAdminModel>>> getAdminList(@Body RequestBody body);

    // 获取超级管理员
    @GET("chatroom/v1/chatroom/super/admin/list/info")
    Flowable<ResponseResult<List<SuperAdminModel>>> getSuperAdminListInfo();

    // 获取房间黑名单
    @POST("chatroom/v1/chatroom/room/blacklist")
    Flowable<ResponseResult<List<BlackUserModel>>> getRoomBlacklist(@Body RequestBody body);

    // 设置房间密码
    @POST("chatroom/v1/chatroom/room/password/set")
    Flowable<ResponseResult<Boolean>> setRoomPassword(@Body RequestBody body);

    // 获取公告和欢迎语
    @POST("chatroom/v1/chatroom/notice/and/welcome")
    Flowable<ResponseResult<CRoomNoticeModel>> getNoticeAndWelcome(@Body RequestBody body);

    // 更新公告欢迎语标题
    @POST("chatroom/v1/chatroom/notice/welcome/title/update")
    Flowable<ResponseResult<Boolean>> updateNoticeWelcomeTitle(@Body RequestBody body);

    // 获取房主状态
    @POST("chatroom/v1/chatroom/owner/status")
    Flowable<ResponseResult<Integer>> getOwnerStatus(@Body RequestBody body);

    // 开始派单服务
    @POST("chatroom/dispatch/start/service")
    Flowable<ResponseResult<DispatchStartServiceModel>> startDispatchService(@Body RequestBody body);

    // 获取房间派单信息
    @GET("chatroom/room/dispatch/info")
    Flowable<ResponseResult<CRoomDispatchInfoModel>> getRoomDispatchInfo(@Query("roomId") String roomId);

    // 获取房间配置信息
    @GET("chatroom/room/config/template/load")
    Flowable<ResponseResult<CRoomConfigModel>> loadRoomConfigTemplate(@Query("roomId") String roomId);

    // 获取房间榜单配置信息
    @GET("chatroom/room/config/rank/load")
    Flowable<ResponseResult<CRoomConfigRankModel>> loadRoomConfigRank(@Query("roomId") String roomId);

    // 搜索相关用户
    @GET("chatroom/user/search")
    Flowable<ResponseResult<ApiUserInfo>> searchUser(@Query("keyword") String keyword);

    // 获取用户拉黑原因
    @POST("chatroom/v1/chatroom/black/reason/list")
    Flowable<ResponseResult<List<String>>> getBlackReasonList(@Body RequestBody body);

    // 进房校验
    @POST("chatroom/enter/check")
    Flowable<ResponseResult<Boolean>> checkEnterRoom(@Body RequestBody body);

    // 上报房间错误
    @POST("chatroom/room/error/upload")
    Flowable<ResponseResult<Boolean>> uploadRoomError(@Body RequestBody body);

    // 完成分享
    @GET("chatroom/v1/chatroom/room/share/success")
    Flowable<ResponseResult<Boolean>> confirmRoomShareSuccess(@Query("roomId") String roomId);

    // 创建腾讯推流
    @POST("chatroom/v1/stream/tecent/create")
    Flowable<ResponseResult<String>> createTencentStream(@Body RequestBody body);

    // 分享结果回调
    @POST("chatroom/room/station/share/callback")
    Flowable<ResponseResult<Boolean>> shareStationCallback(@Body RequestBody body);

    // 获取推流userSig
    @GET("chatroom/room/stream/gen/userSig")
    Flowable<ResponseResult<String>> getStreamUserSig();

    // 获取默认推荐弹窗数据
    @GET("chatroom/v1/chatroom/overlays/default/recommend")
    Flowable<ResponseResult<RoomClosedRecommendModel>> getDefaultRecommendOverlay(@Query("roomId") String roomId);

    // 是否显示关注卡片
    @GET("chatroom/v1/chatroom/is/show/follow/card")
    Flowable<ResponseResult<Boolean>> isShowFollowCard(@Query("hostUid") String hostUid);

    // 是否显示加入守护卡片
    @GET("chatroom/v1/chatroom/is/show/join/guard/card")
    Flowable<ResponseResult<Boolean>> isShowJoinGuardCard(@Query("hostUid") String hostUid);

    // 关注用户
    @POST("chatroom/user/follow")
    Flowable<ResponseResult<Boolean>> followUser(@Body RequestBody body);

    // 取消关注用户
    @POST("chatroom/user/follow/cancel")
    Flowable<ResponseResult<Boolean>> cancelFollowUser(@Body RequestBody body);

    // 获取房间当前用户的守护信息
    @GET("chatroom/v1/chatroom/user/guard/info")
    Flowable<ResponseResult<UserGuardInfoModel>> getUserGuardInfo(@Query("hostUid") String hostUid, @Query("roomId") String roomId);

    // 获取守护通知
    @GET("chatroom/guard/notify/get")
    Flowable<ResponseResult<UserGuardNotify>> getGuardNotify(@Query("hostUid") String hostUid, @Query("isGuardScene") int isGuardScene);

    // 获取用户守护勋章列表
    @POST("chatroom/guard/user/medal/list")
    Flowable<ResponseResult<PageResult<ChoiceGuardMedalModel>>> getGuardUserMedalList(@Body RequestBody body);

    // 保存选择的守护勋章
    @GET("chatroom/guard/choice/medal/save")
    Flowable<ResponseResult<Boolean>> saveGuardChoiceMedal(@Query("hostUid") String hostUid);

    // 获取房间守护相关信息
    @GET("room/host/guard/info")
    Flowable<ResponseResult<CRoomGuardInfo>> getHostGuardInfo(@Query("hostUid") String hostUid, @Query("roomId") String roomId, @Query("schemeType") int schemeType);

    // 加入守护
    @POST("chatroom/v1/chatroom/host/guard/user/add")
    Flowable<ResponseResult<Boolean>> addHostGuardUser(@Body RequestBody body);

    // 退出守护
    @POST("chatroom/v1/chatroom/host/guard/user/leave")
    Flowable<ResponseResult<Boolean>> leaveHostGuardUser(@Body RequestBody body);

    // 设置麦位背景音乐开关
    @POST("room/v1/chatroom/room/seat/bgmusic/switch/set")
    Flowable<ResponseResult<Boolean>> setSeatBgMusicSwitch(@Body RequestBody body);

    // 未配置请求注解
    Flowable<ResponseResult<Boolean>> submitBooleanRequest(@Body RequestBody body);

    // 麦位相关操作(旧)
    @Deprecated
    @POST("room/api/v1/speak/command")
    Flowable<ResponseResult<Boolean>> sendSpeakCommandLegacy(@Body RequestBody body);

    // 麦位相关操作
    @POST("room/room/speak/command")
    Flowable<ResponseResult<Boolean>> sendSpeakCommand(@Body okhttp3.RequestBody body);

    // 查询目标用户麦位信息（路径为占位）
    @POST("room/room/speak/target")
    Flowable<ResponseResult<Boolean>> waitSpeakUp(@Body okhttp3.RequestBody body);

    // 获取房间周榜单
    @POST("chatroom/v1/chatroom/room/richer/week/toplist")
    Flowable<ResponseResult<List<CRoomRankModel>>> getWeeklyRicherTopList(@Body RequestBody body);

    // 获取用户关系
    @GET("chatroom/user/membership/get")
    Flowable<ResponseResult<RelationshipInfo>> getMembership();

    // 建立用户关系
    @POST("chatroom/user/membership/establish")
    Flowable<ResponseResult<Boolean>> establishMembership(@Body RequestBody body);

    // 获取首页榜单banner
    @POST("chatroom/v1/chatroom/home/top/list/group")
    Flowable<ResponseResult<List<RankBannerModel>>> getHomeTopGroupList();

    // 获取礼物列表
    @GET("chatroom/gift/module")
    Flowable<ResponseResult<PresentModule>> getPresentModule(@Query("playType") int playType,  @Query("roomId") String roomId);

    // 获取简化礼物信息
    @GET("chatroom/gift/module/simple")
    Flowable<ResponseResult<RewardInvitePresentInfo>> getSimplePresentModule(@Query("roomId") String roomId);

    // 礼物点击
    @POST("chatroom/gift/click")
    Flowable<ResponseResult<Object>> clickGift(@Body RequestBody requestBody);

    /**
     * Uses the same path as getPresentModule and returns the same PresentModule type, but is sent
     * as a POST. The GET variant sends playType and roomId as query parameters, whereas this
     * variant carries whatever the caller places in the body. The two are separate requests, so
     * changing the path or response type of one does not affect the other.
     */
    @POST("chatroom/gift/module")
    Flowable<ResponseResult<PresentModule>> getPresentModulePost(@Body okhttp3.RequestBody body);

    // 切换个人房玩法
    @POST("room/personal/room/play/change")
    Flowable<ResponseResult<Boolean>> changePersonalRoomPlay(@Body okhttp3.RequestBody body);

    // 获取空闲派单房间
    @GET("room/home/dispatch/free/list")
    Flowable<ResponseResult<IdleRoomResult>> getFreeDispatchRooms(@Query("roomId") String roomId);

    // 更新匹配房间状态
    @POST("chatroom/v1/match/room/status/update")
    Flowable<ResponseResult<Boolean>> updateMatchRoomStatus(@Body RequestBody body);

    // 获取离开的好友的列表
    @GET("chatroom/v1/match/leave/friend/list")
    Flowable<ResponseResult<List<GangUpFriendInfoModel>>> getLeaveFriendList(@Query("roomId") String roomId);

    // 离开时批量关注
    @POST("chatroom/v1/match/leave/follow/batch")
    Flowable<ResponseResult<Object>> batchLeaveFollowMatch(@Body RequestBody body);

    // 宝箱记录列表
    @GET("chatroom/asset/journal/box/list")
    Flowable<ResponseResult<BoxDetailResult>> getBoxDetailList(@Query("anchor") String anchor, @Query("limit") int limit, @Query("type") int type);

    // 移除新勋章展示
    @GET("chatroom/new/medal/show/remove")
    Flowable<ResponseResult<Boolean>> removeNewMedalShow();

    // 根据位置查询单一内容
    @POST("sys/v1/position/content/single")
    Flowable<ResponseResult<ActivityModel>> getPositionContentSingle(@Body okhttp3.RequestBody body);

    // 获取最高价打赏记录
    @GET("chatroom/v1/reward/history/price/highest")
    Flowable<ResponseResult<List<RewardAttachment>>> getHighestRewardHistory(@Query("roomId") String roomId);

    // 申请主持
    @POST("chatroom/v1/chatroom/host/apply/add")
    Flowable<ResponseResult<Boolean>> addHostApply(@Body okhttp3.RequestBody body);

    // 更换主持
    @POST("chatroom/v1/chatroom/host/change")
    Flowable<ResponseResult<Boolean>> changeHost(@Body okhttp3.RequestBody body);

    // 删除主持
    @POST("chatroom/v1/chatroom/host/delete")
    Flowable<ResponseResult<Boolean>> deleteHost(@Body okhttp3.RequestBody body);

    // 获取房间信息(旧)
    @Deprecated
    @GET("room/api/v1/info/{chatRoomId}")
    Flowable<ResponseResult<CRoomInfoModel>> getChatRoomInfoLegacy(@Path("chatRoomId") String chatRoomId);

    // 我的钻石
    @POST("user/v1/user/diamond/info")
    Flowable<ResponseResult<DiamondBalanceBean>> getDiamondBalance(@Body okhttp3.RequestBody body);

    // v2/我的钻石
    @GET("user/v2/user/diamond/info")
    Flowable<ResponseResult<DiamondInfo>> getDiamondInfoV2();

    // 申请上麦
    @GET("chatroom/room/speak/request")
    Flowable<ResponseResult<Boolean>> requestRoomSpeak(@Query("roomId") String roomId, @Query("seatType") String seatType, @Query("force") String force);

    // 贵族弹窗
    @GET("/chatroom/v1/noble/info/popup")
    Flowable<ResponseResult<NobleDialogModel>> getNobleInfoPopup(@Query("useType") int useType);

    // 贵族消息回放
    @GET("chatroom/v1/noble/message/replay")
    Flowable<ResponseResult<List<String>>> getNobleMessageReplay(@Query("uid") String uid);

    // 获取个人房模式列表
    @GET("/chatroom/personal/room/pattern/get")
    Flowable<ResponseResult<SwitchPatternList>> getPersonalRoomPatterns();

    // 切换模式
    @POST("/chatroom/switch/personal/room/pattern")
    Flowable<ResponseResult<Boolean>> switchPersonalRoomPattern(@Body okhttp3.RequestBody body);

    // 切换贵族开关
    @POST("chatroom/v1/noble/switch")
    Flowable<ResponseResult<Boolean>> switchNoble(@Body okhttp3.RequestBody body);

    // 发送贵族弹幕
    @POST("chatroom/v1/noble/bullet/send")
    Flowable<ResponseResult<NobleBarrage>> sendNobleBullet(@Body okhttp3.RequestBody body);

    // 使用道具
    @POST("/chatroom/goods/use")
    Flowable<ResponseResult<Boolean>> useGoods(@Body okhttp3.RequestBody body);

    // 获取所有的表情组
    @GET("chatroom/v1/chatroom/all/emoji/list/group")
    Flowable<ResponseResult<List<CRoomEmojiGroupModel>>> getAllEmojiGroups();

    // 获取礼物图片资源
    @GET("chatroom/v1/chatroom/gift/resource/picture")
    Flowable<ResponseResult<List<String>>> getGiftResourcePictures();

    // 购买表情
    @POST("chatroom/v1/chatroom/emoji/buy")
    Flowable<ResponseResult<CRoomBuyEmoji>> buyEmoji(@Body okhttp3.RequestBody body);

    // 发送表情
    @POST("chatroom/v1/chatroom/emoji/send")
    Flowable<ResponseResult<String[]>> sendEmoji(@Body okhttp3.RequestBody body);

    // 提交猜题
    @POST("chatroom/v1/game/guess")
    Flowable<ResponseResult<Boolean>> submitGameGuess(@Body okhttp3.RequestBody body);

    // 选择题目
    @POST("chatroom/v1/game/question/choose")
    Flowable<ResponseResult<Boolean>> chooseGameQuestion(@Body okhttp3.RequestBody body);

    // 下一局
    @POST("chatroom/v1/game/play/next")
    Flowable<ResponseResult<Boolean>> playNextGame(@Body okhttp3.RequestBody body);

    // 底部列表
    @GET("chatroom/v1/chatroom/bottom/list")
    Flowable<ResponseResult<BottomListModel>> getBottomList(@Query("roomId") String roomId);

    // 获取白噪音列表
    @GET("room/personal/room/game/sound")
    Flowable<ResponseResult<List<WhiteNoiseEntity>>> getGameSoundList();

    // 白噪音设置
    @POST("room/personal/room/game/sound/setting")
    Flowable<ResponseResult<Boolean>> setGameSoundSetting(@Body okhttp3.RequestBody body);

    // 房间分享内容
    @POST("room/share/content")
    Flowable<ResponseResult<Boolean>> shareRoomContent(@Body okhttp3.RequestBody body);

    // 聊天室分享
    @POST("chatroom/v1/chatroom/room/share")
    Flowable<ResponseResult<ChatRoomShareBean>> shareChatRoom(@Body okhttp3.RequestBody body);

    // 聊天室中批量获取用户信息
    @POST("chatroom/user/info/batch")
    Flowable<ResponseResult<List<UserInfo>>> getUserInfoBatch(@Body okhttp3.RequestBody body);

    // 喜欢表情
    @POST("chatroom/emoji/like/save")
    Flowable<ResponseResult<Boolean>> saveEmojiLike(@Body okhttp3.RequestBody body);

    // 哄睡游戏邀请
    @POST("room/personal/game/sleep/invite")
    Flowable<ResponseResult<Boolean>> inviteGameSleep(@Body okhttp3.RequestBody body);

    // 发送聊天消息
    @POST("chatroom/v1/chatroom/msg/send")
    Flowable<ResponseResult<Boolean>> sendChatMsg(@Body okhttp3.RequestBody body);

    // 哄睡游戏回复
    @POST("room/personal/room/game/sleep/reply")
    Flowable<ResponseResult<Boolean>> replyGameSleep(@Body okhttp3.RequestBody body);

    // 哄睡游戏结束
    @POST("room/personal/room/game/sleep/end")
    Flowable<ResponseResult<Boolean>> endGameSleep(@Body okhttp3.RequestBody body);

    // 获取个人房甜蜜用户数
    @GET("room/personal/sweet/user/count")
    Flowable<ResponseResult<Integer>> getSweetUserCount(@Query("roomId") String roomId);

    // 获取金麦位配置
    @POST("chatroom/v1/chatroom/gold/seat/config")
    Flowable<ResponseResult<CRoomBuyGuardGoldModel>> getGoldSeatConfig(@Body okhttp3.RequestBody body);

    // 抢金色麦
    @POST("chatroom/v1/chatroom/gold/seat/order")
    Flowable<ResponseResult<Boolean>> orderGoldSeat(@Body okhttp3.RequestBody body);

    // 添加守护首次通知
    @POST("chatroom/v1/chatroom/host/guard/first/notify/add")
    Flowable<ResponseResult<Boolean>> addGuardFirstNotify(@Body okhttp3.RequestBody body);

    // 获取用户设置
    @POST("user/v1/user/find/setting")
    Flowable<ResponseResult<List<SettingInfo>>> findUserSettings(@Body okhttp3.RequestBody body);

    // 获取全部等待列表
    @GET("chatroom/v1/chatroom/waiting/list/all")
    Flowable<ResponseResult<List<WaitInfoModel>>> getWaitingListAll(@Query("roomId") String roomId);

    // 获取首充礼包
    @GET("chatroom/v1/packet/first/charge/get")
    Flowable<ResponseResult<FirstChargePackageModel>> getFirstChargePackage();

    /**
     * The response element type is Object, so Retrofit's converter hands back generic values
     * rather than a typed model. Callers must inspect or convert each element themselves before
     * use.
     */
    @POST("chatroom/v1/chat/designate/list")
    Flowable<ResponseResult<List<Object>>> getDesignateList(@Body okhttp3.RequestBody body);

    // 获取游戏题库列表
    @GET("chatroom/v1/game/question/list")
    Flowable<ResponseResult<QuestionListResponse>> getGameQuestionList(@Query("anchor") String anchor, @Query("limit") int limit);

    // 申请指定麦位
    @POST("chatroom/room/speak/index/request")
    Flowable<ResponseResult<Boolean>> requestSpeakIndex(@Body okhttp3.RequestBody body);

    // 更新个人房上麦配置
    @POST("room/personal/room/speak/config/update")
    Flowable<ResponseResult<Boolean>> updateSpeakConfig(@Body RequestBody body);

    // 等待上麦
    @POST("room/speak/wait/up")
    Flowable<ResponseResult<Boolean>> speakWaitUp(@Body RequestBody body);

    // 获取进行中的游戏信息
    @GET("chatroom/v1/game/living/info")
    Flowable<ResponseResult<GameDetailInfoVO>> getGameLivingInfo(@Query("gameId") String gameId);

    // 获取排麦信息
    @GET("chatroom/host/query/mic/order")
    Flowable<ResponseResult<MicOrderList>> queryHostMicOrder(@Query("roomId") String roomId);

    // 排麦
    @POST("chatroom/v1/chat/room/seat/order")
    Flowable<ResponseResult<Boolean>> orderChatRoomSeat(@Body okhttp3.RequestBody body);

    // 获取上麦白名单开关状态
    @GET("chatroom/v1/chatroom/seatup/whitelist/switch/status")
    Flowable<ResponseResult<Boolean>> getSeatUpWhitelistSwitchStatus(@Query("roomId") String roomId);

    // 获取歌单
    @GET("chatroom/playlist/query")
    Flowable<ResponseResult<List<Playlist>>> getPlaylist(@Query("uid") String uid);

    // 更新用户收藏
    @POST("chatroom/v1/chatroom/user/collection/update")
    Flowable<ResponseResult<Boolean>> updateUserCollection(@Body okhttp3.RequestBody body);

    // 获取节目列表
    @GET("chatroom/programme/list")
    Flowable<ResponseResult<List<Programme>>> getProgrammeList(@Query("roomId") String roomId);

    // 订阅节目
    @POST("chatroom/programme/sub")
    Flowable<ResponseResult<Boolean>> subscribeProgramme(@Body okhttp3.RequestBody requestBody);

    // 房间送礼
    @POST("chatroom/v1/chatroom/room/reward")
    Flowable<ResponseResult<CRoomRewardResult>> rewardChatRoom(@Body RequestBody requestBody);

    // 发红包
    @POST("chatroom/packet/give")
    Flowable<ResponseResult<Boolean>> giveRedPacket(@Body RequestBody body);

    // 抢红包
    @POST("chatroom/packet/grab")
    Flowable<ResponseResult<OpenRedPacketResult>> grabRedPacket(@Body RequestBody body);

    // 回复红包
    @POST("chatroom/packet/reply")
    Flowable<ResponseResult<Boolean>> replyRedPacket(@Body RequestBody body);

    // 获取可抢红包信息
    @GET("chatroom/packet/info/grab")
    Flowable<ResponseResult<RedPacketBasicInfo>> getGrabRedPacketInfo(@Query("roomId") String roomId, @Query("type") int type);

    // 获取红包领取记录
    @GET("chatroom/packet/record/list")
    Flowable<ResponseResult<RedPacketRecord>> getRedPacketRecordList(@Query("packetId") String packetId);

    // 获取默认红包标题
    @GET("chatroom/packet/title/default")
    Flowable<ResponseResult<String>> getDefaultRedPacketTitle();

    // 获取礼包
    @GET("chatroom/v1/packet/gift/get")
    Flowable<ResponseResult<TreasureBoxInfo>> getPacketGift();

    // 购买礼包
    @POST("chatroom/v1/packet/gift/buy")
    Flowable<ResponseResult<Object>> buyPacketGift(@Body RequestBody requestBody);

    // 抢宝箱
    @POST("chatroom/room/treasure/box/snatch")
    Flowable<ResponseResult<TreasureBoxInfo>> snatchTreasureBox(@Body RequestBody requestBody);

    // 结束连击打赏
    @POST("chatroom/v1/reward/combo/end")
    Flowable<ResponseResult<Boolean>> endRewardCombo(@Body RequestBody requestBody);

    // 守护排行
    @GET("chatroom/v1/host/guard/rank/top/three")
    Flowable<ResponseResult<List<GuardGroupRankModel>>> getGuardRankTopThree(@Query("hostUid") String hostUid);

    // 表情图片资源
    @GET("chatroom/v1/chatroom/emoji/resource/picture")
    Flowable<ResponseResult<List<String>>> getEmojiResourcePictures();

    // 获取好友关系列表
    @GET("/content/own/relation/list")
    Flowable<ResponseResult<FriendResult>> getOwnRelationList(@Query("anchor") String anchor, @Query("limit") int limit, @Query("type") int statement);

    // 获取宝箱信息
    @GET("chatroom/room/packet/box/info")
    Flowable<ResponseResult<List<BottomBannerInfo>>> getPacketBoxInfo(@Query("roomId") String roomId);

    // 查询订单
    @GET("chatroom/payment/order/query")
    Flowable<ResponseResult<VoiceOrderInfo>> queryVoiceOrder(@Query("contractId") String contractId);

    // 查询公会邀请
    @GET("chatroom/voice/union/invitation/query")
    Flowable<ResponseResult<InvitationQueryListModel>> queryUnionInvitation(@Query("uid") String uid);

    // 处理公会邀请
    @POST("chatroom/voice/union/invitation/dispose")
    Flowable<ResponseResult<Object>> disposeUnionInvitation(@Body okhttp3.RequestBody requestBody);

    // 支付下单
    @POST("chatroom/payment/order/pay")
    Flowable<ResponseResult<Object>> payOrder(@Body okhttp3.RequestBody body);

    // 免费礼物打赏
    @POST("chatroom/gift/reward/free")
    Flowable<ResponseResult<FreePresentResult>> getFreeGiftReward(@Body okhttp3.RequestBody body);

    // 更新隐私设置
    @POST("chatroom/privacy/setting/update")
    Flowable<ResponseResult<Boolean>> updatePrivacySetting(@Body RequestBody body);

    //隐私设置-获取配置
    @POST("/chatroom/v1/get/person/privilege")
    Flowable<ResponseResult<PrivacyModel>> getPersonPrivilege(@Body okhttp3.RequestBody body);

    //隐私设置-创建配置
    @POST("/chatroom/v1/create/person/privilege")
    Flowable<ResponseResult<Boolean>> createPersonPrivilege(@Body okhttp3.RequestBody body);

    // 获取红包详情
    @POST("chatroom/packet/detail")
    Flowable<ResponseResult<Object>> getRedPacketDetail(@Body RequestBody body);
}
