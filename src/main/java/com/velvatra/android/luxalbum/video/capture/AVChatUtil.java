/*
 * Decides whether recording may start by checking for an audio session that is already running,
 * and tells the user which session blocks it.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;

public class AVChatUtil {
    public static boolean canStartAvChat(final Context context) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{context}, null, true, 14716, 0);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        AppMethodBeat.i(9163);
        IAudioSession runningSession = AudioSessionManager.getInstance().getRunningSession();
        // A running session blocks the start: a toast asks the user to close it first, naming it
        // through getSessionName, and false is returned. With no session, or one that is not
        // running, the result is true.
        if (runningSession != null && runningSession.isRunning()) {
            LuxToast.showToast("请先关闭" + runningSession.getSessionName());
            AppMethodBeat.o(9163);
            return false;
        }
        AppMethodBeat.o(9163);
        return true;
    }
}
