/*
 * Singleton wrapper around an IAccountService implementation that ARouter resolves once, in the
 * constructor. Each interface call forwards to that delegate. login, logout and notifyUpdated then
 * post a message to a main-looper Handler, which fans the event out to the registered
 * AccountListeners. Adding and removing listeners also goes through the Handler, in the same FIFO
 * queue as the events. Most methods first ask PatchDispatcher, and when it reports the call as
 * supported, its result is returned and the method body is skipped.
 */
package com.velvatra.accountservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;

public class AccountService implements IAccountService {

    // Holder for the lazily created singleton.
    public static class Inner {
        /**
         * Created in Inner's static initializer, so class-loading rules make the construction
         * happen once, when Inner is first initialized.
         */
        public static AccountService instance;

        static {
            AppMethodBeat.i(209);
            instance = new AccountService();
            AppMethodBeat.o(209);
        }

        public static AccountService getInstance() {
            return instance;
        }
    }

    /**
     * Message codes read by the handler's switch. They must stay distinct, or one event would be
     * handled as another.
     */
    private static final int WHAT_LOGIN = 1;
    private static final int WHAT_LOGOUT = 2;
    private static final int WHAT_UPDATE = 3;
    private static final int WHAT_ADD_LISTENER = 4;
    private static final int WHAT_REMOVE_LISTENER = 5;

    public final IAccountService delegate;
    public final Handler handler;
    /**
     * A HashSet, so registering the same listener twice keeps one entry and it is notified once
     * per event. Iteration order is unspecified.
     */
    public HashSet<AccountListener> listeners;

    public static AccountService getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 18196, 0);
        if (result.isSupported) {
            return (AccountService) result.result;
        }
        AppMethodBeat.i(214);
        AccountService service = Inner.getInstance();
        AppMethodBeat.o(214);
        return service;
    }

    private AccountService() {
        AppMethodBeat.i(211);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 18194, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(205);
                // ADD and REMOVE change the set here on the main thread. LOGIN casts msg.obj to
                // LoginType, as posted by login(Object, LoginType).
                switch (msg.what) {
                    case WHAT_ADD_LISTENER:
                        listeners.add((AccountListener) msg.obj);
                        break;
                    case WHAT_REMOVE_LISTENER:
                        listeners.remove(msg.obj);
                        break;
                    case WHAT_LOGIN:
                        // A listener that calls addListener or removeListener inside a callback
                        // only posts a message. The set therefore isn't changed while this loop
                        // iterates it.
                        for (AccountListener listener : listeners) {
                            listener.onLogin(AccountService.this, (LoginType) msg.obj);
                        }
                        break;
                    case WHAT_LOGOUT:
                        for (AccountListener listener : listeners) {
                            listener.onLogout(AccountService.this);
                        }
                        break;
                    case WHAT_UPDATE:
                        for (AccountListener listener : listeners) {
                            listener.onUpdated(AccountService.this);
                        }
                        break;
                    default:
                        break;
                }
                AppMethodBeat.o(205);
            }
        };
        listeners = new HashSet<>();
        // The delegate is looked up only once. Every later call uses this same instance.
        delegate = ARouter.getInstance().navigation(IAccountService.class);
        AppMethodBeat.o(211);
    }

    /**
     * No setup is needed here; the constructor already does it.
     */
    @Override
    public void init(Context context) {
        // ignore
    }

    @Override
    public <T> T getProvider(Class<? extends T> clazz) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{clazz}, this, false, 18196, 8);
        if (result.isSupported) {
            return (T) result.result;
        }
        AppMethodBeat.i(237);
        T t = delegate.getProvider(clazz);
        AppMethodBeat.o(237);
        return t;
    }

    @Override
    public void login(Object raw, LoginType type) {
        if (PatchDispatcher.dispatch(new Object[]{raw, type}, this, false, 18196, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(222);
        // The delegate is updated first, and the message is posted after it. Listeners therefore
        // see the new state, but they run later, after login has returned.
        delegate.login(raw, type);
        Message.obtain(handler, WHAT_LOGIN, type).sendToTarget();
        AppMethodBeat.o(222);
    }

    @Override
    public boolean isLoggedIn() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18196, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(217);
        boolean isLoggedIn = delegate.isLoggedIn();
        AppMethodBeat.o(217);
        return isLoggedIn;
    }

    /**
     * Same result as isLoggedIn, under a second name.
     */
    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Opens the login screen.
     */
    public void login() {
        // This only navigates to the route. It doesn't change the account state and notifies no
        // listener, unlike login(Object, LoginType).
        ARouter.getInstance().build("/login/entry").navigation();
    }

    @Override
    public void clearSession() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18196, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(219);
        // Unlike logout, clearing the session posts no message, so listeners are not told.
        delegate.clearSession();
        AppMethodBeat.o(219);
    }

    @Override
    public void notifyUpdated(Object data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 18196, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(227);
        delegate.notifyUpdated(data);
        // The update message carries no data. Listeners get only the service and must query it for
        // the changed values.
        Message.obtain(handler, WHAT_UPDATE).sendToTarget();
        AppMethodBeat.o(227);
    }

    @Override
    public void logout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18196, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(225);
        delegate.logout();
        Message.obtain(handler, WHAT_LOGOUT).sendToTarget();
        AppMethodBeat.o(225);
    }

    @Override
    public String getToken() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18196, 6);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(230);
        String token = delegate.getToken();
        AppMethodBeat.o(230);
        return token;
    }

    @Override
    public String getUserId() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18196, 7);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(233);
        String userId = delegate.getUserId();
        AppMethodBeat.o(233);
        return userId;
    }

    public void addListener(AccountListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 18196, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(239);
        // Registration happens only when the main looper handles this message. Because the queue
        // is FIFO, addListener followed by login on the same thread still delivers onLogin to the
        // new listener.
        Message.obtain(handler, WHAT_ADD_LISTENER, listener).sendToTarget();
        AppMethodBeat.o(239);
    }

    public void removeListener(AccountListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 18196, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(242);
        // Events posted before this message are still delivered to the listener, since they are
        // handled first.
        Message.obtain(handler, WHAT_REMOVE_LISTENER, listener).sendToTarget();
        AppMethodBeat.o(242);
    }
}
