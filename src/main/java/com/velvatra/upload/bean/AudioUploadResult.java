/*
 * Upload result for audio that adds a persistentId to the base fields. toString prints only
 * persistentId and none of the base fields. When dispatch marks the call supported, it returns
 * PatchResult.result instead.
 */
package com.velvatra.upload.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class AudioUploadResult extends BaseUploadResult {

    public String persistentId;

    @Override
    public String toString() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 18612, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(59400);
        String text = "AudioUploadResult{" +
                "persistentId='" + persistentId + '\'' +
                '}';
        AppMethodBeat.o(59400);
        return text;
    }
}
