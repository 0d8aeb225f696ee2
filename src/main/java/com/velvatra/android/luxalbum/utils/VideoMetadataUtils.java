/*
 * Reads the rotation and duration of a video URI into a VideoMetadata using
 * MediaMetadataRetriever. It returns a default VideoMetadata on null input or on any failure.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.VideoMetadata;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class VideoMetadataUtils {
    public static VideoMetadata retrieveMetadata(Context context, Uri uri) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, uri}, null, true, 14675, 0);
        if (dispatch.isSupported) {
            return (VideoMetadata) dispatch.result;
        }
        AppMethodBeat.i(7964);
        if (context == null || uri == null) {
            VideoMetadata videoMetadata = new VideoMetadata();
            AppMethodBeat.o(7964);
            return videoMetadata;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, uri);
            // The string read with key 24 is parsed into rotationAngle and the one read with key 9
            // into duration. A missing key leaves that field at its default.
            String extractMetadata = mediaMetadataRetriever.extractMetadata(24);
            String extractMetadata2 = mediaMetadataRetriever.extractMetadata(9);
            VideoMetadata videoMetadata2 = new VideoMetadata();
            if (extractMetadata != null) {
                videoMetadata2.rotationAngle = Integer.parseInt(extractMetadata);
            }
            if (extractMetadata2 != null) {
                videoMetadata2.duration = Long.parseLong(extractMetadata2);
            }
            return videoMetadata2;
        } catch (Exception unused) {
            // A parse or data-source failure discards any fields already filled and returns a
            // fresh default object.
            return new VideoMetadata();
        } finally {
            try {
                // The retriever is released on every path, and a failure while releasing is
                // swallowed so it cannot replace the result.
                mediaMetadataRetriever.release();
            } catch (Exception unused2) {
            }
            AppMethodBeat.o(7964);
        }
    }
}
