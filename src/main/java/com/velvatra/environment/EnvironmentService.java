/*
 * Serves the app's environment values (build flags, identifiers, host, channel, user agent and
 * Context) through one process-wide instance that forwards each getter and flag to a provider
 * looked up through ARouter by the same IEnvironmentService interface. getInstance returns the
 * instance held by the nested Inner class. That instance is created when Inner is first loaded,
 * and its constructor looks up the provider at that moment. Each accessor first asks
 * PatchDispatcher and, when the result reports isSupported, returns that result cast to its own
 * return type. Otherwise it calls the provider between paired AppMethodBeat.i/o calls that share
 * one id.
 */
package com.velvatra.environment;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class EnvironmentService implements IEnvironmentService {

    /**
     * Holder for the single instance; the JVM runs this static block once, on first use of Inner,
     * so creation is lazy and serialized by class initialization.
     */
    public static class Inner {
        /**
         * Public and not final, so any assignment here changes what every later getInstance call
         * returns.
         */
        public static EnvironmentService instance;

        static {
            AppMethodBeat.i(8752);
            instance = new EnvironmentService();
            AppMethodBeat.o(8752);
        }

        public static EnvironmentService getInstance() {
            return instance;
        }
    }

    public static EnvironmentService getInstance() {
        // Static method, so no receiver is passed. When the dispatcher reports isSupported, its
        // result is returned and Inner is never touched, so the instance may not yet exist.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17964, 0);
        if (patchResult.isSupported) {
            return (EnvironmentService) patchResult.result;
        }
        AppMethodBeat.i(8758);
        EnvironmentService inner = Inner.getInstance();
        AppMethodBeat.o(8758);
        return inner;
    }

    /**
     * Delegate that every forwarding accessor reads; it is set once in the constructor and kept as
     * ARouter returned it, so if that lookup yields null each forwarding call throws
     * NullPointerException.
     */
    public IEnvironmentService provider;

    private EnvironmentService() {
        AppMethodBeat.i(8755);
        // Runs during Inner's static initialization, so ARouter must be initialized before the
        // first getInstance call; the lookup asks for the interface this class itself implements.
        provider = ARouter.getInstance().navigation(IEnvironmentService.class);
        AppMethodBeat.o(8755);
    }

    /**
     * Empty: the delegate comes from the constructor, and the Context passed here is not stored.
     */
    @Override // com.alibaba.android.arouter.facade.template.IProvider
    public void init(Context context) {
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public boolean isDebug() {
        // Instance methods pass this and false, unlike getInstance, and the last argument differs
        // for each method in this class. A supported result must be a Boolean, or the cast below
        // throws ClassCastException.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 1);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(8759);
        boolean isDebug = provider.isDebug();
        AppMethodBeat.o(8759);
        return isDebug;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public boolean isReleaseBuild() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 2);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(8760);
        boolean isReleaseBuild = provider.isReleaseBuild();
        AppMethodBeat.o(8760);
        return isReleaseBuild;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public boolean isTestEnvironment() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 3);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(8763);
        boolean isTestEnvironment = provider.isTestEnvironment();
        AppMethodBeat.o(8763);
        return isTestEnvironment;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public Context getContext() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 4);
        if (patchResult.isSupported) {
            return (Context) patchResult.result;
        }
        AppMethodBeat.i(8765);
        Context context = provider.getContext();
        AppMethodBeat.o(8765);
        return context;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getVersion() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 5);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8768);
        String version = provider.getVersion();
        AppMethodBeat.o(8768);
        return version;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getAppId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 6);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8770);
        String appId = provider.getAppId();
        AppMethodBeat.o(8770);
        return appId;
    }

    /**
     * The app id the newer services (push, H5 app info) send; the provider has one app id.
     */
    public String getNewAppId() {
        // Routes through getAppId, so a dispatcher result for getAppId also changes this value;
        // this method has no dispatch check of its own.
        return getAppId();
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getSystemInfo() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 7);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8771);
        String systemInfo = provider.getSystemInfo();
        AppMethodBeat.o(8771);
        return systemInfo;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getDeviceId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 8);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8774);
        String deviceId = provider.getDeviceId();
        AppMethodBeat.o(8774);
        return deviceId;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getEnvironmentName() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 9);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8776);
        String environmentName = provider.getEnvironmentName();
        AppMethodBeat.o(8776);
        return environmentName;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getChannel() {
        // Uses 11 while getBuildType below uses 10, so each index is bound to its method, not to
        // its position in the file.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 11);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8780);
        String channel = provider.getChannel();
        AppMethodBeat.o(8780);
        return channel;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getUserAgent() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 12);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8783);
        String userAgent = provider.getUserAgent();
        AppMethodBeat.o(8783);
        return userAgent;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getServerHost() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 13);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8785);
        String serverHost = provider.getServerHost();
        AppMethodBeat.o(8785);
        return serverHost;
    }

    @Override // com.velvatra.environment.IEnvironmentService
    public String getBuildType() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17964, 10);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8778);
        String buildType = provider.getBuildType();
        AppMethodBeat.o(8778);
        return buildType;
    }
}
