/*
 * Coordinates system audio focus with the app's running audio session. requestFocus can first
 * pause all playback through that session, then asks for focus: up to SDK 26 with the legacy
 * listener call, above it with a built AudioFocusRequest. releaseFocusAndResume abandons that
 * focus and can resume playback. Both need audioManager and focusListener assigned beforehand, and
 * above SDK 26 a release only abandons focus after requestFocus has stored focusRequest. Most
 * methods first hand their arguments to PatchDispatcher; when it reports the call as supported,
 * its result is returned and the body is skipped.
 */
package com.velvatra.hermes.adapter.media;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.android.audioservice.IAudioSessionActionResult;
import com.velvatra.android.audioservice.IAudioSessionV2;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class AudioHelper {
    /**
     * Callers must set this and focusListener before focus calls do anything; isFocusReady tests
     * both, and nothing in this class assigns them.
     */
    public static AudioManager audioManager;
    public static AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Built by requestFocus above SDK 26 and replaced on each request; releaseFocusAndResume needs
     * this same object to abandon that focus.
     */
    public static AudioFocusRequest focusRequest;
    /**
     * Created on the main looper, so session actions run on the main thread whatever thread calls
     * doSessionAction.
     */
    public static final Handler mainHandler;

    static {
        AppMethodBeat.i(53515);
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(53515);
    }

    public AudioHelper() {
    }

    public static boolean isFocusReady() {
        return audioManager != null && focusListener != null;
    }

    public static void releaseFocus(boolean resume) {
        if (!PatchDispatcher.dispatch(new Object[]{new Boolean(resume)}, null, true, 14896, 5).isSupported) {
            AppMethodBeat.i(53497);
            releaseFocusAndResume(resume, (AudioHelper.ProcessAudioSessionCallback) null);
            AppMethodBeat.o(53497);
        }
    }

    public static void releaseFocusAndResume(boolean resume, @Nullable AudioHelper.ProcessAudioSessionCallback callback) {
        if (!PatchDispatcher.dispatch(new Object[]{new Boolean(resume), callback}, null, true, 14896, 6).isSupported) {
            AppMethodBeat.i(53501);
            // Focus is abandoned only when ready, but the resume step below still runs when it is
            // not.
            if (isFocusReady()) {
                if (Build.VERSION.SDK_INT <= 26 && focusListener != null) {
                    audioManager.abandonAudioFocus(focusListener);
                } else if (Build.VERSION.SDK_INT > 26 && focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }

            if (resume) {
                resumeAll(callback);
            }

            AppMethodBeat.o(53501);
        }
    }

    public static boolean pauseAll(AudioHelper.ProcessAudioSessionCallback callback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{callback}, null, true, 14896, 8);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(53505);
        // True means only that a pause was posted to a V2 session, not that it finished; the
        // outcome arrives later through callback.
        boolean handled = doSessionAction(ActionType.PAUSE_ALL, callback);
        AppMethodBeat.o(53505);
        return handled;
    }

    public static boolean resumeAll(@Nullable AudioHelper.ProcessAudioSessionCallback callback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{callback}, null, true, 14896, 10);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        } else {
            AppMethodBeat.i(53508);
            boolean handled = doSessionAction(ActionType.RESUME_ALL, callback);
            AppMethodBeat.o(53508);
            return handled;
        }
    }

    public static boolean doSessionAction(ActionType action, @Nullable AudioHelper.ProcessAudioSessionCallback callback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{action, callback}, null, true, 14896, 12);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        } else {
            AppMethodBeat.i(53511);
            // A null or non-V2 running session takes the else branch, so the caller gets false
            // and, if one was given, an immediate callback with code 0.
            IAudioSession session = AudioSessionManager.getInstance().getRunningSession();
            boolean handled;
            if (session instanceof IAudioSessionV2) {
                // Posted rather than run inline, so callback fires later on the main thread, after
                // this method has already returned true.
                mainHandler.post(() -> {
                    dispatchSessionAction(session, action, callback);
                });
                handled = true;
            } else {
                handled = false;
                if (callback != null) {
                    callback.onResult(0, "", action);
                }
            }

            AppMethodBeat.o(53511);
            return handled;
        }
    }

    public static void dispatchSessionAction(IAudioSession session, ActionType action, AudioHelper.ProcessAudioSessionCallback callback) {
        if (!PatchDispatcher.dispatch(new Object[]{session, action, callback}, null, true, 14896, 13).isSupported) {
            AppMethodBeat.i(53513);
            ((IAudioSessionV2) session).doAction(new IAudioSessionActionResult() {
                @Override
                public ActionType getActionType() {
                    return action;
                }

                @Override
                public void onResult(int code, String message) {
                    // Passes the requested action along with the session's code and message, so
                    // one callback can tell pause results from resume results.
                    if (!PatchDispatcher.dispatch(new Object[]{new Integer(code), message}, this, false, 14895, 0).isSupported) {
                        AppMethodBeat.i(53477);
                        if (callback != null) {
                            callback.onResult(code, message, action);
                        }

                        AppMethodBeat.o(53477);
                    }
                }

                @Override
                public String getActionName() {
                    return "";
                }
            });
            AppMethodBeat.o(53513);
        }
    }

    public static int requestFocus(boolean pause, @Nullable AudioHelper.ProcessAudioSessionCallback callback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Boolean(pause), callback}, null, true, 14896, 3);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        } else {
            AppMethodBeat.i(53492);
            // The pause happens before the focus request, and its result is ignored, so focus is
            // requested even when no session was paused.
            if (pause) {
                pauseAll(callback);
            }

            int focusResult;
            if (Build.VERSION.SDK_INT <= 26) {
                if (isFocusReady()) {
                    focusResult = audioManager.requestAudioFocus(focusListener, 3, 2);
                    AppMethodBeat.o(53492);
                    return focusResult;
                }
            } else if (isFocusReady()) {
                // Delayed gain is accepted, so the system may grant focus later through
                // focusListener instead of refusing it now.
                focusRequest = (new AudioFocusRequest.Builder(2)).setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setContentType(3).build()).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(focusListener).build();
                focusResult = audioManager.requestAudioFocus(focusRequest);
                AppMethodBeat.o(53492);
                return focusResult;
            }

            // Reached when audioManager or focusListener is unset: 0 is returned and the system is
            // never asked.
            AppMethodBeat.o(53492);
            return 0;
        }
    }

    public interface ProcessAudioSessionCallback {
        void onResult(int code, String message, ActionType action);
    }

    /**
     * Does nothing on focus changes, so it can serve as focusListener to make isFocusReady true
     * when changes need no handling.
     */
    public static class IgnoringFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    }
}
