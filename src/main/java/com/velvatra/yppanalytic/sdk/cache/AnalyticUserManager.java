/*
 * Holds the current account's uid and userId for analytics as a lazily created singleton. register
 * reads both values once through loadUserInfo and then adds an account listener. After that, login
 * and update events read them again and logout resets them to empty strings. Both fields are
 * volatile, so a write made in a listener callback is visible to readers on other threads.
 */
package com.velvatra.yppanalytic.sdk.cache;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import org.json.JSONObject;

/**
 * 埋点使用 User 工具范围
 * uid
 * userId
 */

public class AnalyticUserManager {
    /**
     * Stays empty until the account provider supplies a non-empty uid, and is reset to empty on
     * logout.
     */
    public volatile String uid = "";
    public volatile String userId = "";

    /**
     * Returns the holder's instance. If the patch dispatcher reports the call as handled, its
     * result is returned instead; most methods here open with the same guard. Each return path
     * closes the AppMethodBeat.i call with an AppMethodBeat.o using the same id.
     */
    public static AnalyticUserManager getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17480, 0);
        if (patchResult.isSupported) {
            return (AnalyticUserManager) patchResult.result;
        }
        AppMethodBeat.i(36142);
        AnalyticUserManager inner = SingletonHolder.getInstance();
        AppMethodBeat.o(36142);
        return inner;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Loads the current account before adding the listener, so an event that fires later
     * overwrites the initial read rather than being overwritten by it.
     */
    public void register() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17480, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36144);
        loadUserInfo();
        AccountService.getInstance().addListener(this.accountListener);
        AppMethodBeat.o(36144);
    }

    /**
     * Reads the account as a JSONObject from the account service; with no provider, both fields
     * keep their values. Each field changes only when its key holds a non-empty string, e.g. a
     * provider with uid 7 and no userId updates uid and keeps the previous userId.
     */
    public void loadUserInfo() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17480, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36146);
        JSONObject jsonObject = AccountService.getInstance().getProvider(JSONObject.class);
        if (jsonObject == null) {
            AppMethodBeat.o(36146);
            return;
        }
        if (!TextUtils.isEmpty(jsonObject.optString("userId"))) {
            this.userId = jsonObject.optString("userId");
        }
        if (!TextUtils.isEmpty(jsonObject.optString("uid"))) {
            this.uid = jsonObject.optString("uid");
        }
        AppMethodBeat.o(36146);
    }

    /**
     * Private so that only the holder creates the instance; the listener is built here because its
     * callbacks refer to the enclosing object.
     */
    private AnalyticUserManager() {
        AppMethodBeat.i(36141);
        this.uid = "";
        this.userId = "";
        this.accountListener = new AccountListener() {
            @Override
            public void onLogin(IAccountService iAccountService, LoginType loginType) {
                if (PatchDispatcher.dispatch(new Object[]{iAccountService, loginType}, this, false, 17478, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(36132);
                AnalyticUserManager.this.loadUserInfo();
                AppMethodBeat.o(36132);
            }

            @Override
            public void onLogout(IAccountService iAccountService) {
                if (PatchDispatcher.dispatch(new Object[]{iAccountService}, this, false, 17478, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(36134);
                // Logout is the only path that empties both values, since loadUserInfo never
                // writes an empty string.
                AnalyticUserManager.this.uid = "";
                AnalyticUserManager.this.userId = "";
                AppMethodBeat.o(36134);
            }

            @Override
            public void onUpdated(IAccountService iAccountService) {
                if (PatchDispatcher.dispatch(new Object[]{iAccountService}, this, false, 17478, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(36136);
                AnalyticUserManager.this.loadUserInfo();
                AppMethodBeat.o(36136);
            }
        };
        AppMethodBeat.o(36141);
    }

    /**
     * Kept as a field so that register hands this same listener object to the account service.
     */
    public AccountListener accountListener;

    /**
     * Initialization-on-demand holder: the JVM runs the static block once on first access, so
     * creating the instance needs no explicit locking.
     */
    public static class SingletonHolder {
        public static final AnalyticUserManager instance;

        static {
            AppMethodBeat.i(36139);
            instance = new AnalyticUserManager();
            AppMethodBeat.o(36139);
        }

        public static AnalyticUserManager getInstance() {
            return instance;
        }
    }
}
