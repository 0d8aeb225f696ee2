/*
 * Bridges the account service to Doric script code through promises. Direct calls such as
 * getUserInfo, isLogin, login and logout settle their promise once. addAccountListener stores a
 * promise under a callback id, and the login, logout and update callbacks resolve every stored
 * promise with an event object. The constructor registers the plugin with AccountService and
 * onTearDown removes it, so events reach script only while the plugin is alive. Each method first
 * asks PatchDispatcher, and when the result is supported it returns at once and skips its own
 * body.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSONBuilder;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "account")
public class DoricAccountPlugin extends DoricJavaPlugin implements AccountListener {
    /**
     * Maps a script callback id to the promise that receives account events; a ConcurrentHashMap
     * lets script add or remove ids while an event loop iterates the values.
     */
    private Map<String, DoricPromise> promiseHashMap;

    public DoricAccountPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(36429);
        this.promiseHashMap = new ConcurrentHashMap<String, DoricPromise>();
        // This registration is paired with removeListener in onTearDown; if that call is skipped,
        // the service keeps a reference to the plugin after the page is gone.
        AccountService.getInstance().addListener(this);
        AppMethodBeat.o(36429);
    }

    @DoricMethod
    public void getUserInfo(DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{doricPromise}, this, false, 10384, 0);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36430);
        // Resolves with whatever the account service provides as a JSONObject for the current
        // user.
        doricPromise.resolve(new JavaValue(AccountService.getInstance().getProvider(JSONObject.class)));
        AppMethodBeat.o(36430);
    }

    @DoricMethod
    public void isLogin(DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{doricPromise}, this, false, 10384, 1);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36431);
        doricPromise.resolve(new JavaValue(AccountService.getInstance().isLoggedIn()));
        AppMethodBeat.o(36431);
    }

    @DoricMethod
    public void login(DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{doricPromise}, this, false, 10384, 2);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36432);
        // Only clears the session and resolves at once without waiting for a result; a later login
        // is reported to script only through onLogin and the registered listener promises.
        AccountService.getInstance().clearSession();
        doricPromise.resolve();
        AppMethodBeat.o(36432);
    }

    @DoricMethod
    public void logout(DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{doricPromise}, this, false, 10384, 3);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36434);
        AccountService.getInstance().logout();
        doricPromise.resolve();
        AppMethodBeat.o(36434);
    }

    @DoricMethod
    public void removeAccountListener(String str, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{str, doricPromise}, this, false, 10384, 5);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36438);
        // Removing an id that was never added does nothing to the map, and the promise is still
        // resolved.
        this.promiseHashMap.remove(str);
        doricPromise.resolve();
        AppMethodBeat.o(36438);
    }

    @DoricMethod
    public void addAccountListener(String str, DoricPromise doricPromise) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{str, doricPromise}, this, false, 10384, 4);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36435);
        // The stored promise is built from the callback id, so each later event can resolve it
        // again; adding the same id twice replaces the earlier entry.
        this.promiseHashMap.put(str, new DoricPromise(getDoricContext(), str));
        // Hands the id back so script can pass it to removeAccountListener later.
        doricPromise.resolve(new JavaValue(str));
        AppMethodBeat.o(36435);
    }

    @Override // com.velvatra.accountservice.AccountListener
    public void onLogin(IAccountService iAccountService, LoginType loginType) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{iAccountService, loginType}, this, false, 10384, 6);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36440);
        // With no registered listeners the loop does nothing; each listener receives an object
        // such as {"event":"login","userInfo":{...}}.
        for (DoricPromise doricPromise : this.promiseHashMap.values()) {
            doricPromise.resolve(new JavaValue(new JSONBuilder().put("event", "login").put("userInfo", iAccountService.getProvider(JSONObject.class)).toJSONObject()));
        }
        AppMethodBeat.o(36440);
    }

    @Override // com.velvatra.accountservice.AccountListener
    public void onLogout(IAccountService iAccountService) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{iAccountService}, this, false, 10384, 7);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36441);
        for (DoricPromise doricPromise : this.promiseHashMap.values()) {
            // Logout events carry only the event name and no userInfo.
            doricPromise.resolve(new JavaValue(new JSONBuilder().put("event", "logout").toJSONObject()));
        }
        AppMethodBeat.o(36441);
    }

    @Override // com.velvatra.accountservice.AccountListener
    public void onUpdated(IAccountService iAccountService) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{iAccountService}, this, false, 10384, 8);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36443);
        for (DoricPromise doricPromise : this.promiseHashMap.values()) {
            // Same shape as the login event, but with the event name "update" and the refreshed
            // user info.
            doricPromise.resolve(new JavaValue(new JSONBuilder().put("event", "update").put("userInfo", iAccountService.getProvider(JSONObject.class)).toJSONObject()));
        }
        AppMethodBeat.o(36443);
    }

    @Override
    public void onTearDown() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 10384, 9);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(36446);
        // After the base teardown, the plugin unregisters from the account service so that later
        // events no longer touch this instance's promises.
        super.onTearDown();
        AccountService.getInstance().removeListener(this);
        AppMethodBeat.o(36446);
    }
}
