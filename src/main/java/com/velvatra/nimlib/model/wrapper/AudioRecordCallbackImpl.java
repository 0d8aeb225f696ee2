/*
 * Adapts the SDK's audio recording callback to the app's own IAudioRecordCallback, so recording
 * code only deals with app-level types. Each SDK event is forwarded to the wrapped callback
 * unchanged, except that RecordType values are translated through ConvertUtils.toRecordType. The
 * wrapped callback may be null, in which case every event is dropped.
 */
package com.velvatra.nimlib.model.wrapper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.io.File;

public class AudioRecordCallbackImpl implements IAudioRecordCallback {

    /**
     * This is the target of every forwarded event. It may be null, and each handler checks for
     * that before forwarding.
     */
    private final com.velvatra.imservice.media.IAudioRecordCallback callback;

    public AudioRecordCallbackImpl(com.velvatra.imservice.media.IAudioRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRecordReady() {
        AppMethodBeat.i(29017);
        if (callback != null) {
            callback.onRecordReady();
        }
        AppMethodBeat.o(29017);
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        AppMethodBeat.i(29018);
        if (callback != null) {
            // The audio file is passed on as it is. Only the record type has to be translated
            // between the SDK enum and the app enum.
            callback.onRecordStart(audioFile, ConvertUtils.toRecordType(recordType));
        }
        AppMethodBeat.o(29018);
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        AppMethodBeat.i(29019);
        if (callback != null) {
            // The length is forwarded unchanged; only the record type is converted.
            callback.onRecordSuccess(audioFile, audioLength, ConvertUtils.toRecordType(recordType));
        }
        AppMethodBeat.o(29019);
    }

    @Override
    public void onRecordFail() {
        AppMethodBeat.i(29017);
        if (callback != null) {
            callback.onRecordFail();
        }
        AppMethodBeat.o(29017);
    }

    @Override
    public void onRecordCancel() {
        AppMethodBeat.i(29017);
        if (callback != null) {
            callback.onRecordCancel();
        }
        AppMethodBeat.o(29017);
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        AppMethodBeat.i(29020);
        if (callback != null) {
            // The limit reported by the SDK is passed through without conversion.
            callback.onRecordReachedMaxTime(maxTime);
        }
        AppMethodBeat.o(29020);
    }

}
