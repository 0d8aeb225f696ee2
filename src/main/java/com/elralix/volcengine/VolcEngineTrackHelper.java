/*
 * Wraps the AppLog analytics SDK behind static calls. init builds and starts the SDK once, then
 * keeps its user id and uid header in step with the account service through a listener. Calls to
 * setUserId, clearUserId and setHeaderInfo are dropped until init has set the initialized flag, so
 * init must run first. debugEnabled, set through setDebugEnabled, lets init proceed while the
 * debug floating view is shown. Every public method except getUid and setDebugEnabled first offers
 * itself to the patch dispatcher and returns early when the result is supported.
 */
package com.elralix.volcengine;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.dianping.logan.Logan;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.LogDevUtil;

import org.json.JSONObject;

/**
 * 火山引擎埋点辅助类
 */
public class VolcEngineTrackHelper {
    /**
     * Set true at the start of the init block and never reset here. It is volatile so that a write
     * on one thread is seen by the setters running on others.
     */
    public static volatile boolean initialized = false;
    /**
     * Read only by init; it must already be true when init runs for the SDK to start while the
     * debug floating view is shown.
     */
    public static boolean debugEnabled = false;

    /**
     * 获取UID
     */
    public static String getUid() {
        // Delegates to getCurrentUid without a dispatch check of its own, so patching
        // getCurrentUid also changes this result.
        AppMethodBeat.i(27988);
        String currentUid = getCurrentUid();
        AppMethodBeat.o(27988);
        return currentUid;
    }

    public static String getCurrentUid() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], null, true, 15566, 2);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        AppMethodBeat.i(27959);
        // optString yields "" when the uid key is absent, and a missing user info object also
        // gives "", so this path never returns null.
        JSONObject userInfo = AccountService.getInstance().getProvider(JSONObject.class);
        if (userInfo != null) {
            String optString = userInfo.optString("uid");
            AppMethodBeat.o(27959);
            return optString;
        }
        AppMethodBeat.o(27959);
        return "";
    }

    /**
     * 初始化
     */
    public static void init(Application app, String appId) {
        if (PatchDispatcher.dispatch(new Object[]{app, appId}, null, true, 15566, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(27956);
        // A null application ends the call before the flag is touched, so a later call with a real
        // application can still initialize.
        if (app == null) {
            AppMethodBeat.o(27956);
            return;
        }
        // 调试菜单开启且未启用调试时不初始化
        if (DebugService.getInstance().isFloatingViewShown() && !debugEnabled) {
            // Returning here also leaves initialized false, so init can run again once
            // debugEnabled has been set.
            AppMethodBeat.o(27956);
            return;
        }
        if (!initialized) {
            // The flag is set before any SDK call, so a second call skips this whole block even if
            // the configuration below throws.
            initialized = true;

            InitConfig config = new InitConfig(appId, EnvironmentService.getInstance().getEnvironmentName());
            config.setUriConfig(0);
            // 配置AB实验
            config.setAbEnable(true);
            config.setPicker(null);
            // 关闭全埋点事件采集
            config.setAutoTrackEnabled(false);
            // h5埋点
            config.setH5CollectEnable(false);
            boolean isDebug = EnvironmentService.getInstance().isDebug();
            // Encryption and compression follow the opposite of the debug flag: on outside debug,
            // off in debug.
            AppLog.setEncryptAndCompress(!isDebug);
            // Auto start is off so the SDK begins only after the uid header and the account
            // listener are in place; AppLog.start at the end of this block starts it.
            config.setAutoStart(false);
            config.setLogEnable(isDebug);
            // 是否获取mac地址
            config.setMacEnable(false);
            // imei获取
            config.setImeiEnable(false);
            // 调试环境输出日志
            if (isDebug) {
                // Installed only in debug, so non-debug runs get no SDK logger.
                config.setLogger((s, throwable) -> logError(s, throwable));
            }
            // 已登录时设置用户ID
            String uid = getCurrentUid();
            if (AccountService.getInstance().isLoggedIn()) {
                config.setUserUniqueId(uid);
                Logan.w("火山埋点 初始化登录态设置", 3);
            }
            // 写入初始化
            AppLog.init(app, config);

            //自定义header
            setHeaderInfo("uid", uid);

            // Registered inside the guarded block, so it is added once and keeps AppLog's user id
            // and uid header current on login, logout and update.
            AccountService.getInstance().addListener(new AccountListener() {
                @Override
                public void onLogin(IAccountService account, LoginType type) {
                    if (PatchDispatcher.dispatch(new Object[]{account, type}, this, false, 15565, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(27940);
                    // onLogin and onUpdated both re-read the uid, so a switched account replaces
                    // the old id without needing a logout first.
                    setUserId(getUid());
                    Logan.w("火山埋点 登录状态回调", 3);
                    AppMethodBeat.o(27940);
                }

                @Override
                public void onLogout(IAccountService account) {
                    if (PatchDispatcher.dispatch(new Object[]{account}, this, false, 15565, 1).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(27943);
                    // Logout clears both the SDK user id and the uid header by passing null.
                    clearUserId();
                    Logan.w("火山埋点 登出回调", 3);
                    AppMethodBeat.o(27943);
                }

                @Override
                public void onUpdated(IAccountService account) {
                    if (PatchDispatcher.dispatch(new Object[]{account}, this, false, 15565, 2).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(27946);
                    setUserId(getUid());
                    Logan.w("火山埋点 登录状态更新", 3);
                    AppMethodBeat.o(27946);
                }
            });

            // Started last, after the listener is registered, to match setAutoStart(false) above.
            AppLog.start();
        }
        AppMethodBeat.o(27956);
    }

    /**
     * Tags every SDK log line with a fixed prefix; only the message is written, and the throwable
     * argument is not used here.
     */
    public static void logError(String str, Throwable throwable) {
        if (PatchDispatcher.dispatch(new Object[]{str, throwable}, null, true, 15566, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(27985);
        LogDevUtil.log("VolcEngine------->", str);
        AppMethodBeat.o(27985);
    }

    //用户登录的时候调用此方法
    public static void setUserId(@Nullable String uid) {
        if (PatchDispatcher.dispatch(new Object[]{uid}, null, true, 15566, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(27966);
        // Before init the call is dropped, so an id set early is not remembered; init reads the
        // uid itself to cover that case.
        if (initialized) {
            //App内用户ID
            AppLog.setUserUniqueID(uid);
            setHeaderInfo("uid", uid);
        }
        AppMethodBeat.o(27966);
    }

    //用户退出登录的时候调用此方法
    public static void clearUserId() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 15566, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(27969);
        // Same guard as setUserId; passing null clears both the SDK id and the uid header.
        if (initialized) {
            //App内用户ID
            AppLog.setUserUniqueID(null);
            setHeaderInfo("uid", null);
        }
        AppMethodBeat.o(27969);
    }

    //自定义header
    public static void setHeaderInfo(@Nullable String key, @Nullable Object value) {
        if (PatchDispatcher.dispatch(new Object[]{key, value}, null, true, 15566, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(27972);
        // A null or empty key is ignored before the initialized check. A null value is passed to
        // the SDK as is, which is how clearUserId clears the header.
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(27972);
            return;
        }
        if (initialized) {
            AppLog.setHeaderInfo(key, value);
        }
        AppMethodBeat.o(27972);
    }

    /**
     * 调试菜单接管SDK调试
     *
     * @param debugEnabled 是否启用
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        // Takes effect only on a later init call; once initialized is true, changing it does
        // nothing.
        VolcEngineTrackHelper.debugEnabled = debugEnabled;
    }
}
