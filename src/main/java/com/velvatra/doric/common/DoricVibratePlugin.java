/*
 * Lets Doric scripts trigger a short device vibration through a "vibrate" plugin, using the system
 * Vibrator service obtained from EnvironmentService's context. The script call resolves its
 * promise whether or not a vibration actually happened.
 */
package com.velvatra.doric.common;

import android.content.Context;
import android.os.Vibrator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "vibrate")
public class DoricVibratePlugin extends DoricJavaPlugin {
    public DoricVibratePlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void vibrate(JSObject params, final DoricPromise promise) {
        if (PatchDispatcher.dispatch(new Object[]{params, promise}, this, false, 10444, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(37954);
        // A missing or non-numeric "milliseconds" value falls back to a 20 ms pulse.
        JSValue vibrateMillionSeconds = params.getProperty("milliseconds");
        if (vibrateMillionSeconds.isNumber()) {
            vibrateForTime(vibrateMillionSeconds.asNumber().toLong());
        } else {
            vibrateForTime(20);
        }
        promise.resolve();
        AppMethodBeat.o(37954);
    }

    /**
     * Does nothing when no context is available or the duration is zero or negative. A missing
     * Vibrator service is skipped, and any exception from the service is caught and its stack
     * trace printed, so the call never throws to the script.
     */
    private void vibrateForTime(long millionSeconds) {
        if (PatchDispatcher.dispatch(new Object[]{new Long(millionSeconds)}, this, false, 10444, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(37956);
        Context context = EnvironmentService.getInstance().getContext();
        if (context != null && millionSeconds > 0) {
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(millionSeconds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(37956);
        } else {
            AppMethodBeat.o(37956);
        }
    }
}
