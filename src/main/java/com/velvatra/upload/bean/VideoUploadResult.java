/*
 * Video upload result that adds width, height, rotation and persistentId to the base fields.
 * toString prints only these four, with rotation and persistentId in quotes, and leaves out url
 * and progress.
 */
package com.velvatra.upload.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class VideoUploadResult extends BaseUploadResult {

    public int width;

    public int height;

    public String rotation;

    public String persistentId;

    @Override
    public String toString() {
        // A supported dispatch result is cast to String and returned, so the text below is not
        // built.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 18616, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(59419);
        String text = "VideoUploadResult{" +
                "width=" + width +
                ", height=" + height +
                ", rotation='" + rotation + '\'' +
                ", persistentId='" + persistentId + '\'' +
                '}';
        AppMethodBeat.o(59419);
        return text;
    }
}
