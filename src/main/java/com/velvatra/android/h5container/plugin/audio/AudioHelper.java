/*
 * Coordinates audio focus and the shared running audio session for the web container.
 * requestAudioFocus can first ask the running session to pause, then requests transient focus
 * through the API that fits the SDK level, keeping the request object in shared static state.
 * releaseAudioFocus abandons that same focus and can ask the session to resume. Pause and resume
 * go through sendAction, which posts doSessionAction onto the main thread and reports the outcome
 * through ProcessAudioSessionCallback. Each public method first calls PatchDispatcher.dispatch
 * and, when it reports isSupported, returns its result instead of running the body;
 * AppMethodBeat.i and .o with the same number bracket each body.
 */
package com.velvatra.android.h5container.plugin.audio;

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

/**
 * Audio 调度管理器
 */
public class AudioHelper {
    /**
     * Bound to the main looper in the static initializer, so posted session actions run on the
     * main thread whatever thread called sendAction.
     */
    public static final Handler mainHandler;
    /**
     * audioManager and focusListener are never assigned in this class; until both are set,
     * isAudioFocusReady is false and focus requests and releases are skipped.
     */
    public static AudioManager audioManager;
    /**
     * Holds the request last built by requestAudioFocus above SDK 26, so releaseAudioFocus can
     * abandon that exact instance; it is replaced on every request and not cleared on release.
     */
    public static AudioFocusRequest focusRequest;
    public static AudioManager.OnAudioFocusChangeListener focusListener;

    static {
        AppMethodBeat.i(53086);
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(53086);
    }

    /**
     * 释放音频焦点
     */
    public static void releaseAudioFocus() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 13914, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(53076);
        // Delegates with resumeMusicAgain true, so a plain release also asks the running session
        // to resume.
        releaseAudioFocus(true);
        AppMethodBeat.o(53076);
    }

    public static void releaseAudioFocus(boolean resumeMusicAgain) {
        if (PatchDispatcher.dispatch(new Object[]{resumeMusicAgain}, null, true, 13914, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(53077);
        // No callback is passed, so the outcome of the resume is dropped.
        releaseAudioFocus(resumeMusicAgain, null);
        AppMethodBeat.o(53077);
    }

    /**
     * 释放音频焦点
     */
    public static void releaseAudioFocus(boolean resumeMusicAgain, @Nullable ProcessAudioSessionCallback callback) {
        if (PatchDispatcher.dispatch(new Object[]{resumeMusicAgain, callback}, null, true, 13914, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(53078);
        if (isAudioFocusReady()) {
            // Listener-based abandon at SDK 26 and below, request-based above; if the matching
            // object is null, nothing is abandoned.
            if (Build.VERSION.SDK_INT <= 26 && focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            } else if (Build.VERSION.SDK_INT > 26 && null != focusRequest) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        }

        // Resume is requested even when focus was not ready or nothing was abandoned.
        if (resumeMusicAgain) {
            resumeAll(callback);
        }
        AppMethodBeat.o(53078);
    }

    /**
     * 请求音频焦点，可选择先暂停其他音频播放
     */
    public static int requestAudioFocus(boolean pauseOtherAudioSession, @Nullable ProcessAudioSessionCallback callback) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pauseOtherAudioSession, callback}, null, true, 13914, 3);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(53075);
        //自己本身播放音乐，申请音频焦点的时候，先暂停掉其他业务线的音乐
        if (pauseOtherAudioSession) {
            pauseAll(callback);
        }

        if (Build.VERSION.SDK_INT <= 26) {
            if (isAudioFocusReady()) {
                // The AudioManager result code, such as AUDIOFOCUS_REQUEST_GRANTED, goes straight
                // back to the caller.
                int focusResult = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                AppMethodBeat.o(53075);
                return focusResult;
            }
        } else {
            if (isAudioFocusReady()) {
                // A new request is built on every call and kept in focusRequest; delayed gain is
                // accepted, so the result may also be AUDIOFOCUS_REQUEST_DELAYED.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes((new AudioAttributes.Builder())
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();

                int focusResult = audioManager.requestAudioFocus(focusRequest);
                AppMethodBeat.o(53075);
                return focusResult;
            }
        }

        AppMethodBeat.o(53075);
        // 0 equals AUDIOFOCUS_REQUEST_FAILED, returned when audioManager or focusListener is
        // missing; any pause above has still been sent.
        return 0;
    }

    public static boolean isAudioFocusReady() {
        return audioManager != null && focusListener != null;
    }

    /**
     * 暂停所有Audio会话
     */
    public static boolean pauseAll(ProcessAudioSessionCallback callback) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{callback}, null, true, 13914, 8);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(53080);
        // Returns whether a V2 session was found, not whether the pause succeeded; the outcome
        // arrives later through callback.
        boolean handled = sendAction(ActionType.PAUSE_ALL, callback);
        AppMethodBeat.o(53080);
        return handled;
    }

    /**
     * 继续播放所有Audio会话
     */
    public static boolean resumeAll(@Nullable ProcessAudioSessionCallback callback) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{callback}, null, true, 13914, 10);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(53082);
        boolean handled = sendAction(ActionType.RESUME_ALL, callback);
        AppMethodBeat.o(53082);
        return handled;
    }


    public static boolean sendAction(ActionType actionType, @Nullable ProcessAudioSessionCallback callback) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{actionType, callback}, null, true, 13914, 12);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(53084);
        boolean canHandle = false;
        // A null session fails the instanceof check and takes the else branch.
        IAudioSession session = AudioSessionManager.getInstance().getRunningSession();
        if (session instanceof IAudioSessionV2) {
            //切到主线程执行
            mainHandler.post(() -> doSessionAction(session, actionType, callback));
            canHandle = true;
        } else {
            if (null != callback) {
                // With no V2 session to act on, reports code 0 and an empty message immediately.
                callback.onResult(0, "", actionType);
            }
        }
        AppMethodBeat.o(53084);
        return canHandle;
    }

    /**
     * The cast requires a session implementing IAudioSessionV2, which sendAction checks before
     * posting; a direct call with another session type throws ClassCastException.
     */
    public static void doSessionAction(IAudioSession session, ActionType actionType, ProcessAudioSessionCallback callback) {
        if (PatchDispatcher.dispatch(new Object[]{session, actionType, callback}, null, true, 13914, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(53085);
        ((IAudioSessionV2) session).doAction(new IAudioSessionActionResult() {
            @Override
            public void onResult(int resultCode, String msg) {
                if (PatchDispatcher.dispatch(new Object[]{resultCode, msg}, this, false, 13913, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(53071);
                // Forwards the session's code and message unchanged and adds actionType, so one
                // callback can tell pause results from resume results.
                if (callback != null) {
                    callback.onResult(resultCode, msg, actionType);
                }
                AppMethodBeat.o(53071);
            }

            @Override
            public ActionType getActionType() {
                return actionType;
            }

            @Override
            public String getActionName() {
                return "";
            }
        });
        AppMethodBeat.o(53085);
    }

    /**
     * Receives the session's resultCode and msg, or 0 and an empty message when no V2 session was
     * running, together with the requested action.
     */
    public interface ProcessAudioSessionCallback {
        void onResult(int resultCode, String msg, ActionType actionType);
    }
}
