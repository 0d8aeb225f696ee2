/*
 * Static wrappers over the home-area endpoints of HomeApiService. Most methods get the service
 * from the ApiServiceManager singleton, call one endpoint, convert its response with a new
 * ResponseFunc, and apply an ioToMain transformer before returning the Flowable. Read methods pass
 * their arguments straight through. Write methods (follows, play reports, comment pins and likes,
 * rewards, activity membership, location) first pack named fields into a request body with
 * RequestParam. getBaseHomeStatus is the one method that hands off to BaseHomeApiManager instead.
 * No state is kept between calls, and every method opens and closes its body with an AppMethodBeat
 * i/o pair carrying one id.
 */
package com.elralix.model.home.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.dub.data.BarrageReplayList;
import com.elralix.model.home.data.Badge;
import com.elralix.model.home.data.ContentUserFollowVO;
import com.elralix.model.home.data.DubbingGiftVODo;
import com.elralix.model.home.data.HomeRecommendChatroom;
import com.elralix.model.home.data.HomeTabVO;
import com.elralix.model.home.data.PageResult;
import com.elralix.model.home.data.PublishPromptVO;
import com.elralix.model.home.data.RecommendTabVO;
import com.elralix.model.home.data.RewardGiftVO;
import com.elralix.model.home.data.YuerHomeAmwayResult;
import com.elralix.model.home.data.YuerHomeDubPageResult;
import com.elralix.model.home.data.YuerHomeFollowResult;
import com.elralix.model.home.data.YuerHomeMoodResult;
import com.elralix.model.home.data.YuerHomeRecommendDTO;
import com.elralix.model.home.data.YuerHomeSingResult;
import com.elralix.model.home.data.YuerPositionVO;
import com.elralix.model.personal.data.ActivityInfoDTO;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.baselib.net.RequestParam;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Query;

/**
 * Has only static methods and no fields, so each call assembles a new map and compose chain and
 * nothing from an earlier call is reused here.
 */
public class HomeApiManager {
    /**
     * 获取新的关注消息
     */
    public static Flowable<Badge> getBadge() {
        // The AppMethodBeat.i call here and the AppMethodBeat.o call before the return take the
        // same id and must stay paired around the body; several methods in this class reuse the
        // same id.
        AppMethodBeat.i(31093);
        // Most methods here add RxSchedulers.ioToMain from com.elralix.net.lift. A few use the one in
        // com.velvatra.baselib.utils instead, so check which one a method imports before changing
        // the scheduling.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getFollowBadgeInfo().map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31093);
        return v;
    }

    /**
     * 首页顶部TAB
     */
    public static Flowable<ArrayList<HomeTabVO>> getHomeTabs() {
        AppMethodBeat.i(31093);
        // Same pipeline as getBadge, but against getTopTabs, yielding the list of top tab entries.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getTopTabs().map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31093);
        return v;
    }

    /**
     * 请求位置列表
     */
    public static Flowable<ArrayList<YuerPositionVO>> getPositionList(@Query("tabId") int type) {
        AppMethodBeat.i(31094);
        // type is handed unchanged to getHomePositions, so the caller decides which tab's
        // positions come back.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getHomePositions(type).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31094);
        return v;
    }

    /**
     * 首页推荐TAB
     */
    public static Flowable<ArrayList<RecommendTabVO>> getRecommendTabs() {
        AppMethodBeat.i(31093);
        // Calls getRecommendTabs with no arguments; the recommend tabs are a separate list from
        // the top tabs that getHomeTabs returns.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getRecommendTabs().map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31093);
        return v;
    }

    /**
     * 获取关注列表
     */
    public static Flowable<YuerHomeFollowResult> getFollowList(@Query("anchor") String anchor, @Query("limit") int limit) {
        AppMethodBeat.i(31095);
        // anchor is the paging cursor and limit the page size, both passed through unchanged;
        // getFollowerList and getFollowingList return the same YuerHomeFollowResult shape from
        // different endpoints.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getFollowList(anchor, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 获取热门列表
     */
    public static Flowable<YuerHomeFollowResult> getFollowerList(@Query("anchor") String anchor, @Query("limit") int limit) {
        AppMethodBeat.i(31095);
        // Fetches through getHotRecommend, so this returns the hot feed named in the javadoc, with
        // the same cursor and limit contract as getFollowList.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getHotRecommend(anchor, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 获取推荐列表
     */
    public static Flowable<YuerHomeFollowResult> getFollowingList(@Query("anchor") String anchor, @Query("limit") int limit) {
        AppMethodBeat.i(31095);
        // Fetches through getRecommend; only the endpoint differs from getFollowList and
        // getFollowerList.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getRecommend(anchor, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 获取心情列表
     */
    public static Flowable<YuerHomeMoodResult> getMoodList(@Query("anchor") String anchor, @Query("limit") int limit) {
        AppMethodBeat.i(31095);
        // The mood feed comes from getMoodRecommend and arrives as YuerHomeMoodResult rather than
        // the follow-result type.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getMoodRecommend(anchor, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 好物
     *
     * @param anchor 分页游标
     * @param limit  每页多少条数据
     */
    public static Flowable<YuerHomeAmwayResult> getAmwayList(@Query("anchor") String anchor, @Query("limit") int limit) {
        AppMethodBeat.i(31095);
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getAmwayRecommend(anchor, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 全民K歌
     */
    public static Flowable<YuerHomeSingResult> getSingList(@Query("anchor") String anchor, @Query("limit") int limit) {
        AppMethodBeat.i(31095);
        // Uses the same anchor and limit paging as the other feeds, through getSingRecommend, and
        // returns YuerHomeSingResult.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getSingRecommend(anchor, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 首页房间推荐
     */
    public static Flowable<ArrayList<HomeRecommendChatroom>> getRecommendChatrooms(int type) {
        AppMethodBeat.i(31094);
        // type is passed straight to getRecommendChatrooms; the result is a plain list with no
        // paging cursor.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getRecommendChatrooms(type).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31094);
        return v;
    }

    /**
     * 关注用户
     *
     * @param toUid 用户id
     */
    public static Flowable<Boolean> followUser(String toUid) {
        AppMethodBeat.i(31096);
        // The body carries a single toUid field and is posted through HomeApiService.followUser;
        // PersonApiManager.followUser sends the same field through PersonApiService instead.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).followUser(RequestParam.paramBuilder().putParam("toUid", toUid).build().getRequestBody()).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31096);
        return v;
    }

    /**
     * 取消关注
     *
     * @param toUid 用户id
     */
    public static Flowable<Boolean> unfollowUser(String toUid) {
        AppMethodBeat.i(31096);
        // Mirror of followUser: the same single toUid body, sent to unfollowUser.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).unfollowUser(RequestParam.paramBuilder().putParam("toUid", toUid).build().getRequestBody()).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31096);
        return v;
    }

    /**
     * Makes no request of its own. It passes all four arguments to BaseHomeApiManager.sendPraise
     * and returns that Flowable, so the mapping and scheduling are whatever sendPraise applies.
     */
    public static Flowable<Boolean> getBaseHomeStatus(String uid, String contentId, int pageNo, int pageSize) {
        AppMethodBeat.i(31097);
        Flowable<Boolean> sendPraise = BaseHomeApiManager.sendPraise(uid, contentId, pageNo, pageSize);
        AppMethodBeat.o(31097);
        return sendPraise;
    }

    /**
     * 请求关注人的作品
     */
    public static Flowable<ContentUserFollowVO> getContentUserFollow() {
        AppMethodBeat.i(31093);
        // Takes no arguments and returns ContentUserFollowVO from getFollowUsers, the works of
        // followed users that the javadoc describes.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getFollowUsers().map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31093);
        return v;
    }

    /**
     * 配音
     */
    public static Flowable<YuerHomeDubPageResult> getDubPageList(@Query("anchor") String anchor, @Query("limit") int limit) {
        AppMethodBeat.i(31095);
        // Dubbing feed from getDubbingRecommend, paged by the same String anchor and int limit as
        // the other home feeds.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getDubbingRecommend(anchor, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 上传地址信息
     *
     * @param lat          纬度
     * @param lon          经度
     * @param currentCity  城市名
     */
    public static Flowable<String> getLocationInfo(String lat, String lon, String currentCity) {
        AppMethodBeat.i(31098);
        // Sends lat, lon and currentCity as body fields to uploadUserLocation, so this call writes
        // the user's location rather than reading it. The coordinates stay strings, so any number
        // formatting is up to the caller.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).uploadUserLocation(RequestParam.paramBuilder().putParam("lat", lat).putParam("lon", lon).putParam("currentCity", currentCity).build().getRequestBody()).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31098);
        return v;
    }

    /**
     * 检查是否在青少年模式中
     */
    public static Flowable<Boolean> checkAvailability() {
        AppMethodBeat.i(31093);
        // Asks isInTeenMode; the javadoc reads the Boolean as whether teen mode is on.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).isInTeenMode().map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31093);
        return v;
    }

    public static Flowable<PublishPromptVO> getPublishPrompt(int tabId) {
        AppMethodBeat.i(31094);
        // tabId is passed straight to getPublishPrompt, which returns the PublishPromptVO for that
        // tab.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getPublishPrompt(tabId).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31094);
        return v;
    }

    /**
     * 提交demo操作计数.
     *
     * @param demoId 提交demoId
     * @param count  计数
     */
    public static Flowable<Boolean> submitDemoCount(String demoId, int type, long count) {
        AppMethodBeat.i(31099);
        // type and count are boxed to Integer and Long before being put into the body next to
        // demoId, then posted to reportPlay. From this method through getRecommendPage, each
        // wrapper composes the baselib RxSchedulers rather than the net.lift one.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).reportPlay(RequestParam.paramBuilder().putParam("demoId", demoId).putParam("type", Integer.valueOf(type)).putParam("count", Long.valueOf(count)).build().getRequestBody()).map(new ResponseFunc()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31099);
        return v;
    }


    /**
     * 标签用户评论置顶
     */
    public static Flowable<Object> likeReply(String commentId, int contentType) {
        AppMethodBeat.i(31095);
        // commentId is put under the key replyId, not commentId, together with the content type,
        // and sent to topBulletComment, which pins the comment as the javadoc says; the like and
        // unlike of comments is likeComment and unlikeComment.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).topBulletComment(RequestParam.paramBuilder().putParam("replyId", commentId).putParam("type", Integer.valueOf(contentType)).build().getRequestBody()).map(new ResponseFunc()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 标签用户评论取消置顶
     */
    public static Flowable<Object> unlikeReply(String commentId, int contentType) {
        AppMethodBeat.i(31095);
        // Sends the same replyId and type body as likeReply, but to cancelTopBulletComment, which
        // removes the pin.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).cancelTopBulletComment(RequestParam.paramBuilder().putParam("replyId", commentId).putParam("type", Integer.valueOf(contentType)).build().getRequestBody()).map(new ResponseFunc()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 首页配音房间礼物列表
     */
    public static Flowable<ArrayList<DubbingGiftVODo>> getDubbingGifts() {
        AppMethodBeat.i(31093);
        // Takes no arguments and returns the dubbing gift list from getGiftList.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getGiftList().map(new ResponseFunc()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31093);
        return v;
    }

    /**
     * 使用礼物前的余额
     */
    public static Flowable<Integer> getPendingCount() {
        AppMethodBeat.i(31093);
        // getCandy supplies the balance as an Integer; the javadoc reads it as the amount
        // available before a gift is used.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getCandy().map(new ResponseFunc()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31093);
        return v;
    }

    /**
     * 打赏礼物
     *
     * @param toUid    用户id
     * @param giftId   礼物id
     * @param demoId   打赏id
     * @param demoType 打赏type
     */
    public static Flowable<RewardGiftVO> sendRewardGift(String toUid, String giftId, String demoId, int demoType) {
        AppMethodBeat.i(31100);
        // Four body fields go to rewardGift. demoType is put as a plain int, while submitDemoCount
        // boxes its numbers explicitly; the reply is a RewardGiftVO.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).rewardGift(RequestParam.paramBuilder().putParam("toUid", toUid).putParam("giftId", giftId).putParam("demoId", demoId).putParam("demoType", demoType).build().getRequestBody()).map(new ResponseFunc()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31100);
        return v;
    }

    /**
     * Pages with an int anchor, unlike the String cursors of the other list calls. typeId and
     * contentType go to getRecommendContentInfo as strings, and the page comes back as
     * PageResult<YuerHomeRecommendDTO>, the same shape that getRecommendList returns.
     */
    public static Flowable<PageResult<YuerHomeRecommendDTO>> getRecommendPage(String typeId, String contentType, int anchor, int limit) {
        AppMethodBeat.i(31097);
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getRecommendContentInfo(typeId, contentType, anchor, limit).map(new ResponseFunc()).compose(com.velvatra.baselib.utils.RxSchedulers.ioToMain());
        AppMethodBeat.o(31097);
        return v;
    }


    /**
     * 活动详情
     */
    public static Flowable<ActivityInfoDTO> getActivityInfo(@Query("activityId") String activityId) {
        AppMethodBeat.i(31096);
        // From here to the end of the class, the wrappers go back to the net.lift RxSchedulers.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getActivityInfo(activityId).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31096);
        return v;
    }

    /**
     * 参加活动
     */
    public static Flowable<Object> joinActivity(String activityId, int type) {
        AppMethodBeat.i(31095);
        // The builder is filled step by step instead of chained, but the body is the same:
        // activityId and type, posted to collectActivity.
        RequestParam.Builder paramBuilder = RequestParam.paramBuilder();
        paramBuilder.putParam("activityId", activityId);
        paramBuilder.putParam("type", type);
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).collectActivity(paramBuilder.build().getRequestBody()).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    /**
     * 取消参加活动
     */
    public static Flowable<Object> leaveActivity(String activityId, int type) {
        AppMethodBeat.i(31095);
        RequestParam.Builder paramBuilder = RequestParam.paramBuilder();
        paramBuilder.putParam("activityId", activityId);
        paramBuilder.putParam("type", type);
        // Uses the same two keys as joinActivity, so the service sees join and leave with the same
        // body shape; only the endpoint, cancelCollectActivity, differs.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).cancelCollectActivity(paramBuilder.build().getRequestBody()).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31095);
        return v;
    }

    public static Flowable<PageResult<YuerHomeRecommendDTO>> getRecommendList(String tabId, int type, String anchor, int limit) {
        AppMethodBeat.i(31101);
        // tabId and type select the activity content and anchor is a String cursor, all passed to
        // getActivityContentList; the result shape matches getRecommendPage.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getActivityContentList(tabId, type, anchor, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31101);
        return v;
    }

    public static Flowable<BarrageReplayList> getBarrageReplays(String demoId, int contentId, String position, int limit) {
        AppMethodBeat.i(31101);
        // Audio bullet-screen list from getAudioBulletScreenList; contentId is an int and position
        // a String, both passed through with demoId and limit.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getAudioBulletScreenList(demoId, contentId, position, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31101);
        return v;
    }

    public static Flowable<BarrageReplayList> getBarrageReplayHistory(String demoId, int contentId, String position, int limit) {
        AppMethodBeat.i(31101);
        // Same four arguments as getBarrageReplays but sent to getTextBulletScreenList, so this
        // returns the text bullet-screen list in the same BarrageReplayList type.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).getTextBulletScreenList(demoId, contentId, position, limit).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31101);
        return v;
    }

    /**
     * 标签用户评论点赞
     *
     * @param commentId 评论id
     * @param type      内容类别
     * @param toUid     用户id
     */
    public static Flowable<Object> likeComment(String commentId, int type, String toUid) {
        AppMethodBeat.i(31102);
        // The body has commentId, type and toUid and is posted to the service's likeReply. This is
        // a like, unlike HomeApiManager.likeReply, which pins a comment under the key replyId.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).likeReply(RequestParam.paramBuilder().putParam("commentId", commentId).putParam("type", type).putParam("toUid", toUid).build().getRequestBody()).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31102);
        return v;
    }

    /**
     * 取消标签用户评论点赞
     */
    public static Flowable<Object> unlikeComment(String commentId, int type, String toUid) {
        AppMethodBeat.i(31102);
        // Same three-field body as likeComment, sent to cancelLikeReply to remove the like.
        Flowable v = ApiServiceManager.getInstance().obtainService(HomeApiService.class).cancelLikeReply(RequestParam.paramBuilder().putParam("commentId", commentId).putParam("type", type).putParam("toUid", toUid).build().getRequestBody()).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(31102);
        return v;
    }
}
