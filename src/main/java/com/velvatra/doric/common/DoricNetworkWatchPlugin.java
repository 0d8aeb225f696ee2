/*
 * Exposes the device's connection type to Doric scripts as 0, 1 or 2, and pushes changes to script
 * callbacks that have registered for them. The static getNetworkType reads the type from the
 * active network's capabilities. The constructor stores that value as a baseline, and each
 * connectivity event reads it again through notifyNetStatusChange, which resolves every stored
 * promise only when the type has changed. addNetworkChangeListener stores one promise per callback
 * id and registers a single ConnectivityManager callback the first time it is needed; onTearDown
 * clears the promises and unregisters that callback. Every method first offers its call to
 * PatchDispatcher and skips its own body when the dispatch result is marked supported.
 */
package com.velvatra.doric.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "networkWatch")
public class DoricNetworkWatchPlugin extends DoricJavaPlugin {
    /**
     * Values returned by getNetworkType and passed to listeners; NONE also covers a missing
     * manager, a missing active network or missing capabilities.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = NETWORK_NONE + 1;
    public static final int NETWORK_MOBILE = NETWORK_WIFI + 1;
    private static final String TAG = "DoricNetWatchPlugin";
    /**
     * Keyed by the script's callback id, so adding the same id again replaces its promise rather
     * than notifying that id twice.
     */
    private Map<String, DoricPromise> promiseHashMap;
    /**
     * The last type seen; notifyNetStatusChange compares against it so listeners hear only real
     * transitions.
     */
    private int networkType;
    private NetWorkChangReceiver netWorkChangReceiver;
    /**
     * Acts as the once-only guard in register: it stays set after a successful registration and is
     * cleared again if registration throws.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * True unless getNetworkType returns NETWORK_NONE, so an active network whose transport is
     * neither 1 nor 0 also counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // A supported dispatch result supplies the answer, and the local check is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, null, true, 10420, 7);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(37024);
        boolean z = getNetworkType(context) != 0;
        AppMethodBeat.o(37024);
        return z;
    }

    public DoricNetworkWatchPlugin(DoricContext doricContext) {
        super(doricContext);
        AppMethodBeat.i(37014);
        this.promiseHashMap = new ConcurrentHashMap<>();
        // Seeds the baseline, so the first event after construction fires only if the type really
        // differs from the one at startup.
        this.networkType = getNetworkType(getDoricContext().getContext());
        AppMethodBeat.o(37014);
    }

    private void notifyNetStatusChange() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10420, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(37022);
        int networkType = getNetworkType(getDoricContext().getContext());
        // Example: stored 1, fresh 0 resolves every listener with 0 and stores 0; a second event
        // that still reads 0 resolves nothing.
        if (this.networkType != networkType) {
            JavaValue javaValue = new JavaValue(networkType);
            for (DoricPromise promise : this.promiseHashMap.values()) {
                promise.resolve(javaValue);
            }
            this.networkType = networkType;
        }
        AppMethodBeat.o(37022);
    }

    @DoricMethod
    public void addNetworkChangeListener(JSObject params) {
        if (PatchDispatcher.dispatch(new Object[]{params}, this, false, 10420, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(37018);
        // The callback id comes from the onNetworkChanged property and must be a string; the
        // promise built on it is resolved again on every later change.
        String callbackId = params.getProperty("onNetworkChanged").asString().value();
        DoricPromise doricPromise = new DoricPromise(getDoricContext(), callbackId);
        this.promiseHashMap.put(callbackId, doricPromise);
        // Only the first successful call registers a system callback; later calls stop at the
        // networkCallback guard inside register.
        register();
        AppMethodBeat.o(37018);
    }

    @DoricMethod
    public void getNetworkType(DoricPromise doricPromise) {
        if (PatchDispatcher.dispatch(new Object[]{doricPromise}, this, false, 10420, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(37017);
        doricPromise.resolve(new JavaValue(getNetworkType(getDoricContext().getContext())));
        AppMethodBeat.o(37017);
    }

    /**
     * Each system event only logs and then hands off to notifyNetStatusChange, which reads the
     * type again to decide whether listeners are told.
     */
    @RequiresApi(api = 21)
    public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        private NetworkCallbackImpl() {
        }

        @Override
        public void onAvailable(Network network) {
            if (!PatchDispatcher.dispatch(new Object[]{network}, this, false, 10419, 0).isSupported) {
                AppMethodBeat.i(37008);
                super.onAvailable(network);
                LogUtil.logWithTag(DoricNetworkWatchPlugin.TAG, "\u7f51\u7edc\u8fde\u63a5\u4e86");
                DoricNetworkWatchPlugin.this.notifyNetStatusChange();
                AppMethodBeat.o(37008);
            }
        }

        @Override
        public void onLost(Network network) {
            if (!PatchDispatcher.dispatch(new Object[]{network}, this, false, 10419, 1).isSupported) {
                AppMethodBeat.i(37010);
                super.onLost(network);
                LogUtil.logWithTag(DoricNetworkWatchPlugin.TAG, "\u7f51\u7edc\u65ad\u5f00\u4e86");
                DoricNetworkWatchPlugin.this.notifyNetStatusChange();
                AppMethodBeat.o(37010);
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            if (!PatchDispatcher.dispatch(new Object[]{network, networkCapabilities}, this, false, 10419, 2).isSupported) {
                AppMethodBeat.i(37011);
                super.onCapabilitiesChanged(network, networkCapabilities);
                // This branch only picks a log message; notification happens for every capability
                // change whatever the result.
                if (networkCapabilities.hasCapability(16)) {
                    if (networkCapabilities.hasTransport(1)) {
                        LogUtil.logWithTag(DoricNetworkWatchPlugin.TAG, "wifi\u7f51\u7edc\u5df2\u8fde\u63a5");
                    } else {
                        LogUtil.logWithTag(DoricNetworkWatchPlugin.TAG, "\u79fb\u52a8\u7f51\u7edc\u5df2\u8fde\u63a5");
                    }
                }
                DoricNetworkWatchPlugin.this.notifyNetStatusChange();
                AppMethodBeat.o(37011);
            }
        }
    }

    private void register() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 10420, 4).isSupported) {
            AppMethodBeat.i(37021);
            // With no listeners stored, nothing is registered.
            if (this.promiseHashMap.isEmpty()) {
                AppMethodBeat.o(37021);
                return;
            }
            int i = Build.VERSION.SDK_INT;
            ConnectivityManager connectivityManager = (ConnectivityManager) getDoricContext().getContext().getSystemService("connectivity");
            if (this.networkCallback != null) {
                AppMethodBeat.o(37021);
                return;
            }
            this.networkCallback = new NetworkCallbackImpl();
            // From API 24 the default-network callback is used; earlier versions register for a
            // request built with no constraints.
            if (i >= 24) {
                try {
                    connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                } catch (Exception e) {
                    // Clearing the field on failure lets the next addNetworkChangeListener call
                    // try the registration again.
                    this.networkCallback = null;
                    LogUtil.logException(TAG, e.getMessage());
                }
            } else {
                try {
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), this.networkCallback);
                } catch (Exception e) {
                    this.networkCallback = null;
                    LogUtil.logException(TAG, e.getMessage());
                }
            }
            AppMethodBeat.o(37021);
        }
    }

    @DoricMethod
    public void removeNetworkChangeListener(String callbackId, DoricPromise doricPromise) {
        if (PatchDispatcher.dispatch(new Object[]{callbackId, doricPromise}, this, false, 10420, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(37019);
        this.promiseHashMap.remove(callbackId);
        doricPromise.resolve();
        AppMethodBeat.o(37019);
    }

    @Override
    public void onTearDown() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 10420, 0).isSupported) {
            AppMethodBeat.i(37016);
            super.onTearDown();
            // Clearing first means any event handled after this point finds no promises to
            // resolve.
            this.promiseHashMap.clear();
            if (this.networkCallback != null) {
                ((ConnectivityManager) getDoricContext().getContext().getSystemService("connectivity")).unregisterNetworkCallback(this.networkCallback);
            }
            AppMethodBeat.o(37016);
        }
    }

    /**
     * Handles connectivity broadcasts by checking the type again; an intent without the
     * networkInfo extra is ignored.
     */
    public class NetWorkChangReceiver extends BroadcastReceiver {
        private NetWorkChangReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PatchDispatcher.dispatch(new Object[]{context, intent}, this, false, 10418, 0).isSupported) {
                AppMethodBeat.i(37004);
                LogUtil.logWithTag(DoricNetworkWatchPlugin.TAG, "NetWorkStatusUtil action:" + intent.getAction());
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                    if (networkInfo != null) {
                        LogUtil.log("NetWorkStatusUtil NetworkInfo:$info");
                        // Both states lead to the same call, because notifyNetStatusChange reads
                        // the current type itself.
                        if (NetworkInfo.State.CONNECTED != networkInfo.getState() || !networkInfo.isAvailable()) {
                            DoricNetworkWatchPlugin.this.notifyNetStatusChange();
                        } else {
                            DoricNetworkWatchPlugin.this.notifyNetStatusChange();
                        }
                    }
                }
                AppMethodBeat.o(37004);
            }
        }
    }

    /**
     * Reads the type from the active network rather than from the event that triggered the check.
     * Transport 1 yields 1 (NETWORK_WIFI); otherwise transport 0 yields 2 (NETWORK_MOBILE). A
     * network with both transports reports 1, because transport 1 is tested first.
     */
    public static int getNetworkType(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, null, true, 10420, 6);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(37023);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        int i = 0;
        if (connectivityManager == null) {
            AppMethodBeat.o(37023);
            return 0;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            AppMethodBeat.o(37023);
            return 0;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            AppMethodBeat.o(37023);
            return 0;
        }
        if (networkCapabilities.hasTransport(1)) {
            i = 1;
        } else if (networkCapabilities.hasTransport(0)) {
            i = 2;
        }
        AppMethodBeat.o(37023);
        return i;
    }
}
