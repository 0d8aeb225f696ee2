/*
 * Wraps the debug provider found through ARouter in a process-wide singleton, so callers never
 * have to handle its absence. Each method first asks PatchDispatcher, passing a trailing number
 * distinct to that method; when the result is supported, that value is used and the delegate is
 * never reached. Otherwise the call goes to the delegate. With no delegate, void methods do
 * nothing, and queries return fixed defaults: an empty string, false, or true for isLogEnabled.
 * Paired AppMethodBeat.i/o calls with one number per method bracket the forwarding, and every
 * return path closes its pair before returning.
 */
package com.velvatra.debugservice;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Map;

public class DebugService implements IDebugService {

    /**
     * Set once in the constructor and never reassigned. It may be null, and every forwarding
     * method checks it before use.
     */
    public final IDebugService delegate;

    /**
     * Holder class: instance is built when Inner is first initialized, which the JVM does once and
     * thread-safely, so the singleton is created lazily on the first getInstance call.
     */
    public static class Inner {
        public static DebugService instance;

        static {
            AppMethodBeat.i(24428);
            instance = new DebugService();
            AppMethodBeat.o(24428);
        }

        public static DebugService getInstance() {
            return instance;
        }
    }

    /**
     * A static call, so PatchDispatcher gets a null target and true as its flag. Without a
     * supported result, the holder's single instance is returned.
     */
    public static DebugService getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 18048, 0);
        if (result.isSupported) {
            return (DebugService) result.result;
        }
        AppMethodBeat.i(24430);
        DebugService debugService = Inner.getInstance();
        AppMethodBeat.o(24430);
        return debugService;
    }

    /**
     * Private, so instances come only from Inner. The IDebugService provider is looked up through
     * ARouter this one time, and later calls reuse the result.
     */
    private DebugService() {
        AppMethodBeat.i(24432);
        this.delegate = ARouter.getInstance().navigation(IDebugService.class);
        AppMethodBeat.o(24432);
    }

    @Override
    public void attachActivity(Activity activity) {
        // Instance methods pass this as the target and false as the flag. For a supported result,
        // a void method returns without tracing or touching the delegate.
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 18048, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(24446);
        IDebugService iDebugService = this.delegate;
        if (iDebugService != null) {
            iDebugService.attachActivity(activity);
        }
        AppMethodBeat.o(24446);
    }

    @Override
    public String getDebugInfo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18048, 5);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(24441);
        IDebugService iDebugService = this.delegate;
        // With no delegate the info is an empty string rather than null, and the trace pair is
        // closed before returning.
        if (iDebugService == null) {
            AppMethodBeat.o(24441);
            return "";
        }
        String debugInfo = iDebugService.getDebugInfo();
        AppMethodBeat.o(24441);
        return debugInfo;
    }

    @Override
    public boolean isDebugMode() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18048, 3);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(24438);
        IDebugService iDebugService = this.delegate;
        // Without a delegate the app is reported as not in debug mode.
        if (iDebugService == null) {
            AppMethodBeat.o(24438);
            return false;
        }
        boolean isDebugMode = iDebugService.isDebugMode();
        AppMethodBeat.o(24438);
        return isDebugMode;
    }

    /**
     * Whether the debug transparent layer is shown over the app; no provider draws one, so it is
     * never open.
     */
    public boolean isTransparentLayerOpen() {
        return false;
    }

    @Override
    public boolean isLogEnabled() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18048, 4);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(24440);
        IDebugService iDebugService = this.delegate;
        // Unlike the other queries, a missing delegate yields true here, so logging counts as
        // enabled when no debug provider was found.
        if (iDebugService == null) {
            AppMethodBeat.o(24440);
            return true;
        }
        boolean isLogEnabled = iDebugService.isLogEnabled();
        AppMethodBeat.o(24440);
        return isLogEnabled;
    }

    @Override
    public void setExtraParams(Map<String, Object> map) {
        if (PatchDispatcher.dispatch(new Object[]{map}, this, false, 18048, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(24445);
        IDebugService iDebugService = this.delegate;
        // The map is handed over as received; with no delegate it is dropped.
        if (iDebugService != null) {
            iDebugService.setExtraParams(map);
        }
        AppMethodBeat.o(24445);
    }

    @Override
    public void showDebugPanel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18048, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(24434);
        IDebugService iDebugService = this.delegate;
        // With no delegate, asking for the panel has no effect.
        if (iDebugService != null) {
            iDebugService.showDebugPanel();
        }
        AppMethodBeat.o(24434);
    }

    @Override
    public boolean isFloatingViewShown() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18048, 2);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(24436);
        IDebugService iDebugService = this.delegate;
        // No delegate means no floating view can be showing, so false is returned.
        if (iDebugService == null) {
            AppMethodBeat.o(24436);
            return false;
        }
        boolean isFloatingViewShown = iDebugService.isFloatingViewShown();
        AppMethodBeat.o(24436);
        return isFloatingViewShown;
    }

    @Override
    public void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 18048, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(24450);
        IDebugService iDebugService = this.delegate;
        // Only forwarded: nothing shown here requires init to run before the other methods.
        if (iDebugService != null) {
            iDebugService.init(context);
        }
        AppMethodBeat.o(24450);
    }

    @Override
    public boolean isEnabled() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18048, 10);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(24449);
        IDebugService iDebugService = this.delegate;
        // The branch is written the other way round from the other queries, but the result is the
        // same: the delegate's answer, or false without one.
        if (iDebugService != null) {
            boolean isEnabled = iDebugService.isEnabled();
            AppMethodBeat.o(24449);
            return isEnabled;
        }
        AppMethodBeat.o(24449);
        return false;
    }

    @Override
    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 18048, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(24448);
        IDebugService iDebugService = this.delegate;
        if (iDebugService != null) {
            // Refresh is forwarded only when a delegate exists; otherwise it is silently skipped.
            iDebugService.refresh();
        }
        AppMethodBeat.o(24448);
    }

    @Override
    public boolean isSandbox() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 18048, 6);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(24443);
        IDebugService iDebugService = this.delegate;
        // Without a delegate the environment is reported as not sandbox.
        if (iDebugService == null) {
            AppMethodBeat.o(24443);
            return false;
        }
        boolean isSandbox = iDebugService.isSandbox();
        AppMethodBeat.o(24443);
        return isSandbox;
    }

    /**
     * 是否为测试(dev)接口环境：调试实现只在测试包选了 dev 接口环境时显示调试浮层
     */
    public boolean isTestEnv() {
        return isFloatingViewShown();
    }

    /**
     * 是否为 uat 接口环境：调试实现的 isDebugMode 即测试包选了 uat 接口环境
     */
    public boolean isUatEnv() {
        return isDebugMode();
    }
}
