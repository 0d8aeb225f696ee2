/*
 * Wraps an ILiveService provider from ARouter in a process-wide singleton and tells registered
 * ConfigListener objects about setting changes. getInstance hands out the one instance built by
 * the Inner holder, whose constructor fills service and listeners. Each interface method first
 * offers the call to PatchDispatcher and returns its result if it is supported. Otherwise the call
 * goes to service, and the mic, low-latency and volume setters then pass the new value to every
 * listener. The queries and setParam notify no one.
 */
package com.velvatra.liveservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;

public class LiveService implements ILiveService {

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isAudioEnabled() {
        // Every interface method starts with this guard: a supported PatchResult replaces the
        // body, so the AppMethodBeat.i/o pair with its shared number runs only when the body does.
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 17969, 7);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        AppMethodBeat.i(34201);
        boolean audioEnabled = service.isAudioEnabled();
        AppMethodBeat.o(34201);
        return audioEnabled;
    }

    @Override
    public int getQuality() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 17969, 3);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        AppMethodBeat.i(34193);
        int quality = service.getQuality();
        AppMethodBeat.o(34193);
        return quality;
    }

    @Override
    public void setLowLatencyMode(boolean enable) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(enable)}, this, false, 17969, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(34199);
        // Listeners hear the change only after service has been given the value; this mode maps to
        // onSecondaryFlagChanged.
        service.setLowLatencyMode(enable);
        for (ConfigListener listener : listeners) {
            listener.onSecondaryFlagChanged(enable);
        }
        AppMethodBeat.o(34199);
    }

    @Override
    public boolean isInChannel() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 17969, 10);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        AppMethodBeat.i(34599);
        boolean inChannel = service.isInChannel();
        AppMethodBeat.o(34599);
        return inChannel;
    }

    @Override
    public boolean isPlaying() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], this, false, 17969, 5);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        AppMethodBeat.i(34197);
        boolean playing = service.isPlaying();
        AppMethodBeat.o(34197);
        return playing;
    }

    @Override
    public void setVolume(int value) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(value)}, this, false, 17969, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(34195);
        service.setVolume(value);
        // The set is a HashSet, so listeners hear the level in no fixed order, and a listener
        // added twice hears it once.
        for (ConfigListener listener : listeners) {
            listener.onLevelChanged(value);
        }
        AppMethodBeat.o(34195);
    }

    @Override
    public void setParam(String name, String paramJson) {
        if (PatchDispatcher.dispatch(new Object[]{name, paramJson}, this, false, 17969, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(34606);
        service.setParam(name, paramJson);
        AppMethodBeat.o(34606);
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(enabled)}, this, false, 17969, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(34203);
        service.setMicEnabled(enabled);
        // Mic changes map to onPrimaryFlagChanged.
        for (ConfigListener listener : listeners) {
            listener.onPrimaryFlagChanged(enabled);
        }
        AppMethodBeat.o(34203);
    }

    /**
     * The overlay permission that a floating player window needs exists from Android M on.
     */
    public boolean isSupportFloatPlay() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    /**
     * Resolved once in the constructor, so the provider found then serves the singleton for its
     * whole life.
     */
    public final ILiveService service;
    /**
     * The set is not synchronized, so adding or removing a listener while a setter loops over it
     * can raise ConcurrentModificationException.
     */
    public HashSet<ConfigListener> listeners;

    public static LiveService getInstance() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], null, true, 17969, 0);
        if (proxy.isSupported) {
            return (LiveService) proxy.result;
        }
        AppMethodBeat.i(34187);
        // Touching Inner here runs its static initializer on first use, and that builds the
        // instance; the JVM runs the initializer once, so concurrent first calls share one object.
        LiveService liveService = Inner.get();
        AppMethodBeat.o(34187);
        return liveService;

    }

    /**
     * Private, so the Inner holder is the only place that builds the instance.
     */
    private LiveService() {
        AppMethodBeat.i(34185);
        listeners = new HashSet<>();
        // Looks up the provider registered for ILiveService by interface type.
        service = ARouter.getInstance().navigation(ILiveService.class);
        AppMethodBeat.o(34185);
    }

    public static class Inner {
        /**
         * Assigned by the static block below when Inner is first initialized.
         */
        public static LiveService instance;

        static {
            AppMethodBeat.i(34183);
            instance = new LiveService();
            AppMethodBeat.o(34183);
        }

        public static LiveService get() {
            return instance;
        }
    }
}
