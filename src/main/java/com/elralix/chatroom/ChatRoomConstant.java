/*
 * Collects the chat room module's shared values in one interface: timing and paging limits,
 * activity and fragment names, enter types, API base addresses, asset font paths, string keys,
 * ticket digit images and room role codes. Interface fields are implicitly public static final.
 * The int and String fields set from constant expressions are copied into each class that reads
 * them when that class is compiled, so changing one means rebuilding those callers.
 * ChatRoomRouterInterceptor compares each route's path with CHATROOM_ENTER_PATH to decide whether
 * to run its room chain.
 */
package com.elralix.chatroom;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The millisecond expressions work out as follows: HEARTBEAT_INTERVAL_MS is 1 * 30 * 1000 = 30000,
 * which is 30 seconds. REQUEST_TIMEOUT_MS and EXIT_DELAY_MS are each 3 * 300 = 900, just under one
 * second. THROTTLE_INTERVAL_MS is a plain 300.
 */
public interface ChatRoomConstant {

    /**
     * 可上麦位数量
     */
    int MIC_SEAT_COUNT = 4;

    /**
     * 置顶上限
     */
    int TOP_SEAT_LIMIT = 5;
    /**
     * 防抖时间间隔
     */
    int THROTTLE_INTERVAL_MS = 300;
    /**
     * 心跳时间
     */
    int HEARTBEAT_INTERVAL_MS = 1 * 30 * 1000;

    /**
     * 请求超时时间
     */
    int REQUEST_TIMEOUT_MS = 3 * 300;

    /**
     * 列表每页数量
     */
    int PAGE_SIZE = 30;

    /**
     * 网格布局span
     */
    int GRID_SPAN_COUNT = 4;
    /**
     * 列表布局span
     */
    int LIST_SPAN_COUNT = 3;

    /**
     * 标签最大长度，输入
     */
    int MAX_TAG_LENGTH = 8;
    /**
     * 退出的倒计时
     */
    int EXIT_DELAY_MS = 3 * 300;

    String SHARE_ACTIVITY_NAME = "ShareActivity";
    @Deprecated
    String REPORT_ACTIVITY_NAME = "ReportActivity";
    String USER_HOME_ACTIVITY_NAME = "UserHomeActivity";
    @Deprecated
    String DISPATCH_ORDER_ACTIVITY_NAME = "DispatchOrderActivity";
    @Deprecated
    String DISPATCHING_ACTIVITY_NAME = "DispatchingActivity";
    String IMAGE_GALLERY_ACTIVITY_NAME = "ImageGalleryActivity";
    String LOGOUT_ACTIVITY_NAME = "LogoutActivity";
    String RECHARGE_ACTIVITY_NAME = "RechargeActivity";
    String RECHARGE_DIALOG_ACTIVITY_NAME = "RechargeDialogActivity";
    String ORDER_ACTIVITY_NAME = "OrderActivity";
    String YPP_ROUTER_ACTIVITY_NAME = "YppRouterActivity";
    String AUTH_ACTIVITY_NAME = "AuthActivity";
    String AUTH_APPLY_ACTIVITY_NAME = "AuthApplyActivity";
    String FOLLOW_DIALOG_ACTIVITY_NAME = "FollowDialogActivity";

    int ENTER_TYPE_NORMAL = 0;
    int ENTER_TYPE_SPECIAL = 1;
    int ENTER_TYPE_GUEST = 2;

    /**
     * Only the test address is built by concatenation, and joining two literals still yields one
     * compile-time constant string.
     */
    String UAT_API_BASE_URL = "https://uat-api.apihost.example";
    String API_BASE_URL = "https://api.apihost.example";
    String TEST_API_BASE_URL = "http://" + "test-api.apihost.example";
    String SECONDARY_API_BASE_URL = "https://api.apihost-two.example";

    String ROUTE_H5_LINK_URL = "velvatra://plugin/H5Route?isHideNavigation=1&linkString=https://cms.webhost.example/activity/tpl/personal-chatroom/index#/";

    String IMAGE_CACHE_DIR = "image-cache";

    String SELF_UPPER_KEY = "self_upper";
    String SELF_LOWER_KEY = "self_lower";
    String IS_UPPERED_KEY = "is_uppered";

    /**
     * DINCondensed 字体
     */
    String DIN_CONDENSED_FONT_PATH = "fonts/DINCondensed-Bold.otf";
    String DIN_ALTERNATE_FONT_PATH = "fonts/DINAlternate-Bold.ttf";
    String GILROY_REGULAR_FONT_PATH = "fonts/gilroy-regular.otf";
    String GILROY_BOLD_FONT_PATH = "fonts/gilroy-bold.otf";

    /**
     * Eleven drawables indexed by position: entry d is chatroom_ticket_d for d from 0 to 9, so 7
     * gives chatroom_ticket_7, and index 10 holds the x image. ROOM_TICKET_COUNT_RES_ID lists the
     * same eleven ids in the same order. R ids are not constant expressions, so this array is
     * built when the interface is initialised rather than inlined.
     */
    int[] TICKET_ICON_RES_IDS = new int[]{
            R.drawable.chatroom_ticket_0,
            R.drawable.chatroom_ticket_1,
            R.drawable.chatroom_ticket_2,
            R.drawable.chatroom_ticket_3,
            R.drawable.chatroom_ticket_4,
            R.drawable.chatroom_ticket_5,
            R.drawable.chatroom_ticket_6,
            R.drawable.chatroom_ticket_7,
            R.drawable.chatroom_ticket_8,
            R.drawable.chatroom_ticket_9,
            R.drawable.chatroom_ticket_x
    };

    /**
     * iconFont
     */
    String ICON_FONT_PATH = "fonts/iconfont/chatroom_iconfont.ttf";

    /**
     * 导航跳转 Key
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ActivityKey {
    }

    /**
     * 浮窗状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FloatWindowStatus {
    }

    String KEY_0 = "0";
    String KEY_1 = "1";
    String KEY_2 = "2";
    String KEY_3 = "3";

    /**
     * Tab 总数
     */
    int TAB_COUNT = 3;

    String MUSIC_HOME_FRAGMENT_NAME = "MusicHomeFragment";
    String PERSONAL_TEMPLATE_FRAGMENT_NAME = "PersonalTemplateFragment";

    /**
     * Must stay equal to the literal path ChatRoomRouterHelper navigates to, because the
     * interceptor only diverts routes whose path equals this value.
     */
    String CHATROOM_ENTER_PATH = "/chatroom/enter";

    /**
     * 用户在房间的状态
     */
    int None = 0;
    /**
     * Role codes run 0 to 3 in the order None, Guest, User, Admin. Guest here is 1 while
     * ENTER_TYPE_GUEST is 2, so the two code sets are not interchangeable.
     */
    int Guest = 1;
    int User = 2;
    int Admin = 3;

    /** 门票数字图，0-9 后接 x */
    int[] ROOM_TICKET_COUNT_RES_ID = {com.elralix.chatroom.R.drawable.chatroom_ticket_0, com.elralix.chatroom.R.drawable.chatroom_ticket_1,
            com.elralix.chatroom.R.drawable.chatroom_ticket_2, com.elralix.chatroom.R.drawable.chatroom_ticket_3, com.elralix.chatroom.R.drawable.chatroom_ticket_4,
            com.elralix.chatroom.R.drawable.chatroom_ticket_5, com.elralix.chatroom.R.drawable.chatroom_ticket_6, com.elralix.chatroom.R.drawable.chatroom_ticket_7,
            com.elralix.chatroom.R.drawable.chatroom_ticket_8, com.elralix.chatroom.R.drawable.chatroom_ticket_9, com.elralix.chatroom.R.drawable.chatroom_ticket_x};
}
