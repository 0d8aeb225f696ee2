/*
 * Static wrappers that turn user-center actions into reactive requests. Every method except
 * scheduleVideos first passes its arguments to PatchDispatcher and returns the patch result when
 * it reports isSupported. Otherwise the method does the following: it packs its arguments into a
 * RequestParam body, or passes them straight as arguments; it calls one method of the
 * UserCenterUserService obtained from ApiServiceManager; and it composes
 * RxSchedulers.applySchedulers() onto the returned Flowable. On that normal path, AppMethodBeat.i
 * and AppMethodBeat.o calls with the same number bracket the work. The methods share no state and
 * need no call order, and paging methods take a cursor and size chosen by the caller.
 */
package com.ixrovio.usercenter.data.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.response.AchievementData;
import com.ixrovio.usercenter.data.response.BaseBean;
import com.ixrovio.usercenter.data.response.Black;
import com.ixrovio.usercenter.data.response.CityBean;
import com.ixrovio.usercenter.data.response.FansPageResult;
import com.ixrovio.usercenter.data.response.FollowPageResult;
import com.ixrovio.usercenter.data.response.Friend;
import com.ixrovio.usercenter.data.response.HighLightData;
import com.ixrovio.usercenter.data.response.LiveManagerInfo;
import com.ixrovio.usercenter.data.response.LiveVideoList;
import com.ixrovio.usercenter.data.response.MedalListPageResult;
import com.ixrovio.usercenter.data.response.MuteInfo;
import com.ixrovio.usercenter.data.response.UcTimeLine;
import com.ixrovio.usercenter.data.response.UcTimeLinePageResult;
import com.ixrovio.usercenter.data.response.UcUserInfo;
import com.ixrovio.usercenter.data.response.UserAdminPageResult;
import com.ixrovio.usercenter.data.response.VisitorPageResult;
import com.ixrovio.usercenter.personal.ui.AnchorNotifyInfo;
import com.mivomex.common.util.NumberConvertUtils;
import com.mivomex.common.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.entity.PageResult;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * Has no fields, and every method is static and independent of the others, so each call builds its
 * request from its own arguments alone.
 */
public class UserCenterUserApi {


    /**
     * Sends targetUid together with filterNonClickable fixed at true, so no caller can ask for the
     * unfiltered achievement wall through this method.
     */
    public static Flowable<ResponseResult<AchievementData>> getAchievement(String targetUid) {
        // The dispatch array holds the caller's arguments unchanged. When the returned PatchResult
        // reports isSupported, its result is cast to a raw Flowable, unchecked against the
        // declared element type, and returned at once. Nothing below runs on that path, not even
        // AppMethodBeat.i.
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{targetUid}, null, true, 8504, 9);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        // Only reached when no patch result was used; the AppMethodBeat.o call with the same
        // number closes the pair just before the return.
        AppMethodBeat.i(68831);
        // The service is looked up from the shared ApiServiceManager instance on every call, since
        // this class keeps no reference to it; the body carries exactly two keys.
        Flowable<ResponseResult<AchievementData>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getAchievementWall(
                        RequestParam.paramBuilder()
                                .putParam("targetUid", targetUid)
                                .putParam("filterNonClickable", true)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68831);
        return f;
    }

    /**
     * Unlike the body-building methods, targetUid goes straight to getLiveNotifyInfo as a plain
     * argument, and the items come back wrapped in a PageResult.
     */
    public static Flowable<ResponseResult<PageResult<AnchorNotifyInfo>>> getAnchorNotifyPage(String targetUid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{targetUid}, null, true, 8504, 31);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68881);
        Flowable<ResponseResult<PageResult<AnchorNotifyInfo>>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getLiveNotifyInfo(targetUid)
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68881);
        return f;
    }

    /**
     * Takes no input: the dispatch array is empty and the body comes from a param builder with no
     * putParam calls, so nothing caller-specific is sent.
     */
    public static Flowable<ResponseResult<ArrayList<CityBean>>> getCityList() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], null, true, 8504, 15);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68849);
        Flowable<ResponseResult<ArrayList<CityBean>>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getAreas(RequestParam.paramBuilder().build().getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68849);
        return f;
    }

    /**
     * Cursor-paged list: cursor is passed through as given, and size is boxed twice, with new
     * Integer for the dispatch array and Integer.valueOf for the body. Both carry the same value,
     * so a size of 20 reaches the body as the Integer 20.
     */
    public static Flowable<ResponseResult<Black>> getBlackList(String cursor, int size) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{cursor, new Integer(size)}, null, true, 8504, 5);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68821);
        Flowable<ResponseResult<Black>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getBlacks(
                        RequestParam.paramBuilder()
                                .putParam("cursor", cursor)
                                .putParam("size", Integer.valueOf(size))
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68821);
        return f;
    }

    /**
     * Builds the same three-key body as getFollowPage (uid, cursor, size); only the service call
     * and the FansPageResult type differ.
     */
    public static Flowable<ResponseResult<FansPageResult>> getFansPage(String uid, String cursor, int size) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid, cursor, new Integer(size)}, null, true, 8504, 12);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68840);
        Flowable<ResponseResult<FansPageResult>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getFans(RequestParam.paramBuilder()
                        .putParam("uid", uid)
                        .putParam("cursor", cursor)
                        .putParam("size", Integer.valueOf(size))
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68840);
        return f;
    }

    /**
     * Same uid, cursor and size body as getFansPage, sent to getFollows and read back as a
     * FollowPageResult.
     */
    public static Flowable<ResponseResult<FollowPageResult>> getFollowPage(String uid, String cursor, int size) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid, cursor, new Integer(size)}, null, true, 8504, 13);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68843);
        Flowable<ResponseResult<FollowPageResult>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getFollows(RequestParam.paramBuilder()
                        .putParam("uid", uid)
                        .putParam("cursor", cursor)
                        .putParam("size", Integer.valueOf(size))
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68843);
        return f;
    }

    /**
     * Sends only cursor and size, with no uid, so this request does not name whose friend list is
     * wanted.
     */
    public static Flowable<ResponseResult<Friend>> getFriendList(String cursor, int size) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{cursor, new Integer(size)}, null, true, 8504, 4);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68819);
        Flowable<ResponseResult<Friend>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getFriends(RequestParam.paramBuilder()
                        .putParam("cursor", cursor)
                        .putParam("size", Integer.valueOf(size))
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68819);
        return f;
    }

    /**
     * targetUid is handed to getHighlight directly rather than through a request body.
     */
    public static Flowable<ResponseResult<HighLightData>> getHighLightData(String targetUid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{targetUid}, null, true, 8504, 39);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68896);
        Flowable<ResponseResult<HighLightData>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getHighlight(targetUid)
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68896);
        return f;
    }

    /**
     * Like getCityList, it sends a body built with no putParam calls and takes no arguments; the
     * result is an ArrayList of LiveManagerInfo.
     */
    public static Flowable<ResponseResult<ArrayList<LiveManagerInfo>>> getLiveManagerList() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], null, true, 8504, 22);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68864);
        Flowable<ResponseResult<ArrayList<LiveManagerInfo>>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getAnchorAdminList(RequestParam.paramBuilder().build().getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68864);
        return f;
    }

    /**
     * Only the cursor is put into the body, with no size, so this method leaves the page length to
     * the service; the request goes to queryKickList.
     */
    public static Flowable<ResponseResult<MuteInfo>> getMuteList(String cursor) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 8504, 26);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68873);
        Flowable<ResponseResult<MuteInfo>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .queryKickList(
                        RequestParam.paramBuilder()
                                .putParam("cursor", cursor)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68873);
        return f;
    }

    /**
     * Same single-cursor body and MuteInfo result type as getMuteList; the two differ only in the
     * service call, here getForbiddenWords.
     */
    public static Flowable<ResponseResult<MuteInfo>> getMuteStatus(String cursor) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 8504, 24);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68870);
        Flowable<ResponseResult<MuteInfo>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getForbiddenWords(
                        RequestParam.paramBuilder()
                                .putParam("cursor", cursor)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68870);
        return f;
    }

    /**
     * Cursor and size go into the body as in getBlackList, with size boxed by Integer.valueOf.
     */
    public static Flowable<ResponseResult<LiveVideoList>> getLiveVideoList(String cursor, int size) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{cursor, new Integer(size)}, null, true, 8504, 18);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68854);
        Flowable<ResponseResult<LiveVideoList>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getLiveVideoList(
                        RequestParam.paramBuilder()
                                .putParam("cursor", cursor)
                                .putParam("size", Integer.valueOf(size))
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68854);
        return f;
    }

    /**
     * The body carries anchor, type and uid under their own key names; type is boxed with
     * Integer.valueOf and no range check is made here.
     */
    public static Flowable<ResponseResult<MedalListPageResult>> getMedalList(String uid, String anchor, int type) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid, anchor, new Integer(type)}, null, true, 8504, 28);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68877);
        Flowable<ResponseResult<MedalListPageResult>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getMedalWall(
                        RequestParam.paramBuilder()
                                .putParam("anchor", anchor)
                                .putParam("type", Integer.valueOf(type))
                                .putParam("uid", uid)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68877);
        return f;
    }

    /**
     * targetUid goes straight to getPlayback, and the result is a single UcTimeLine rather than a
     * paged result.
     */
    public static Flowable<ResponseResult<UcTimeLine>> getTimeLine(String targetUid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{targetUid}, null, true, 8504, 40);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68898);
        Flowable<ResponseResult<UcTimeLine>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getPlayback(targetUid)
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68898);
        return f;
    }

    /**
     * uid is converted with NumberConvertUtils.toLong before the call, so "1024" becomes 1024L.
     * The numeric id, the size and the cursor are then passed as separate arguments in that order
     * instead of in a body, so callers must supply a numeric String uid for the intended id to be
     * sent.
     */
    public static Flowable<ResponseResult<UcTimeLinePageResult>> getTimeLinePage(String uid, String cursor, int size) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid, cursor, new Integer(size)}, null, true, 8504, 14);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68846);
        Flowable<ResponseResult<UcTimeLinePageResult>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getTimeline(NumberConvertUtils.toLong(uid), size, cursor)
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68846);
        return f;
    }

    /**
     * Sends a body with the single key anchor, taken from the argument as given.
     */
    public static Flowable<ResponseResult<UserAdminPageResult>> getAdminPage(String anchor) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{anchor}, null, true, 8504, 23);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68867);
        Flowable<ResponseResult<UserAdminPageResult>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getRoleList(
                        RequestParam.paramBuilder()
                                .putParam("anchor", anchor)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68867);
        return f;
    }

    /**
     * Uses the same NumberConvertUtils.toLong conversion as getTimeLinePage and passes the long
     * directly to getUserHomepage. The dispatch array still receives the original String.
     */
    public static Flowable<ResponseResult<UcUserInfo>> getUserInfo(String uid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 8504, 8);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68828);
        Flowable<ResponseResult<UcUserInfo>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .getUserHomepage(NumberConvertUtils.toLong(uid))
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68828);
        return f;
    }

    /**
     * Sends the single anchor key to queryVisitors and reads back a VisitorPageResult.
     */
    public static Flowable<ResponseResult<VisitorPageResult>> getVisitorPage(String anchor) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{anchor}, null, true, 8504, 21);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68862);
        Flowable<ResponseResult<VisitorPageResult>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .queryVisitors(
                        RequestParam.paramBuilder()
                                .putParam("anchor", anchor)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68862);
        return f;
    }

    /**
     * id arrives as a String but is converted with NumberConvertUtils.toLong and boxed as a Long,
     * so "42" is sent as the number 42 rather than as text. like and type are boxed alongside it,
     * while the dispatch array gets the unconverted String.
     */
    public static Flowable<ResponseResult<Boolean>> setLike(String id, boolean like, int type) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{id, new Boolean(like), new Integer(type)}, null, true, 8504, 7);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68825);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .likeProfile(
                        RequestParam.paramBuilder()
                                .putParam("id", Long.valueOf(NumberConvertUtils.toLong(id)))
                                .putParam("like", Boolean.valueOf(like))
                                .putParam("type", Integer.valueOf(type))
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68825);
        return f;
    }

    /**
     * Sends uid unconverted, as a String under the key uid, through removeAdmin; the result is a
     * Boolean.
     */
    public static Flowable<ResponseResult<Boolean>> updateByUid(String uid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 8504, 27);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68875);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .removeAdmin(
                        RequestParam.paramBuilder()
                                .putParam("uid", uid)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68875);
        return f;
    }

    /**
     * uid and flag go to setLiveNotify as direct arguments, with no request body; flag is boxed
     * with new Boolean only for the dispatch array.
     */
    public static Flowable<ResponseResult<Boolean>> setUserFlag(String uid, boolean flag) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid, new Boolean(flag)}, null, true, 8504, 32);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68883);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .setLiveNotify(uid, flag)
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68883);
        return f;
    }

    /**
     * The body has the single key blockUid, the same shape unblockUser sends; the two methods
     * differ only in which service call receives it.
     */
    public static Flowable<ResponseResult<BaseBean>> blockUser(String uid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 8504, 6);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68823);
        Flowable<ResponseResult<BaseBean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .unblock(
                        RequestParam.paramBuilder()
                                .putParam("blockUid", uid)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68823);
        return f;
    }

    /**
     * Sends followUid alone; followUserWithSource sends the same key plus a source value.
     */
    public static Flowable<ResponseResult<BaseBean>> followUser(String uid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 8504, 2);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68814);
        Flowable<ResponseResult<BaseBean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .unfollow(
                        RequestParam.paramBuilder()
                                .putParam("followUid", uid)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68814);
        return f;
    }

    /**
     * Builds the one-key blockUid body described at blockUser, with the uid passed through
     * unchanged.
     */
    public static Flowable<ResponseResult<BaseBean>> unblockUser(String uid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 8504, 10);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68834);
        Flowable<ResponseResult<BaseBean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .block(
                        RequestParam.paramBuilder()
                                .putParam("blockUid", uid)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68834);
        return f;
    }

    /**
     * Sends the uid String under the key uid to cancelLiveKick; the body shape matches
     * cancelUidRelation.
     */
    public static Flowable<ResponseResult<Boolean>> removeByUid(String uid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 8504, 29);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68879);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .cancelLiveKick(
                        RequestParam.paramBuilder()
                                .putParam("uid", uid)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68879);
        return f;
    }

    /**
     * Same single uid body as removeByUid, sent to cancelLiveMute instead.
     */
    public static Flowable<ResponseResult<Boolean>> cancelUidRelation(String uid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 8504, 30);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68880);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .cancelLiveMute(
                        RequestParam.paramBuilder()
                                .putParam("uid", uid)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68880);
        return f;
    }

    /**
     * Builds the same single-key uid body as removeByUid and cancelUidRelation and yields a
     * Boolean result; only the service call differs.
     */
    public static Flowable<ResponseResult<Boolean>> queryUserState(String uid) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 8504, 25);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68872);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .cancelAdmin(
                        RequestParam.paramBuilder()
                                .putParam("uid", uid)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68872);
        return f;
    }

    /**
     * videoId is a primitive long, boxed with new Long for the dispatch array and with
     * Long.valueOf for the body, so both carry the same number.
     */
    public static Flowable<ResponseResult<Boolean>> deleteVideo(long videoId) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{new Long(videoId)}, null, true, 8504, 19);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68857);
        Flowable<ResponseResult<Boolean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .deleteVideo(
                        RequestParam.paramBuilder()
                                .putParam("videoId", Long.valueOf(videoId))
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68857);
        return f;
    }

    /**
     * Has no dispatch check and no AppMethodBeat calls, so it always builds the request. videoIds
     * goes in as one list value, and scheduleId, startTime and endTime are autoboxed from
     * primitive longs by putParam.
     */
    public static Flowable<ResponseResult<Boolean>> scheduleVideos(ArrayList<Long> videoIds, long scheduleId, long startTime, long endTime) {
        return ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .scheduleVideos(
                        RequestParam.paramBuilder()
                                .putParam("videoIds", videoIds)
                                .putParam("scheduleId", scheduleId)
                                .putParam("startTime", startTime)
                                .putParam("endTime", endTime)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Sends bizId and ugcType as Strings. The result element is Object, so callers receive the
     * payload untyped and must cast or inspect it themselves.
     */
    public static Flowable<ResponseResult<Object>> reportBizUgc(String bizId, String ugcType) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{bizId, ugcType}, null, true, 8504, 36);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68891);
        Flowable<ResponseResult<Object>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .praise(
                        RequestParam.paramBuilder()
                                .putParam("bizId", bizId)
                                .putParam("ugcType", ugcType)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68891);
        return f;
    }

    /**
     * Same two-key body (bizId, ugcType) and Object result as reportBizUgc; only the service call
     * differs.
     */
    public static Flowable<ResponseResult<Object>> queryBizUgc(String bizId, String ugcType) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{bizId, ugcType}, null, true, 8504, 37);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68892);
        Flowable<ResponseResult<Object>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .cancelPraise(
                        RequestParam.paramBuilder()
                                .putParam("bizId", bizId)
                                .putParam("ugcType", ugcType)
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68892);
        return f;
    }

    /**
     * Adds source to the followUid body that followUser builds. source is boxed with new Integer
     * for the dispatch array and with Integer.valueOf for the body.
     */
    public static Flowable<ResponseResult<BaseBean>> followUserWithSource(String uid, int source) {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[]{uid, new Integer(source)}, null, true, 8504, 1);
        if (patchRedirect.isSupported) {
            return (Flowable) patchRedirect.result;
        }
        AppMethodBeat.i(68812);
        Flowable<ResponseResult<BaseBean>> f = ApiServiceManager.getInstance().obtainService(UserCenterUserService.class)
                .follow(
                        RequestParam.paramBuilder()
                                .putParam("followUid", uid)
                                .putParam("source", Integer.valueOf(source))
                                .build()
                                .getRequestBody())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(68812);
        return f;
    }

}
