/*
 * Implements the debug service. It decides from the environment service and the api env value
 * stored in DebugSP whether debug mode, logging, the floating view and sandbox mode apply. It also
 * switches the debug tools on and off. init turns them on in a test environment. attachActivity
 * turns them on after the server's authority check returns true. Both register
 * DebugLifecycleCallbacks on the Application and set the static debugEnabled, which refresh clears
 * again. debugEnabled is shared by all instances, while application belongs to each instance.
 */
package com.velvatra.debug.online.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.debug.DebugSP;
import com.velvatra.debug.menu.request.RequestDataHelper;
import com.velvatra.debug.online.DebugLifecycleCallbacks;
import com.velvatra.debug.online.menu.floatwindow.floatingview.FloatingView;
import com.velvatra.debug.online.repository.DebugApi;
import com.velvatra.debugservice.IDebugService;
import com.velvatra.environment.EnvironmentService;

import java.util.Map;

@Route(path = "/debug_online/service")
public class DebugServiceImpl implements IDebugService {

    /**
     * Static flag read by isEnabled, isDebugActive, isSandbox, getDebugInfo, attachActivity and
     * refresh.
     */
    public static boolean debugEnabled = false;

    public Application application;

    public static boolean setDebugEnabled(boolean debugEnabled) {
        DebugServiceImpl.debugEnabled = debugEnabled;
        // Returns the value it was given, after storing it in the static flag.
        return debugEnabled;
    }

    /**
     * Gives the anonymous subscriber in attachActivity the outer instance's application.
     */
    public static Application getApplication(DebugServiceImpl impl) {
        return impl.application;
    }

    public static boolean isDebugActive() {
        PatchResult patchResult = PatchDispatcher.dispatch(
                new Object[0],
                null,
                true, 8385,
                11
        );
        if (patchResult.isSupported)
            return (Boolean) patchResult.result;

        // True when the floating view is showing even if the flag is false, or when the flag is
        // set even if the view is hidden.
        return FloatingView.getInstance().isShowing() || debugEnabled;
    }

    @Override
    public boolean isDebugMode() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 8385, 2);
        if (patchResult.isSupported)
            return (Boolean) patchResult.result;

        if (EnvironmentService.getInstance().isTestEnvironment()
                && TextUtils.equals(ApiEnv.UAT.getValue(), DebugSP.get("key_api_env", ApiEnv.PRO.getValue()))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLogEnabled() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0],
                this, false, 8385, 3);
        if (patchResult.isSupported)
            return (Boolean) patchResult.result;

        // Outside a test environment logging is always on. Inside one it is on only when the saved
        // env is PRO, which includes the unset default.
        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            return true;
        }
        if (TextUtils.equals(ApiEnv.PRO.getValue(), DebugSP.get("key_api_env", ApiEnv.PRO.getValue()))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isFloatingViewShown() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0],
                this, false, 8385, 1);
        if (patchResult.isSupported)
            return (Boolean) patchResult.result;

        if (!EnvironmentService.getInstance().isTestEnvironment()) {
            return false;
        }

        // The floating view applies only in a test environment whose saved env is DEV; an unset
        // key counts as PRO and yields false.
        if (TextUtils.equals(ApiEnv.DEV.getValue(), DebugSP.get("key_api_env", ApiEnv.PRO.getValue()))) {
            return true;
        }
        return false;
    }

    public static boolean isDevEnvironment() {
        PatchResult patchResult = PatchDispatcher.dispatch(
                new Object[0],
                null,
                true,
                8385,
                12
        );

        if (patchResult.isSupported)
            return (Boolean) patchResult.result;

        // Answers with the environment service's test-environment check alone.
        return EnvironmentService.getInstance().isTestEnvironment();
    }

    @Override
    public boolean isSandbox() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0],
                this, false, 8385, 5);
        if (patchResult.isSupported)
            return (Boolean) patchResult.result;

        // Both conditions must hold: debug enabled and the stored mock flag true, which defaults
        // to false.
        return isEnabled() && DebugSP.get("key_mock", Boolean.FALSE).booleanValue();
    }


    @Override
    public boolean isEnabled() {
        // Unlike the other members, this reads the flag directly with no dispatcher guard.
        return debugEnabled;
    }

    @SuppressLint("CheckResult")
    @Override
    public void attachActivity(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity},
                this, false, 8385, 7).isSupported) return;

        // Once enabled, repeated calls neither request authority again nor register the callbacks
        // a second time.
        if (debugEnabled) return;
        // Stored before the request so the success callback and refresh can reach the Application.
        application = activity.getApplication();
        //接口鉴权
        DebugApi.getAuthority()
                .subscribeWith(new NetSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean debug) {
                        if (PatchDispatcher.dispatch(new Object[]{debug},
                                this, false, 8384, 0).isSupported) return;

                        // A null or false answer leaves every setting as it was.
                        if (debug != null && debug) {
                            setDebugEnabled(true);
                            DebugServiceImpl.getApplication(DebugServiceImpl.this)
                                    .registerActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
                            // The current activity has already passed onActivityCreated, so the
                            // view is added to it directly.
                            FloatingView.getInstance().add(activity);
                            // debugEnabled was just set, so this depends only on the stored mock
                            // flag.
                            if (DebugServiceImpl.this.isSandbox()) {
                                ApiServiceManager.getInstance().setProxyEnabled(true);
                            }
                        }
                    }
                });
    }

    @Override
    public void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context},
                this, false, 8385, 10).isSupported) return;

        // Here debug switches on without the authority check, and the screenshot key is reset to
        // false.
        if (isDevEnvironment()) {
            DebugSP.put("key_screen_shot", Boolean.FALSE);
            // The context must be the Application itself, or this cast fails.
            application = (Application) context;
            application.registerActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
            debugEnabled = true;
            Log.i("DebugService", "isDev");
        }
    }

    @Override
    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0],
                this, false, 8385, 9).isSupported) return;

        // Undoes what init and attachActivity turned on. Callbacks are unregistered only when
        // init or attachActivity stored the application.
        if (debugEnabled) {
            FloatingView.getInstance().remove();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(DebugLifecycleCallbacks.getInstance());
            }
            debugEnabled = false;
            ApiServiceManager.getInstance().setProxyEnabled(false);
            DebugSP.put("key_mock", Boolean.FALSE);
        }
        // This runs whether or not debug was enabled. In a test environment it also clears the
        // saved float window switch if the view is still showing.
        if (isDevEnvironment()
                && FloatingView.getInstance().isShowing()) {
            //如果是启动,浮层
            DebugSP.put("float_window_switch", Boolean.FALSE);
            FloatingView.getInstance().remove();
        }
    }

    @Override
    public String getDebugInfo() {
        PatchResult patchResult = PatchDispatcher.dispatch(
                new Object[0],
                this,
                false,
                8385,
                4
                );
        if (patchResult.isSupported)
            return (String) patchResult.result;

        // Returns "" when debug is disabled or no mock URL is stored.
        return isEnabled() ? DebugSP.get("key_mock_url", "") : "";
    }

    @Override
    public void setExtraParams(Map<String, Object> params) {
        if (PatchDispatcher.dispatch(new Object[]{params},
                this, false, 8385, 6).isSupported) return;

        // Null or empty maps are ignored; only non-empty ones are passed to the request helper.
        if (params == null || params.isEmpty()) return;
        RequestDataHelper.getInstance().addRequest(params);

    }

    @Override
    public void showDebugPanel() {
        if (PatchDispatcher.dispatch(new Object[0],
                this, false, 8385, 0).isSupported) return;

        // Opens the debug menu by its route path.
        ARouter.getInstance().build("/debug/menu").navigation();
    }
}
