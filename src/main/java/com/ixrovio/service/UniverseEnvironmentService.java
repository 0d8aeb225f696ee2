/*
 * Supplies environment values to code that looks up "/environment/service" through ARouter. The
 * debug, release and test flags are all false, and channel, build type, version, app id and system
 * info are constant strings. The values computed at runtime come from helpers: the device id from
 * AppDeviceUtils, the server host from HeaderConfig.UA, the environment name from
 * AppUtil.getChannel (cached in processName), and the user agent from the package name of the
 * stored context. init must run before getUserAgent, which reads the context that init stores.
 */
package com.ixrovio.service;

import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.facebook.soloader.SoLoader;
import com.ixrovio.utils.AppDeviceUtils;
import com.mivomex.common.util.AppUtil;
import com.elralix.net.retrofit.HeaderConfig;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.IEnvironmentService;

@Route(path = "/environment/service")
public class UniverseEnvironmentService implements IEnvironmentService {

    /**
     * Holds the value getEnvironmentName caches from AppUtil.getChannel; it is public, so an
     * outside write also changes what that method returns.
     */
    public String processName;

    /**
     * Application context stored by init; null until init has run.
     */
    public Context context;

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isReleaseBuild() {
        return false;
    }

    @Override
    public String getChannel() {
        return "issueArm64V8a";
    }

    @Override
    public String getDeviceId() {
        // When the patch dispatcher reports the call as supported, its result is returned instead
        // of the body's; the same guard opens the other methods below that call PatchDispatcher.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 21171, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(7);
        String deviceId = AppDeviceUtils.getDeviceId();
        AppMethodBeat.o(7);
        return deviceId;
    }

    @Override
    public String getBuildType() {
        return "20261022.131755_arm64V8a";
    }

    @Override
    public String getServerHost() {
        // Returns the UA constant from HeaderConfig, not a value derived from any host.
        return HeaderConfig.UA;
    }

    @Override
    public boolean isTestEnvironment() {
        return false;
    }

    @Override
    public String getVersion() {
        return "9.40.3";
    }

    @Override
    public String getEnvironmentName() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 21171, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(8);
        // A null or empty cache triggers a fresh AppUtil.getChannel call; if that also returns
        // empty, the next call fetches again.
        if (!TextUtils.isEmpty(processName)) {
            String channel = processName;
            AppMethodBeat.o(8);
            return channel;
        }
        processName = AppUtil.getChannel();
        String channel = processName;
        AppMethodBeat.o(8);
        return channel;
    }

    @Override
    public String getAppId() {
        return "3";
    }

    @Override
    public String getSystemInfo() {
        return "30";
    }

    @Override
    public String getUserAgent() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 21171, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(9);
        // Throws NullPointerException if init has not yet stored a context.
        String packageName = getContext().getPackageName();
        AppMethodBeat.o(9);
        return packageName;
    }

    @Override
    public Context getContext() {
        Context context = this.context;
        return context;
    }

    @Override
    public void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 21171, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(10);
        // SoLoader receives the caller's context, while the field keeps getApplicationContext(),
        // so this service does not hold on to a shorter-lived context passed by the caller.
        SoLoader.init(context, false);
        this.context = context.getApplicationContext();
        // If a debugger is attached when init runs, the process ends at once with status 1 and the
        // closing trace call is never reached.
        if (Debug.isDebuggerConnected()) {
            System.exit(1);
        }
        AppMethodBeat.o(10);
    }
}
