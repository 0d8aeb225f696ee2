/*
 * Process-wide singleton over one key-value store opened by BaseSPUtil under the name
 * universe_general. It is built lazily with double-checked locking, using the context from
 * EnvironmentService. Flags, times and versions go straight through the base get/put with a key
 * constant and a default. Objects such as UserInfo, AuthInfo, AppConfig and VideoAutoInfo go
 * through putObject and getObject, which store Gson JSON text. Some getters wrap others with a
 * fallback, as getVideoAuto and getNavigationBarConfig do.
 */
package com.ixrovio.userinfo.preference;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrovio.userinfo.bean.AppConfig;
import com.ixrovio.userinfo.bean.AuthInfo;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.velvatra.commonlib.utils.sp.BaseSPUtil;
import com.velvatra.environment.EnvironmentService;

/**
 * 全局（不区分用户）的偏好设置，对象以 JSON 保存
 */
public class GeneralPreference extends BaseSPUtil {

    private static final String FILE_NAME = "universe_general";

    /**
     * These strings are the stored names, so renaming one loses whatever was saved under the old
     * string.
     */
    private static final String KEY_USER_INFO = "USER_INFO";
    private static final String KEY_AUTH_INFO = "AUTH_INFO";
    private static final String KEY_SHOULD_CLEAR_AUTH_INFO = "SHOULD_CLEAR_AUTH_INFO";
    private static final String KEY_APP_CONFIG = "APP_CONFIG";
    private static final String KEY_VIDEO_AUTO_INFO = "VIDEO_AUTO_INFO";
    private static final String KEY_IGNORE_VERSION = "IGNORE_VERSION";
    private static final String KEY_STARTUP_FLAG = "STARTUP_FLAG";
    private static final String KEY_USER_AGREEMENT_VERSION = "USER_AGREEMENT_VERSION";
    private static final String KEY_REGISTER_FLAG = "REGISTER_FLAG";
    private static final String KEY_NEED_BIND_MOBILE = "NEED_BIND_MOBILE";
    private static final String KEY_LIKE_ASK_CHECKED = "LIKE_ASK_CHECKED";
    private static final String KEY_SHOW_LOCATION = "SHOW_LOCATION";
    private static final String KEY_BARRAGE_OPEN = "BARRAGE_OPEN";
    private static final String KEY_ANCHOR_CENTER_CLICKED = "ANCHOR_CENTER_CLICKED";
    private static final String KEY_ANCHOR_CENTER_RED_DOT_SHOWN = "ANCHOR_CENTER_RED_DOT_SHOWN";
    private static final String KEY_CENTER_RED_DOT_SHOWN = "CENTER_RED_DOT_SHOWN";
    private static final String KEY_ANCHOR_TUTORIAL_VIEWED = "ANCHOR_TUTORIAL_VIEWED";
    private static final String KEY_DYNAMIC_COVER_TIP_SHOWN = "DYNAMIC_COVER_TIP_SHOWN";
    private static final String KEY_NOTIFY_HEADER_CLOSE_TIME = "NOTIFY_HEADER_CLOSE_TIME";
    private static final String KEY_OFFICIAL_NOTIFY_CLOSE_TIME = "OFFICIAL_NOTIFY_CLOSE_TIME";
    private static final String KEY_LIVE_VIDEO_SET = "LIVE_VIDEO_SET";
    private static final String KEY_PLAYBACK_VIDEO_SET_AT = "PLAYBACK_VIDEO_SET_AT";
    private static final String KEY_SESSION_SET = "SESSION_SET";
    private static final String KEY_SESSION_UUID_SET = "SESSION_UUID_SET";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile GeneralPreference instance;

    /**
     * One Gson instance serves every object read and write.
     */
    private final Gson gson = new Gson();

    private GeneralPreference() {
        // Reads the context from EnvironmentService when getInstance first builds the store.
        super(EnvironmentService.getInstance().getContext(), FILE_NAME);
    }

    public static GeneralPreference getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, under the
        // lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (GeneralPreference.class) {
                if (instance == null) {
                    instance = new GeneralPreference();
                }
            }
        }
        return instance;
    }

    /**
     * Public wrappers let callers use keys of their own in the same store, alongside the named
     * accessors below.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return get(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Stores obj as JSON under key; null removes the key.
     */
    private void putObject(String key, Object obj) {
        // Removing the key on null means a later getObject finds nothing and returns null.
        if (obj == null) {
            remove(key);
        } else {
            put(key, gson.toJson(obj));
        }
    }

    /**
     * Null when nothing is stored or the stored JSON no longer parses.
     */
    private <T> T getObject(String key, Class<T> clz) {
        String json = get(key, "");
        // An empty result returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Each call parses the text again and returns a new object. Changing that object does
            // not change the store until it is saved again.
            return gson.fromJson(json, clz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public UserInfo getUserInfo() {
        return getObject(KEY_USER_INFO, UserInfo.class);
    }

    /**
     * Passing null removes the stored user.
     */
    public void saveUserInfo(UserInfo userInfo) {
        putObject(KEY_USER_INFO, userInfo);
    }

    public AuthInfo getAuthInfo() {
        return getObject(KEY_AUTH_INFO, AuthInfo.class);
    }

    public void setAuthInfo(AuthInfo authInfo) {
        putObject(KEY_AUTH_INFO, authInfo);
    }

    /**
     * saveAuthInfo is another name for setAuthInfo, and both write the same key.
     */
    public void saveAuthInfo(AuthInfo authInfo) {
        setAuthInfo(authInfo);
    }

    /**
     * false when the flag was never set.
     */
    public boolean shouldClearAuthInfo() {
        return get(KEY_SHOULD_CLEAR_AUTH_INFO, false);
    }

    public void setShouldClearAuthInfo(boolean shouldClear) {
        put(KEY_SHOULD_CLEAR_AUTH_INFO, shouldClear);
    }

    public AppConfig getAppConfig() {
        return getObject(KEY_APP_CONFIG, AppConfig.class);
    }

    public void setAppConfig(AppConfig appConfig) {
        putObject(KEY_APP_CONFIG, appConfig);
    }

    /**
     * The navigation bar links (such as xxqLogOffUrl) come with the app config.
     */
    public AppConfig getNavigationBarConfig() {
        // Same key and object as getAppConfig. No separate navigation config is stored.
        return getAppConfig();
    }

    /**
     * Null until the user picks an auto-play setting.
     */
    public VideoAutoInfo getVideoAutoInfo() {
        return getObject(KEY_VIDEO_AUTO_INFO, VideoAutoInfo.class);
    }

    /**
     * The stored setting, or auto-play on WIFI only (status 2) when none is stored.
     */
    public VideoAutoInfo getVideoAuto() {
        VideoAutoInfo info = getVideoAutoInfo();
        // With nothing stored, this returns a new unsaved object with status 2, content null and
        // selected false. It is not written back, so getVideoAutoInfo stays null.
        if (info == null) {
            info = new VideoAutoInfo();
            info.setAutoPlayStatus(2);
        }
        return info;
    }

    public void setVideoAutoInfo(VideoAutoInfo info) {
        putObject(KEY_VIDEO_AUTO_INFO, info);
    }

    /**
     * The version the user chose to skip, saved by setUpdateVersion.
     */
    public String getIgnoreVersion() {
        // Empty when never set, or after setUpdateVersion(null).
        return get(KEY_IGNORE_VERSION, "");
    }

    public void setUpdateVersion(String version) {
        // null is stored as empty text rather than as null.
        put(KEY_IGNORE_VERSION, version == null ? "" : version);
    }

    public void setStartupFlag(int flag) {
        put(KEY_STARTUP_FLAG, flag);
    }

    public void setUserAgreementVersion(int version) {
        put(KEY_USER_AGREEMENT_VERSION, version);
    }

    public void setRegisterFlag(boolean register) {
        put(KEY_REGISTER_FLAG, register);
    }

    public void setNeedBindMobile(boolean needBind) {
        put(KEY_NEED_BIND_MOBILE, needBind);
    }

    public void setLikeAskChecked(boolean checked) {
        put(KEY_LIKE_ASK_CHECKED, checked);
    }

    /**
     * Defaults to true, so location counts as shown until it is turned off.
     */
    public boolean isShowLocation() {
        return get(KEY_SHOW_LOCATION, true);
    }

    public void setShowLocation(boolean showLocation) {
        put(KEY_SHOW_LOCATION, showLocation);
    }

    /**
     * Defaults to true, so barrage counts as open until it is turned off.
     */
    public boolean isBarrageOpen() {
        return get(KEY_BARRAGE_OPEN, true);
    }

    public void setBarrageOpen(boolean open) {
        put(KEY_BARRAGE_OPEN, open);
    }

    /**
     * This flag and the clicked, shown and viewed flags below default to false until their setters
     * write true.
     */
    public boolean isAnchorCenterClicked() {
        return get(KEY_ANCHOR_CENTER_CLICKED, false);
    }

    public void setAnchorCenterClicked(boolean clicked) {
        put(KEY_ANCHOR_CENTER_CLICKED, clicked);
    }

    public boolean isAnchorCenterRedDotShown() {
        return get(KEY_ANCHOR_CENTER_RED_DOT_SHOWN, false);
    }

    public void setAnchorCenterRedDotShown(boolean shown) {
        put(KEY_ANCHOR_CENTER_RED_DOT_SHOWN, shown);
    }

    public boolean isCenterRedDotShown() {
        return get(KEY_CENTER_RED_DOT_SHOWN, false);
    }

    public void setCenterRedDotShown(boolean shown) {
        put(KEY_CENTER_RED_DOT_SHOWN, shown);
    }

    public boolean isAnchorTutorialViewed() {
        return get(KEY_ANCHOR_TUTORIAL_VIEWED, false);
    }

    public void setAnchorTutorialViewed(boolean viewed) {
        put(KEY_ANCHOR_TUTORIAL_VIEWED, viewed);
    }

    public boolean isDynamicCoverTipShown() {
        return get(KEY_DYNAMIC_COVER_TIP_SHOWN, false);
    }

    public void setDynamicCoverTipShown(boolean shown) {
        put(KEY_DYNAMIC_COVER_TIP_SHOWN, shown);
    }

    /**
     * 0 when no close time was ever stored. The same holds for the official notice below.
     */
    public long getNotifyHeaderCloseTime() {
        return get(KEY_NOTIFY_HEADER_CLOSE_TIME, 0L);
    }

    public void setNotifyHeaderCloseTime(long time) {
        put(KEY_NOTIFY_HEADER_CLOSE_TIME, time);
    }

    public long getOfficialNotifyCloseTime() {
        return get(KEY_OFFICIAL_NOTIFY_CLOSE_TIME, 0L);
    }

    public void setOfficialNotifyCloseTime(long time) {
        put(KEY_OFFICIAL_NOTIFY_CLOSE_TIME, time);
    }

    /**
     * Once a live video is set, the reminder is no longer shown.
     */
    public void markLiveVideoSet() {
        // No method here resets this flag, so shouldShowVideoRemind stays false once this has run.
        put(KEY_LIVE_VIDEO_SET, true);
    }

    public boolean shouldShowVideoRemind() {
        // Negated: the reminder shows until markLiveVideoSet runs.
        return !get(KEY_LIVE_VIDEO_SET, false);
    }

    /**
     * Records now as the time playback videos were last set, and returns it.
     */
    public long lastPlaybackVideoSetAt() {
        // The same currentTimeMillis reading is stored and returned, so the caller's value matches
        // the store exactly.
        long now = System.currentTimeMillis();
        put(KEY_PLAYBACK_VIDEO_SET_AT, now);
        return now;
    }

    public void clearSessionSet() {
        // Removes the key, so later reads get their default. clearSessionUuidSet does the same for
        // its key.
        remove(KEY_SESSION_SET);
    }

    public void clearSessionUuidSet() {
        remove(KEY_SESSION_UUID_SET);
    }
}
