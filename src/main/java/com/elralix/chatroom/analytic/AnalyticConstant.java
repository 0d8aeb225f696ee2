/*
 * Names the string identifiers the chat room reports to analytics: click and view events, the
 * parameter keys attached to them, duration trackers and page names, grouped under the existing
 * section banners. Every field is an implicitly public static final String compile-time constant.
 * Its value is copied into reading classes when they are compiled, so a changed value needs those
 * callers rebuilt. Values follow a pattern by group: events start with event_, pages with page_
 * and durations with Time_. Parameter keys are plain lowercase, snake_case or camelCase names.
 */
package com.elralix.chatroom.analytic;

/**
 * Some entries share a comment but not a value. KEY_REWARD_ROOM ("reward_chatroom") and
 * KEY_ROOM_ID ("chatroom_id") are both marked as room id, and EVENT_PLATFORM and EVENT_CLICK are
 * both marked as clicking a room, so choose between them by value, not by comment. PAGE_PLATFORM
 * sits among the parameter names yet carries a page_ value, and the event banner appears twice, so
 * search the whole interface before adding a name to keep values distinct.
 */
public interface AnalyticConstant {

    /**=========event 事件***********/
    //房间屏蔽用户列表-点击指定结果小齿轮
    String EVENT_TOOL_ONLINE_LIST = "event_ToolOnlineListChatRoom";
    //房间公告点击
    String EVENT_ANNOUNCE = "event_AnnounceChatRoom";
    //点击主持标签
    String EVENT_MASTER_CLICK = "event_ChatRoomMasterClick";
    //点击天选（女神搭子）标签
    String EVENT_GOD_CLICK = "event_ChatRoomGodClick";
    //叫麦  点击
    String EVENT_ORDER_CLICK = "event_ChatRoomOrderClick";
    //女神搭子 关注   点击
    String EVENT_GOD_FOLLOW = "event_ChatRoomGodFollow";
    //女神搭子 详情   点击
    String EVENT_GOD_DETAIL = "event_ChatRoomGodDetail";

    //房间屏蔽用户列表-点击 +
    String EVENT_ADD_DEFRIEND_USER = "event_AddUserDefriendChatRoom";
    //房间屏蔽用户列表-新增屏蔽用户浮层-搜索用户
    String EVENT_DEFRIEND_SEARCH = "event_DefriendSearchChatRoom";
    //房间屏蔽用户列表-新增屏蔽用户浮层-选择屏蔽用户
    String EVENT_DEFRIEND_USER = "event_DefriendUserChatRoom";
    //房间屏蔽用户列表-房间屏蔽原因列表-点击选择原因的右侧编辑
    String EVENT_DEFRIEND_REASON = "event_DefriendReasonChatRoom";
    //房间屏蔽用户列表-房间屏蔽原因列表-房间屏蔽原因会话框-点击确认
    String EVENT_CONFIRM_DEFRIEND = "event_ConfirmDefrinedChatRoom";

    //房间举报 点击
    String EVENT_REPORT_REASON = "event_ChatRoomReportReason";
    //房间举报 提交
    String EVENT_REPORT_SUBMIT = "event_ChatRoomReportSubmit";

    //房间信息编辑  房间公告编辑
    String EVENT_EDIT_ANNOUNCE = "event_EditAnnounceChatRoom";
    //房间信息编辑  欢迎词编辑
    String EVENT_WELCOME_TEXT = "event_WelcometextChatRoom";
    //房间信息编辑  保存
    String EVENT_SAVE_TEXT = "event_SavetextChatRoom";

    //在线用户点击
    String EVENT_USERNAME_ONLINE = "event_UsernameOnlineChatRoom";
    //在线用户点击->屏蔽
    String EVENT_USER_CARD_DEFRIEND_ONLINE = "event_UserCardDefriendOnlineChatRoom";
    //公屏用户头像点击
    String EVENT_USERNAME = "event_UsernameChatRoom";
    //公屏用户头像点击->屏蔽
    String EVENT_USER_CARD_DEFRIEND = "event_UserCardDefriendChatRoom";

    /**=========参数名称***********/
    //用户id
    String KEY_USER_ID = "userid";
    //打赏数量
    String KEY_REWARD_AMOUNT = "reward_amount";
    //房间Id
    String KEY_REWARD_ROOM = "reward_chatroom";
    //房间Id
    String KEY_ROOM_ID = "chatroom_id";
    //平台Id
    String KEY_PLATFORM_ID = "platfrom_id";
    //房间平台页
    String PAGE_PLATFORM = "page_ChatRoomPlatform";
    //点击礼物名字
    String KEY_GIFT_NAME = "giftName";
    //点击表情名字
    String KEY_PAY_FACE_NAME = "payFaceName";
    //圈子屏蔽用户原因
    String KEY_DEFRIEND_REASON = "defrinedReason";
    //圈子举报原因
    String KEY_REPORT_REASON = "reportReason";


    /**=========时长***********/
    //房间内停留时长
    String TIME_ROOM = "Time_ChatRM";
    //用户卡片时长
    String TIME_USER_PROFILE = "Time_ChatRM_UserProfile";
    //打赏时长
    String TIME_REWARD = "Time_ChatRM_Reward";
    //上麦时长
    String TIME_ON_SEAT = "Time_ChatRM_OnSeat";
    //下麦时长
    String TIME_DOWN_SEAT = "Time_ChatRM_DownSeat";
    //表情时长
    String TIME_EMOJI = "Time_ChatRM_Emoji";
    //用户主页
    String TIME_USER_HOME = "Time_UserHomePage";

    /**=========page 页面***********/
    //房间详情页
    String PAGE_ROOM_DETAIL = "page_ChatroomDetail";
    //房间屏蔽用户列表页
    String PAGE_TOOL_DEFRIEND = "page_ToolDefriendChatRoom";
    //房间屏蔽原因列表页
    String PAGE_DEFRIEND_REASON_LIST = "page_DefriendReasonListChatRoom";
    //房间举报页
    String PAGE_REPORT = "page_ChatRoomReport";
    //房间信息编辑页
    String PAGE_EDIT_ROOM = "page_EditChatRoom";
    //房间用户列表页
    String PAGE_ONLINE_ROOM = "page_OnlineChatRoom";
    // 房间公屏
    String PAGE_TALK_ROOM = "page_ChatTalkRoom";

    /**=========event 事件***********/
    //点击房间
    String EVENT_PLATFORM = "event_ChatRoomPlatform";

    //点击房间
    String EVENT_CLICK = "event_ChatRoomClick";
    //查看更多
    String EVENT_SEE_MORE = "event_SeeMoreChatRoom";
    //分享
    String EVENT_SHARE = "event_ShareChatRoom";
    //出房间
    String EVENT_LEAVE = "event_LeaveChatRoom";
    //设置,编辑
    String EVENT_EDIT = "event_EditChatRoom";
    //设置，举报
    String EVENT_REPORT = "event_ReportChatRoom";
    //设置，编辑取消
    String EVENT_CLICK_CANCEL = "event_ClickCancelChatRoom";
    //点单
    String EVENT_APPOINT_ORDER = "event_AppointOrderChatRoom";
    //送礼按钮
    String EVENT_GIFT_BUTTON = "event_GiftButtonChatRoom";
    //礼物列表-点击房间礼物列表
    String EVENT_GIFT_LIST = "event_GiftListChatRoom";
    //送表情
    String EVENT_FACE = "event_FaceChatRoom";
    //礼物列表-点击付费表情按钮
    String EVENT_PAY_FACE = "event_PayFaceChatRoom";
    //点击公屏活动
    String EVENT_ACTIVITY = "event_ActivityChatRoom";
    //打赏
    String EVENT_REWARD = "event_RewardChatRoom";
    //全员抱话筒
    String EVENT_ALL_GUEST = "event_AllGuestChatRoom";
    //设置礼物
    String EVENT_TOOL = "event_ToolChatRoom";
    //房间底部屏蔽列表
    String EVENT_TOOL_DEFRIEND = "event_ToolDefriendChatRoom";
}
