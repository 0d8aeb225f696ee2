package com.velvatra.nimlib;

import android.app.Activity;
import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvatra.nimlib.listener.ImLoginListener;
import com.velvatra.nimlib.listener.OnlineStatusListener;

public class IMUtil extends IMUtilHelper {

    public static void initSdk (Context context, String account, String appKey,
            Class<? extends Activity> notificationEntry, int smallIconId) {
        initSdkWithOptions (context, account, appKey, notificationEntry, smallIconId, false);
    }

    public static void initSdkWithOptions (Context context, String account,String appKey,
                Class<? extends Activity> notificationEntry, int smallIconId, boolean disableAwake) {
        NIMClient.init(context, createLoginInfo(account), buildSDKOptions(context, appKey, notificationEntry, smallIconId,disableAwake));
    }

    public static boolean isLoggedIn () {
        StatusCode status = NIMClient.getStatus();
        return status == StatusCode.LOGINED;
    }

    public static void login3 (String account, final ImLoginListener listener) {
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginSuccess((LoginInfo) o);
            }

            public void handleLoginSuccess(LoginInfo loginInfo) {
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onFailed(int error) {
                if (error == 301 || error == 302 || error == 417 || error == 422) {
                    //登录错误
                    if (listener != null) {
                        listener.onLogout();
                    }
                } else if (error == 408 || error == 415) {
                    NIMClient.getService(AuthService.class)
                            .login(new LoginInfo(account, "123456"))
                            .setCallback(this);
                }
                if (listener != null) {
                    listener.onLoginFailed(error);
                }
            }

            @Override
            public void onException(Throwable e) {
                if (listener != null) {
                    listener.onLoginError(e);
                }
            }
        };
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(account, "123456"))
                .setCallback(callback);
    }

    public static void logout3 () {
        NIMClient.getService(AuthService.class).logout();
    }

    public static void clearUnreadCount2 (String sessionId) {
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, SessionTypeEnum.P2P);
    }

    public static void observeOnlineStatus3 (OnlineStatusListener statusListener, boolean b) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                switch (status) {
                    case KICKOUT:
                    case KICK_BY_OTHER_CLIENT:
                        // 被踢出、其他端登录
                        if (statusListener != null) {
                            statusListener.onOnline();
                        }
                        break;
                    case FORBIDDEN:
                        if (statusListener != null) {
                            statusListener.onOffline();
                        }
                        break;
                    default:
                        break;
                }
            }
        }, b);
    }
}
