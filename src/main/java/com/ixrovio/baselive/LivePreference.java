/*
 * Stores live-room settings in the preference file universe_live through one lazily built instance
 * that all callers share. Most members pair a getter and a setter on a fixed key, and the default
 * passed to get holds until the first write, so each flag's starting state is set where its getter
 * reads it. Some keys are prefixes joined with a uid, a scene or a red-dot key, which gives each
 * its own entry. A few checks read and mark in one call, so they return true only once. Objects
 * and lists are kept as Gson JSON text and come back as null when absent or unreadable.
 */
package com.ixrovio.baselive;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixrovio.baselive.user.model.FansMaterialBean;
import com.ixrovio.baselive.user.model.LiveUserInfo;
import com.velvatra.commonlib.utils.sp.BaseSPUtil;
import com.velvatra.environment.EnvironmentService;

import java.util.List;

/**
 * 直播相关的本地偏好设置：引导与红点是否展示过、各类时间记录、播放设置，对象以 JSON 保存
 */
public class LivePreference extends BaseSPUtil {

    /**
     * Name of the preference file that every key below is read from and written to.
     */
    private static final String FILE_NAME = "universe_live";

    /**
     * Keys ending in an underscore (FIRST_RECHARGE_TIME_, RED_DOT_CLEARED_, GAME_RED_DOT_SHOWN_,
     * NEW_GAME_READ_, RULE_TIP_SHOWN_) are prefixes: the methods append a uid, scene or key to
     * them, so one constant covers many stored entries.
     */
    private static final String KEY_LIVE_USER_INFO = "LIVE_USER_INFO";
    private static final String KEY_FANS_MATERIALS = "FANS_MATERIALS";
    private static final String KEY_HIGH_QUALITY = "HIGH_QUALITY";
    private static final String KEY_LOW_LATENCY_MODE = "LOW_LATENCY_MODE";
    private static final String KEY_MIC_ENABLED = "MIC_ENABLED";
    private static final String KEY_LAST_MODIFIED_DEFINITION_ID = "LAST_MODIFIED_DEFINITION_ID";
    private static final String KEY_STUCK_STRATEGY_VERSION = "STUCK_STRATEGY_VERSION";
    private static final String KEY_FOREGROUND_RESUME_DISABLED = "FOREGROUND_RESUME_DISABLED";
    private static final String KEY_BACKGROUND_PLAY_ENABLED = "BACKGROUND_PLAY_ENABLED";
    private static final String KEY_FLOAT_WINDOW_ENABLED = "FLOAT_WINDOW_ENABLED";
    private static final String KEY_DORIC_ENABLED = "DORIC_ENABLED";
    private static final String KEY_ANCHOR_DETAIN_SHOWN_TIME = "ANCHOR_DETAIN_SHOWN_TIME";
    private static final String KEY_ANCHOR_DETAIN_SHOWN_COUNT = "ANCHOR_DETAIN_SHOWN_COUNT";
    private static final String KEY_LAST_EXIT_TIME = "LAST_EXIT_TIME";
    private static final String KEY_DAY_WATCH_DURATION = "DAY_WATCH_DURATION";
    private static final String KEY_DETAIN_DIALOG_SHOWN_TIME = "DETAIN_DIALOG_SHOWN_TIME";
    private static final String KEY_DETAIN_SHOW_TIME = "DETAIN_SHOW_TIME";
    private static final String KEY_WATCH_DURATION = "WATCH_DURATION";
    private static final String KEY_LAST_WATCH_TIME = "LAST_WATCH_TIME";
    private static final String KEY_OPENED_LIVE_ROOM_COUNT = "OPENED_LIVE_ROOM_COUNT";
    private static final String KEY_TIME_BOX_DETAIN_SHOWN = "TIME_BOX_DETAIN_SHOWN";
    private static final String KEY_INSPIRE_RETAIN_OPEN_TIME = "INSPIRE_RETAIN_OPEN_TIME";
    private static final String KEY_HOT_WORD_CLOSE_COUNT = "HOT_WORD_CLOSE_COUNT";
    private static final String KEY_HOT_WORD_CLOSE_TIME = "HOT_WORD_CLOSE_TIME";
    private static final String KEY_LINK_GAME_TIP_RECORD = "LINK_GAME_TIP_RECORD";
    private static final String KEY_FIRST_RECHARGE_TIME = "FIRST_RECHARGE_TIME_";
    private static final String KEY_GIFT_HIGHLIGHT_GUIDE = "GIFT_HIGHLIGHT_GUIDE";
    private static final String KEY_GIFT_HIGHLIGHT_GUIDE_COUNT = "GIFT_HIGHLIGHT_GUIDE_COUNT";
    private static final String KEY_SHOW_HIGHLIGHT_TIPS = "SHOW_HIGHLIGHT_TIPS";
    private static final String KEY_NETWORK_CHANGE_TIP_SHOWN = "NETWORK_CHANGE_TIP_SHOWN";
    private static final String KEY_LAST_SHOW_DATE = "LAST_SHOW_DATE";
    private static final String KEY_NOBLE_POP_TIP_TIME = "NOBLE_POP_TIP_TIME";
    private static final String KEY_NOBLE_POP_TIP_SHOWN = "NOBLE_POP_TIP_SHOWN";
    private static final String KEY_WEEK_CARD_TIME = "WEEK_CARD_TIME";
    private static final String KEY_OPEN_EFFECT = "OPEN_EFFECT";
    private static final String KEY_TTS_PROMPT_RED_DOT = "TTS_PROMPT_RED_DOT";
    private static final String KEY_RED_DOT_CLEARED = "RED_DOT_CLEARED_";
    private static final String KEY_GAME_RED_DOT_SHOWN = "GAME_RED_DOT_SHOWN_";
    private static final String KEY_NEW_GAME_READ = "NEW_GAME_READ_";
    private static final String KEY_RULE_TIP_SHOWN = "RULE_TIP_SHOWN_";
    private static final String KEY_GREET_NEW = "GREET_NEW";
    private static final String KEY_QUICK_GREET_GUIDE_SHOWN = "QUICK_GREET_GUIDE_SHOWN";
    private static final String KEY_FIRST_LOGIN_AFTER_UPDATE_BOTTOM = "FIRST_LOGIN_AFTER_UPDATE_BOTTOM";
    private static final String KEY_VOICE_LINK_NOTICE = "VOICE_LINK_NOTICE";
    private static final String KEY_LINK_DIALOG_SHOWED = "LINK_DIALOG_SHOWED";
    private static final String KEY_DOODLE_TIP_SHOWN = "DOODLE_TIP_SHOWN";
    private static final String KEY_SHOW_GUIDE_DOWNLOAD = "SHOW_GUIDE_DOWNLOAD";
    private static final String KEY_BARRAGE_GAME_BANNER_EXPAND = "BARRAGE_GAME_BANNER_EXPAND";
    private static final String KEY_ACCOMPANY_ON_SEAT = "ACCOMPANY_ON_SEAT";
    private static final String KEY_MULTI_LINK_ON_SEAT = "MULTI_LINK_ON_SEAT";
    private static final String KEY_PLAY_WITH_GUIDE_FIRST = "PLAY_WITH_GUIDE_FIRST";
    private static final String KEY_WISH_REWARD_CONFIRM = "WISH_REWARD_CONFIRM";
    private static final String KEY_OPEN_CAMERA_GUIDE_SHOWN = "OPEN_CAMERA_GUIDE_SHOWN";
    private static final String KEY_SING_REWARD_CLOSE_TIME = "SING_REWARD_CLOSE_TIME";
    private static final String KEY_LAST_SMILE_GUIDE_TIME = "LAST_SMILE_GUIDE_TIME";
    private static final String KEY_SIGN_IN_WEB_SHOW_TIME = "SIGN_IN_WEB_SHOW_TIME";
    private static final String KEY_LONG_STAY_SWITCH_OPEN = "LONG_STAY_SWITCH_OPEN";
    private static final String KEY_EFFECT_RED_DOT_VISIBLE = "EFFECT_RED_DOT_VISIBLE";
    private static final String KEY_NOBLE_RED_DOT_VISIBLE = "NOBLE_RED_DOT_VISIBLE";
    private static final String KEY_FANS_GIFT_TIP_SHOWN = "FANS_GIFT_TIP_SHOWN";
    private static final String KEY_NOBLE_GIFT_TIP_SHOWN = "NOBLE_GIFT_TIP_SHOWN";
    private static final String KEY_LONG_CLICK_GUIDE_SHOWN = "LONG_CLICK_GUIDE_SHOWN";
    private static final String KEY_FIRST_LONG_OPEN = "FIRST_LONG_OPEN";
    private static final String KEY_STRAWBERRY_GUIDE_SHOWN = "STRAWBERRY_GUIDE_SHOWN";
    private static final String KEY_FLAG_GUIDE_SHOWN = "FLAG_GUIDE_SHOWN";
    private static final String KEY_EMPTY_SEAT_SHOWN = "EMPTY_SEAT_SHOWN";
    private static final String KEY_WELFARE_GUIDE_JOINED = "WELFARE_GUIDE_JOINED";
    private static final String KEY_INVITE_GUIDE_SHOWN = "INVITE_GUIDE_SHOWN";

    /**
     * Created lazily by getInstance; volatile makes the double-checked lock publish a fully
     * constructed object to other threads.
     */
    private static volatile LivePreference instance;

    /**
     * One Gson per instance, used by every JSON read and write here (live user info and fan
     * materials).
     */
    private final Gson gson = new Gson();

    /**
     * Private, so the only instance comes from getInstance; it opens FILE_NAME with the context
     * EnvironmentService holds at that first call.
     */
    private LivePreference() {
        super(EnvironmentService.getInstance().getContext(), FILE_NAME);
    }

    /**
     * Double-checked locking: the outer check keeps later calls lock-free, and the inner check
     * stops two threads that both passed the first null check from each building an instance.
     */
    public static LivePreference getInstance() {
        if (instance == null) {
            synchronized (LivePreference.class) {
                if (instance == null) {
                    instance = new LivePreference();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same object as getInstance; there is no second preference file behind it.
     */
    public static LivePreference getNormalPreference() {
        return getInstance();
    }

    /**
     * 轮麦房首次上麦引导：第一次读到 true，之后都是 false
     */
    public boolean isFirstShouldDighole() {
        // The key is a literal, not one of the constants above. Because reading also marks it, a
        // caller that only wants to peek would use up the single true result.
        boolean first = get("FIRST_SHOULD_DIGHOLE", true);
        if (first) {
            put("FIRST_SHOULD_DIGHOLE", false);
        }
        return first;
    }

    /**
     * 直播间"更多推荐"入口的红点已点过
     */
    public void recommendMoreRedPointClicked() {
        put("RECOMMEND_MORE_RED_POINT_CLICKED", true);
    }

    /**
     * 提前读入偏好文件，避免首次读取时阻塞
     */
    public void preload() {
        // The returned map is discarded; the call is made only so that the file gets loaded.
        preferences.getAll();
    }

    /**
     * Plain pass-through for arbitrary keys in the same file, so a key equal to one of the named
     * constants reads or overwrites that setting.
     */
    public String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    // ---------------- 用户信息与素材 ----------------

    public LiveUserInfo getLiveUserInfo() {
        // An absent key yields the empty default, which fromJson turns into null, just as it does
        // for JSON that fails to parse.
        return fromJson(get(KEY_LIVE_USER_INFO, ""), LiveUserInfo.class);
    }

    public void setLiveUserInfo(LiveUserInfo userInfo) {
        // Null removes the entry instead of storing text, so a later getLiveUserInfo sees the
        // empty default and returns null.
        if (userInfo == null) {
            remove(KEY_LIVE_USER_INFO);
        } else {
            put(KEY_LIVE_USER_INFO, gson.toJson(userInfo));
        }
    }

    public List<FansMaterialBean> getFansMaterials() {
        String json = get(KEY_FANS_MATERIALS, "");
        // Returns null, not an empty list, when nothing is stored or when the stored JSON is
        // malformed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the full type List<FansMaterialBean> at
            // runtime, which Gson needs to build FansMaterialBean items rather than generic maps.
            return gson.fromJson(json, new TypeToken<List<FansMaterialBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Alias of getFansMaterials, with the same null cases.
     */
    public List<FansMaterialBean> getFansMaterialList() {
        return getFansMaterials();
    }

    public void setFansMaterials(List<FansMaterialBean> materials) {
        // Null removes the key so that reads return null; an empty list is stored as [] and reads
        // back as an empty list.
        if (materials == null) {
            remove(KEY_FANS_MATERIALS);
        } else {
            put(KEY_FANS_MATERIALS, gson.toJson(materials));
        }
    }

    // ---------------- 播放设置 ----------------

    public boolean isHighQuality() {
        // Defaults to true, so high quality stays on until false is stored.
        return get(KEY_HIGH_QUALITY, true);
    }

    public void setHighQuality(boolean highQuality) {
        put(KEY_HIGH_QUALITY, highQuality);
    }

    /**
     * 与 setLowLatencyMode 读写同一项
     */
    public boolean isPlaying() {
        return get(KEY_LOW_LATENCY_MODE, false);
    }

    public void setLowLatencyMode(boolean enabled) {
        put(KEY_LOW_LATENCY_MODE, enabled);
    }

    /**
     * 与 setMicEnabled 读写同一项
     */
    public boolean isAudioEnabled() {
        return get(KEY_MIC_ENABLED, true);
    }

    public void setMicEnabled(boolean enabled) {
        put(KEY_MIC_ENABLED, enabled);
    }

    public String getLastModifiedDefinitionId() {
        String id = get(KEY_LAST_MODIFIED_DEFINITION_ID, "");
        // The setter already stores an empty string for null; this check keeps the result non-null
        // whatever value is stored.
        return id == null ? "" : id;
    }

    public void setLastModifiedDefinitionId(String definitionId) {
        // Null becomes an empty string, the same value a read gives when nothing was set, so
        // clearing and never setting look the same.
        put(KEY_LAST_MODIFIED_DEFINITION_ID, definitionId == null ? "" : definitionId);
    }

    /**
     * 重置用户选择的清晰度，与 getLastModifiedDefinitionId 读写同一项
     */
    public void setDefinitionId(String definitionId) {
        setLastModifiedDefinitionId(definitionId);
    }

    public int getStuckStrategyVersion() {
        // Gives -1 when no version has been stored, which lets a caller tell never set apart from
        // any other stored version.
        return get(KEY_STUCK_STRATEGY_VERSION, -1);
    }

    public void setStuckStrategyVersion(int version) {
        put(KEY_STUCK_STRATEGY_VERSION, version);
    }

    public boolean isForegroundResumeDisabled() {
        return get(KEY_FOREGROUND_RESUME_DISABLED, false);
    }

    /**
     * Background play and the float window default to enabled, and foreground resume to not
     * disabled, until stored values say otherwise.
     */
    public boolean isBackgroundPlayEnabled() {
        return get(KEY_BACKGROUND_PLAY_ENABLED, true);
    }

    public boolean isFloatWindowEnabled() {
        return get(KEY_FLOAT_WINDOW_ENABLED, true);
    }

    public boolean isDoricEnabled() {
        // Off by default.
        return get(KEY_DORIC_ENABLED, false);
    }

    public void setDoricEnabled(boolean enabled) {
        put(KEY_DORIC_ENABLED, enabled);
    }

    // ---------------- 退出挽留与观看时长 ----------------

    public long getAnchorDetainShownTime() {
        // 0 means no time has been recorded; every long getter in this section uses the same 0
        // default.
        return get(KEY_ANCHOR_DETAIN_SHOWN_TIME, 0L);
    }

    public void setAnchorDetainShownTime(long time) {
        put(KEY_ANCHOR_DETAIN_SHOWN_TIME, time);
    }

    public int getAnchorDetainShownCount() {
        // There is no increment method; raising the count means reading it and then calling
        // setAnchorDetainShownCount with the new value.
        return get(KEY_ANCHOR_DETAIN_SHOWN_COUNT, 0);
    }

    public void setAnchorDetainShownCount(int count) {
        put(KEY_ANCHOR_DETAIN_SHOWN_COUNT, count);
    }

    public long getLastExitTime() {
        return get(KEY_LAST_EXIT_TIME, 0L);
    }

    public void setLastExitTime(long time) {
        put(KEY_LAST_EXIT_TIME, time);
    }

    public long getDayWatchDuration() {
        return get(KEY_DAY_WATCH_DURATION, 0L);
    }

    public void setDayWatchDuration(long duration) {
        put(KEY_DAY_WATCH_DURATION, duration);
    }

    public long getDetainDialogShownTime() {
        return get(KEY_DETAIN_DIALOG_SHOWN_TIME, 0L);
    }

    public void setDetainDialogShownTime(long time) {
        put(KEY_DETAIN_DIALOG_SHOWN_TIME, time);
    }

    public long getDetainShowTime() {
        return get(KEY_DETAIN_SHOW_TIME, 0L);
    }

    public void setDetainShowTime(long time) {
        put(KEY_DETAIN_SHOW_TIME, time);
    }

    public long getWatchDuration() {
        return get(KEY_WATCH_DURATION, 0L);
    }

    public void setWatchDuration(long duration) {
        put(KEY_WATCH_DURATION, duration);
    }

    public long getLastWatchTime() {
        return get(KEY_LAST_WATCH_TIME, 0L);
    }

    public void setLastWatchTime(long time) {
        put(KEY_LAST_WATCH_TIME, time);
    }

    public int getOpenedLiveRoomCount() {
        return get(KEY_OPENED_LIVE_ROOM_COUNT, 0);
    }

    public void setOpenedLiveRoomCount(int count) {
        put(KEY_OPENED_LIVE_ROOM_COUNT, count);
    }

    public boolean hasTimeBoxDetain() {
        // False until change2DetainHasShown stores true; nothing in this class sets it back to
        // false.
        return get(KEY_TIME_BOX_DETAIN_SHOWN, false);
    }

    public void change2DetainHasShown() {
        put(KEY_TIME_BOX_DETAIN_SHOWN, true);
    }

    public long getInspireRetainOpenTime() {
        return get(KEY_INSPIRE_RETAIN_OPEN_TIME, 0L);
    }

    public void setInspireRetainOpenTime(long time) {
        put(KEY_INSPIRE_RETAIN_OPEN_TIME, time);
    }

    // ---------------- 热词、连线与首充 ----------------

    public int getHotWordCloseCount() {
        // The close count and the close time are separate entries, and each is written only by its
        // own setter.
        return get(KEY_HOT_WORD_CLOSE_COUNT, 0);
    }

    public void setHotWordCloseCount(int count) {
        put(KEY_HOT_WORD_CLOSE_COUNT, count);
    }

    public long getHotWordCloseTime() {
        return get(KEY_HOT_WORD_CLOSE_TIME, 0L);
    }

    public void setHotWordCloseTime(long time) {
        put(KEY_HOT_WORD_CLOSE_TIME, time);
    }

    public String getLinkGameTipRecord() {
        // Empty when nothing is stored; the setter also writes empty for null, so the result is an
        // empty string rather than null in both cases.
        return get(KEY_LINK_GAME_TIP_RECORD, "");
    }

    public void setLinkGameTipRecord(String record) {
        put(KEY_LINK_GAME_TIP_RECORD, record == null ? "" : record);
    }

    public long getFirstRechargeTime(String uid) {
        // The key is the prefix plus uid, for example uid 123 gives FIRST_RECHARGE_TIME_123, so
        // each account keeps its own time; a null uid is joined as the text null.
        return get(KEY_FIRST_RECHARGE_TIME + uid, 0L);
    }

    public void setFirstRechargeTime(long time, String uid) {
        put(KEY_FIRST_RECHARGE_TIME + uid, time);
    }

    // ---------------- 礼物与贵族提示 ----------------

    public boolean getGiftHighlightGuide() {
        // Defaults to true until false is stored; the guide count below is kept as a separate
        // entry.
        return get(KEY_GIFT_HIGHLIGHT_GUIDE, true);
    }

    public void setGiftHighlightGuide(boolean show) {
        put(KEY_GIFT_HIGHLIGHT_GUIDE, show);
    }

    public int getGiftHighlightGuideCount() {
        return get(KEY_GIFT_HIGHLIGHT_GUIDE_COUNT, 0);
    }

    public void setGiftHighlightGuideCount(int count) {
        put(KEY_GIFT_HIGHLIGHT_GUIDE_COUNT, count);
    }

    public boolean isShowHighlightTips() {
        return get(KEY_SHOW_HIGHLIGHT_TIPS, true);
    }

    public long getNoblePopTipTime() {
        return get(KEY_NOBLE_POP_TIP_TIME, 0L);
    }

    public void setNoblePopTipTime(long time) {
        put(KEY_NOBLE_POP_TIP_TIME, time);
    }

    public boolean isNoblePopTipShown() {
        return get(KEY_NOBLE_POP_TIP_SHOWN, false);
    }

    public void setNoblePopTipShown(boolean shown) {
        put(KEY_NOBLE_POP_TIP_SHOWN, shown);
    }

    public boolean shouldShowFansGiftTip() {
        // Inverted flag: an absent or false entry means the tip should show, and
        // markFansGiftTipShown turns it off with no reset here.
        return !get(KEY_FANS_GIFT_TIP_SHOWN, false);
    }

    public void markFansGiftTipShown() {
        put(KEY_FANS_GIFT_TIP_SHOWN, true);
    }

    public boolean shouldShowNobleGiftTip() {
        // Same inverted pattern as shouldShowFansGiftTip, on its own key.
        return !get(KEY_NOBLE_GIFT_TIP_SHOWN, false);
    }

    public void markNobleGiftTipShown() {
        put(KEY_NOBLE_GIFT_TIP_SHOWN, true);
    }

    public boolean shouldShowLongClickGuide() {
        // Same inverted pattern, used for the long-click guide.
        return !get(KEY_LONG_CLICK_GUIDE_SHOWN, false);
    }

    public void markLongClickGuideShown() {
        put(KEY_LONG_CLICK_GUIDE_SHOWN, true);
    }

    public boolean isFirstLongOpen() {
        // True until clearFirstLongOpen stores false.
        return get(KEY_FIRST_LONG_OPEN, true);
    }

    public void clearFirstLongOpen() {
        put(KEY_FIRST_LONG_OPEN, false);
    }

    public boolean isShowGuideDownload() {
        return get(KEY_SHOW_GUIDE_DOWNLOAD, true);
    }

    public boolean needWishRewardConfirm() {
        // Confirmation stays on until disableWishRewardConfirm stores false; nothing here turns it
        // back on.
        return get(KEY_WISH_REWARD_CONFIRM, true);
    }

    public void disableWishRewardConfirm() {
        put(KEY_WISH_REWARD_CONFIRM, false);
    }

    public long getSingRewardCloseTime() {
        return get(KEY_SING_REWARD_CLOSE_TIME, 0L);
    }

    public void saveSingRewardCloseTime() {
        // Stores the current time in epoch milliseconds, so getSingRewardCloseTime returns that
        // value, or 0 if it was never saved.
        put(KEY_SING_REWARD_CLOSE_TIME, System.currentTimeMillis());
    }

    public long getLastSmileGuideTime() {
        return get(KEY_LAST_SMILE_GUIDE_TIME, 0L);
    }

    public void updateLastSmileGuideTime() {
        // Epoch milliseconds of the last smile guide, read by getLastSmileGuideTime as 0 before
        // the first update.
        put(KEY_LAST_SMILE_GUIDE_TIME, System.currentTimeMillis());
    }

    // ---------------- 直播间提示与引导 ----------------

    public boolean isNetworkChangeTipShown() {
        return get(KEY_NETWORK_CHANGE_TIP_SHOWN, false);
    }

    public void setNetworkChangeTipShown(boolean shown) {
        put(KEY_NETWORK_CHANGE_TIP_SHOWN, shown);
    }

    public String getLastShowDate() {
        // Kept as plain text in whatever date format the caller writes; empty when unset, and null
        // is written as empty.
        return get(KEY_LAST_SHOW_DATE, "");
    }

    public void setLastShowDate(String date) {
        put(KEY_LAST_SHOW_DATE, date == null ? "" : date);
    }

    public long getWeekCardTime() {
        return get(KEY_WEEK_CARD_TIME, 0L);
    }

    public void markWeekCardBubbleShown() {
        // Records the current epoch milliseconds, which getWeekCardTime returns, or 0 if the
        // bubble was never shown.
        put(KEY_WEEK_CARD_TIME, System.currentTimeMillis());
    }

    /**
     * 与 setSignInWebShowTime 读写同一项，未记录时为 -1
     */
    public long getNextSignShowTime() {
        return get(KEY_SIGN_IN_WEB_SHOW_TIME, -1L);
    }

    public void setSignInWebShowTime(long time) {
        put(KEY_SIGN_IN_WEB_SHOW_TIME, time);
    }

    public boolean isShowWelfareGuide() {
        // Inverted flag: the welfare guide shows until markWelfareGuideJoined stores true.
        return !get(KEY_WELFARE_GUIDE_JOINED, false);
    }

    public void markWelfareGuideJoined() {
        put(KEY_WELFARE_GUIDE_JOINED, true);
    }

    public boolean isEffectRedDotVisible() {
        // Red dots default to visible, and each hide call stores false; no call here shows them
        // again.
        return get(KEY_EFFECT_RED_DOT_VISIBLE, true);
    }

    public void hideEffectRedDot() {
        put(KEY_EFFECT_RED_DOT_VISIBLE, false);
    }

    public boolean isNobleRedDotVisible() {
        return get(KEY_NOBLE_RED_DOT_VISIBLE, true);
    }

    public void hideNobleRedDot() {
        put(KEY_NOBLE_RED_DOT_VISIBLE, false);
    }

    public boolean isNewGameUnread(String scene) {
        // Per-scene key, for example scene x reads NEW_GAME_READ_x, so marking one scene read
        // leaves the others unread.
        return !get(KEY_NEW_GAME_READ + scene, false);
    }

    /**
     * 与 isNewGameUnread 读同一项
     */
    public boolean shouldShowNewTag(String scene) {
        return isNewGameUnread(scene);
    }

    public void markNewGameRead(String scene) {
        put(KEY_NEW_GAME_READ + scene, true);
    }

    public boolean isPlayWithGuideFirst() {
        return get(KEY_PLAY_WITH_GUIDE_FIRST, true);
    }

    public void setPlayWithGuideFirst(boolean first) {
        put(KEY_PLAY_WITH_GUIDE_FIRST, first);
    }

    public boolean shouldShowStrawberryGuide() {
        // Read-and-mark: the first call returns true and stores the flag, and every later call
        // returns false, so call it only when the guide will really be shown.
        boolean show = !get(KEY_STRAWBERRY_GUIDE_SHOWN, false);
        if (show) {
            put(KEY_STRAWBERRY_GUIDE_SHOWN, true);
        }
        return show;
    }

    public boolean shouldShowFlagGuide() {
        // Same one-shot pattern as shouldShowStrawberryGuide, on its own key.
        boolean show = !get(KEY_FLAG_GUIDE_SHOWN, false);
        if (show) {
            put(KEY_FLAG_GUIDE_SHOWN, true);
        }
        return show;
    }

    public boolean getEmptySeatShown() {
        return get(KEY_EMPTY_SEAT_SHOWN, false);
    }

    public void markEmptySeatShown() {
        put(KEY_EMPTY_SEAT_SHOWN, true);
    }

    public boolean isBarrageGameBannerExpand() {
        // The banner starts expanded (default true) and keeps whatever state was last set.
        return get(KEY_BARRAGE_GAME_BANNER_EXPAND, true);
    }

    public void setBarrageGameBannerExpand(boolean expand) {
        put(KEY_BARRAGE_GAME_BANNER_EXPAND, expand);
    }

    public boolean isAccompanyOnSeat() {
        // Seat flags for accompany and multi-link both default to off.
        return get(KEY_ACCOMPANY_ON_SEAT, false);
    }

    public void setAccompanyOnSeat(boolean onSeat) {
        put(KEY_ACCOMPANY_ON_SEAT, onSeat);
    }

    public boolean isMultiLinkOnSeat() {
        return get(KEY_MULTI_LINK_ON_SEAT, false);
    }

    public void setMultiLinkOnSeat(boolean onSeat) {
        put(KEY_MULTI_LINK_ON_SEAT, onSeat);
    }

    /**
     * 记录是否在多人连线麦上，与 isMultiLinkOnSeat 读写同一项
     */
    public void setHasUpMic(boolean hasUpMic) {
        setMultiLinkOnSeat(hasUpMic);
    }

    public boolean isOpenCameraGuideShown() {
        return get(KEY_OPEN_CAMERA_GUIDE_SHOWN, false);
    }

    public void markOpenCameraGuideShown() {
        put(KEY_OPEN_CAMERA_GUIDE_SHOWN, true);
    }

    public boolean isShowInviteGuide() {
        return !get(KEY_INVITE_GUIDE_SHOWN, false);
    }

    // ---------------- 开播端 ----------------

    public boolean isOpenEffect() {
        // Effects default to on.
        return get(KEY_OPEN_EFFECT, true);
    }

    public void toggleEffectsHidden() {
        // Flips the stored value: starting from the default true, the first call stores false and
        // the second stores true again.
        put(KEY_OPEN_EFFECT, !isOpenEffect());
    }

    public boolean isTtsPromptRedDot() {
        return get(KEY_TTS_PROMPT_RED_DOT, true);
    }

    public void clearTtsPromptRedDot() {
        put(KEY_TTS_PROMPT_RED_DOT, false);
    }

    /**
     * key 对应的红点是否仍需展示，clearRedDot 后不再展示
     */
    public boolean isTtsVoiceChanged(String key) {
        return !get(KEY_RED_DOT_CLEARED + key, false);
    }

    public void clearRedDot(String key) {
        // The key is RED_DOT_CLEARED_ plus the given key, so each red dot is cleared
        // independently.
        put(KEY_RED_DOT_CLEARED + key, true);
    }

    public boolean needShowRedDot(String key) {
        // Uses the separate prefix GAME_RED_DOT_SHOWN_, so these dots do not depend on clearRedDot
        // even when the same key is passed.
        return !get(KEY_GAME_RED_DOT_SHOWN + key, false);
    }

    /**
     * 与 needShowRedDot 读同一项
     */
    public boolean shouldShowGameRedDot(String scene) {
        return needShowRedDot(scene);
    }

    public void markRedDotShown(String key) {
        put(KEY_GAME_RED_DOT_SHOWN + key, true);
    }

    public boolean shouldShowRuleTip(String scene) {
        // Per-scene flag with prefix RULE_TIP_SHOWN_; each scene shows its rule tip until it is
        // marked.
        return !get(KEY_RULE_TIP_SHOWN + scene, false);
    }

    public void markRuleTipShown(String scene) {
        put(KEY_RULE_TIP_SHOWN + scene, true);
    }

    public boolean getGreetNew() {
        // True until clearGreetNew stores false.
        return get(KEY_GREET_NEW, true);
    }

    public void clearGreetNew() {
        put(KEY_GREET_NEW, false);
    }

    /**
     * 快捷打招呼引导展示过后以卡片形式展示
     */
    public boolean isCardMode() {
        return get(KEY_QUICK_GREET_GUIDE_SHOWN, false);
    }

    public void markQuickGreetGuideShown() {
        put(KEY_QUICK_GREET_GUIDE_SHOWN, true);
    }

    public void resetQuickGreetState() {
        // Removes the key instead of writing false, so isCardMode falls back to its default false
        // until markQuickGreetGuideShown sets it again.
        remove(KEY_QUICK_GREET_GUIDE_SHOWN);
    }

    public boolean showBubble() {
        // Defaults to false and returns whatever firstLoginAfterUpdateBottom last stored.
        return get(KEY_FIRST_LOGIN_AFTER_UPDATE_BOTTOM, false);
    }

    public void firstLoginAfterUpdateBottom(boolean done) {
        put(KEY_FIRST_LOGIN_AFTER_UPDATE_BOTTOM, done);
    }

    public boolean showVoiceLinkNotice() {
        return get(KEY_VOICE_LINK_NOTICE, false);
    }

    public boolean isDialogShowed() {
        // False until onDialogShown stores true; there is no reset here.
        return get(KEY_LINK_DIALOG_SHOWED, false);
    }

    public void onDialogShown() {
        put(KEY_LINK_DIALOG_SHOWED, true);
    }

    public boolean isDoodleTipShown() {
        return get(KEY_DOODLE_TIP_SHOWN, false);
    }

    public void setDoodleTipShown(boolean shown) {
        put(KEY_DOODLE_TIP_SHOWN, shown);
    }

    public boolean isLongStaySwitchOpen() {
        return get(KEY_LONG_STAY_SWITCH_OPEN, false);
    }

    public void setLongStaySwitchOpen(boolean open) {
        put(KEY_LONG_STAY_SWITCH_OPEN, open);
    }

    /**
     * 与 isLongStaySwitchOpen 读同一项
     */
    public boolean isLongStayMessageEnabled() {
        return isLongStaySwitchOpen();
    }

    /**
     * Shared decoder: null or empty text and malformed JSON all give null, so callers cannot tell
     * an unset value from an unreadable one; only JsonSyntaxException is caught.
     */
    private <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
