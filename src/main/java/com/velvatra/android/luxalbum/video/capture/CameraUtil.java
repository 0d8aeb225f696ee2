/*
 * Broadcasts a media scanner request for one file URI through the application context held by
 * EnvironmentService.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Intent;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;

public class CameraUtil {

    /*
     * Asks the media scanner to pick up the given file.
     */
    public static void scanMediaFile(Uri path) {
        if (PatchDispatcher.dispatch(new Object[]{path}, null, true, 14720, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(9171);
        // A null URI returns without sending anything. Any other URI becomes the data of an
        // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast.
        if (path == null) {
            AppMethodBeat.o(9171);
            return;
        }
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(path);
        EnvironmentService.getInstance().getContext().sendBroadcast(mediaScanIntent);
        AppMethodBeat.o(9171);
    }

}
