/*
 * Fills the caller's atlas with the 32 routes of group "live": 29 activities, two fragments and
 * one provider, each keyed by its path string. Each RouteMeta also stores a path that is the key
 * lowercased, so "/live/AllCategory" is stored with path "/live/allcategory" while the map key
 * keeps the original casing. Routes that take arguments carry a map from parameter name to the
 * integer type code the library reads when passing values to the target, and routes without
 * arguments pass null. Every entry uses priority -1 and Integer.MIN_VALUE as its extra value.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrovio.live.UniverseLiveService;
import com.ixrovio.live.gameroom.LiveGameRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.SysNotifyOpenLiveRouterActivity;
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.NewFirstRechargeRouterActivity;
import com.ixrovio.live.liveroom.chatcontainer.barrage.ChatRouterActivity;
import com.ixrovio.live.liveroom.common.dialog.LiveActivityCenterHalfWebActivity;
import com.ixrovio.live.liveroom.common.dialog.LiveDialogHelperActivity;
import com.ixrovio.live.liveroom.common.dialog.LiveHalfWebActivity;
import com.ixrovio.live.liveroom.common.dialog.LiveRedPacketRainActivity;
import com.ixrovio.live.liveroom.common.dialog.LiveScreenWebActivity;
import com.ixrovio.live.liveroom.common.router.VerifyFaceActivity;
import com.ixrovio.live.liveroom.corecontainer.SharePanelRouterActivity;
import com.ixrovio.live.liveroom.corecontainer.roundroom.AddMicSequenceActivity;
import com.ixrovio.live.liveroom.corecontainer.roundroom.EditMicSequenceActivity;
import com.ixrovio.live.liveroom.corecontainer.roundroom.SearchMicAnchorActivity;
import com.ixrovio.live.liveroom.gamecontainer.router.DrawRouterActivity;
import com.ixrovio.live.liveroom.gamecontainer.router.TimeBoxRouterActivity;
import com.ixrovio.live.liveroom.giftcontainer.CustomGiftRouterActivity;
import com.ixrovio.live.liveroom.giftcontainer.EffectGiftRouterActivity;
import com.ixrovio.live.liveroom.giftcontainer.gift.GiftRouterActivity;
import com.ixrovio.live.liveroom.giftcontainer.gift.WishListRouterActivity;
import com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.PublishNoticeActivity;
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.CreateRedPacketActivity;
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.RedPacketSingleProcessActivity;
import com.ixrovio.live.pages.CategoryAllActivity;
import com.ixrovio.live.pages.CategoryLiveListActivity;
import com.ixrovio.live.pages.LivePeopleInfoRouterActivity;
import com.ixrovio.live.pages.SearchLiveListActivity;
import com.ixrovio.live.pages.categorysecond.CategorySecondLiveListActivity;
import com.ixrovio.live.pages.community.CategoryLiveListFragment;
import com.ixrovio.live.pages.community.CommunityRecommendLiveFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$live implements IRouteGroup {
    /**
     * Each put replaces any earlier entry with the same key, so if another group loads a key
     * already present here, whichever loadInto runs last decides the stored RouteMeta.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps the capital A while the stored path is all lowercase; the two strings
        // differ only in case.
        atlas.put("/live/AllCategory", RouteMeta.build(RouteType.ACTIVITY, CategoryAllActivity.class, "/live/allcategory", "live", null, -1, -2147483648));
        // The parameter map uses double-brace initialization, so each call creates a new instance
        // of an anonymous HashMap subclass; it declares six names, three of them (displayCategory,
        // local_come_from, from_bx_home) sharing code 0.
        atlas.put("/live/categoryLiveList", RouteMeta.build(RouteType.ACTIVITY, CategoryLiveListActivity.class, "/live/categorylivelist", "live", new HashMap<String, Integer>() {{put("liveCategoryId", 8); put("liveCategoryName", 8); put("displayCategory", 0); put("local_come_from", 0); put("from_bx_home", 0); put("referPage", 3); }}, -1, -2147483648));
        // One of the two fragment routes; its single parameter categoryId uses code 8, while the
        // same name under /main/entry in the main group uses code 3, because each route's map is
        // independent.
        atlas.put("/live/categoryThirdLive", RouteMeta.build(RouteType.FRAGMENT, CategoryLiveListFragment.class, "/live/categorythirdlive", "live", new HashMap<String, Integer>() {{put("categoryId", 8); }}, -1, -2147483648));
        atlas.put("/live/communityLive", RouteMeta.build(RouteType.FRAGMENT, CommunityRecommendLiveFragment.class, "/live/communitylive", "live", new HashMap<String, Integer>() {{put("ext", 8); }}, -1, -2147483648));
        // needLogin has code 3 here and code 8 under /live/halfweb; changing the type in either
        // entry affects only that route.
        atlas.put("/live/customGift", RouteMeta.build(RouteType.ACTIVITY, CustomGiftRouterActivity.class, "/live/customgift", "live", new HashMap<String, Integer>() {{put("tabId", 3); put("giftId", 3); put("needLogin", 3); put("source", 8); }}, -1, -2147483648));
        atlas.put("/live/draw", RouteMeta.build(RouteType.ACTIVITY, DrawRouterActivity.class, "/live/draw", "live", null, -1, -2147483648));
        atlas.put("/live/effectGift", RouteMeta.build(RouteType.ACTIVITY, EffectGiftRouterActivity.class, "/live/effectgift", "live", new HashMap<String, Integer>() {{put("giftId", 3); put("giftType", 3); }}, -1, -2147483648));
        // Key and path coincide here because the key is already lowercase, and the null map means
        // no parameter types are registered for LiveRoomActivity.
        atlas.put("/live/entry", RouteMeta.build(RouteType.ACTIVITY, LiveRoomActivity.class, "/live/entry", "live", null, -1, -2147483648));
        atlas.put("/live/firstRecharge", RouteMeta.build(RouteType.ACTIVITY, NewFirstRechargeRouterActivity.class, "/live/firstrecharge", "live", new HashMap<String, Integer>() {{put("inRoom", 0); }}, -1, -2147483648));
        atlas.put("/live/giftSelect", RouteMeta.build(RouteType.ACTIVITY, GiftRouterActivity.class, "/live/giftselect", "live", new HashMap<String, Integer>() {{put("tabId", 3); put("giftId", 3); put("giftNum", 3); }}, -1, -2147483648));
        // The largest parameter map in the document, with 16 names; borderRadius is the only
        // parameter anywhere in the document registered with code 6, and animType shares code 3
        // with /live/redPacketRain.
        atlas.put("/live/halfweb", RouteMeta.build(RouteType.ACTIVITY, LiveHalfWebActivity.class, "/live/halfweb", "live", new HashMap<String, Integer>() {{put("accessoryImgOffset", 3); put("translucent", 0); put("useTopLevelGiftPlayer", 0); put("scrollDisabled", 0); put("localload", 8); put("needLogin", 8); put("containerHeight", 3); put("loadingImage", 8); put("closeCallBack", 0); put("webBgColor", 8); put("borderRadius", 6); put("accesoryImgUrl", 8); put("needCloseEvent", 0); put("useViewContainer", 0); put("animType", 3); put("cancelDisabled", 0); }}, -1, -2147483648));
        atlas.put("/live/multiHalfWeb", RouteMeta.build(RouteType.ACTIVITY, LiveActivityCenterHalfWebActivity.class, "/live/multihalfweb", "live", new HashMap<String, Integer>() {{put("tabId", 8); put("source", 8); }}, -1, -2147483648));
        atlas.put("/live/openChat", RouteMeta.build(RouteType.ACTIVITY, ChatRouterActivity.class, "/live/openchat", "live", null, -1, -2147483648));
        atlas.put("/live/openWishList", RouteMeta.build(RouteType.ACTIVITY, WishListRouterActivity.class, "/live/openwishlist", "live", new HashMap<String, Integer>() {{put("ownerUid", 3); }}, -1, -2147483648));
        atlas.put("/live/pages/dialog", RouteMeta.build(RouteType.ACTIVITY, LiveDialogHelperActivity.class, "/live/pages/dialog", "live", new HashMap<String, Integer>() {{put("type", 8); put("title", 8); put("content", 8); }}, -1, -2147483648));
        // noticeInfo uses code 10, which appears elsewhere in the document only for
        // selectAnchorUids under /live/sequence/search.
        atlas.put("/live/publishNotice", RouteMeta.build(RouteType.ACTIVITY, PublishNoticeActivity.class, "/live/publishnotice", "live", new HashMap<String, Integer>() {{put("noticeInfo", 10); }}, -1, -2147483648));
        atlas.put("/live/redPacketRain", RouteMeta.build(RouteType.ACTIVITY, LiveRedPacketRainActivity.class, "/live/redpacketrain", "live", new HashMap<String, Integer>() {{put("animType", 3); }}, -1, -2147483648));
        // The two red-packet routes share uid, liveRoomId and fansClubName with code 8; this one
        // adds url where /live/redpacket adds coverId, and each map is built separately.
        atlas.put("/live/redPacketSingleProcess", RouteMeta.build(RouteType.ACTIVITY, RedPacketSingleProcessActivity.class, "/live/redpacketsingleprocess", "live", new HashMap<String, Integer>() {{put("uid", 8); put("liveRoomId", 8); put("fansClubName", 8); put("url", 8); }}, -1, -2147483648));
        atlas.put("/live/redpacket", RouteMeta.build(RouteType.ACTIVITY, CreateRedPacketActivity.class, "/live/redpacket", "live", new HashMap<String, Integer>() {{put("uid", 8); put("coverId", 8); put("liveRoomId", 8); put("fansClubName", 8); }}, -1, -2147483648));
        atlas.put("/live/screenWeb", RouteMeta.build(RouteType.ACTIVITY, LiveScreenWebActivity.class, "/live/screenweb", "live", null, -1, -2147483648));
        atlas.put("/live/searchList", RouteMeta.build(RouteType.ACTIVITY, SearchLiveListActivity.class, "/live/searchlist", "live", new HashMap<String, Integer>() {{put("searchWord", 8); }}, -1, -2147483648));
        atlas.put("/live/secondCategoryLiveList", RouteMeta.build(RouteType.ACTIVITY, CategorySecondLiveListActivity.class, "/live/secondcategorylivelist", "live", null, -1, -2147483648));
        // /live/sequence/add and /live/sequence/edit declare identical maps holding only
        // liveRoomId, yet point to different activity classes.
        atlas.put("/live/sequence/add", RouteMeta.build(RouteType.ACTIVITY, AddMicSequenceActivity.class, "/live/sequence/add", "live", new HashMap<String, Integer>() {{put("liveRoomId", 8); }}, -1, -2147483648));
        atlas.put("/live/sequence/edit", RouteMeta.build(RouteType.ACTIVITY, EditMicSequenceActivity.class, "/live/sequence/edit", "live", new HashMap<String, Integer>() {{put("liveRoomId", 8); }}, -1, -2147483648));
        // Three parameters with three different codes: 3 for inQueuedCount, 10 for
        // selectAnchorUids and 8 for liveRoomId, the last matching the add and edit routes above.
        atlas.put("/live/sequence/search", RouteMeta.build(RouteType.ACTIVITY, SearchMicAnchorActivity.class, "/live/sequence/search", "live", new HashMap<String, Integer>() {{put("inQueuedCount", 3); put("selectAnchorUids", 10); put("liveRoomId", 8); }}, -1, -2147483648));
        // The group's only provider route; like the other service routes in the document it has no
        // parameter map and stores just the class reference.
        atlas.put("/live/service", RouteMeta.build(RouteType.PROVIDER, UniverseLiveService.class, "/live/service", "live", null, -1, -2147483648));
        atlas.put("/live/sharePanel", RouteMeta.build(RouteType.ACTIVITY, SharePanelRouterActivity.class, "/live/sharepanel", "live", null, -1, -2147483648));
        atlas.put("/live/showUserCard", RouteMeta.build(RouteType.ACTIVITY, LivePeopleInfoRouterActivity.class, "/live/showusercard", "live", new HashMap<String, Integer>() {{put("uid", 8); }}, -1, -2147483648));
        // The sudroom key maps to LiveGameRoomActivity with three parameters, each registered
        // under code 8.
        atlas.put("/live/sudroom", RouteMeta.build(RouteType.ACTIVITY, LiveGameRoomActivity.class, "/live/sudroom", "live", new HashMap<String, Integer>() {{put("gameScene", 8); put("liveRoomId", 8); put("anchorUid", 8); }}, -1, -2147483648));
        // The longest key in the group; its stored path lowercases all seven capitals (N, O, L, R,
        // A and both H's), so key and path differ in those letters.
        atlas.put("/live/sysNotifyOpenLiveRoomAndHalfH5", RouteMeta.build(RouteType.ACTIVITY, SysNotifyOpenLiveRouterActivity.class, "/live/sysnotifyopenliveroomandhalfh5", "live", new HashMap<String, Integer>() {{put("extraAwakenScheme", 8); put("source", 8); }}, -1, -2147483648));
        atlas.put("/live/timeBox", RouteMeta.build(RouteType.ACTIVITY, TimeBoxRouterActivity.class, "/live/timebox", "live", null, -1, -2147483648));
        // In the last entry, verifyType, showType and scene use code 3 while traceId and errorCode
        // use code 8; the order of puts in this method has no effect on lookup because the atlas
        // is keyed by string.
        atlas.put("/live/verify", RouteMeta.build(RouteType.ACTIVITY, VerifyFaceActivity.class, "/live/verify", "live", new HashMap<String, Integer>() {{put("traceId", 8); put("showType", 3); put("errorCode", 8); put("verifyType", 3); put("scene", 3); }}, -1, -2147483648));
    }
}
