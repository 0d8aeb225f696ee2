/*
 * Image upload result that adds width, height, rotation as text, and persistentId. toString lists
 * only these four fields, so base fields such as url appear in the upload handlers' log lines only
 * through their separate url and progress parts.
 */
package com.velvatra.upload.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class ImageUploadResult extends BaseUploadResult {

    public int width;

    public int height;

    public String rotation;

    public String persistentId;

    @Override
    public String toString() {
        // If dispatch reports the call as supported, its result object is cast to String and
        // returned in place of the built text.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 18614, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(59412);
        String text = "ImageUploadResult{" +
                "width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                ", persistentId='" + persistentId + '\'' +
                '}';
        AppMethodBeat.o(59412);
        return text;
    }
}
