/*
 * Stores the last reported network state in a static field and reacts to it on an executor. State
 * 4 recomputes the video autoplay switch in Config from the saved preference and the current
 * connectivity. State 5 points NetWorkStore's base URL at the current network type. Other states
 * are stored but trigger nothing. The write and the queued work both hold the class lock.
 */
package com.ixrovio.basemoments.service;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.NetWorkStore;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.Config;
import com.mivomex.common.util.thread.XxqThreadExecutor;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.NetworkUtils;

public class RequestService {
    /**
     * Read by applyNetworkState. Only the values 4 and 5 cause any work.
     */
    public static int networkState;

    public static void updateNetworkState(Context context, int newState) {
        if (PatchDispatcher.dispatch(new Object[]{context, new Integer(newState)}, null, true, 10086, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(15293);
        // The field is written before the task is posted. Each task sets networkState back to
        // the value it was posted with before applying it, so every update is applied.
        synchronized (RequestService.class) {
            networkState = newState;
        }
        XxqThreadExecutor.INSTANCE.execute(() -> {
            synchronized (RequestService.class) {
                networkState = newState;
                applyNetworkState();
            }
        });
        AppMethodBeat.o(15293);
    }

    /**
     * Public, so it can be called directly. It then acts on whatever networkState holds at that
     * moment, without taking the class lock itself.
     */
    public static void applyNetworkState() {
        if (!PatchDispatcher.dispatch(new Object[0], null, true, 10086, 1).isSupported) {
            AppMethodBeat.i(15294);
            // Example: a state of 4 recomputes autoplay, 5 resets the base URL, and 3 falls
            // through the switch with no effect.
            switch (networkState) {
                case 4:
                    applyAutoPlay();
                    break;
                case 5:
                    syncNetworkType();
            }

            AppMethodBeat.o(15294);
        }
    }

    public static void syncNetworkType() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 10086, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15298);
        // The base URL follows the network type reported for the application context at call time,
        // not the state value that was passed in.
        NetWorkStore.setBaseUrl(NetworkUtils.getNetworkType(EnvironmentService.getInstance().getContext()));
        AppMethodBeat.o(15298);
    }

    public static void applyAutoPlay() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 10086, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15296);
        Context context = EnvironmentService.getInstance().getContext();
        VideoAutoInfo videoAutoInfo = GeneralPreference.getInstance().getVideoAutoInfo();
        // With no saved autoplay preference, autoplay is switched off rather than left at its
        // previous value.
        if (videoAutoInfo == null) {
            Config.setEnabled(false);
            AppMethodBeat.o(15296);
            return;
        }
        // A status of 1 allows autoplay on any connection, and 2 allows it only on connected
        // Wi-Fi. Any other value switches it off. Example: status 2 on mobile data gives isWifi
        // false, so Config is set to false.
        if (1 == videoAutoInfo.getAutoPlayStatus()) {
            Config.setEnabled(NetworkUtils.isConnected(context));
        } else if (2 == videoAutoInfo.getAutoPlayStatus()) {
            Config.setEnabled(NetworkUtils.isConnected(context) && NetworkUtils.isWifi(context));
        } else {
            Config.setEnabled(false);
        }
        AppMethodBeat.o(15296);
    }
}
