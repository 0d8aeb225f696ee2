/*
 * Delegates getTrackData to the IVolcEngineTrackReporter that ARouter resolves at class load. When
 * none is registered, it substitutes a no-op reporter that returns null. So getReporter always
 * hands out a non-null reporter, but the track data itself may be null.
 */
package com.velvatra.analytic.volcengine;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import org.json.JSONObject;

/**
 * 火山引擎VolcEngineTrackReporter服务
 */
public class VolcEngineTrackReporter implements IVolcEngineTrackReporter {

    /**
     * Assigned in the static block; volatile so that the fallback written in getReporter is seen
     * by other threads.
     */
    public static volatile IVolcEngineTrackReporter reporter;

    static {
        AppMethodBeat.i(35631);
        reporter = ARouter.getInstance().navigation(IVolcEngineTrackReporter.class);
        AppMethodBeat.o(35631);
    }

    private VolcEngineTrackReporter() {
    }

    public static IVolcEngineTrackReporter getReporter() {
        // The check and the write are not atomic, but every thread that races here writes the same
        // EmptyVolcEngineTrackReporter.INSTANCE, so the outcome is the same.
        if (reporter == null) {
            reporter = EmptyVolcEngineTrackReporter.INSTANCE;
        }
        return reporter;
    }

    @Override
    public JSONObject getTrackData() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 17473, 1);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        AppMethodBeat.i(35627);
        // With the empty fallback in place, this returns null.
        JSONObject object = getReporter().getTrackData();
        AppMethodBeat.o(35627);
        return object;
    }

    @Override
    public void init(Context context) {

    }

    public static class EmptyVolcEngineTrackReporter implements IVolcEngineTrackReporter {
        public static final EmptyVolcEngineTrackReporter INSTANCE;

        static {
            AppMethodBeat.i(35623);
            INSTANCE = new EmptyVolcEngineTrackReporter();
            AppMethodBeat.o(35623);
        }

        private EmptyVolcEngineTrackReporter() {

        }

        @Override
        public void init(Context context) {

        }

        @Override
        public JSONObject getTrackData() {
            // Callers must handle null, the only value this fallback returns.
            return null;
        }
    }
}
