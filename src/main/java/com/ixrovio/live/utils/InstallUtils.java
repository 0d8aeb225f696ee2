/*
 * Helpers for installing a downloaded APK: a MIME type check, conversion of a DownloadManager
 * cursor row into a file URI, and an install intent.
 */
package com.ixrovio.live.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;

public class InstallUtils {
    public static boolean isApkMimeType(String mimeType) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{mimeType}, null, true, 3429, 1);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        }
        AppMethodBeat.i(20629);
        // Exact, case-sensitive match; null gives false because equals is called on the literal.
        boolean equals = "application/vnd.android.package-archive".equals(mimeType);
        AppMethodBeat.o(20629);
        return equals;
    }

    public static Uri getDownloadedUri(Cursor cursor) {
        PatchResult redirect = PatchDispatcher.dispatch(new Object[]{cursor}, null, true, 3429, 2);
        if (redirect.isSupported) {
            return (Uri) redirect.result;
        }
        AppMethodBeat.i(20632);
        // local_uri is DownloadManager.COLUMN_LOCAL_URI; a null value yields a null result.
        String localFileName = cursor.getString(cursor.getColumnIndex("local_uri"));
        Uri fileUri = null;
        if (localFileName != null) {
            fileUri = Uri.parse("file://" + new File(Uri.parse(localFileName).getPath()).getAbsolutePath());
        }
        AppMethodBeat.o(20632);
        return fileUri;
    }

    public static void installApk(Context context, Uri uri) throws Exception {
        if (!PatchDispatcher.dispatch(new Object[]{context, uri}, null, true, 3429, 0).isSupported) {
            AppMethodBeat.i(20627);
            // A null URI, such as one returned by getDownloadedUri, makes the call a silent no-op.
            if (uri == null) {
                AppMethodBeat.o(20627);
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required when context is not an Activity, such as an application
            // context; any startActivity exception propagates to the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AppMethodBeat.o(20627);
        }
    }
}
