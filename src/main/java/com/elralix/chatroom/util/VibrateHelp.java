/*
 * Gets the system Vibrator from the given context and starts a one-shot or patterned vibration.
 * The last Vibrator fetched is kept in a static field, so cancelVibration can stop it without a
 * context.
 */
package com.elralix.chatroom.util;

import android.content.Context;
import android.os.Vibrator;

import com.bx.soraka.trace.core.AppMethodBeat;

public class VibrateHelp {

    /**
     * Overwritten by each vibrate call. It stays null until one of them has run, and until then
     * cancelVibration does nothing.
     */
    private static Vibrator vibrator;

    public VibrateHelp() {
        AppMethodBeat.i(9831);
        AppMethodBeat.o(9831);
    }

    /**
     * 震动
     *
     * @param context  上下文
     * @param duration 震动的毫秒数
     */
    public static void vibrate(Context context, int duration) {
        AppMethodBeat.i(9829);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
        AppMethodBeat.o(9829);
    }

    /**
     * 按照震动模式震动
     * 用数组setting控制震动的模式
     *
     * @param setting setting[0]-关后的时间
     *                setting[1]-开始震动的时间
     *                -----------以此类推--------------
     */
    public static void vibratePattern(Context context, long[] setting, int repeate) {
        AppMethodBeat.i(9830);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // repeate is the index in setting where the pattern restarts, or -1 to play it once, as
        // Vibrator.vibrate(long[], int) defines.
        vibrator.vibrate(setting, repeate);
        AppMethodBeat.o(9830);
    }

    /**
     * 终止震动
     */
    public static void cancelVibration() {
        AppMethodBeat.i(9831);
        if (vibrator != null) {
            vibrator.cancel();
        }
        AppMethodBeat.o(9831);
    }

}
