/*
 * Checks whether AccountService reports a logged-in session and gives the outcome both as a
 * boolean and through an optional ILoginListener. A not-logged-in result also clears the session
 * before the listener is told.
 */
package com.ixrovio.userinfo.provider;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class LoginManager {

    /**
     * 检查是否"已登录"
     *
     * @param listener 结果回调, 可为空
     * @return 是否"已登录"
     */
    public static boolean checkLogin(final ILoginListener listener) {
        // When the dispatcher marks this call as supported, its result is returned and the login
        // check below never runs.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{listener}, null, true, 13689, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(12843);
        // When not logged in, clearSession runs before onNotLogin, so the listener sees an
        // already-cleared session. A null listener only skips the callback.
        if (!AccountService.getInstance().isLoggedIn()) {
            AccountService.getInstance().clearSession();
            if (listener != null) {
                listener.onNotLogin();
            }
            AppMethodBeat.o(12843);
            return false;
        } else {
            if (listener != null) {
                listener.onLogin();
            }
            AppMethodBeat.o(12843);
            return true;
        }
    }

    public interface ILoginListener {
        /**
         * 未登录回调
         */
        void onNotLogin();

        /**
         * 已登录回调
         */
        void onLogin();
    }

    /**
     * Empty implementations, so callers can override only the callback they need.
     */
    public static class SimpleLoginListener implements ILoginListener {
        @Override
        public void onNotLogin() {
        }

        @Override
        public void onLogin() {
        }
    }
}
