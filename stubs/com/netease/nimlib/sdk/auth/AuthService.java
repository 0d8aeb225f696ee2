// Stand-in for the NIM SDK's login service: there is no server, so any non-empty account logs in and is kept for the process.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthService {
    /** Login failure: no account given. */
    public static final int CODE_NO_ACCOUNT = 302;

    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static volatile String account;

    AuthService() {
    }

    public static StatusCode currentStatus() {
        return status;
    }

    /** The logged-in account, or null. */
    public static String currentAccount() {
        return account;
    }

    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount())) {
            return LocalFuture.failed(CODE_NO_ACCOUNT);
        }
        if (status == StatusCode.LOGINED && info.getAccount().equals(account)) {
            return LocalFuture.success(info);
        }
        setStatus(StatusCode.LOGINING);
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        AuthServiceObserver.loginSync.notify(LoginSyncStatus.BEGIN_SYNC);
        AuthServiceObserver.loginSync.notify(LoginSyncStatus.SYNC_COMPLETED);
        return LocalFuture.success(info);
    }

    public synchronized void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    private static void setStatus(StatusCode code) {
        if (status != code) {
            status = code;
            AuthServiceObserver.onlineStatus.notify(code);
        }
    }
}
