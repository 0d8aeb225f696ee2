// Stand-in for the NIM SDK's login event observers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.LocalObservers;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.List;

public class AuthServiceObserver {
    /**
     * Observers run at once on the thread of the login or logout call, not later on the main
     * thread as in the SDK.
     */
    static final LocalObservers<StatusCode> onlineStatus = new LocalObservers<>();
    static final LocalObservers<LoginSyncStatus> loginSync = new LocalObservers<>();
    /** Other devices of the same account; there are none here. */
    static final LocalObservers<List<OnlineClient>> otherClients = new LocalObservers<>();

    AuthServiceObserver() {
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineStatus.observe(observer, register);
    }

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        otherClients.observe(observer, register);
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        loginSync.observe(observer, register);
    }
}
