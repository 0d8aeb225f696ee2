/*
 * Holds a video's pixel width, height and rotation, and builds one from an AlbumItem. getVideoInfo
 * prefers the size already stored on the item and reads the media file through FileUtils only when
 * a dimension is missing. It never copies a rotation, so rotation stays 0 on its result.
 */
package com.velvatra.android.luxalbum.video;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.FileUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public int videoHeight;
    public int videoRotation;
    public int videoWidth;

    @Override
    public String toString() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 14710, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(9136);
        String str = "VideoInfo{videoWidth=" + this.videoWidth + ", videoHeight=" + this.videoHeight + ", videoRotation=" + this.videoRotation + '}';
        AppMethodBeat.o(9136);
        return str;
    }

    /**
     * Never returns null, and a null item yields 0×0. For example, a 1080×0 item has both values
     * reset to 0. Width and height are then read from its cropUri file if one is set, else from
     * path. With neither, or when FileUtils returns null, the result stays 0×0.
     */
    public static VideoInfo getVideoInfo(@Nullable AlbumItem albumItem) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{albumItem}, null, true, 14710, 1);
        if (result.isSupported) {
            return (VideoInfo) result.result;
        }
        AppMethodBeat.i(9138);
        VideoInfo videoInfo = new VideoInfo();
        if (albumItem == null) {
            AppMethodBeat.o(9138);
            return videoInfo;
        }
        int width = albumItem.width;
        int height = albumItem.height;
        // Fall back to reading the size from the file when the item has none
        if (width <= 0 || height <= 0) {
            // Both values are reset together, so a partial size such as 1080×0 never reaches the
            // result.
            width = 0;
            height = 0;
            VideoInfo fileInfo = null;
            Uri cropUri = albumItem.cropUri;
            // cropUri takes precedence over path when both are set.
            if (cropUri != null) {
                fileInfo = FileUtils.getVideoInfoFromUri(cropUri);
            } else if (!TextUtils.isEmpty(albumItem.path)) {
                fileInfo = FileUtils.getVideoInfoFromPath(albumItem.path);
            }
            if (fileInfo != null) {
                width = fileInfo.videoWidth;
                height = fileInfo.videoHeight;
            }
        }
        videoInfo.videoWidth = width;
        videoInfo.videoHeight = height;
        AppMethodBeat.o(9138);
        return videoInfo;
    }
}
