/*
 * Holds one process-wide copy of the latest push token and device-registration result, and passes
 * each update to the registered listeners. An update replaces the cached value and notifies every
 * current listener. A listener added later gets the cached value at once, so it does not miss an
 * update that came first. All listener and update methods synchronize on the single instance, and
 * the callbacks run while that lock is held.
 */
package com.velvatra.pushservice;

import android.text.TextUtils;
import android.util.Pair;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PushClientHelper {
    /**
     * volatile lets the double-checked null test in getInstance see only a fully built instance.
     */
    private volatile static PushClientHelper instance;
    private int status;
    private String extra;
    private String pushToken;
    private Pair<Integer, String> deviceRegisterResult;
    /**
     * A list, so adding the same listener twice makes it receive each result twice; the connect
     * listeners are a set, so a repeat add does not duplicate them.
     */
    private List<PushDeviceRegisterListener> deviceRegisterListeners;
    private HashSet<PushConnectListener> connectListeners;

    private PushClientHelper() {
    }

    public static PushClientHelper getInstance() {
        AppMethodBeat.i(31856);
        if (instance == null) {
            synchronized(PushClientHelper.class) {
                if (instance == null) {
                    instance = new PushClientHelper();
                }
            }
        }

        PushClientHelper helper = instance;
        AppMethodBeat.o(31856);
        return helper;
    }

    public synchronized void addConnectListener(PushConnectListener listener) {
        AppMethodBeat.i(31857);
        if (listener == null) {
            AppMethodBeat.o(31857);
        } else {
            if (this.connectListeners == null) {
                this.connectListeners = new HashSet();
            }

            this.connectListeners.add(listener);
            if (!TextUtils.isEmpty(this.pushToken)) {
                // The token is replayed only when it is non-empty, while updatePushToken notifies
                // listeners even for a null or empty token.
                listener.onRegister(this.pushToken);
            }

            AppMethodBeat.o(31857);
        }
    }

    public synchronized void addDeviceRegisterListener(PushDeviceRegisterListener listener) {
        AppMethodBeat.i(31858);
        if (listener == null) {
            AppMethodBeat.o(31858);
        } else {
            if (this.deviceRegisterListeners == null) {
                this.deviceRegisterListeners = new ArrayList();
            }

            this.deviceRegisterListeners.add(listener);
            if (this.deviceRegisterResult != null) {
                listener.onDeviceRegister(this.deviceRegisterResult.first, this.deviceRegisterResult.second);
            }

            AppMethodBeat.o(31858);
        }
    }

    public synchronized void removeConnectListener(PushConnectListener listener) {
        AppMethodBeat.i(31857);
        if (listener != null && this.connectListeners != null) {
            this.connectListeners.remove(listener);
        }

        AppMethodBeat.o(31857);
    }

    public synchronized void removeDeviceRegisterListener(PushDeviceRegisterListener listener) {
        AppMethodBeat.i(31858);
        if (listener != null && this.deviceRegisterListeners != null) {
            this.deviceRegisterListeners.remove(listener);
        }

        AppMethodBeat.o(31858);
    }

    public synchronized void updatePushToken(String pushToken) {
        AppMethodBeat.i(31859);
        this.pushToken = pushToken;
        if (this.connectListeners != null) {
            // A listener must not add or remove connect listeners from inside onRegister, because
            // that changes the set during this loop and throws ConcurrentModificationException.
            for (PushConnectListener listener : this.connectListeners) {
                listener.onRegister(pushToken);
            }
        }

        AppMethodBeat.o(31859);
    }

    public synchronized void updateDeviceRegisterResult(int resultCode, String message) {
        AppMethodBeat.i(31860);
        // addDeviceRegisterListener replays this cached result; it is never cleared, only replaced
        // by the next update.
        this.deviceRegisterResult = new Pair(resultCode, message);
        if (this.deviceRegisterListeners != null) {
            for (PushDeviceRegisterListener listener : this.deviceRegisterListeners) {
                listener.onDeviceRegister(resultCode, message);
            }
        }

        AppMethodBeat.o(31860);
    }
}
