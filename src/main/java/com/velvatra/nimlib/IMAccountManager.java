/*
 * Adapts the NetEase NIM SDK's login, logout and status services to the app's IIMAccountManager
 * interface, converting SDK results into app types through IMLoginInfo and ConvertUtils. Each app
 * IMObserver registered here is wrapped in an SDK Observer, and the pair is kept in a concurrent
 * map, so unregistering can hand the SDK the same wrapper instance it was given. Auto-login goes
 * to whatever AutoLoginService ARouter resolves. Status queries read NIMClient.getStatus()
 * directly on each call.
 */
package com.velvatra.nimlib;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.velvatra.imservice.AutoLoginService;
import com.velvatra.imservice.base.BaseIMLoginInfo;
import com.velvatra.imservice.base.IIMAccountManager;
import com.velvatra.imservice.base.LoginSyncStatus;
import com.velvatra.imservice.constant.OnlineClientType;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.login.LoginCallBack;
import com.velvatra.imservice.sdk.AbortableFuture;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.bean.IMLoginInfo;
import com.velvatra.nimlib.common.AbortAbleFutureImpl;
import com.velvatra.nimlib.utils.ConvertUtils;
import com.velvatra.util.log.LogUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single shared instance, obtained through getInstance; the observer maps live on it, so
 * registrations made anywhere in the app share one set of wrappers.
 */
public class IMAccountManager implements IIMAccountManager {
    public static final String TAG = IMAccountManager.class.getSimpleName();
    /**
     * Maps each app status observer to the SDK observer created for it; the SDK needs that exact
     * instance again to unregister.
     */
    private ConcurrentHashMap<IMObserver<StatusCodeEnum>, Observer<StatusCode>> statusObservers = new ConcurrentHashMap<>();
    // 其他端登录的在线状态监听
    private ConcurrentHashMap<IMObserver<OnlineClientType>, Observer<List<OnlineClient>>> onlineClientObservers
            = new ConcurrentHashMap<>();
    // 登录时的离线消息的同步监听
    private ConcurrentHashMap<IMObserver<LoginSyncStatus>, Observer<com.netease.nimlib.sdk.auth.constant.LoginSyncStatus>> loginSyncObservers =
            new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class NIMManagerHolder {
        private static final IMAccountManager instance = new IMAccountManager();
    }

    /**
     * Private so that the holder is the only place an instance is created.
     */
    private IMAccountManager() {

    }

    public static IMAccountManager getInstance() {
        return NIMManagerHolder.instance;
    }

    @Override
    public AbortableFuture<BaseIMLoginInfo> login2(String account, String token) {
        LoginInfo info = new LoginInfo(account, token);
        final com.netease.nimlib.sdk.AbortableFuture future = NIMClient.getService(AuthService.class).login(info);
        final AbortAbleFutureImpl<BaseIMLoginInfo> abortFuture = new AbortAbleFutureImpl<>();
        // Aborting the returned future aborts the underlying SDK login request.
        abortFuture.setOnAbortListener(() -> future.abort());

        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                IMLoginInfo imLoginInfo = new IMLoginInfo();
                imLoginInfo.success = true;
                // A null loginInfo still reports success, with account and token left unset on the
                // result.
                if (loginInfo != null) {
                    imLoginInfo.account = loginInfo.getAccount();
                    imLoginInfo.token = loginInfo.getToken();
                }
                abortFuture.onSuccess(imLoginInfo);
            }

            @Override
            public void onFailed(int i) {
                // The SDK's integer failure code is passed on unchanged.
                abortFuture.onFailed(i);
            }

            @Override
            public void onException(Throwable throwable) {
                abortFuture.onException(throwable);
            }
        });
        return abortFuture;
    }

    @Override
    public void loginIfNotLoggedIn(String account, String token) {
        // Returns early when the status is already LOGINED, or when the current SDK status reports
        // wontAutoLogin. In both cases no login request is sent.
        if (isLogined()) {
            Log.d(TAG,"NIM already Login !!!");
            return;
        } else if (NIMClient.getStatus().wontAutoLogin()) {
            Log.d(TAG,"NIM wontAutoLogin StatusCode = " + NIMClient.getStatus());
            return;
        }
        LoginInfo info = new LoginInfo(account,token);
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Log.d(TAG,"NIM Login Success!!!");
            }

            @Override
            public void onFailed(int i) {
                Log.e(TAG,"NIM Login Failed.Code:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e(TAG,"NIM Login Exception.Exception:" + throwable.toString());
            }
        });
    }

    @Override
    public void autoLogin() {
        // ARouter resolves the provider by its interface class and returns null when none is
        // registered, which here only produces an error log.
        AutoLoginService service = (AutoLoginService) ARouter.getInstance().navigation(AutoLoginService.class);

        if (service != null) {
            service.autoLogin();
        } else {
            LogUtil.e("AutoLoginService no impl");
        }
    }

    @Override
    public void autoLogin(LoginCallBack loginCallBack) {
        AutoLoginService service = (AutoLoginService) ARouter.getInstance().navigation(AutoLoginService.class);

        if (service != null) {
            service.autoLogin(loginCallBack);
        } else {
            LogUtil.e("AutoLoginService no impl");
        }
    }

    @Override
    public void logout2() {
        NIMClient.getService(AuthService.class).logout();
    }

    @Override
    public boolean isLogined() {
        // Only the exact LOGINED status counts, so any other SDK status, including one where login
        // is still in progress, returns false.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    @Override
    public StatusCodeEnum getLoginStatus() {
        // The app-facing enum is produced by ConvertUtils from the live SDK status, not from a
        // cached value.
        return ConvertUtils.toStatusCodeEnum(NIMClient.getStatus());
    }


    @Override
    public void observeOnlineStatus2(@NonNull IMObserver<StatusCodeEnum> observer, boolean register) {
        if (register) {
            // A repeated registration of the same observer returns here, so the SDK never holds
            // two wrappers for one observer.
            if (statusObservers.containsKey(observer)) {
                return;
            }

            // The intersection cast makes the lambda Serializable. Each registration creates a new
            // wrapper that captures the app observer.
            Observer<StatusCode> nimObserver = (Observer<StatusCode> & Serializable) (code) -> notifyOnlineStatus(observer, code);
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(nimObserver, true);
            // The wrapper is registered with the SDK before it is stored, so the map only holds
            // wrappers the SDK has accepted.
            statusObservers.put(observer, nimObserver);
        } else {
            // Looks up the wrapper created at registration, because the SDK matches observers by
            // instance, not by the app observer.
            Observer<StatusCode> nimObserver = statusObservers.get(observer);
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(nimObserver, false);
            statusObservers.remove(observer);
        }
    }

    /**
     * Static because it needs only the observer and code. It converts each SDK status into a
     * StatusCodeEnum before delivery.
     */
    private static void notifyOnlineStatus(IMObserver observer, StatusCode code) {
        observer.onEvent(ConvertUtils.toStatusCodeEnum(code));
    }

    @Override
    public void observeOtherClients2(@NonNull IMObserver<OnlineClientType> observer, boolean register) {
        if (register) {
            // Like the other register paths, a repeated registration of the same wrapper is
            // ignored.
            if (onlineClientObservers.containsKey(observer)) {
                return;
            }

            // Same wrapping scheme as the status path, but for the SDK's list of other logged-in
            // clients.
            Observer<List<OnlineClient>> nimObserver = (Observer<List<OnlineClient>> & Serializable) (list) -> notifyOtherClients(observer, list);
            NIMClient.getService(AuthServiceObserver.class).observeOtherClients(nimObserver, true);
            onlineClientObservers.put(observer, nimObserver);
        } else {
            Observer<List<OnlineClient>> nimObserver = onlineClientObservers.get(observer);
            NIMClient.getService(AuthServiceObserver.class).observeOtherClients(nimObserver, false);
            onlineClientObservers.remove(observer);
        }
    }

    /**
     * Reduces the client list to a single event. For example, a list of a mobile and a desktop
     * client delivers only the first entry's converted client type.
     */
    private void notifyOtherClients(IMObserver observer, List<OnlineClient> list) {
        // only deliver to observers that are still registered
        if (list == null || list.size() == 0 || !onlineClientObservers.containsKey(observer)) {
            return;
        }

        // Only index 0 is read, so any further clients in the same callback are not reported.
        observer.onEvent(ConvertUtils.toOnlineClientType(list.get(0).getClientType()));
    }

    @Override
    public void observeLoginSyncStatus(@NonNull IMObserver<LoginSyncStatus> observer, boolean register) {
        if (register) {
            if (loginSyncObservers.containsKey(observer)) {
                return;
            }

            Observer<com.netease.nimlib.sdk.auth.constant.LoginSyncStatus> nimObserver =
                    (Observer<com.netease.nimlib.sdk.auth.constant.LoginSyncStatus> & Serializable) (status) -> notifyLoginSyncStatus(observer, status);
            // Registers with the SDK's login data-sync callback. Events arrive through
            // notifyLoginSyncStatus.
            NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(nimObserver, true);
            loginSyncObservers.put(observer, nimObserver);
        } else {
            Observer<com.netease.nimlib.sdk.auth.constant.LoginSyncStatus> nimObserver =
                    loginSyncObservers.get(observer);
            NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(nimObserver, false);
            loginSyncObservers.remove(observer);
        }
    }

    /**
     * Converts the SDK sync status into the app's LoginSyncStatus before delivery, so observers
     * never see SDK types.
     */
    private static void notifyLoginSyncStatus(IMObserver observer, com.netease.nimlib.sdk.auth.constant.LoginSyncStatus status) {
        observer.onEvent(ConvertUtils.toLoginSyncStatus(status));
    }
}
