package com.velvatra.imservice.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.imservice.AutoLoginService;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RequestCallback;
import com.velvatra.util.log.LogUtil;

/**
 * IM 账户相关服务
 */
public interface IIMAccountManager {

    /**
     * 登录
     *
     * @param account  账户
     * @param token    token
     * @param callback 登录结果回调
     */
    void login(@NonNull String account, @NonNull String token, @Nullable RequestCallback<Void> callback);

    /**
     * 用业务方的 AutoLoginService 重新登录；没有实现时只打日志
     */
    default void autoLogin() {
        AutoLoginService service = (AutoLoginService) ARouter.getInstance().navigation(AutoLoginService.class);

        if (service != null) {
            service.autoLogin();
        } else {
            LogUtil.e("AutoLoginService no impl");
        }
    }

    /**
     * 是否已经登录
     */
    boolean isLogin();

    /**
     * LOGINED while logged in, else UNLOGIN.
     */
    default StatusCodeEnum getStatus() {
        return isLogin() ? StatusCodeEnum.LOGINED : StatusCodeEnum.UNLOGIN;
    }

    /**
     * 注销
     */
    void logout();

    /**
     * 观察在线状态变化
     *
     * @param observer 被观察者
     * @param register 注册 或者 注销
     */
    void observeOnlineStatus(@NonNull IMObserver<StatusCodeEnum> observer, boolean register);

    /**
     * 观察认证状态是否改变
     *
     * @param observer 被观察者
     * @param register 注册 或者 注销
     */
    void observeAuthStatus(@NonNull IMObserver<StatusCodeEnum> observer, boolean register);
}
