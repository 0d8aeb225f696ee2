/*
 * Keeps one process-wide record of the signed-in user's live profile. The record is seeded from
 * LivePreference at construction and rebuilt from the account service's JSON provider by
 * loadUserInfo. The account listener keeps it in step: logout clears the in-memory copy, the
 * stored copy and the followed-uid set, while an account update reloads it. Readers go through
 * getUserInfo, which reloads lazily when the record is absent or has no uid, so the uid checks and
 * the update methods all work on the same object. Most public methods first ask PatchDispatcher,
 * and when its result isSupported that result replaces the method body.
 */
package com.ixrovio.baselive.user;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.LivePreference;
import com.ixrovio.baselive.user.model.LiveUserInfo;
import com.ixrovio.baselive.utils.CommonUtils;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 保存用户信息
 */
public class LiveUserManager {

    /**
     * Runs once, from Inner's static initializer. Only a logged-in session takes the stored copy;
     * otherwise userInfo stays null until the first getUserInfo loads it.
     */
    private LiveUserManager() {
        AppMethodBeat.i(23281);
        if (AccountService.getInstance().isLoggedIn()) {
            userInfo = LivePreference.getInstance().getLiveUserInfo();
        }

        // The listener is registered for the singleton's whole lifetime, and nothing in this class
        // removes it. onLogin does nothing, so fresh data arrives through onUpdated or through the
        // lazy load in getUserInfo.
        AccountService.getInstance().addListener(new AccountListener() {

            @Override
            public void onLogin(IAccountService accountService, LoginType loginType) {
            }

            @Override
            public void onLogout(IAccountService accountService) {
                if (PatchDispatcher.dispatch(new Object[]{accountService}, this, false, 12570, 0).isSupported) {
                    return;
                }
                // Clears memory before the stored copy and the follow set, so a later getUserInfo
                // rebuilds from the account service instead of reusing the old user's data.
                AppMethodBeat.i(23270);
                userInfo = null;
                LivePreference.getInstance().setLiveUserInfo(null);
                UserRelationManager.getInstance().clearFollows();
                AppMethodBeat.o(23270);
            }

            @Override
            public void onUpdated(IAccountService accountService) {
                if (PatchDispatcher.dispatch(new Object[]{accountService}, this, false, 12570, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(23272);
                // Rebuilds the profile from the account JSON and stores it again. Fields that
                // loadUserInfo does not read, such as level or nameColor, keep their current
                // values because the same object is reused.
                LiveUserManager.this.loadUserInfo();
                AppMethodBeat.o(23272);
            }
        });
        AppMethodBeat.o(23281);
    }

    /**
     * Returns the single instance held by Inner. The JVM initializes Inner once, on first access,
     * so the constructor and its listener registration run exactly once.
     */
    public static LiveUserManager getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 12572, 0);
        if (result.isSupported) {
            return (LiveUserManager) result.result;
        }
        AppMethodBeat.i(23285);
        LiveUserManager instance = Inner.getInstance();
        AppMethodBeat.o(23285);
        return instance;
    }

    /**
     * Null until seeded or loaded, and null again after logout. Once loadUserInfo runs it is
     * non-null even when logged out, but it then holds a null uid.
     */
    public LiveUserInfo userInfo;

    /**
     * Reads through getUserInfo, whose own body never returns null, so a missing record does not
     * make this call throw. A record loaded while logged out yields a null uid.
     */
    public String getUid5() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12572, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(23293);
        String uid = getUserInfo().getUid();
        AppMethodBeat.o(23293);
        return uid;
    }

    public String getLiveUid() {
        return getUid5();
    }

    public LiveUserInfo getUserInfo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12572, 3);
        if (result.isSupported) {
            return (LiveUserInfo) result.result;
        }
        AppMethodBeat.i(23295);
        // A record with an empty uid counts as not loaded. Each call made while logged out
        // therefore repeats loadUserInfo, which returns early without persisting.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
            loadUserInfo();
        }
        LiveUserInfo liveUserInfo = userInfo;
        AppMethodBeat.o(23295);
        return liveUserInfo;
    }

    public LiveUserInfo getLiveUserInfo() {
        return getUserInfo();
    }

    public void release() {
    }

    public boolean isCurrentUser(String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid}, this, false, 12572, 4);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(23297);
        // The guard is needed because TextUtils.equals(null, null) is true. With no user loaded
        // the current uid is null, and a null argument would otherwise count as the current user.
        if (TextUtils.isEmpty(uid)) {
            AppMethodBeat.o(23297);
            return false;
        }
        boolean equals = TextUtils.equals(uid, getUserInfo().getUid());
        AppMethodBeat.o(23297);
        return equals;
    }

    public void updateNobleInfo(int level, String nameColor, String enterSpecial, boolean nobleHiding, String nobleCenterScheme) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(level), nameColor, enterSpecial, new Boolean(nobleHiding), nobleCenterScheme}, this, false, 12572, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(23302);
        if (!AccountService.getInstance().isLoggedIn()) {
            AppMethodBeat.o(23302);
            return;
        }
        // The body of loadUserInfo creates the record before anything else, so the setters below
        // do not hit a null record. These changes stay in memory; this method does not write them
        // to LivePreference.
        if (userInfo == null) {
            loadUserInfo();
        }
        userInfo.setLevel(level);
        userInfo.setNameColor(nameColor);
        userInfo.setEnterSpecial(enterSpecial);
        userInfo.setNobleHiding(nobleHiding);
        userInfo.setNobleCenterScheme(nobleCenterScheme);
        AppMethodBeat.o(23302);
    }

    public void updateFromJson(@NotNull JSONObject jsonObject) {
        if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 12572, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(23300);
        if (!AccountService.getInstance().isLoggedIn()) {
            AppMethodBeat.o(23300);
            return;
        }
        if (userInfo == null) {
            loadUserInfo();
        }
        // optInt yields 0 for a missing or non-numeric level, and only positive levels are
        // applied. For example, {"level":0,"nameColor":"#FF0000"} changes the color alone and
        // leaves the level as it was.
        int level = jsonObject.optInt("level", 0);
        if (level > 0) {
            userInfo.setLevel(level);
        }
        // optString returns an empty string for a missing key, which the check skips. As in
        // updateNobleInfo, nothing here is persisted.
        String nameColor = jsonObject.optString("nameColor");
        if (!TextUtils.isEmpty(nameColor)) {
            userInfo.setNameColor(nameColor);
        }
        AppMethodBeat.o(23300);
    }

    public final void loadUserInfo() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12572, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(23290);
        // The blank record is created before the login check, so getUserInfo and the update
        // methods get a non-null object even when logged out; in that case nothing is copied or
        // stored.
        if (this.userInfo == null) {
            this.userInfo = new LiveUserInfo();
        }
        if (!AccountService.getInstance().isLoggedIn()) {
            AppMethodBeat.o(23290);
            return;
        }
        // If the provider returns null, the first optString call throws and is caught below, no
        // fields change, and the record is still stored.
        JSONObject userInfoJson = AccountService.getInstance().getProvider(JSONObject.class);
        // The two app variants name some keys differently. This branch reads username and
        // universeNo, and also fills avatarFrame and isNewUser.
        if (CommonUtils.INSTANCE.isUniverseApp()) {
            try {
                userInfo.setUid(userInfoJson.optString("uid"));
                userInfo.setUserId(userInfoJson.optString("userId"));
                userInfo.setUsername(userInfoJson.optString("username"));
                userInfo.setAvatar(userInfoJson.optString("avatar"));
                userInfo.setGender(userInfoJson.optInt("gender"));
                userInfo.setUniverseNo(userInfoJson.optString("universeNo"));
                userInfo.setAvatarFrame(userInfoJson.optString("avatarFrame"));
                userInfo.setNewUser(userInfoJson.optBoolean("isNewUser"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Here nickname fills username and yppNo fills universeNo, while avatarFrame and
            // isNewUser keep whatever values they had.
            try {
                userInfo.setUid(userInfoJson.optString("uid"));
                userInfo.setUserId(userInfoJson.optString("userId"));
                userInfo.setUsername(userInfoJson.optString("nickname"));
                userInfo.setAvatar(userInfoJson.optString("avatar"));
                userInfo.setGender(userInfoJson.optInt("gender"));
                userInfo.setUniverseNo(userInfoJson.optString("yppNo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when logged in, since the logged-out path returned above. The same object
        // stays in userInfo after saving.
        LivePreference.getInstance().setLiveUserInfo(userInfo);
        AppMethodBeat.o(23290);
    }

    /**
     * The static field is built the first time getInstance touches this class, which gives lazy,
     * one-time construction.
     */
    public static class Inner {
        public static final LiveUserManager instance;

        static {
            AppMethodBeat.i(23279);
            instance = new LiveUserManager();
            AppMethodBeat.o(23279);
        }

        public static LiveUserManager getInstance() {
            return instance;
        }
    }
}
