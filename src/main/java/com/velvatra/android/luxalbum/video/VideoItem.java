/*
 * A serializable description of a video clip: start and end values, a source path or Uri, and a
 * pixel size. Its toString lists every field for logging.
 */
package com.velvatra.android.luxalbum.video;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public int end;
    public int height;
    @Nullable
    public String path;
    public int start;
    @Nullable
    public Uri uri;
    public int width;

    /**
     * A null path or uri prints as the text null, and the path is wrapped in single quotes.
     */
    @Override
    public String toString() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14711, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(9141);
        String str = "VideoItem{start=" + this.start + ", end=" + this.end + ", path='" + this.path + '\'' + ", uri=" + this.uri + ", width=" + this.width + ", height=" + this.height + '}';
        AppMethodBeat.o(9141);
        return str;
    }
}
