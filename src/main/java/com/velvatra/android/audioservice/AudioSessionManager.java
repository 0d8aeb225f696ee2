/*
 * Keeps one process-wide set of audio sessions that callers add and remove, and reports which of
 * them say they are running. The single instance is built by the nested holder's static
 * initializer the first time getInstance reaches it, and the private constructor prevents any
 * other copy. Each public method of the outer class first asks the dispatcher, returns its result
 * instead when the call is reported supported, and otherwise runs its own body.
 */
package com.velvatra.android.audioservice;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioSessionManager {
    /**
     * Backed by a HashSet, so a session added twice is stored once, and membership depends on the
     * session's equals and hashCode.
     */
    public Set<IAudioSession> sessions;

    public static class Inner {
        /**
         * Assigned when the JVM initializes Inner, which the language does at most once under its
         * own lock, so concurrent first callers get the same instance.
         */
        public static AudioSessionManager instance;

        static {
            AppMethodBeat.i(1195);
            instance = new AudioSessionManager();
            AppMethodBeat.o(1195);
        }

        public static AudioSessionManager getInstance() {
            return instance;
        }
    }

    public static AudioSessionManager getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 16171, 0);
        if (result.isSupported) {
            return (AudioSessionManager) result.result;
        }
        AppMethodBeat.i(1205);
        AudioSessionManager audioSessionManager = Inner.getInstance();
        AppMethodBeat.o(1205);
        return audioSessionManager;
    }

    private AudioSessionManager() {
        AppMethodBeat.i(1200);
        this.sessions = new HashSet();
        AppMethodBeat.o(1200);
    }

    /**
     * Add and remove lock this instance, as both getters do, so a lookup never walks the set while
     * it is changing.
     */
    public synchronized void addSession(IAudioSession session) {
        if (!PatchDispatcher.dispatch(new Object[]{session}, this, false, 16171, 1).isSupported) {
            AppMethodBeat.i(1214);
            this.sessions.add(session);
            AppMethodBeat.o(1214);
        }
    }

    public synchronized void removeSession(IAudioSession session) {
        if (!PatchDispatcher.dispatch(new Object[]{session}, this, false, 16171, 2).isSupported) {
            AppMethodBeat.i(1218);
            this.sessions.remove(session);
            AppMethodBeat.o(1218);
        }
    }

    /**
     * Returns the first running session in HashSet iteration order, which is unspecified, so with
     * several running any of them may come back. Returns null when none runs or the set is empty.
     */
    public synchronized IAudioSession getRunningSession() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16171, 3);
        if (result.isSupported) {
            return (IAudioSession) result.result;
        }
        AppMethodBeat.i(1222);
        for (IAudioSession next : this.sessions) {
            if (next.isRunning()) {
                AppMethodBeat.o(1222);
                return next;
            }
        }
        AppMethodBeat.o(1222);
        return null;
    }

    /**
     * Builds a new list on each call, so callers may change it without touching the set; it is
     * empty, not null, when nothing runs.
     */
    public synchronized List<IAudioSession> getRunningSessions() {
        List<IAudioSession> list;
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16171, 4);
        if (result.isSupported) {
            return (List) result.result;
        }
        AppMethodBeat.i(1225);
        list = new ArrayList<>();
        for (IAudioSession next : this.sessions) {
            if (next.isRunning()) {
                list.add(next);
            }
        }
        AppMethodBeat.o(1225);
        return list;
    }

    /**
     * Not synchronized, as it reads no session state and only forwards to AudioDialog.
     */
    public void showDialog(Context context, String title, String message, AudioDialog.DialogCallback callback) {
        if (!PatchDispatcher.dispatch(new Object[]{context, title, message, callback}, this, false, 16171, 5).isSupported) {
            AppMethodBeat.i(1229);
            AudioDialog.show(context, title, message, callback);
            AppMethodBeat.o(1229);
        }
    }
}
